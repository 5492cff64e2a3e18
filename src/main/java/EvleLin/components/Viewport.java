/*
 * Renders a three-dimensional agent map on a Swing panel as a turned, flattened view, and turns
 * mouse input into selection, panning, rotation and agent placement. paintComponent stores its
 * Graphics in screen and calls draw. draw passes grid ends, occupied cells and the selected agent
 * through one rotation pipeline, adds the pan offset gapX/gapY in cells, then multiplies by
 * scaleX/scaleZ, which initScale derives from modX/modZ and the map size. The mouse listeners
 * change the rotation and pan fields, move agents between the map and agentToAdd, and call
 * repaint, with mouseState choosing what each event does. The rotation and pan start fields are
 * static, so every Viewport instance shares them. The scales stay zero until initScale runs, so it
 * must follow the setting of modX, modY and modZ and come before any useful draw.
 */
package EvleLin.components;

import static java.lang.Math.cos;
import static java.lang.Math.sin;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

import world.World;
import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentPassive;
import world.utils.Position3D;



public class Viewport extends JPanel
{

    /**
     * Graphics that draw paints on; paintComponent replaces it on every paint, and draw calls made
     * from mouse handlers use whichever one was stored last.
     */
    private Graphics screen;

    /**
     * Stored rotation in radians, committed at the end of each rotate drag; draw receives srx as
     * its X angle and srz as its Z angle.
     */
    public static double srx=0, srz=0;
    /**
     * Live rotation of the current drag at 100 pixels per radian; after release folds it into srx
     * and srz, it goes back to zero.
     */
    public static double drx=0, drz=0;
    /**
     * gapX and gapY as they were when the pan drag began.
     */
    public static double stx=0, stz=0;
    /**
     * Pan offset of the current drag in map cells, the pixel offset divided by 8·diameter.
     */
    public static double dtx=0, dtz=0;

    /**
     * Agent outlined in red by draw; setSelectedAgent sets it and repaints.
     */
    public Agent agentSelect;
    /**
     * Agent waiting to be placed; while it is non-null, mouse moves drive the blue placement
     * square, and it is cleared only after addAgent accepts it.
     */
    public Agent agentToAdd;
    /**
     * Template for passive placement; each placement adds a clone, so this object itself is not
     * put on the map here.
     */
    public AgentPassive agentPassiveToAdd;
    World world;

    int mouseState;
    private int centerState;
    /**
     * When true, draw paints the white cell grid before the agents.
     */
    private boolean crisscross;
    
    /**
     * Pixel size of the drawn map along each axis; initScale divides these by the map dimensions
     * to get pixels per cell.
     */
    public double modX;
    public double modY;
    public double modZ;
    /**
     * Pixels per map cell on each axis, and the side of each agent square in pixels; diameter
     * starts at 5 and initScale sets it to scaleX.
     */
    double scaleX, scaleY, scaleZ, diameter;
    
    public static final int MOUSE_SELECT = 0;
    public static final int MOUSE_PAN = 1;
    public static final int MOUSE_ROTATE = 2;
    public static final int MOUSE_ADDAGENT = 3;
    public static final int MOUSE_ADDPASSIVE = 4;
    
    public static final int CENTER_NONE=0;
    public static final int CENTER_MAP=1;
    public static final int CENTER_SELECTED_AGENT=2;
    
    /**
     * When true, the end of a rotate drag lifts the pause that its press set.
     */
    public boolean inPlay=false;
    
    /**
     * Last mouse position in pixels; draw snaps it to the diameter grid for the placement square.
     */
    double x, y;
    /**
     * Pan offset in whole map cells, added to the projected x and z before scaling.
     */
    int gapX = 0;
    int gapY = 0;
    public int X = 0;
    public int Y = 0;

    /**
     * Press points of the current rotate and pan drags, the bases for drx/drz and dtx/dtz.
     */
    static Point dragPoint=new Point();
    static Point transPoint=new Point();
    
