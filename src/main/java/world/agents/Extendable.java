/*
 * Declares a single method that returns the implementer's points as a Vector.
 */
package world.agents;

import java.util.Vector;

public interface Extendable {
	public Vector getPoints();
}
