import world.agents.AgentActiveEvolved;
import world.possibilities.HandlerAction;

/**
 * Handler de MethodActionAcidAttack : dest est l'agent attaqué.
 */
public class HandlerActionAcidAttack extends HandlerAction {
    public AgentActiveEvolved dest;
    // énergie perdue par l'agent attaqué
    public int damage = 500;
}
