package world.environment.synchronizer;

import EvleLin.components.Viewport;

import java.util.Vector;

import world.agents.Activable;
import world.agents.AgentActive;
import world.agents.AgentPassive;
import world.environment.Environment;

/**
 * Class performing the synchronization of all active objects (agents and local <code>Environment</code>),
 * the updating of the current viewport display and the management of the simulator's thread.
 * @see Environment
 */
public class Synchronizer extends Thread
{
	/**
	 * Default interval of activation of the garbage collector <code>gc()</code>.
	 */
	public static final int DEFAULT_GCINTERVAL = 5000;
	
	/**
	 * <code>Synchronizer</code> <code>STATE_AGENT_CYCLING</code> constant.
	 * Means that the synchronizer is currently making <code>AgentActive</code>s cycle.
	 */
	public final static byte STATE_AGENT_CYCLING = 0;
	/**
	 * <code>Synchronizer</code> <code>STATE_ENVIRONMENT_REACTION</code> constant.
	 * The <code>Environment</code> is currently reacting to the <code>AgentAction</code>s
	 * performed by some <code>AgentActive</code>s.
	 */
	public final static byte STATE_ENVIRONMENT_REACTION = 1;
	/**
	 * <code>Synchronizer</code> <code>STATE_DISPLAY_UPDATING</code> constant.
	 * The synchronizer is currently updating the display
	 */
	public final static byte STATE_DISPLAY_UPDATING = 2;
	/**
	 * <code>Synchronizer</code> <code>STATE_MEMORY_CLEANING</code> constant.
	 * The synchronizer is currently cleaning the memory (calling to <code>gc()</code>).
	 */
	public final static byte STATE_MEMORY_CLEANING = 3;
	/**
	 * <code>Synchronizer</code> <code>STATE_PAUSE</code> constant.
	 * The synchronizer waits for waking up.
	 */
	public final static byte STATE_PAUSE = 4;
	/**
	 * <code>Synchronizer</code> <code>STATE_INITIALIZATION</code> constant.
	 * The synchronizer is in the initialization phasis of the <code>run()</code> method.
	 */
	public final static byte STATE_INITIALIZATION = 5;
	/**
	 * <code>Synchronizer</code> <code>STATE_NOT_RUNNING</code> constant.
	 * The <code>run()</code> method hasn't been called yet.
	 */
	public final static byte STATE_NOT_RUNNING = 6;
	
	/**
	 * The local <code>Environment</code> from which <code>AgentActive</code>s perceive their surrounding.
	 */
	private Environment env;
	/**
	 * The <code>Vector</code> containing the <code>AgentActive</code>s currently living on the map.
	 */
	private Vector activeAgent;
	/**
	 * The <code>Vector</code> containing the <code>AgentPassive</code>s currently living on the map.
	 */
	private Vector passiveAgent;
	/**
	 * Delay before cycling again (in ms). Used to tune the speed of the simulation.
	 */
	private int delay = 90;
	/**
	 * Variable responsible for stopping the synchronizer.
	 */
	private volatile boolean end = false;
	/**
	 * Variable responsible for halting the thread run when <code>true</code>.
	 */
	private volatile boolean inPause = false;
	/**
	 * Specify whether the display must be refreshed again or not.
	 */
	private boolean updateDisplay = true;
	/**
	 * Free memory threshold under which the synchronizer calls the garbage collector.
	 * Set to 10% of the total memory at creation.
	 */
	private int gcThreshold = (int)(Runtime.getRuntime().totalMemory() * 0.1);
	/**
	 * Holds the current state of the synchronizer
	 */
	private volatile byte state = STATE_NOT_RUNNING;
	/**
	 * The <code>Simulator</code> viewport displayed on the screen.
	 */
	private Viewport viewport;
	
	/**
	 * <code>Synchronizer</code> constructor. 
	 * @param env The local <code>Environment</code>.
	 * @param viewport The <code>Simulator</code>'s <code>Viewport</code>.
	 */
	public Synchronizer(Environment env, Viewport viewport)
	{
		// The constructor only stores references and starts nothing; the thread runs only after
		// start() is called.
		super();
		this.env = env;
		// The agent vectors are shared with the Environment, so agents added there are seen on the
		// next loop.
		activeAgent = env.getActiveAgents();
		this.viewport = viewport;
		passiveAgent = env.getPassiveAgents();
	}

	/**
	 * Stops the synchronizer's thread.
	 */
	public final void finish() 
	{ 
		// The flag is read only at the top of each cycle, so the current cycle finishes before the
		// thread stops.
		this.end = true; 
	}
	
