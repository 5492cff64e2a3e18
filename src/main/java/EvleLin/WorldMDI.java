package EvleLin;

import EvleLin.components.AboutComponent;
import EvleLin.components.EnvDefineFrame;
import EvleLin.components.EnvironmentEditor;
import EvleLin.components.EnvironmentFrame;
import EvleLin.components.Viewport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import world.World;

/**
 * Interface graphique principale du "monde".
 * C'est à partir d"elle que les differentes actions peuvent être effectuées
 * (création d'agents, création d'environnement etc...)        
 * C'est une agregation de composants, parmis lesquels on trouve:
 * AgentsActiveComponent (contenant la liste des agents actifs)
 * AgentsPassiveComponent (contenant la liste des agents disponibles dans le serveur)
 * EnvironmentViewer (contenant le viewer de l'environnement du monde)
 * 
 */

public class WorldMDI extends Viewer{
    
    //JMenus & JMenuItems
    private JMenuBar mnubar;
    //Fichier
    private JMenu mnuFile;
    private JMenuItem itemOpen;
    private JMenuItem itemClose;
    private JMenuItem itemQuit;
    //environnement
    private JMenu mnuEnv;
    private JMenuItem itemOpenEnv;
    private JMenuItem itemNewEnv;
    private JMenuItem itemSaveEnv;
    private JMenuItem itemInfo;
    //agents
    private JMenu mnuAgent;
    //simulation
    private JMenuItem itemCenter;//vue
    private JMenu mnuRun;
    private JMenuItem itemStart;
    private JMenuItem itemStop;
    //apparence
    private JMenu mnuSkin;
    private JCheckBoxMenuItem itemWindows;
    private JCheckBoxMenuItem itemMetal;
    private JCheckBoxMenuItem itemMotif;
    //aide
    private JMenu mnuAbout;
    private JMenuItem itemHelp;
    private JMenuItem itemAbout;
    private JMenu mnuView;
    private JCheckBoxMenuItem itemCrisscross;

    //groupe de bouton
    private ButtonGroup lafgroup = new ButtonGroup();
    
    private UIManager manager;
    //interface de selection des fichiers
    private JFileChooser fc = new JFileChooser();

    static String metal = "Metal";
    static String metalClassName = "javax.swing.plaf.metal.MetalLookAndFeel";
    static String motif = "Motif";
    static String motifClassName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    static String windows = "Windows";
    static String windowsClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    private int code;

    World world;
    
    
    /**
     *Constructeur de l'interface principale du monde.
     *Cette interface reçoit l'instance du monde créée dans le fichier
     *WorldLauncher.java (cf ce fichier pour plus de détail sur la création du monde)
     */
    
    public WorldMDI(String title,World world){
	super(title);
	this.world = world; 

	manager = new UIManager();
	
    }
    
   
    
