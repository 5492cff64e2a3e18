import world.possibilities.HandlerAction;

/**
 * Handler of MethodActionEat: food is the food to eat.
 */
public class HandlerActionEat extends HandlerAction {
    /**
     * This must be set before react or act runs, since both read its position.
     */
    public AgentPassiveFood food;
}
