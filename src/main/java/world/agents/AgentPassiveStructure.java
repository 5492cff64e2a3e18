/*
 * Requires passive structures to report lightness, pressure and temperature as integers.
 */
package world.agents;

public abstract class AgentPassiveStructure extends AgentPassive {
	public abstract int getLightness();
	public abstract int getPressure();
	public abstract int getTemperature();
}
