import java.util.Stack;

import world.possibilities.HandlerAction;

/**
 * Handler of MethodActionMovement: pointToMove holds the cells left to walk, the next one on top.
 */
public class HandlerActionMovement extends HandlerAction {
    /**
     * Each handler gets its own stack; when it is empty, no cells are left to walk.
     */
    public Stack pointToMove = new Stack();
    // energy spent per step
    public int cost = 10;
}
