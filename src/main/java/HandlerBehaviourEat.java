import java.util.Vector;

import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;

/**
 * Handler of MethodBehaviourEat: food holds the visible food, hAE and wAE the eating action and
 * its will.
 */
public class HandlerBehaviourEat extends HandlerBehaviour {
    /**
     * food starts null and wAE at 0 until they are assigned.
     */
    public Vector food;
    public Handler hAE;
    public int wAE;
}