    /**
     * Listeners are attached first, and MOUSE_SELECT also sets the hand cursor; the scales stay
     * zero until initScale runs.
     */
    public Viewport(World world)
    {
        this.world = world;
        initMouseListeners();
        setSize(500, 500);
        setVisible(true);
        setDoubleBuffered(true);
        setMouseState(MOUSE_SELECT);
        setCrisscrossEnabled(true);
        setCenterState(CENTER_NONE);
        
        screen = getGraphics();
        diameter=5;
    }
    
    
    /**
     * Paints grid, agents, selection and placement square using the X angle SRotX_ and the Z angle
     * SRotZ_. Every call in this class passes 0 for SRotY_, so the Y step is a half turn alone.
     * Worked at rest with all angles 0 on a 20×20×20 map: cell (3, 0, 5) centres to (-7, -10, -5)
     * and comes out at horizontal 3 and vertical 15. At rest, z is mirrored and y does not move
     * the point on screen.
     */
    public void draw(double SRotX_, double SRotY_, double SRotZ_)
    {
        float x0_=0, y0=0, z0=0;
        float x1=0, y1=0, z1=0;
        float x2=0, y2=0, z2=0;
        float x3=0, y3=0, z3=0;
        
        // These half turns are part of the rest-view result traced above; changing them moves
        // where every point lands.
        double SRotY2 = SRotY_ + Math.PI;
        double SRotZ2 = SRotZ_ + Math.PI;

        if(crisscross)
        { 
            // grid lines parallel to the X axis, one for each z
	        for(int j=1; j<World.environment.getMap().getMaxZ(); j++)
		    {
        		
            	// Each line runs from x=0 to x=maxX at z=j-1 with y=0; j runs from 1 to below
            	// maxZ, so z goes from 0 to maxZ-2, and a 20-deep map gets 19 lines.
            	x0_=0; y0=0; z0=j-1;
		        
        		
        		x0_ = x0_ - World.environment.getMap().getMaxX()/2;
                y0 = y0 - World.environment.getMap().getMaxY()/2;      
                z0 = z0 - World.environment.getMap().getMaxZ()/2;
            	
            	// Every point goes through the same pipeline. Shift the map centre to the origin,
            	// turn (z, y) by SRotX_, swap, turn by SRotY2, swap, turn by SRotZ2, swap, then
            	// shift back. The "z" locals are only swap temporaries, so keep the assign order
            	// exactly as written or the axes get mixed up.
            	x1 = (float)(z0*cos(SRotX_) - y0*sin(SRotX_));
            	
            	y1 = (float)(z0*sin(SRotX_) + y0*cos(SRotX_));
            	z1 = x1;
            	x1 = y1;  
            	y1 = z1;  
            	
            	x2 = (float)(x0_*cos(SRotY2) - y1*sin(SRotY2));
            	
            	y2 = (float)(x0_*sin(SRotY2) + y1*cos(SRotY2));
            	z2 = x2;
            	x2 = y2;   
            	y2 = z2;

            	
            	x3 = (float)(x1*cos(SRotZ2) - y2*sin(SRotZ2));
            	y3 = (float)(x1*sin(SRotZ2) + y2*cos(SRotZ2));
            	z3 = x3;  
            	x3 = y3;  
            	y3 = z3;  
            	
            	
            	// The vertical screen value is taken from x2, the Y-step result; only x3 carries
            	// the Z step.
            	x3 = x3 + World.environment.getMap().getMaxX()/2;
            	y3 = y3 + World.environment.getMap().getMaxY()/2;
            	z3 = x2 + World.environment.getMap().getMaxZ()/2;
            	
            	// The start point is saved here with the pan offset because the end point reuses
            	// the x0_, y0 and z0 locals.
            	float xStart = x3 + gapX;
            	float zStart = z3 + gapY;
            	
	            x0_ = World.environment.getMap().getMaxX();  y0 = 0; z0 = (j-1);
				x0_ = x0_ - World.environment.getMap().getMaxX()/2; 
                y0 = y0 - World.environment.getMap().getMaxY()/2;  
                z0 = z0 - World.environment.getMap().getMaxZ()/2;
            	
            	x1 = (float)(z0*cos(SRotX_) - y0*sin(SRotX_));
            	y1 = (float)(z0*sin(SRotX_) + y0*cos(SRotX_));
            	z1 = x1;
            	x1 = y1;  
            	y1 = z1;  
            	x2 = (float)(x0_*cos(SRotY2) - y1*sin(SRotY2));
            	y2 = (float)(x0_*sin(SRotY2) + y1*cos(SRotY2));
            	z2 = x2;
            	x2 = y2;   
            	y2 = z2;
            	x3 = (float)(x1*cos(SRotZ2) - y2*sin(SRotZ2));
            	y3 = (float)(x1*sin(SRotZ2) + y2*cos(SRotZ2));
            	z3 = x3;  
            	x3 = y3;  
            	y3 = z3;  
	    		x0_ = x3 + World.environment.getMap().getMaxX()/2;
	    		y0 = y3 + World.environment.getMap().getMaxY()/2;
	    		z0 = x2 + World.environment.getMap().getMaxZ()/2;
	    		
	    		  x0_ = x0_+ gapX;
		    	  z0 = z0 + gapY;

	    		screen.setColor(Color.white);
		        // Both ends are scaled to pixels only at this point and then truncated to int.
		        screen.drawLine( (int)(xStart*scaleX), (int)(zStart*scaleZ), (int) (x0_*scaleX), (int)(z0*scaleZ));	

		    }

            // grid lines parallel to the Z axis, one for each x
            for(int j=1;j<World.environment.getMap().getMaxX(); j++)
            {
            	
            	// Each of these lines runs in z from -1 to maxZ-1 at x=j, for j from 1 to below
            	// maxX.
            	x0_=j; y0=0; z0=-1;

            	x0_ = x0_ - World.environment.getMap().getMaxX()/2; 
                y0 = y0 - World.environment.getMap().getMaxY()/2;  
                z0 = z0 - World.environment.getMap().getMaxZ()/2;
            	
            	
            	x1 = (float)(z0*cos(SRotX_) - y0*sin(SRotX_));
            	y1 = (float)(z0*sin(SRotX_) + y0*cos(SRotX_));
            	z1 = x1;
            	x1 = y1;  
            	y1 = z1;     

            	x2 = (float)(x0_*cos(SRotY2) - y1*sin(SRotY2));
            	y2 = (float)(x0_*sin(SRotY2) + y1*cos(SRotY2));
            	z2 = x2;
            	x2 = y2;   
            	y2 = z2;
            	x3 = (float)(x1*cos(SRotZ2) - y2*sin(SRotZ2));
            	y3 = (float)(x1*sin(SRotZ2) + y2*cos(SRotZ2));
            	z3 = x3;  
            	x3 = y3;  
            	y3 = z3;                
            	  

            	x3 = x3 + World.environment.getMap().getMaxX()/2;
            	y3 = y3 + World.environment.getMap().getMaxY()/2;
            	z3 = x2 + World.environment.getMap().getMaxZ()/2;

            	float xStart = x3 + gapX;
            	float zStart = z3 + gapY;
            	
            	x0_ = j; y0=0; z0=World.environment.getMap().getMaxZ()-1;
            	
            	x0_ = x0_ - World.environment.getMap().getMaxX()/2;
                y0 = y0 - World.environment.getMap().getMaxY()/2;  
                z0 = z0 - World.environment.getMap().getMaxZ()/2;
            	
            	x1 = (float)(z0*cos(SRotX_) - y0*sin(SRotX_));
            	y1 = (float)(z0*sin(SRotX_) + y0*cos(SRotX_));
            	z1 = x1;
            	x1 = y1;  
            	y1 = z1;     

            	x2 = (float)(x0_*cos(SRotY2) - y1*sin(SRotY2));
            	y2 = (float)(x0_*sin(SRotY2) + y1*cos(SRotY2));
            	z2 = x2;
            	x2 = y2;   
            	y2 = z2; 

            	x3 = (float)(x1*cos(SRotZ2) - y2*sin(SRotZ2));
            	y3 = (float)(x1*sin(SRotZ2) + y2*cos(SRotZ2));
            	z3 = x3;  
            	x3 = y3;  
            	y3 = z3; 
  
            	
            	x0_ = x3 + World.environment.getMap().getMaxX()/2;
	    		y0 = y3 + World.environment.getMap().getMaxY()/2;
	    		z0 = x2 + World.environment.getMap().getMaxZ()/2;
	    		
	    		x0_ = x0_+ gapX;
	    		z0 = z0+ gapY;

	    		screen.setColor(Color.white);				
		        screen.drawLine( (int) (xStart*scaleX), (int)(zStart*scaleZ), (int) (x0_*scaleX), (int)(z0*scaleZ));

            }
	    }
    	
  	    // Scans every cell, making maxX·maxY·maxZ getAgentAt calls per paint, and draws each agent
  	    // found as a diameter-sized image whose top-left corner is the projected cell.
  	    for(int i=0; i < World.environment.getMap().getMaxX(); i++)
	    {
	        for(int j=0; j < World.environment.getMap().getMaxY(); j++)
	        {
	            for(int k=0; k < World.environment.getMap().getMaxZ(); k++)
	            {
	                Agent agentAt = World.environment.getMap().getAgentAt(i,j,k);
	                if(agentAt !=null)
					{
						
					    x0_ = i;	y0 = j;	z0 =k;
						
					    x0_ = x0_ - World.environment.getMap().getMaxX()/2;
					    y0 = y0 - World.environment.getMap().getMaxY()/2;  
					    z0 = z0 - World.environment.getMap().getMaxZ()/2;
				            	
					    x1 = (float)(z0*cos(SRotX_) - y0*sin(SRotX_));
					    y1 = (float)(z0*sin(SRotX_) + y0*cos(SRotX_));
					    z1 = x1;
					    x1 = y1;  
					    y1 = z1;     

					    x2 = (float)(x0_*cos(SRotY2) - y1*sin(SRotY2));
					    y2 = (float)(x0_*sin(SRotY2) + y1*cos(SRotY2));
					    z2 = x2;
					    x2 = y2;   
					    y2 = z2;

					    x3 = (float)(x1*cos(SRotZ2) - y2*sin(SRotZ2));
					    y3 = (float)(x1*sin(SRotZ2) + y2*cos(SRotZ2));
					    z3 = x3;  
					    x3 = y3;  
					    y3 = z3;                
					    
	
					    x3 = x3 + World.environment.getMap().getMaxX()/2;
					    y3 = y3 + World.environment.getMap().getMaxY()/2;
					    z3 = x2 + World.environment.getMap().getMaxZ()/2;
	
					    x3 = x3+ gapX;
					    z3= z3+ gapY;
					    // Passing the panel as image observer makes it repaint once an image that
					    // is still loading becomes ready.
					    screen.drawImage(agentAt.getImage(), (int) (x3*scaleX), (int) (z3*scaleZ), (int) diameter, (int) diameter, this);

					}
	            }
	        }
	    }

        if(agentSelect!=null)
        {
        	// The selected agent is projected from its own stored position, so the red square
        	// follows it without the cell scan knowing which agent is selected.
        	x0_ = agentSelect.position.getX();
        	y0 = agentSelect.position.getY();
        	z0 = agentSelect.position.getZ();
            	
            x0_ = x0_ - World.environment.getMap().getMaxX()/2;
            y0 = y0 - World.environment.getMap().getMaxY()/2;  
            z0 = z0 - World.environment.getMap().getMaxZ()/2;
              	
		    x1 = (float)(z0*cos(SRotX_) - y0*sin(SRotX_));
		    y1 = (float)(z0*sin(SRotX_) + y0*cos(SRotX_));
		    z1 = x1;
		    x1 = y1;  
		    y1 = z1;     
	
		    x2 = (float)(x0_*cos(SRotY2) - y1*sin(SRotY2));
		    y2 = (float)(x0_*sin(SRotY2) + y1*cos(SRotY2));
		    z2 = x2;
		    x2 = y2;   
		    y2 = z2;
		    x3 = (float)(x1*cos(SRotZ2) - y2*sin(SRotZ2));
		    y3 = (float)(x1*sin(SRotZ2) + y2*cos(SRotZ2));
		    z3 = x3;  
		    x3 = y3;  
		    y3 = z3;        
		          
		    x3 = x3 + World.environment.getMap().getMaxX()/2;
		    y3 = y3 + World.environment.getMap().getMaxY()/2;
		    z3 = x2 + World.environment.getMap().getMaxZ()/2;
		    
		    x3 = x3+ gapX;
		    z3= z3 + gapY;

            screen.setColor(Color.red);
            screen.drawRect((int)(x3*scaleX), (int)(z3*scaleZ), (int) diameter, (int) diameter);
            
            // Reports the projected position in cells, with the pan offset included and no
            // scaling.
            world.environmentViewer.setSelectionCoordinates(x3, y3, z3);
        }	

        if(agentToAdd!=null || mouseState==MOUSE_ADDPASSIVE)
        {
            // Snaps the mouse pixel down to the diameter grid and stores it back in x and y: with
            // diameter 5, x=23 gives (int)4.6=4, so 20. This square is in screen pixels and is
            // neither rotated nor panned.
            x = (int) (x/diameter) * diameter;
            y = (int) (y/diameter) * diameter;
            screen.setColor(Color.blue);
            screen.drawRect((int) x, (int) y, (int) diameter, (int) diameter);

            // Here the reported values are pixels, with the screen row in the third slot.
            world.environmentViewer.setSelectionCoordinates(x, 0, y);
        }
        
        // Only the stored srx and srz are reported, updated at the end of each rotate drag. The
        // live drag deltas drx and drz are not included.
        world.environmentViewer.setRotateStatus(srx, srz);
    }

