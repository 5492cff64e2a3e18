package EvleLin;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * classe abstraite associee a un JFrame
 *
 */

public abstract class Viewer extends JFrame{
    
    protected JDesktopPane desktopPane = new JDesktopPane();
    
    //constructeur : 
    //On y ajoute le desktopPane
    public Viewer(String title){
	// initComponents is abstract and runs from this constructor, before subclass field
	// initialisers and constructor bodies; subclass fields set there are not yet assigned.
	super(title);
	getContentPane().add(desktopPane);
	initComponents();
	initWindowListener();
    }
  
    //ajout d'un nouveau composant a la fenetre
    //le composant possede une position initiale (x,y)
    public void addComponent(Component c,int x, int y){
	c.setLocation(x,y);
	// Components go on the default layer, so later additions of the same layer can cover earlier
	// ones.
	desktopPane.add(c,JLayeredPane.DEFAULT_LAYER);
    }
    
     //ajout d'un nouveau composant a la fenetre
    //le composant possede une position initiale (x,y)
    //ainsi qu'une taille initiale (width, height)
    public void addComponent(Component c,int x, int y,int width,int height){
	c.setLocation(x,y);
	c.setSize(width,height);
	desktopPane.add(c,JLayeredPane.DEFAULT_LAYER);
	// Only internal frames can be raised and shown here; other components rely on their own
	// visibility.
	if(c instanceof JInternalFrame){// si le composant ajoute est une JInternalFrame
	    //on place le composant au premier plan et on l'affiche
	    ((JInternalFrame)c).toFront();
	    ((JInternalFrame)c).show();
	}
    }
    
    
    //fonction d'initialisation des composants de la fenetre
    public abstract void initComponents();
    
    public void initWindowListener(){
	
	this.addWindowListener(new WindowAdapter(){
		
		// Closing the window ends the whole JVM, not only this frame.
		public void windowClosing(WindowEvent e){
		    System.exit(0);
		}
	    });
    }

}
