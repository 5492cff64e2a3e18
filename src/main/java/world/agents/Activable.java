/*
 * Declares the single no-argument cycle method that implementing classes must supply.
 */
package world.agents;

public interface Activable {
	public abstract void cycle();	
}
