import java.util.Vector;

import world.possibilities.HandlerPerception;

/**
 * Handler of MethodPerceptionVisual: perception holds what the agent sees, distance cells around
 * it.
 */
public class HandlerPerceptionVisual extends HandlerPerception {
    /**
     * Each handler gets its own Vector, so agents never share what they see.
     */
    public Vector perception = new Vector();
    public int distance = 5;
}
