/*
 * Adds a lifecycle state, five handler tables and a stack of pending intentions to an agent.
 * addHandler reads a public static byte HANDLER_TYPE field from each handler's class through
 * reflection and files the handler under its class name in the action, genetic, minding,
 * perception or behaviour table, so each table holds one handler per class. addHandler keeps at
 * most one minding handler, and minding and behaviour handlers are initialised as soon as they are
 * added. Subclasses supply cycle.
 */
package world.agents;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

import world.possibilities.Handler;
import world.utils.Dimension3D;
import world.utils.Position3D;

public abstract class AgentActive extends Agent {
	static public final byte STATE_IDLE   = 0;
	static public final byte STATE_SLEEP  = 1;
	static public final byte STATE_ACTIVE = 2;
	static public final byte STATE_DEAD   = 3;
	/**
	 * setState accepts any value from STATE_IDLE through this bound, so a state added above
	 * STATE_DEAD must also move this bound.
	 */
	public static final byte HIGHER_STATE = STATE_DEAD;

	private byte state;

	/**
	 * Intentions are served last-pushed-first through peekIntention and popIntention; being
	 * public, the stack can also be changed directly from outside.
	 */
	public Stack willStack;
	/**
	 * All five tables are keyed by the handler's fully qualified class name; getHandler and
	 * removeHandler search all of them by that name.
	 */
	protected Hashtable action;
	protected Hashtable genetic;
	protected Hashtable minding;
	protected Hashtable perception;
	protected Hashtable behaviour;

