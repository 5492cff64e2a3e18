package world.agents;

import java.util.Vector;

import javax.swing.JPanel;

import world.utils.Position3D;

/**
 * Non-acting agent with no behaviour of its own.
 */
public abstract class AgentPassive extends Agent {
	 /**
	  * Each passive agent has its own list.
	  */
	 protected Vector associatedHandlers;

	public AgentPassive() {
		super();
		associatedHandlers = new Vector();
	}
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public Vector getAssociatedHandlers() {
		return this.associatedHandlers;
	}
	public JPanel getClonedComponent() {
		return null;
	}
	public JPanel getComponent() {
		return null;
	}
	public void setPosition(Position3D position) {
		this.position = position;
	}	
	public String toString() {
		// Strips the first 12 characters of the class name, the length of "AgentPassive". A class
		// whose name is shorter than 12 characters would throw.
		return this.getClass().getName().substring(12);
	}
}