	/**
	 * Get delay between each cycle (in ms).
	 * @return Delay between each cycle (in ms).
	 */
	public final int getDelay()
	{
		return this.delay;
	}
	/**
	 * Method to know if the synchronizer is in pause. 
	 * @return <code>true</code> if the simulator is in pause,
	 * 				 <code>false</code> itherwise. 
	 */
	public final boolean isInPause() 
	{ 
		// Paused means asked to pause and waiting at the top of the cycle, where the state is
		// STATE_PAUSE until the agents cycle again.
		return this.inPause && this.state == STATE_PAUSE; 
	}
	
	/**
	 * This method is executed by the <code>Thread.start()</code> method of the simulator.
	 * You have to defer to the <code>start()</code> method to run this method.
	 */
	public void run()
	{
		int i;
		AgentPassive ap;
		AgentActive aa;
		
		//initialization of the synchronizer phasis
		this.state = STATE_INITIALIZATION;
		
		while(!this.end)
		{
			//synchronize the cycling of the threads 
			this.state = STATE_PAUSE;
			// Polls every 250 ms until wakeUp() clears the flag; an interrupt only ends one sleep
			// early.
			while(this.inPause)
			{
				try
				{
					Thread.sleep(250);
				}
				catch(InterruptedException ex){
				}
			}
			//Usually reflexive agents don't need to cycle, at least do not perceive nor act.
			//cycling must certainly come from the environment itself, which can be updated
			//automatically as well.
			this.state = STATE_AGENT_CYCLING;
			for(i = 0; i < this.passiveAgent.size(); i++)
			{
				ap = (AgentPassive)passiveAgent.elementAt(i);
				if (ap instanceof Activable)
				  ((Activable)ap).cycle();
			}
			//apply tempo if needed
			if(this.delay > 0)
			{
				try 
				{
					Thread.sleep(this.delay); 
				}
				catch(InterruptedException ex)
				{ 
					System.err.println("Thread Synchronizer interrupted...");
				}
				Thread.yield();
			}
			//make the AgentActives cycle
			this.state = STATE_AGENT_CYCLING;
			
			for(i = 0; i < this.activeAgent.size(); i++)
			{
				//ask the currently treates agent to calculate its action 
				aa = (AgentActive)this.activeAgent.elementAt(i);
				//Only the living creatures can cycle. Objects and dead agent cannot neither 
				//perceive nor act.
				if((aa.getState() != AgentActive.STATE_IDLE)&&(aa.getState() != AgentActive.STATE_DEAD))
				{
					aa.cycle();
				}
			}
			//make the environment react
			this.state = STATE_ENVIRONMENT_REACTION;
			// The environment reacts only after every active agent has cycled, so all actions of a
			// cycle are handled together.
			this.env.react();

			//now update the viewport is an update has been asked during the cycling or the reaction process.
			//the viewport is repainted with a higher priority than this of the current Thread in order not
			//to appear to a long latence.
			this.state = STATE_DISPLAY_UPDATING;
			if(this.updateDisplay)
  	  {
				// The priority is raised only around the repaint call.
				this.setPriority(MAX_PRIORITY);
	  	  this.viewport.repaint();
	  		this.setPriority(NORM_PRIORITY);
	  		//reset the flag that asks for a display update since the update is done right here.
	  		this.updateDisplay = false;
	  	}
  		
  		//garbage the memory when needed and if available.
  		if(Runtime.getRuntime().freeMemory() < this.gcThreshold)
  		{
  			this.state = STATE_MEMORY_CLEANING;
  			System.gc();	
  		}
		}
	}
	
	/**
	 * Set delay between each cycle (in ms).
	 * @param i The delay to set (in ms).
	 */
	public final void setDelay(int i)
	{
		this.delay = i;
	}
	
	/**
	 * Set the flag to halt the <code>Thread</code>'s run of the Synchronizer.
	 */
	public final void setInPause()
	{
		// Pausing a thread that is not alive is ignored, so setInPause before start() has no
		// effect.
		if(this.isAlive())
		{
			this.inPause = true;
		}
	}
	
	/**
	 * Setting this method to <code>true</code> is a request for display repainting.
	 * Remember that the repainting is not done once per cycle (in order to optimize the 
	 * execution speed) so <code>updateDisplay(true)</code> is not synchronized to the end of 
	 * the current cycle. The worst case execution for a repainting is the update of the 
	 * display during the next cycle.
	 * @param update <code>true</code> the synchronized asks for a display repainting,
	 * 							 <code>false</code> otherwise.
	 */
	public final void updateDisplay(boolean update)
	{
		this.updateDisplay = update;
	}
	
	/**
	 * Set the flag to wake up the <code>Thread</code>'s run of the Synchronizer.
	 */
	public final void wakeUp()
	{
		this.inPause = false;
	}
}
