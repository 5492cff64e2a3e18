import java.util.Vector;

import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;
import world.possibilities.MethodAction;
import world.utils.Position3D;

/**
 * Drops a fresh pheromone at the agent's cell and ages every earlier pheromone by one.
 */
public class MethodActionPutPheromone extends MethodAction {
    @Override
    public void act (Handler handler) {
        AgentActive agent = handler.getAgent();
        AgentPassiveStructurePheromone pheromone = new AgentPassiveStructurePheromone();
        pheromone.position = new Position3D(agent.position);
        // Starting intensity; each later drop by this handler lowers it by 1, so it is removed
        // after 500 further drops.
        pheromone.intensity = 500;
        agent.getEnvironment().getMap().setStructureAt(pheromone, pheromone.position);

        Vector pheromones = ((HandlerActionPutPheromone) handler).phList;
        for (int i = 0; i < pheromones.size(); i++) {
            AgentPassiveStructurePheromone anotherPheromone = (AgentPassiveStructurePheromone) pheromones.elementAt(i);

            // Only pheromones already at zero are removed, so one reaching zero this pass stays on
            // the map until the next drop; the cell is cleared only if a newer drop has not
            // replaced it.
            if (anotherPheromone.intensity == 0) {
                if (agent.getEnvironment().getMap().getStructureAt(anotherPheromone.position) == anotherPheromone)
                    agent.getEnvironment().getMap().removeStructureAt(anotherPheromone.position);
                pheromones.removeElementAt(i);
                // the next element has shifted into index i
                i--;
            } else
                anotherPheromone.intensity--;
        }

        // Added after the loop so the new pheromone is not decremented on its own drop.
        pheromones.addElement(pheromone);
        agent.popIntention();
    }

    @Override
    public String getDescription () {
        return "Méthode permettant de déposer des phoromènes";
    }
    
    @Override
    public boolean init (Handler handler) {
        return true;
    }

    @Override
    public boolean react (Handler handler) {
        Agent agent = handler.getAgent();

        return agent.getEnvironment().indexAreInBounds(agent.position);
    }

    @Override
    public int will (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();

        // Will is the energy percentage, for example 40 of 80 gives 50.
        return agent.attributes.getCurrentEnergy() * 100 / agent.attributes.getMaxEnergy();
    }
}
