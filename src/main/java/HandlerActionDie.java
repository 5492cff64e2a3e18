import world.possibilities.HandlerAction;

/**
 * Handler of MethodActionDie.
 */
public class HandlerActionDie extends HandlerAction {
}
