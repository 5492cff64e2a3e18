import java.util.Stack;

import world.possibilities.HandlerAction;

/**
 * Handler de MethodActionMovement : pointToMove contient les cases à parcourir, la case suivante
 * au sommet de la pile.
 */
public class HandlerActionMovement extends HandlerAction {
    public Stack pointToMove = new Stack();
    // énergie dépensée par déplacement
    public int cost = 10;
}
