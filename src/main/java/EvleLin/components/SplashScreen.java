/*
 * Undecorated 623x453 splash window, centred on screen, that waits for its background image to
 * load. It places three progress bars and a full-size canvas by absolute position. Callers drive
 * the bars through the public fields and change the caption with setMessage.
 */
package EvleLin.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;

public class SplashScreen extends Window {

    public  Progressbar pAgentsP;
    public  Progressbar pAgents;
    public  Progressbar pPoss;

    private String version;
    String message;
    Image backg;
    public Canvas c;

    private MediaTracker m;

    public SplashScreen(String version)	{
        super(new Frame());

	this.setLayout(null);
	backg = Toolkit.getDefaultToolkit().getImage("EvleLin/img/" + "awe4.jpg");
	m = new MediaTracker(this);
	m.addImage(backg,0);
 	// Blocks until the image has loaded, so the first paint shows it. An interruption is ignored.
 	try { m.waitForID(0); } catch (InterruptedException e) { }

	this.setSize(623,453);
	this.setBackground(Color.black);
	// 311 and 226 are about half the window size. On a 1920-wide screen, x = 960 - 311 = 649.
	this.setLocation((int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth()/2.0-311),
			 (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight()/2.0-226));

	this.version=version;

	c = new Canvas() 
	    {
		public void paint(Graphics g) 
		{
		    g.drawImage(backg,0,0,this);
		    g.setColor(Color.black);
		    g.drawRect(0,0,622,452);
		    g.setColor(Color.white);
		    g.drawString(message,183,420);
		}
		public void update(Graphics g) { paint(g); }
	    };
	c.setBounds(0,0,623,453);

	pAgentsP=new Progressbar(176,21);
	pAgentsP.setLocation(230,131);
	this.add(pAgentsP);

	pAgents=new Progressbar(176,21);
	pAgents.setLocation(301,344);
	this.add(pAgents);

	pPoss=new Progressbar(163,21);
	pPoss.setLocation(443,74);
	this.add(pPoss);
	
	// Added last, so the canvas sits below the progress bars in AWT stacking order and does not
	// hide them.
	this.add(c);
    }

    public void setMessage(String message) {
	this.message=message;
	c.repaint();
    }
}
