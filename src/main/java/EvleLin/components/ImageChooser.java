/*
 * Shows the image files found in the World.agImgPath directory and lets the user pick one for a
 * single agent, applying the choice at once. A list selection loads the file into currentImage,
 * sets it as the agent's image and image name, refreshes the active or passive agent component and
 * the environment viewer, and changes the frame icon. The centre panel paints currentImage
 * whenever the list has a selection. The default button restores the world's default image for the
 * agent's kind and closes the frame.
 */
package EvleLin.components;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import world.agents.Agent;
import world.agents.AgentActive;

/**
  Ce composant interne permet de choisir une image pour un agent parmi une liste d'images presentes dans un repertoire donne.
 */
public class ImageChooser extends JInternalFrame {

    /** l'agent associe */
    private Agent agent;

    /** le monde associe */
    private World world;

    /** l'image courante */
    Image currentImage;

    /** la zone d'affichage de l'image de l'agent selectionne */
    JPanel paneImg;

    /** le bouton pour passer l'image de l'agent a l'image par defaut */
    private JButton btDefaut;

    /** la zone de defilement */
    private JScrollPane jScrollPane2;

    /** la liste */
    JList lstImg;

    /**
     * The agent must already have an image, because it is scaled to 16x16 for the frame icon
     * before anything else runs.
     */
    public ImageChooser( String title, Agent agent, World world ) {
	super( title );
	
	this.agent = agent;
	this.world = world;
	this.setFrameIcon( new ImageIcon( agent.getImage().getScaledInstance( 16, 16,
									      Image.SCALE_FAST ) ) );
	
	// Must run before the directory listing below, since lstImg is created here.
	initComponents();

	// File.list gives bare file names, not paths, so the selection handler rebuilds the full path.
	// If the path is not a directory, the list stays empty.
	File d = new File( World.agImgPath );
	if ( d.isDirectory() ) 
	    lstImg.setListData( d.list() ); 	    
    }

    /**
     * Active agents get the active default image and name and their component's description is
     * refreshed, while every other agent gets the passive defaults. Either way the frame is
     * disposed afterwards.
     */
    private void btDefautActionPerformed ( ActionEvent evt ) {
	if ( agent instanceof AgentActive ) {
	    agent.setImage( World.getAgDefaultImage() );
	    agent.setImageName( World.getAgDefaultImageName() ); 
	    
	    world.agentActiveComponent.refreshDescription();
	    world.agentActiveComponent.repaintAgents();
	}
	else {
	    agent.setImage( World.getAgpDefaultImage() );
	    agent.setImageName( World.getAgpDefaultImageName() );

	    world.agentPassiveComponent.refreshImages();
	}
	world.environmentViewer.repaint();
	this.dispose();
    }

    private void initComponents () {
        setClosable( true );
        setIconifiable( true );
        setMaximizable( true );
        setResizable( true );
        getContentPane().setLayout( new GridBagLayout() );

	paneImg =
	    new JPanel() {
		public void paintComponent( Graphics g ) {
		    super.paintComponent(g);
		    // currentImage stays null until the first selection, so drawing only happens with a
		    // selection. Centring example: a 200-wide panel and an 80-wide image give x = 100 - 40
		    // = 60.
		    if ( ! lstImg.isSelectionEmpty() ) 
			g.drawImage( currentImage,
				     paneImg.getWidth()/2-currentImage.getWidth(paneImg)/2,
				     paneImg.getHeight()/2-currentImage.getHeight(paneImg)/2, paneImg );
		}};
	paneImg.setBorder( new EtchedBorder() );
	paneImg.setLayout( new FlowLayout() );

        // Image panel in column 1, row 0, taking the extra space in both directions.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add( paneImg, gridBagConstraints1 );

	btDefaut = new JButton();
        btDefaut.setText( "D\u00e9faut" );
        btDefaut.addActionListener( new ActionListener() { public void actionPerformed( ActionEvent evt ) { btDefautActionPerformed(evt); } } );

	// The button sits under the image panel. It has zero weights, so it keeps its preferred
	// height.
	GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        getContentPane().add( btDefaut, gridBagConstraints2 );
	
        jScrollPane2 = new JScrollPane();
        lstImg = new JList();
	lstImg.setCellRenderer( new IconCellRenderer( world ) );
        lstImg.addListSelectionListener( new ListSelectionListener() { public void valueChanged( ListSelectionEvent evt ) { lstImgValueChanged(evt); } } );
	
        jScrollPane2.setViewportView( lstImg );
	
        // The list spans both rows of column 0. With weightx 2.0 against the panel's 1.0, extra
        // width is split two to one in favour of the list.
        GridBagConstraints gridBagConstraints0 = new GridBagConstraints();
        gridBagConstraints0.gridx = 0;
        gridBagConstraints0.gridy = 0;
	gridBagConstraints0.gridheight = 2;
        gridBagConstraints0.fill = GridBagConstraints.BOTH;
        gridBagConstraints0.weightx = 2.0;
        gridBagConstraints0.weighty = 1.0;
        getContentPane().add( jScrollPane2, gridBagConstraints0 );
    }

    /**
     * Unlike the default button, a selection keeps the frame open, so the user can try several
     * images in a row.
     */
    private void lstImgValueChanged( ListSelectionEvent evt ) {
	if ( ! lstImg.isSelectionEmpty() ) {
	    // The path is the directory plus separator plus the selected name, e.g. "img" + "/" +
	    // "cat.gif" gives "img/cat.gif". Toolkit may load the image in the background, and
	    // paneImg, as the observer, is repainted once it arrives.
	    currentImage = Toolkit.getDefaultToolkit().getImage( new StringBuffer(String.valueOf(World.agImgPath)).append(File.separator).append( lstImg.getSelectedValue().toString() ).toString() ); 
	    paneImg.repaint();
	    agent.setImage( currentImage );
	    // The stored name is the full path, while the default button stores the world's default
	    // name instead.
	    agent.setImageName( new StringBuffer(String.valueOf(World.agImgPath)).append(File.separator).append( lstImg.getSelectedValue().toString() ).toString()); 
	    if ( agent instanceof AgentActive ) {
		world.agentActiveComponent.refreshDescription();
		world.agentActiveComponent.repaintAgents();
	    }
	    else {
		world.agentPassiveComponent.refreshImages();
	    }
	    world.environmentViewer.repaint();
	    this.setFrameIcon( new ImageIcon( currentImage.getScaledInstance( 16, 16,
									      Image.SCALE_FAST ) ) );
	}
    }
}
