import world.possibilities.HandlerAction;

/**
 * Handler de MethodActionEat : food est la nourriture à manger.
 */
public class HandlerActionEat extends HandlerAction {
    public AgentPassiveFood food;
}
