package world.possibilities;

import java.io.Serializable;

import world.World;
import world.agents.AgentActive;

/**
 * One-way aggregate of <code>Method</code> for an <code>AgentActive</code>.
 * <ul>
 * 	<li>Give to the <code>AgentActive</code> new capabilities.  It can be whether 
 * new perceptions, actions, or general thoughts.</li>
 * 	<li>Define the way perceptions are perceived, the actions executed 
 * by the Agent or its individual behaviors.</li> 
 * 	<li>Propose a <em>Strategy</em> pattern implementation: each call is forwarded
 * to the relative method of the <code>Method</code> attached to the <code>Handler</code>.</li>
 * 	<li>Can make an <code>AgentActive</code> unable of perceiving some events or acting
 * in a given way.</li>
 * </ul>
 * <p>
 *  An Agent has such sub-capacities as described in the next schema : <br>
 * <img src="doc-files/architecture-handler.gif"> <br> 
 * </p>
 * <p>
 * The <code>Handler</code>'s <code>priority</code> is used to order the handlers
 * (see <code>compareTo(Object)</code>).
 * </p>
 * @see Method
 */
public abstract class Handler implements Serializable, Comparable, Cloneable
{
	/**
	 * Holds the <code>Method</code> that must be called for the <code>Handler</code>.
	 */
	protected transient Method method;
	/**
	 * Holds the <code>AgentActive</code> to which the <code>Handler</code> is bound.
	 */
	protected AgentActive agent;
	/**
	 * Holds the <code>World</code> in which the <code>Handler</code> works.
	 */
	protected transient World world;
	/**
	 * Holds the priority of the <code>Handler</code>. Used for <code>Handler</code> ordering.  
	 */
	protected int priority;
	/**
	 * Static constant representing an "Action" <code>Handler</code> type.
	 */
  public static final byte HANDLER_ACTION = 0;
  /**
   * Static constant representing an "Behaviour" <code>Handler</code> type.
   */
  public static final byte HANDLER_BEHAVIOUR = 1;
  /**
   * Static constant representing an "Genetic" <code>Handler</code> type.
   */
  public static final byte HANDLER_GENETIC = 2;
  /**
   * Static constant representing an "Minding" <code>Handler</code> type.
   */
  public static final byte HANDLER_MINDING = 3;
  /**
   * Static constant representing an "Perception" <code>Handler</code> type.
   */
  public static final byte HANDLER_PERCEPTION = 4;
  /**
   * Indicate the higher handler <code>ID</code>.
   */
  public static final byte HIGHER_HANDLER = HANDLER_PERCEPTION;

  /**
   * Static method to receive a String representing a givenn handler type.
   * @param handlerID Handler type.
   * @return The <code>String</code> representing the handler type,
   * 				 <code>null</code> for an unknown type.
   */
	public static String IDToString(byte handlerID)
	{
		// Every ID from 0 to HIGHER_HANDLER has a name; any other byte gives null.
		switch(handlerID)
		{
			case HANDLER_ACTION :
				return "action";
			case HANDLER_BEHAVIOUR :
				return "behaviour";
			case HANDLER_GENETIC :
				return "genetic";
			case HANDLER_MINDING :
				return "minding";
			case HANDLER_PERCEPTION :
				return "perception";
		}
		return null;
	}
	
	/**
	 * Execute the <code>Method</code>'s <code>act()</code> method.
	 */
	public void act() 
	{
  	// Each call is passed on to the attached Method; the method field is transient, so it is null
  	// after deserialization until setMethod is called.
  	this.method.act(this);
	}

