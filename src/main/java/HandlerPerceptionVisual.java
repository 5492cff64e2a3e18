import java.util.Vector;

import world.possibilities.HandlerPerception;

/**
 * Handler de MethodPerceptionVisual : perception contient ce que l'agent voit à distance cases
 * autour de lui.
 */
public class HandlerPerceptionVisual extends HandlerPerception {
    public Vector perception = new Vector();
    public int distance = 5;
}
