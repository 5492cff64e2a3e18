import java.util.Vector;

import world.possibilities.HandlerAction;

/**
 * Handler of MethodActionPutPheromone: phList holds the pheromones the agent dropped.
 */
public class HandlerActionPutPheromone extends HandlerAction {
    /**
     * Each handler gets its own Vector, so agents never share their pheromone lists.
     */
    public Vector phList = new Vector();
}