	public AgentActive() {
		this(STATE_ACTIVE);
	}
	/**
	 * Every constructor builds fresh empty tables and stack, then passes the state through
	 * setState, so an out-of-range value becomes STATE_IDLE.
	 */
	public AgentActive(byte state) {
		super();
		this.action     = new Hashtable(10);
		this.minding    = new Hashtable(10);
		this.perception = new Hashtable(10);
		this.genetic    = new Hashtable(10);
		this.behaviour  = new Hashtable(10);
		this.willStack  = new Stack();
		this.setState(state);
	}	
	public AgentActive(int x,int y, int z,int dx, int dy, int dz,byte state) {
		super(x,y,z,dx,dy,dz);
		this.action     = new Hashtable(10);
		this.minding    = new Hashtable(10);
		this.perception = new Hashtable(10);
		this.genetic    = new Hashtable(10);
		this.behaviour  = new Hashtable(10);
		this.willStack  = new Stack();
		this.setState(state);
	}	
	public AgentActive(Position3D position,Dimension3D dimension) {
		this(position,dimension,STATE_ACTIVE);
	}	
	public AgentActive(Position3D position,Dimension3D dimension,byte state) {
		super(position,dimension);
		this.action     = new Hashtable(10);
		this.minding    = new Hashtable(10);
		this.perception = new Hashtable(10);
		this.genetic    = new Hashtable(10);
		this.behaviour  = new Hashtable(10);
		this.willStack  = new Stack();
		this.setState(state);
	}
	/**
	 * Returns false and stores nothing when the class has no readable HANDLER_TYPE or its value
	 * matches no table; the exception or error text goes to standard output.
	 */
	public final boolean addHandler(Handler handler) {
		byte type;
		Class clazz;
		clazz = handler.getClass();
		try {
			Field field = clazz.getField("HANDLER_TYPE");
			// The argument is ignored for a static field; an instance field would throw here,
			// because the Field object is not an instance of the handler class, and the catch
			// returns false.
			type = field.getByte(field);
		} catch(Exception e) {
			System.out.println(e.toString());
			return false;
		}
		switch ( type ) {
			case Handler.HANDLER_PERCEPTION:
				// A second handler of the same class replaces the first, since the key is the
				// class name.
				this.perception.put(clazz.getName(), handler);
				break;
			case Handler.HANDLER_MINDING:
				// Clearing first leaves the new handler as the only minding entry, which is the
				// one AgentActiveEvolved.cycle runs.
				this.minding.clear();
				this.minding.put(clazz.getName(), handler);
				// The agent is bound before init, so init runs against this agent.
				handler.setAgent(this);
				handler.init();
				break;
			case Handler.HANDLER_BEHAVIOUR:
				this.behaviour.put(clazz.getName(), handler);
				handler.setAgent(this);
				handler.init();
				break;
			case Handler.HANDLER_ACTION:
				this.action.put(clazz.getName(), handler);
				break;
			case Handler.HANDLER_GENETIC:
				this.genetic.put(clazz.getName(), handler);
				break;
			default:
				System.out.println(
					new StringBuffer("\t\t> Erreur : le type ")
						.append(type)
						.append(" de ")
						.append(clazz.getName())
						.append(" est invalide")
						.toString()
				);
				return false;
		}
		// Binds the agent for every accepted type; for minding and behaviour this repeats the
		// earlier call.
		handler.setAgent(this);
		return true;
	}
	/**
	 * Each handler is cloned and re-added through addHandler so it gets bound to the clone and not
	 * the source. Minding and behaviour go first: their init adds fresh handlers, which the cloned
	 * action and perception handlers then replace. The intention stack starts empty.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the table references, so the clone needs its own tables before
		// handlers are added, or it would write into the source's tables.
		AgentActive clone = (AgentActive) super.clone();
		clone.action     = new Hashtable(10);
		clone.minding    = new Hashtable(10);
		clone.perception = new Hashtable(10);
		clone.genetic    = new Hashtable(10);
		clone.behaviour  = new Hashtable(10);
		Enumeration handlers;
		handlers = this.getHandlersMinding();
		while(handlers.hasMoreElements()) {
			clone.addHandler( (Handler) ((Handler) handlers.nextElement()).clone() );
		}
		handlers = this.getHandlersBehaviour();
		while(handlers.hasMoreElements()) {
			clone.addHandler( (Handler) ((Handler) handlers.nextElement()).clone() );
		}
		handlers = this.getHandlersAction();
		while(handlers.hasMoreElements()) {
			clone.addHandler( (Handler) ((Handler) handlers.nextElement()).clone() );
		}
		handlers = this.getHandlersPerception();
		while(handlers.hasMoreElements()) {
			clone.addHandler( (Handler) ((Handler) handlers.nextElement()).clone() );
		}
		handlers = this.getHandlersGenetic();
		while(handlers.hasMoreElements()) {
			clone.addHandler( (Handler) ((Handler) handlers.nextElement()).clone() );
		}
		clone.willStack  = new Stack();
		return clone;
	}
	public abstract void cycle();
	/**
	 * Searches action, genetic, minding, perception and behaviour in that order and returns the
	 * first match, or null when no table holds the name.
	 */
	public final Handler getHandler(String className) {
		Handler handler;
		if ( (handler = (Handler) this.action.get(className)) == null )
		if ( (handler = (Handler) this.genetic.get(className)) == null )
		if ( (handler = (Handler) this.minding.get(className)) == null )
		if ( (handler = (Handler) this.perception.get(className)) == null )
		if ( (handler = (Handler) this.behaviour.get(className)) == null )
    	{
			return null;
		}
		return handler;
	}
	public final Enumeration getHandlersAction() {
		return action.elements();
	}
	public final Enumeration getHandlersBehaviour() {
		return behaviour.elements();
	}
	public final Enumeration getHandlersGenetic() {
		return genetic.elements();
	}
	public final Enumeration getHandlersMinding() {
		return minding.elements();
	}
	public final Enumeration getHandlersPerception() {
		return perception.elements();
	}
	public String getInfos() {
		return new StringBuffer()
			.append(super.getInfos())
			.append("\nState: ").append(this.getStateToString())
			.append("\nMethod Handlers : ")
				.append("\n\tAction : ").append(this.action.toString())
				.append("\n\tMinding : ").append(this.minding.toString())
				.append("\n\tPerception : ").append(this.perception.toString())
				.append("\n\tBehaviour : ").append(this.behaviour.toString())
				.append("\n\tGenetic : ").append(this.genetic.toString())
		.toString();
	}
	public final byte getState() {
		return state;
	}
	/**
	 * Maps the state byte to the lowercase label used by getInfos.
	 */
	public String getStateToString() {
		switch(this.state) {
			case STATE_IDLE : 		return "idle";
			case STATE_SLEEP : 		return "sleep";
			case STATE_ACTIVE : 	return "active";
			case STATE_DEAD : 		return "dead";
		}
		return null;
	} 
	public final Stack getWillStack() {
		return this.willStack;
	}
	public final boolean hasMoreIntentions() {
		return ! this.willStack.empty();
	}
	/**
	 * peekIntention and popIntention throw EmptyStackException on an empty stack; check
	 * hasMoreIntentions first.
	 */
	public final Handler peekIntention() {
		return (Handler) this.willStack.peek();
	}
	public final Handler popIntention() {
		return (Handler) this.willStack.pop();
	}
	public final void pushIntention(Handler intention) {
		this.willStack.push(intention);
	}
	/**
	 * Because && short-circuits, removal stops at the first table holding the name, in
	 * getHandler's order; false means no table had it.
	 */
	public final boolean removeHandler(String className) {
		if (
				this.action     .remove(className) == null
			&&	this.genetic    .remove(className) == null
			&&	this.minding    .remove(className) == null
			&&	this.perception .remove(className) == null
			&&	this.behaviour  .remove(className) == null
		) {
			return false;
		}
		return true;
	}
	/**
	 * Out-of-range values such as 4 or -1 fall back to STATE_IDLE instead of failing; the fixed
	 * setState shortcuts below skip the check.
	 */
	public void setState(byte state) {
		if ( (state >= STATE_IDLE) && (state <= HIGHER_STATE) )
			this.state = state;
		else
			this.state = STATE_IDLE;
	}
	public final void setStateActive() {
		this.state = STATE_ACTIVE;
	}
	public final void setStateDead() {
		this.state = STATE_DEAD;
	}
	public final void setStateIdle() {
		this.state = STATE_IDLE;
	}
	public final void setStateSleep() {
		this.state = STATE_SLEEP;
	}
}
