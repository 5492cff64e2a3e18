import java.util.Vector;

import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;

/**
 * Handler de MethodBehaviourAgressive : dest contient les agents étrangers visibles, hAAA et
 * wAAA l'attaque acide et sa volonté.
 */
public class HandlerBehaviourAgressive extends HandlerBehaviour {
    public Vector dest;
    public Handler hAAA;
    public int wAAA;
}
