import world.agents.AgentActiveEvolved;
import world.possibilities.HandlerAction;

/**
 * Handler of MethodActionAcidAttack: dest is the agent attacked.
 */
public class HandlerActionAcidAttack extends HandlerAction {
    /**
     * This must be set before react or act runs, since both dereference it.
     */
    public AgentActiveEvolved dest;
    // energy the target loses
    public int damage = 500;
}
