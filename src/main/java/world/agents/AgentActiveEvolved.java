/*
 * An active agent that carries nine numeric attributes and a derived energy, set to average,
 * random or given values. Its cycle calls act on the minding handler when one is registered, so
 * that handler is the only thing cycle drives. Cloning also copies the attributes, so source and
 * clone change independently.
 */
package world.agents;

import world.possibilities.HandlerMinding;
import world.utils.Dimension3D;
import world.utils.Position3D;

public class AgentActiveEvolved extends AgentActive {
	public AgentActiveEvolvedAttributes attributes;
	
	public AgentActiveEvolved() {
		this(STATE_ACTIVE, false);
	}
	public AgentActiveEvolved(byte state) {
		this(state, false);
	}
	/**
	 * True draws each attribute at random; false gives every attribute half the maximum, 50.
	 */
	public AgentActiveEvolved(byte state, boolean randomAttributes) {
		super(state);
		if (randomAttributes)
			this.attributes = new AgentActiveEvolvedAttributes(true);
		else
			this.attributes = new AgentActiveEvolvedAttributes(false);
	}
	/**
	 * Explicit values are reduced modulo 101 by setAttributes, so 120 becomes 19, and energy is
	 * derived from the result.
	 */
	public AgentActiveEvolved(int x,int y, int z,int dx, int dy, int dz,byte state,byte brainpower,byte willpower,byte sensitivity,byte agility,byte dexterity,byte charisma,byte strength,byte constitution,byte luck) {
		super(x,y,z,dx,dy,dz,state);
		this.attributes = new AgentActiveEvolvedAttributes(brainpower, willpower, sensitivity, agility, dexterity, charisma, strength, constitution, luck);
	}	
	public AgentActiveEvolved(Position3D position, Dimension3D dimension) {
		this(position,dimension,STATE_ACTIVE, false);
	}	
	public AgentActiveEvolved(Position3D position, Dimension3D dimension, byte state) {
		this(position,dimension,state, false);
	}
	public AgentActiveEvolved(Position3D position, Dimension3D dimension, byte state, boolean randomAttributes) {
		super(position,dimension,state);
		if (randomAttributes)
			this.attributes = new AgentActiveEvolvedAttributes(true);
		else
			this.attributes = new AgentActiveEvolvedAttributes(false);
	}
	public AgentActiveEvolved(Position3D position, Dimension3D dimension, boolean generateAttributes) {
		this(position, dimension, STATE_ACTIVE, generateAttributes);
	}
	public AgentActiveEvolved(boolean generateAttributes) {
		this(STATE_ACTIVE, generateAttributes);
	}
	public Object clone() throws CloneNotSupportedException {
		AgentActiveEvolved clone = (AgentActiveEvolved) super.clone();
		// Without this copy, the shallow field copy would leave the clone sharing the source's
		// attributes object.
		clone.attributes = (AgentActiveEvolvedAttributes) this.attributes.clone();
		return clone;
	}
	public void cycle() {
		if (! this.minding.isEmpty()) {
			((HandlerMinding) this.minding.elements().nextElement()).act();
		}
	}
	public String getInfos() {
		return new StringBuffer()
			.append(super.getInfos())
			.append(this.attributes.toString())
		.toString();
	}
}