    public int getCenterState()
    {
        return centerState;
    }

    public int getMouseState()
    {
        return mouseState;
    }

    public Agent getSelectedAgent()
    {
        return agentSelect;
    }

    /**
     * Each handler turns the event into a cell the same way: pixels minus the pan in pixels, with
     * the vertical axis flipped against modZ.
     */
    private void initMouseListeners()
    {
        addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseDragged(MouseEvent e)
            {            	
            	double Clx=0, Cly=0, Clz=0;
            	
                // screen position to map coordinates
                Clx = e.getX();
                // Cly stays 0, and (int)(0/scaleY) is 0 whatever scaleY holds, so picks and
                // placements always land in layer y=0.
                Cly = 0;
                Clz = e.getY();
                
                // This inverts only the rest-angle projection, so it lines up with the drawing
                // while srx and srz are zero. With modZ 500, scaleZ 25 and no pan, y=110 gives Clz
                // 390, and 390/25+1 = 16.6 gives cell z 16. That cell's square is drawn from pixel
                // 100 to 125; the +1 makes up for squares hanging below their projected corner.
                Clx = Clx - gapX*scaleX;
                Clz = Clz - gapY*scaleZ;
			    Clz=modZ - Clz;
            	

            	// While placing, every drag also moves the blue square, on top of whatever the
            	// mode below does.
            	if (agentToAdd!=null || mouseState==MOUSE_ADDPASSIVE) 
            	{
            		x = e.getX();
                    y = e.getY();
                    repaint();
            	}

                switch(mouseState)
                {
	                // Dragging the selected agent lifts it off the map and hands it to
	                // MOUSE_ADDAGENT with its image as cursor. Later drag events reach no case but
	                // keep moving the preview through the check above, and the release drops the
	                // agent.
	                case MOUSE_SELECT:
	                    if(agentSelect!=null && World.environment.removeAgent(agentSelect))
	                    {	                    	
	                    	System.out.println("Agent "+agentSelect.getName() + " enlevé à l'environnment");
	                    	agentToAdd=agentSelect;
	                    	setSelectedAgent(null);
	                    	setCursor(Toolkit.getDefaultToolkit().createCustomCursor(agentToAdd.getImage(),new Point(0, 0), agentToAdd.getName()));
	                    	setMouseState(MOUSE_ADDAGENT);
	                    }
	                    break;
	                case MOUSE_PAN:
	                    // Screen pixels become map cells at 8·diameter pixels per cell. Each drag
	                    // event sets gap to the gap at the press (stx and stz) moved by the whole
	                    // offset from the press point.
	                    dtx = (transPoint.x - e.getX())/(diameter*8);
	                    dtz = (transPoint.y - e.getY())/(diameter*8);
	                    translate(gapX-stx+dtx, gapY-stz+dtz);
	                    break;
	                case MOUSE_ROTATE:
	                    // 100 pixels of drag turn the view by one radian; horizontal motion drives
	                    // the Z angle and vertical motion the X angle, and dragging right raises
	                    // srz-drz.
	                    drz = (dragPoint.x - e.getX())/100.0;
	                    drx = (dragPoint.y - e.getY())/100.0;
	                    draw(srx+drx, 0, srz-drz);
	                    repaint();
	                    break;
	                // Dragging in passive mode drops a fresh clone into each cell the pointer
	                // crosses, and a rejected add causes no repaint. Any exception is caught and
	                // that event is ignored.
	                case MOUSE_ADDPASSIVE:
		            	try 
		            	{
		            		AgentPassive agp = (AgentPassive) agentPassiveToAdd.clone();
		            		agp.setPosition(new Position3D((int)(Clx/scaleX),(int)(Cly/scaleY), (int)(Clz/scaleZ+1)));
		            		if(World.environment.addAgent(agp))
		        			{
		                        repaint();
		        			}
						} 
		            	catch (Exception e2) 
						{
						}
	                    break;
	                default:
	                    break;
                }

            }
            // Moving without a button pressed only updates the placement preview.
            public void mouseMoved(MouseEvent e)
            {
            	if (agentToAdd!=null || mouseState==MOUSE_ADDPASSIVE) 
            	{
            		x = e.getX();
                    y = e.getY();
                    repaint();
            	}
            }
            
        }
        );
        addMouseListener(new MouseAdapter()
        {
            // Picks the agent in the clicked cell and selects it both in the side list matching
            // its kind and in this panel; an empty cell leaves the selection as it was.
            public void mouseClicked(MouseEvent e)
            {
            	double Clx, Cly, Clz;
            	
            	Clx = e.getX();	
            	Cly = 0;
            	Clz = e.getY();
                            
                Clx = Clx - gapX*scaleX;
                Clz = Clz - gapY*scaleZ;
                 
			    Clz=modZ - Clz;
            	
                // A click also records the pixel position for the placement square.
                x = e.getX();
                y = e.getY();

                switch(mouseState)
                {
                    case MOUSE_SELECT:	
                    	Agent agent = null;
                        if ((agent = World.environment.getMap().getAgentAt((int)(Clx/scaleX), (int)(Cly/scaleY), (int)(Clz/scaleZ+1)))!= null)
                        {
                       		if(agent instanceof AgentActive)
							    world.agentActiveComponent.lstAgents.setSelectedValue(agent, true);
                       		else
							    world.agentPassiveComponent.lstEnv.setSelectedValue(agent, true);
                       		
							setSelectedAgent(agent);
                        } 
                        break;
                    // In the adding modes a click is handled as a release.
                    case MOUSE_ADDAGENT:
                    	mouseReleased(e);
                    	break;
                    case MOUSE_ADDPASSIVE:
                    	mouseReleased(e);
                    	break;
                    default:
                        break;
                }
            }
            public void mousePressed(MouseEvent e)
            {
            	// Takes the focus, so the shortcuts that WorldLauncher registers here act.
            	requestFocusInWindow();
            	x = e.getX();
                y = e.getY();

            	switch(mouseState)
                {   
	            	// Release also calls mouseClicked in this mode, so one click can run the pick
	            	// up to three times, each time with the same result.
	            	case MOUSE_SELECT: mouseClicked(e); break;
	            	case MOUSE_PAN:
	            		// The press point and pan are recorded so that each drag event sets the
	            		// pan from these rather than from the previous event.
	            		transPoint = e.getPoint();
    					stx = gapX; stz = gapY;break;
	            	case MOUSE_ROTATE: 
				    	// The simulation is paused while rotating; release resumes it only if
				    	// inPlay is set.
				    	World.environment.setInPause(true);
	            		dragPoint = e.getPoint();
				    	draw(srx+drx, 0, srz-drz);
				    	repaint();
				    	break;
	            	// In the adding modes the press itself places the agent. After a successful
	            	// MOUSE_ADDAGENT the mode is back to MOUSE_SELECT, so release and click only
	            	// pick the new agent again; in MOUSE_ADDPASSIVE, press, release and click each
	            	// try to place another clone in the same cell.
	            	case MOUSE_ADDAGENT: mouseReleased(e); break;
	                case MOUSE_ADDPASSIVE: mouseReleased(e); break;
                }
           }
            public void mouseReleased(MouseEvent e)
            {
            	double Clx, Cly, Clz;
            	
            	Clx = e.getX();	
            	Cly = 0;
            	Clz = e.getY();
                            
                Clx = Clx - gapX*scaleX;
                Clz = Clz - gapY*scaleZ;
                 
			    Clz=modZ - Clz;
            	
                switch(mouseState)
                {
                    case MOUSE_SELECT:
                    	mouseClicked(e);                        
                    	break;
                    case MOUSE_PAN:
	                    // Same computation as a drag event, so the final pan matches the pointer
	                    // at release.
	                    dtx = (transPoint.x - e.getX())/(diameter*8);
	                    dtz = (transPoint.y - e.getY())/(diameter*8);
	                    translate(gapX-stx+dtx, gapY-stz+dtz);
	                    break;
                    case MOUSE_ROTATE: 
                    	drz = (dragPoint.x - e.getX())/100.0;
                        drx = (dragPoint.y - e.getY())/100.0;
                        // The drag's rotation is kept, so the next drag starts from it.
                        srx += drx; srz -= drz;
                        // After folding in, drx and drz are zero, so this redraw and later paints
                        // use srx and srz alone.
                        drx = 0; drz = 0;
                        draw(srx+drx, 0, srz-drz);
                    	repaint();
                    	if(inPlay)
	                    	World.environment.setInPause(false);
						break;
                    // The position is set before addAgent is asked. On success the agent becomes
                    // the selection and add mode ends in the side panel and here; on failure
                    // agentToAdd and MOUSE_ADDAGENT stay, so the next press tries again.
                    case MOUSE_ADDAGENT:
                    	agentToAdd.position= new Position3D((int)(Clx/scaleX), (int)(Cly/scaleY), (int)(Clz/scaleZ+1));
	            		if(World.environment.addAgent(agentToAdd))
	            		{
		            		setSelectedAgent(agentToAdd);
		            		agentToAdd=null;
		                    // agentToAdd is already null by this point, so the message reads the
		                    // name through agentSelect.
		                    System.out.println("Agent "+(agentSelect.getName() + " ajouté à l'environnment"));
		        			world.agentActiveComponent.switchAddMode(false);
		        			setMouseState(MOUSE_SELECT);
	            		} else
	                        System.out.println("Agent "+(agentToAdd.getName() + " n'a pas pu être ajouté à l'environnment"));
	            		
                    	break;
                    case MOUSE_ADDPASSIVE:
    	            	try {
    						AgentPassive agp = (AgentPassive) agentPassiveToAdd.clone();

    						agp.setPosition(new Position3D((int) (Clx / scaleX),
    						        (int) (Cly / scaleY), (int) (Clz / scaleZ + 1)));
    						if (World.environment.addAgent(agp)) {
    							repaint();
    						}
    						// The break sits inside the try; after a caught exception, control
    						// falls into default, which also just breaks.
    						break;
    					}
    					catch (Exception e2) {
    					}

                	default:
                        break;
                }
            }
        }
        );
    }

    /**
     * Grows the panel to the viewer's size when the map is smaller than the viewer on either side,
     * and otherwise sizes it to the map. Then pixels per cell is the mod value over the map size
     * on each axis: with modX 500 on a 20-wide map, scaleX and diameter are both 25, so each agent
     * square is one cell wide.
     */
    public void initScale()
    {        
		if(modX < world.environmentViewer.getSize().width  || modZ < world.environmentViewer.getSize().height)
	        {
			setSize(world.environmentViewer.getSize());
			repaint();
		}else
	        {
		setSize((int)modX, (int)modZ);
	    }
		scaleX=modX/World.environment.getMap().getMaxX();
		scaleY=modY/World.environment.getMap().getMaxY();
        scaleZ=modZ/World.environment.getMap().getMaxZ();
		// The zoom slider runs from 50 up to half the viewer width times the map width; a
		// 600-pixel viewer and 20 cells give 6000.
		world.environmentViewer.slideZoom.setMaximum((world.environmentViewer.getSize().width * World.environment.getMap().getMaxX())/2);
		world.environmentViewer.slideZoom.setMinimum(50);
        diameter=scaleX;
    }
    public boolean isCrisscrossEnabled()
    {
        return crisscross;
    }

    /**
     * Nothing is drawn until World.environment exists; the JPanel background is painted first,
     * then draw paints with the live rotation srx+drx and srz-drz.
     */
    public void paintComponent(Graphics grph)
    {
        if(World.environment!=null)	{
        		screen=grph;
	            super.paintComponent(screen);
	            draw(srx+drx, 0, srz-drz);
        }
    }

    /**
     * Clears both the stored and the live rotation, so draw and every later paint use zero angles;
     * the pan offset is kept, and trans0 clears that separately.
     */
    public void reset()
    {
        drz = 0; drx = 0;
        srz = 0; srx = 0;
        draw(srx+srz, 0, srz - drz);
        repaint();
    }

    /**
     * Unknown values fall back to CENTER_NONE.
     */
    public void setCenterState(int centerSt)
    {
        switch(centerSt)
        {
            case CENTER_NONE: centerState = CENTER_NONE; break;
            case CENTER_MAP: centerState = CENTER_MAP; break;
            case CENTER_SELECTED_AGENT: centerState = CENTER_SELECTED_AGENT; break;
            default:
                centerState = CENTER_NONE;
                break;
        }
    }

    public void setCrisscrossEnabled(boolean enabled)
    {
        crisscross = enabled;
        repaint();
    }

    /**
     * Only MOUSE_SELECT, MOUSE_PAN, MOUSE_ROTATE and unknown values change the cursor. The adding
     * modes keep the current cursor, such as the agent image set just before the switch during a
     * select drag. Unknown values become MOUSE_SELECT with the default arrow instead of the hand.
     */
    public void setMouseState(int mouseSt)
    {
        switch(mouseSt)
        {
        	case MOUSE_SELECT:
        		mouseState = MOUSE_SELECT;
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        		break;
            case MOUSE_PAN:
                mouseState = MOUSE_PAN;
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                break;
            case MOUSE_ROTATE:
                mouseState = MOUSE_ROTATE;
                // The cursor image is loaded by file name, resolved against the working directory,
                // with its hotspot at the top-left corner.
                setCursor(Toolkit.getDefaultToolkit().createCustomCursor(Toolkit.getDefaultToolkit().getImage("EvleLin/img/cdn.gif"), new Point(0, 0),null));
                break;
            case MOUSE_ADDAGENT:
            	mouseState = MOUSE_ADDAGENT;
                break;
            case MOUSE_ADDPASSIVE:
            	mouseState = MOUSE_ADDPASSIVE;
                break;
            
            default:
                mouseState = MOUSE_SELECT;
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                break;
        }
    }

    public void setSelectedAgent(Agent agentSelect)
    {
        this.agentSelect = agentSelect;
        repaint();
    }

    /**
     * Returns -1 for negatives and 1 for zero and positives.
     */
    private int signe(int x)
    {
        return(x<0)? -1 : 1;
    }
    
    /**
     * Returns the pan to zero cells and leaves the rotation untouched.
     */
    public void trans0()
    {
		gapY=0;
		gapX=0;
		repaint();
    }
    /**
     * Subtracts the shift and truncates toward zero, since gap holds whole cells. With diameter 5
     * (40 pixels per cell), a 100-pixel drag right from stx 0 makes dtx -2.5, the argument
     * gapX-0-2.5, and the new gapX (int)2.5 = 2.
     */
    public void translate(double xx, double zz)
    {
    	gapX= (int) (gapX - xx);
    	gapY= (int) (gapY - zz);
		repaint();
   }
}
