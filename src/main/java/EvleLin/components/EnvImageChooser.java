package EvleLin.components;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import world.World;

/**
 * Fenêtre permettant de changer l'image de l'environement du monde
 */
public class EnvImageChooser extends JInternalFrame {
    
    /** 
     * Modèle du monde virtuel
     */
    private World world;
    
    /**
     * Image courante de l'environement
     */
    Image currentImage;
    /**
     * Fenêtre d'administration de l'environement
     */
    private EnvironmentEditor ee;
    
    /**
     * Panel contenant l'aperçu de l'image
     */
    JPanel paneImg;
    
    /** 
     * Bouton Défaut
     */
    private JButton btDefaut;
    /**
     * Conteneur de la palette des images
     */
    private JScrollPane jScrollPane2;
    /**
     * Palette des images 
     */
    JList lstImg;
    
    /** 
     *  Constructeur 
     * @param s chaîne de caractères, titre de la fenêtre
     * @param world Modèle du monde virtuel
     * @param ee Fenêtre d'administration de l'environement
     */    
    public EnvImageChooser(String s, World world, EnvironmentEditor ee) {
        super(s) ;
        this.world = world ;
        this.ee = ee; 
        // The world must already have an environment with an image when this frame is built.
        // Otherwise this line fails before the components exist.
        this.setFrameIcon(new ImageIcon(world.environment.getImage().getScaledInstance(16, 16, Image.SCALE_FAST))) ;
        
        initComponents();
        //On va chercher les images dans le repertoire World.agImgPath
        File res = new File(World.agImgPath);
        // When the path is not a directory the list simply stays empty. Each entry is a bare file
        // name, later joined to World.agImgPath.
        if (res.isDirectory()) {
            lstImg.setListData(res.list()) ;
        }
    }
    
    private void btDefautActionPerformed(ActionEvent event) {
        // Remplacement de l'image courante par l'image par défaut
        
        this.world.environment.setImage((Toolkit.getDefaultToolkit().getImage("EvleLin/img/envdefault.gif"))) ;
        this.world.environment.setImageName("EvleLin/img/envdefault.gif") ;
        // As for a chosen image, the viewer's icon, the editor and the viewer show the new image.
        this.world.environmentViewer.setFrameIcon(new ImageIcon(world.environment.getImage().getScaledInstance(16, 16, Image.SCALE_FAST))) ;
        this.ee.repaint() ;
        this.world.environmentViewer.repaint() ;
        this.dispose() ;
    }
    
    private void initComponents() {
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        getContentPane().setLayout(new GridBagLayout());
        
        //Panel affichage de l'image
        paneImg = new JPanel() {
            public void paintComponent(Graphics g)  {
                super.paintComponent(g) ;
                // Something is drawn only once a selection exists, because currentImage is
                // assigned in the selection handler. For centring, a 200-pixel-wide panel and a
                // 50-pixel image give x = 75. Until loading ends the image size reads -1, and the
                // panel as observer is repainted when it arrives.
                if (!lstImg.isSelectionEmpty())
                    //Centrage de l'image
                    g.drawImage(currentImage , paneImg.getWidth()/2- currentImage.getWidth(paneImg)/2, 
                            paneImg.getHeight()/2-currentImage.getHeight(paneImg)/2 , paneImg) ;
            }
        };
        
        paneImg.setBorder(new EtchedBorder());
        paneImg.setLayout(new FlowLayout());
        GridBagConstraints panelConst = new GridBagConstraints();
        panelConst.gridx = 1;
        panelConst.gridy = 0;
        panelConst.fill = GridBagConstraints.BOTH;
        panelConst.weighty =1;
        panelConst.weightx =1;
        getContentPane().add(paneImg, panelConst);
        //Bouton défaut
        btDefaut = new JButton();
        btDefaut.setText("Défaut");
        btDefaut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                btDefautActionPerformed(event);
            }
        });
        
        GridBagConstraints btDefautConst = new GridBagConstraints();
        btDefautConst.gridx = 1;
        btDefautConst.gridy = 1;
        btDefautConst.fill = GridBagConstraints.BOTH ;
        getContentPane().add(btDefaut, btDefautConst);
        
        //Palette d'images
        jScrollPane2 = new JScrollPane();
        lstImg = new JList();
        lstImg.setCellRenderer(new IconCellRenderer(world)) ;
        lstImg.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                lstImgValueChanged(event);
            }
        });
        
        jScrollPane2.setViewportView(lstImg);
        
        GridBagConstraints psl = new GridBagConstraints();
        psl.gridx = 0;
        psl.gridy = 0;
        psl.gridheight = 2;
        psl.fill = GridBagConstraints.BOTH;
        // A weightx of 2.0 against the preview's 1 gives the list two thirds of any extra width.
        psl.weightx = 2.0;
        psl.weighty = 1.0;
        getContentPane().add(jScrollPane2, psl);
    }
    
    private void lstImgValueChanged(ListSelectionEvent event) {
        //On affecte la nouvelle image
        
        if (!lstImg.isSelectionEmpty()) {
            
            // A selection takes effect at once, with no confirm step. The full path is the image
            // folder, the separator and the chosen file name, for example folder/tree.gif.
            currentImage = Toolkit.getDefaultToolkit().getImage(World.agImgPath + File.separator + lstImg.getSelectedValue().toString());
            paneImg.repaint() ;
            this.world.environment.setImage(currentImage) ;
            this.world.environment.setImageName( World.agImgPath + File.separator + lstImg.getSelectedValue().toString()) ;
            this.world.environmentViewer.setFrameIcon(new ImageIcon(world.environment.getImage().getScaledInstance(16, 16, Image.SCALE_FAST))) ;            
            
            // The editor and the viewer are repainted here because both show the environment image
            // that was just replaced.
            this.ee.repaint() ;
            this.world.environmentViewer.repaint() ;
            this.setFrameIcon(new ImageIcon(currentImage.getScaledInstance(16, 16, Image.SCALE_FAST))) ;
        }
    }
    
}
