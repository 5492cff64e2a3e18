import java.util.Vector;

import world.possibilities.HandlerAction;

/**
 * Handler de MethodActionPutPheromone : phList contient les phéromones déposées par l'agent.
 */
public class HandlerActionPutPheromone extends HandlerAction {
    public Vector phList = new Vector();
}