    ////initialisation des items du menu de l'interface de World ...
    public void initComponents(){
	
	// WorldLauncher also registers this listener on the viewport, which takes the keyboard focus
	// when pressed; a text field that has the focus keeps these keys to itself.
	this.addKeyListener(new KeyAdapter(){
	public void keyPressed(KeyEvent e){
	    switch(e.getKeyCode()){
		case(KeyEvent.VK_F2)://invocation du composant a propos
		    itemAboutActionPerformed();
		break;
		case(KeyEvent.VK_DELETE)://supprime l'agent selectionne (etat souris normal)
		    // Deletion is allowed only in select mode and only when an agent is selected, so an
		    // in-progress mouse action is never disturbed.
		    if( world.environmentViewer.viewport.agentSelect != null && world.environmentViewer.viewport.getMouseState() == Viewport.MOUSE_SELECT){
			World.environment.removeAgent(world.environmentViewer.viewport.agentSelect);
			world.environmentViewer.viewport.repaint();
		    }
		break;
		// D clears the viewport selection and leaves add mode in both agent lists, so the next
		// click adds nothing.
		case(KeyEvent.VK_D)://déselection des agents actifs et passifs :)
		    world.environmentViewer.viewport.setSelectedAgent(null);
		    world.agentActiveComponent.switchAddMode(false);
		    world.agentPassiveComponent.switchAddMode(false);
		break;
	    }
	}
    });
	mnubar = new JMenuBar();
		
	//menu fichier
	mnuFile = new JMenu();
        mnuFile.setText("Fichier");
					
	itemQuit = new JMenuItem();
        itemQuit.setText("Quitter");
	itemQuit.setMnemonic('q');
	itemQuit.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemQuitActionPerformed();
	    }
	});
	mnuFile.add(itemQuit);

	mnubar.add(mnuFile);


	//menu environnement
	mnuEnv = new JMenu();
        mnuEnv.setText("Environnement");
	
	itemOpenEnv = new JMenuItem();
	itemOpenEnv.setText("Ouvrir");
	itemOpenEnv.setMnemonic('o');
	itemOpenEnv.addActionListener(new ActionListener(){

        public void actionPerformed(ActionEvent e){
	    itemOpenEnvActionPerformed();
		}
	    });
	mnuEnv.add(itemOpenEnv);

	itemNewEnv = new JMenuItem();
	itemNewEnv.setText("Nouveau");
	itemNewEnv.setMnemonic('n');
	itemNewEnv.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemNewEnvActionPerformed();
	    }
	});
	mnuEnv.add(itemNewEnv);

	//separator
	mnuEnv.addSeparator();

	itemSaveEnv = new JMenuItem();
	itemSaveEnv.setText("Enregistrer");
	itemSaveEnv.setMnemonic('e');
	itemSaveEnv.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemSaveEnvActionPerformed();
	    }
	});
	mnuEnv.add(itemSaveEnv);
	
	//separator
	mnuEnv.addSeparator();

	itemInfo = new JMenuItem();
	itemInfo.setText("Informations");
	itemInfo.setMnemonic('i');
	itemInfo.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemInfoActionPerformed();
	    }
	});
	mnuEnv.add(itemInfo);
	
	mnubar.add(mnuEnv);
	
	//menu vue (World)
	mnuView = new JMenu("Vue");
	    itemCenter = new JMenuItem("Recentrer en haut à gauche");
	    itemCenter.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		world.environmentViewer.viewport.trans0();
	    }
	});
	mnuView.add(itemCenter);
	itemCrisscross = new JCheckBoxMenuItem("Quadrillage");
	// Starts checked, so the grid is assumed shown by default.
	itemCrisscross.setState(true);
	    itemCrisscross.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemCrisscrossActionPerformed(e);
	    }
	});
	    
	mnuView.add(itemCrisscross);

	//ajout du menu vue
	mnubar.add(mnuView);



	//menu simulation
	mnuRun = new JMenu();
	mnuRun.setText("Application");
	
	itemStart = new JMenuItem();
	itemStart.setText("Start");
	itemStart.setMnemonic('s');
	itemStart.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemStartActionPerformed();
	    }
	});
	mnuRun.add(itemStart);

	itemStop= new JMenuItem();
	itemStop.setText("Stop");
	itemStop.setMnemonic('p');
	itemStop.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemStopActionPerformed();
	    }
	});
	mnuRun.add(itemStop);
	
	mnubar.add(mnuRun);
	
	//menu apparences
	mnuSkin = new JMenu();
        mnuSkin.setText("Fenêtre");
					
	itemWindows = new JCheckBoxMenuItem();
	itemWindows.setText("Windows");
	itemWindows.setState(false);
	// The action command carries the full look-and-feel class name that CheckListener passes to
	// UIManager.
	itemWindows.setActionCommand(windowsClassName);
	mnuSkin.add(itemWindows);

	itemMetal = new JCheckBoxMenuItem();
	itemMetal.setText("Metal");
	// Metal starts checked as Swing's default look and feel; updateState corrects the checks after
	// any switch.
	itemMetal.setState(true);
	itemMetal.setActionCommand(metalClassName);
	mnuSkin.add(itemMetal);

	itemMotif = new JCheckBoxMenuItem();
	itemMotif.setText("Motif");
	itemMotif.setState(false);
	itemMotif.setActionCommand(motifClassName);
	mnuSkin.add(itemMotif);
	
	//ajout de l'ecouteur d'evenement
	CheckListener lf = new CheckListener(this);
	itemMetal.addActionListener(lf);
	itemMotif.addActionListener(lf);
	itemWindows.addActionListener(lf);
	
	mnubar.add(mnuSkin);

	//menu aide
	mnuAbout = new JMenu();
        mnuAbout.setText("?");
	
	itemHelp = new JMenuItem();
	itemHelp.setText("Aide");
	itemHelp.addActionListener(new ActionListener(){
	public void actionPerformed(ActionEvent e){
	    JOptionPane.showMessageDialog(null,"Aide non implémentée ... sorry","Abstract World Engine",JOptionPane.INFORMATION_MESSAGE);
	}
	});

	    mnuAbout.add(itemHelp);
	    mnuAbout.addSeparator();

	    itemAbout = new JMenuItem();
	    itemAbout.setText("A propos");
	    itemAbout.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent e){
		itemAboutActionPerformed();
	    }
	    });
	
	mnuAbout.add(itemAbout);
	
	mnubar.add(mnuAbout);
	//menu bar initialisee :)
	this.setJMenuBar(mnubar);
	
    }
    
    //invocation du composant a propos du monde (AboutComponent)
    final void itemAboutActionPerformed(){
	JInternalFrame jif = new AboutComponent();
	// Each call builds a new about frame, so repeated F2 presses open several.
	this.addComponent(jif,300,50);
	// The frame is already visible, so show() would not raise it above the other frames.
	jif.toFront();
    }
 
   private void itemCrisscrossActionPerformed(ActionEvent e){
	world.environmentViewer.viewport.setCrisscrossEnabled(itemCrisscross.getState());
    }

    private void itemInfoActionPerformed(){
	if( World.environment == null){
	    JOptionPane.showMessageDialog(null,"L'environnement n'a pas encore été créé!","Abstract World engine",JOptionPane.WARNING_MESSAGE);
	}else{
	    // The title uses the current environment's name; the null check above guards this call.
	    EnvironmentEditor jif = new EnvironmentEditor(new StringBuffer("Description de ").append(this.world.environment.getName()).toString(),this.world);
	    this.addComponent(jif,50,50,300,300);
	}
    }
    
    private void itemNewEnvActionPerformed(){
	JInternalFrame jif = new EnvDefineFrame("Définition environnement",this.world);
	this.addComponent(jif,50,50);
	jif.show();
    }
    
    //comportement recherché lors de l'ouverture d'un environnement
    private void itemOpenEnvActionPerformed(){
	JInternalFrame jif = new EnvironmentFrame("Environnement",this.world);
	// This overload also raises and shows the frame, so the show call below repeats it.
	this.addComponent(jif,50,50,200,300);
	jif.show();
    }

    //on quitte !
    private void itemQuitActionPerformed(){
	int c = JOptionPane.showConfirmDialog(null,"Etes-vous sûr de vouloir quitter?","Abstract World Engine",JOptionPane.YES_NO_OPTION);
	// No or closing the dialog keeps the application running.
	if(c == JOptionPane.YES_OPTION){
	    System.out.println("shut down sequence");
	    System.exit(0);
	}
    }
    
    //enregistrer l'environnement courant sur le disque
    private void itemSaveEnvActionPerformed(){
	// writeEnvironment reports success as a boolean; the name shown is the environment's own name.
	if(this.world.eserver.writeEnvironment(this.world.environment) == true){ 
	    JOptionPane.showMessageDialog(null,new StringBuffer("Environnement enregistré sous : ").append(World.environment.getName()).toString(),"Enregistrer un Environnement",JOptionPane.INFORMATION_MESSAGE);
	}else{
	    JOptionPane.showMessageDialog(null,"L'Environnement ne peut être enregistré","Enregistrer un Environnement",JOptionPane.ERROR_MESSAGE);
	}
	
    }
    
    private void itemStartActionPerformed(){
       	if( World.environment == null){
	    JOptionPane.showMessageDialog(null,"L'environnement n'a pas encore été créé!","Abstract World engine",JOptionPane.WARNING_MESSAGE);
	}else{
	    // Start and Stop toggle each other so only the meaningful action stays enabled.
	    World.environment.start();
	    this.itemStop.setEnabled(true);
	    this.itemStart.setEnabled(false);
	}
    }
    
    private void itemStopActionPerformed(){
	// Stopping only pauses the environment; Start calls start again to resume.
	World.environment.setInPause(true);
	this.itemStop.setEnabled(false);
	this.itemStart.setEnabled(true);
    }
    
    //mise à jour des cases du menu selon le look and feel courant
    public void updateState(){
	// The look and feel is matched by substring of its class name, so the checks follow whatever
	// is really active, even if set elsewhere.
	String lnfName = UIManager.getLookAndFeel().getClass().getName();
	if(lnfName.indexOf(metal) >= 0){
	    itemMetal.setState(true);
	    itemWindows.setState(false);
	    itemMotif.setState(false);
	}else if(lnfName.indexOf(windows) >= 0){
	    itemWindows.setState(true);
	    itemMetal.setState(false);
	    itemMotif.setState(false);
	}else if(lnfName.indexOf(motif) >= 0){
	    itemWindows.setState(false);
	    itemMetal.setState(false);
	    itemMotif.setState(true);
	}else{
	    // An unrecognised look and feel leaves the check marks untouched.
	    System.out.println(new StringBuffer("AWE is using an unknown L&F: ").append(lnfName).toString());    
	}
   
    }
    
    /**
     * Shared by the three look-and-feel items; the frame is the root whose component tree is
     * refreshed after a switch.
     */
    class CheckListener implements ActionListener{
	JFrame frame;
	//crée l'objet ecouteur d'evenement
	public CheckListener(JFrame frame){
	    this.frame = frame;
	}
	//envoi la commande qui set le nouveau JLF
	public void actionPerformed(ActionEvent e){
	    String lnfName = e.getActionCommand();
	    try{
		UIManager.setLookAndFeel(lnfName);
		// Without refreshing the tree, existing components keep drawing with the old look and
		// feel.
		SwingUtilities.updateComponentTreeUI(frame);
		updateState();
	    }catch(Exception exc){
		((JCheckBoxMenuItem)e.getSource()).setState(false); //option non disponible
		updateState();
		System.out.println(new StringBuffer("Could not load LookAndFeel: ").append(lnfName).toString());
	    }
	}
    }
}
