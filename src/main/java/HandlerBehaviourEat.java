import java.util.Vector;

import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;

/**
 * Handler de MethodBehaviourEat : food contient la nourriture visible, hAE et wAE l'action de
 * manger et sa volonté.
 */
public class HandlerBehaviourEat extends HandlerBehaviour {
    public Vector food;
    public Handler hAE;
    public int wAE;
}
