import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;
import world.possibilities.MethodAction;

/**
 * Throws acid at the handler's dest, which loses the handler's damage in energy.
 */
public class MethodActionAcidAttack extends MethodAction {
    @Override
    public void act (Handler handler) {
        AgentActiveEvolved dest = ((HandlerActionAcidAttack) handler).dest;

        // The result is passed on as it is: 300 energy minus the default 500 damage gives -200.
        dest.attributes.setCurrentEnergy(dest.attributes.getCurrentEnergy() - ((HandlerActionAcidAttack) handler).damage);
        // One hit completes the intention, so it is popped right away.
        handler.getAgent().popIntention();
    }

    @Override
    public String getDescription () {
        return "Méthode d'attaque acide : l'agent visé perd damage points d'énergie";
    }

    @Override
    public boolean init (Handler handler) {
        return true;
    }

    /**
     * The target must still stand at its position on the agent's map, and be alive.
     */
    @Override
    public boolean react (Handler handler) {
        AgentActiveEvolved dest = ((HandlerActionAcidAttack) handler).dest;

        // The == test requires this very agent in that cell; any other occupant makes react fail.
        return handler.getAgent().getEnvironment().getMap().getAgentAt(dest.position) == dest
            && dest.getState() != AgentActive.STATE_DEAD;
    }

    @Override
    public int will (Handler handler) {
        // With 60 of 120 energy the will is 50. Integer division rounds down, so 1 of 120 gives 0.
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();

        // Will is the energy percentage, as for MethodActionPutPheromone.
        return agent.attributes.getCurrentEnergy() * 100 / agent.attributes.getMaxEnergy();
    }
}
