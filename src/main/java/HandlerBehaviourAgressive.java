import java.util.Vector;

import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;

/**
 * Handler of MethodBehaviourAgressive: dest holds the visible foreign agents, hAAA and wAAA the
 * acid attack and its will.
 */
public class HandlerBehaviourAgressive extends HandlerBehaviour {
    /**
     * dest starts null, unlike the vectors of other handlers, until it is assigned.
     */
    public Vector dest;
    public Handler hAAA;
    public int wAAA;
}
