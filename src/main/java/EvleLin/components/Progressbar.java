package EvleLin.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
 * Une barre de progression.
 */
public class Progressbar extends Canvas {

    private int maxValue;
    private int currentValue;
    private boolean shouldDraw;

    /** Creer la barre.
     * @param w la largeur
     * @param h la hauteur
     */
    public Progressbar(int w, int h) {
	currentValue=0;
	setSize(w,h);
	setBackground(Color.black);
    }

    /** Effacer la barre. */
    public void clear() {
	Graphics g=getGraphics();
	// Rien à effacer tant que la barre n'est pas affichable.
	if(g==null) return;
	g.setColor(getBackground());
	g.fillRect(0,0,getWidth(),getHeight());
	paint(g);
	g.dispose();
    }

    /** Dessiner la barre. */
    public void paint(Graphics g) {
	if(shouldDraw) {
	    // setMaximum must first be given a positive value. With max 10, value 4 and width 176, the
	    // shade is 102 and the fill is 5*176/10 = 88 px. The bar is full at value 9.
	    int r=currentValue*255/maxValue;
	    g.setColor(new Color(r,r,0));
	    g.fillRect(0,0,(currentValue+1)*getWidth()/maxValue,getHeight());
	}
	g.setColor(Color.white);
	g.drawRect(0,0,getWidth()-1,getHeight()-1);
    }

    /** Determiner la valeur maximale.
     */
    public void setMaximum(int max) {
	shouldDraw = true;
	maxValue = max;
    }

    /** Actualiser la valeur.
     */
    public void setValue(int val) {
	currentValue = val;
	repaint();
    }

    /** Actualiser la barre. */
    public void update(Graphics g) {
	// Repaints do not erase the background first, so clear() is needed when the bar shrinks.
	paint(g);
    }
    
}
