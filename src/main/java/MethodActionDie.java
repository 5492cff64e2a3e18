import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;
import world.possibilities.MethodAction;

/**
 * Death of an agent whose energy has run out; MethodMindingGeneral checks it first on every tick.
 */
public class MethodActionDie extends MethodAction {
    /**
     * The dead agent is no longer cycled by the Synchronizer, and the intentions still pending
     * are dropped with this one, so it stops where it is.
     */
    @Override
    public void act (Handler handler) {
        handler.getAgent().setStateDead();
        handler.getAgent().getWillStack().clear();
    }

    @Override
    public String getDescription () {
        return "Méthode de mort : l'agent meurt quand son énergie est épuisée";
    }

    @Override
    public boolean init (Handler handler) {
        return true;
    }

    @Override
    public boolean react (Handler handler) {
        // Death has no precondition beyond its will.
        return true;
    }

    @Override
    public int will (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();

        // Only an energy of exactly 0 gives 100; any other value, including a negative one, gives
        // 0.
        return agent.attributes.getCurrentEnergy() == 0 ? 100 : 0;
    }
}
