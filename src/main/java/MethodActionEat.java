import world.agents.Agent;
import world.agents.AgentActiveEvolved;
import world.environment.Environment;
import world.possibilities.Handler;
import world.possibilities.MethodAction;

/**
 * Eats the handler's food once it lies next to the agent: the agent's energy goes back to its
 * maximum and the food leaves the environment.
 */
public class MethodActionEat extends MethodAction {
    @Override
    public void act (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
        AgentPassiveFood food = ((HandlerActionEat) handler).food;
        Environment environment = agent.getEnvironment();

        // Energy is reset to the maximum, whatever was left.
        agent.attributes.setCurrentEnergy(agent.attributes.getMaxEnergy());

        // act runs on the Synchronizer's thread, and Environment.removeAgent waits for that thread
        // to pause, so the food is taken off the map and the passive agents here.
        environment.getMap().removeAgentAt(food.position);
        // removeElement matches with equals and leaves the vector unchanged if the food is already
        // gone.
        environment.getPassiveAgents().removeElement(food);
        // This is cleared after both removals, so the food no longer points at this environment.
        food.setEnvironment(null);

        // The intention is done once the food is eaten.
        agent.popIntention();
    }

    @Override
    public String getDescription () {
        return "Méthode permettant de manger une nourriture voisine : l'énergie revient à son maximum";
    }

    @Override
    public boolean init (Handler handler) {
        return true;
    }

    /**
     * The food must still stand at its position on the agent's map, each coordinate within 1 of
     * the agent's.
     */
    @Override
    public boolean react (Handler handler) {
        Agent agent = handler.getAgent();
        AgentPassiveFood food = ((HandlerActionEat) handler).food;

        // The == test requires this very food in that cell. Being within 1 on each axis accepts
        // any of the 26 neighbouring cells, diagonals included, as well as the agent's own cell.
        return agent.getEnvironment().getMap().getAgentAt(food.position) == food
            && Math.abs(food.position.getX() - agent.position.getX()) <= 1
            && Math.abs(food.position.getY() - agent.position.getY()) <= 1
            && Math.abs(food.position.getZ() - agent.position.getZ()) <= 1;
    }

    @Override
    public int will (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();

        // Hunger: energy 30 of 120 gives 75.
        return 100 - agent.attributes.getCurrentEnergy() * 100 / agent.attributes.getMaxEnergy();
    }
}