	/**
	 * Method to clone a Handler. <br>
	 * The cloning method clones the Handler and unlink it from its parent Agent. The clone can therefore
	 * be explicitly bounded to a new Agent by calling <code>setAgent(AgentActive)</code>.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		Handler h;
	
		// This is a shallow copy: the clone shares its method and world with the original, and
		// only its agent is cleared.
		h = (Handler) super.clone();
		h.agent = null;

		return h;
	}
	
	/**
	 * <code>Comparable</code> interface's method used to make the <code>Handler</code>s comparable
	 * and enable their ordering (through their <code>priority</code> attribute).
	 * @param o The <code>Handler</code> to compare.
	 * @see Handler#priority
	 */
	public final int compareTo(Object o)
	{
	  //if the object isn't a Handler instance then an IllegalArgumExcept is raised.
	  if(!(o instanceof Handler)) throw new IllegalArgumentException("Object h can't be converted in Handler");
	  else {
		  // Subtracting priorities can overflow when they are far apart; for example, MAX_VALUE
		  // minus -1 wraps to a negative number and gives the wrong order.
		  return this.priority - ((Handler)o).priority;
	  }
	}
	
	/**
	 * Gets the <code>AgentActive</code> to which the <code>Handler</code> is linked.
	 * @return <code>Agent</code> to which the <code>Handler</code> is linked.
	 */
	public final AgentActive getAgent()
	{
		return this.agent;
	}

	/**
	 * Gets the <code>Method</code> that the <code>Handler</code> works on.
	 * @return <code>Method</code> that the <code>Handler</code> works on.
	 */
	public final Method getMethod()
	{
		return this.method;
	}

	/**
	 * Get the <code>Handler</code>'s <code>priority</code>.
	 * @return The <code>Handler</code>'s <code>priority</code>.
	 * @see <code>Handler</code>'s {@link #priority}
	 */
	public final int getPriority()
	{
		return this.priority;
	}
	
	/**
	 * Gets the <code>World</code> to which the <code>Handler</code> is linked.
	 * @return <code>World</code> to which the <code>Handler</code> is linked.
	 */
	public final World getWorld()
	{
		return this.world;
	}

	/**
	 * Calls the <code>Method</code>'s <code>init()</code> method.
	 */
	public void init() 
	{
  	this.method.init(this);
	}

	/**
	 * Calls the <code>Method</code>'s <code>react()</code> method.
	 * @return <code>true</code> if Handler's reaction leads to an event,
	 * 				 <code>false</code> otherwise.
	 */
	public boolean react() 
	{
  	return this.method.react(this);
	}
	
	/**
	 * Sets the <code>AgentActive</code> to which the <code>Handler</code> is linked.
	 * @param agent The <code>AgentActive</code> to which the <code>Handler</code> is eventually linked.
	 */
	public final void setAgent(AgentActive agent)
	{
		this.agent = agent;
	}
	
	/**
	 * Sets the <code>Method</code> that the <code>Handler</code> works on.<br>
	 * Don't use this method unless you very well know what you are doing.
	 * 
	 * @param method The <code>Method</code> to which the <code>Handler</code> must refer.
	 */
	public final void setMethod(Method method)
	{
		this.method = method;
	}
	
	/**
	 * Set the <code>priority</code> of the <code>Handler</code>.
	 * @param priority The new priority of the <code>Handler</code>.
	 * @see <code>Handler</code>'s {@link #priority}
	 */
	public final void setPriority(int priority)
	{
		this.priority = priority;
	}

	/**
	 * Sets the <code>World</code> to which the <code>Handler</code> is linked.
	 * @param world The <code>World</code> to which the <code>Handler</code> must refer.
	 */
	public final void setWorld(World world)
	{
		this.world = world;
	}
	
	/**
	 * Method to get a <code>String</code> containing the names of the 
	 * <code>Handler</code>'s, the agent's and the method's classes.
	 */
	public String toString()
	{
		// An agent or method not set yet, as on a fresh clone, shows as null.
		return "Handler : " + this.getClass().getName() 
			+	", Agent : " + (this.agent == null ? null : this.agent.getClass().getName())
			+ ", Method : " + (this.method == null ? null : this.method.getClass().getName());
	}

	/**
	 * Calls the <code>Method</code>'s <code>will()</code> method.
	 * @return Possibility of the <code>Handler</code> to be laucnhed.
	 */
	public int will() 
	{
  	// Mind uses the returned level to decide whether the handler is launched.
  	return this.method.will(this);
	}
}
