/*
 * Holds nine byte attributes meant to lie between 0 and MAX_ATTRIBUTE_VALUE, plus a current and
 * maximum energy derived from constitution and strength. The attributes can be set all at once, to
 * the midpoint, to random values or to given values. They can also be set one at a time through
 * setters that reject out-of-range input by returning false. Any bulk setter, or a change to
 * constitution or strength, recomputes energy and refills current energy to the new maximum.
 * Cloning is a plain field copy, which is enough because every field is a primitive.
 */
package world.agents;

import java.io.Serializable;

public class AgentActiveEvolvedAttributes implements Serializable, Cloneable {
	private byte brainpower;
	private byte willpower;
	private byte sensitivity;
	private byte agility;
	private byte dexterity;
	private byte charisma;
	private byte strength;
	private byte constitution;
	private byte luck;
	private int currentEnergy;
	private int maxEnergy;
	/**
	 * Single setters reject anything above this bound, while setAttributes folds values with
	 * modulo MAX_ATTRIBUTE_VALUE + 1, that is 101.
	 */
	public static final byte MAX_ATTRIBUTE_VALUE = 100;

	public AgentActiveEvolvedAttributes() {
		setAverageAttributes();
	}
	public AgentActiveEvolvedAttributes(byte brainpower, byte willpower, byte sensitivity, byte agility, byte dexterity,byte charisma, byte strength, byte constitution, byte luck) {
		setAttributes(brainpower, willpower, sensitivity, agility, dexterity, charisma, strength, constitution, luck);
	}
	public AgentActiveEvolvedAttributes(boolean generateAttributes) {
		if (generateAttributes)
			setRandomAttributes(); 
		else
			setAverageAttributes();
	}
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public void generateEnergy() {
		// Constitution 50 and strength 50 give 50*100 + 50*50 = 7500, and 100 and 100 give 15000;
		// current energy is reset to full, so energy already spent is lost.
		this.maxEnergy = this.currentEnergy = this.constitution * 100 + this.strength * 50;
	}
	public final byte getAgility() {
		return agility;
	}
	public final byte getBrainpower() {
		return brainpower;
	}
	public final byte getCharisma() {
		return charisma;
	}
	public final byte getConstitution() {
		return constitution;
	}
	public final int getCurrentEnergy() {
		return this.currentEnergy;
	}
	public final byte getDexterity() {
		return dexterity;
	}
	public final byte getLuck() {
		return luck;
	}
	public final int getMaxEnergy() {
		return this.maxEnergy;
	}
	public final byte getSensitivity() {
		return sensitivity;
	}
	public final byte getStrength() {
		return strength;
	}
	public final byte getWillpower() {
		return willpower;
	}
	/**
	 * Each single setter accepts 0 through 100 inclusive; any other value leaves the field
	 * unchanged and returns false.
	 */
	public final boolean setAgility(byte agility) {
		if ( (agility >= 0) && (agility <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.agility = agility;
			return true;
		} else return false;
	}
	public void setAttributes(byte brainpower, byte willpower, byte sensitivity, byte agility, byte dexterity, byte charisma, byte strength, byte constitution, byte luck) {
		// Values from 0 to 100 pass through unchanged, while 101 becomes 0 and 127 becomes 26.
		this.brainpower = (byte) ( brainpower%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.willpower = (byte) ( willpower%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.sensitivity = (byte) ( sensitivity%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.agility = (byte) ( agility%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.dexterity = (byte) (dexterity%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.charisma = (byte) ( charisma%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.strength = (byte) ( strength%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.constitution = (byte) ( constitution%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		this.luck = (byte) ( luck%(AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE + 1) );
		// Energy is derived only after every field is set, so it uses the new constitution and
		// strength.
		generateEnergy();
	}
	public void setAverageAttributes() {
		// Integer division gives 50 for each attribute, so energy becomes 7500.
		this.brainpower   = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.willpower    = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.sensitivity  = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.agility      = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.dexterity    = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.charisma     = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.strength     = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.constitution = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		this.luck         = AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE/2;
		generateEnergy();
	}
	public final boolean setBrainpower(byte brainpower) {
		if ( (brainpower >= 0) && (brainpower <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.brainpower = brainpower;
			return true;
		} else return false;
	}
	public final boolean setCharisma(byte charisma) {
		if ( (charisma >= 0) && (charisma <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.charisma = charisma;
			return true;
		} else return false;
	}
	public final boolean setConstitution(byte constitution) {
		if ( (constitution >= 0) && (constitution <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.constitution = constitution;
			// Energy depends on constitution, so it is recomputed and current energy is refilled.
			generateEnergy();
			return true;
		} else return false;
	}
	/**
	 * Clamps instead of rejecting: with a maximum of 7500, -10 stores 0 and 9000 stores 7500.
	 */
	public final void setCurrentEnergy(int currentEnergy) {
		if ( (currentEnergy >= 0) && (currentEnergy <= this.getMaxEnergy()) ) {
			this.currentEnergy = currentEnergy;
		} else if (currentEnergy < 0) {
			this.currentEnergy = 0;
		} else {
			this.currentEnergy = this.getMaxEnergy();
		}
	}
	public final boolean setDexterity(byte dexterity) {
		if ( (dexterity >= 0) && (dexterity <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.dexterity = dexterity;
			return true;
		} else return false;
	}
	public final boolean setLuck(byte luck) {
		if ( (luck >= 0) && (luck <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.luck = luck;
			return true;
		} else return false;
	}
	public void setRandomAttributes() {
		// Math.random is below 1 and the cast truncates, so each value falls between 0 and 99 and
		// MAX_ATTRIBUTE_VALUE is never drawn.
		this.brainpower   = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.willpower    = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.sensitivity  = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.agility      = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.dexterity    = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.charisma     = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.strength     = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.constitution = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		this.luck         = (byte) (Math.random() * AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE);
		generateEnergy();
	}
	public final boolean setSensitivity(byte sensitivity) {
		if ( (sensitivity >= 0) && (sensitivity <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.sensitivity = sensitivity;
			return true;
		} else return false;
	}
	public final boolean setStrength(byte strength) {
		if ( (strength >= 0) && (strength <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.strength = strength;
			// Strength also feeds energy, so current energy is refilled to the new maximum here.
			generateEnergy();
			return true;
		} else return false;
	}
	public final boolean setWillpower(byte willpower) {
		if ( (willpower >= 0) && (willpower <= AgentActiveEvolvedAttributes.MAX_ATTRIBUTE_VALUE) ) {
			this.willpower = willpower;
			return true;
		} else return false;
	}
	/**
	 * Lists the nine attributes only; current and maximum energy are left out of the text.
	 */
	public String toString() {
		return new StringBuffer()
			.append( "\nAttributes:" )
			.append( "\n\tbrainpower:" ).append(brainpower)
			.append( "\n\twillpower:" ).append(willpower)
			.append( "\n\tsensitivity:" ).append(sensitivity)
			.append( "\n\tagility:" ).append(agility)
			.append( "\n\tdexterity:" ).append(dexterity)
			.append( "\n\tcharisma:" ).append(charisma)
			.append( "\n\tstrength:" ).append(strength)
			.append( "\n\tconstitution:" ).append(constitution)
			.append( "\n\tluck:" ).append(luck)
		.toString();
	}
}
