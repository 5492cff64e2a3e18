import world.agents.Agent;
import world.agents.AgentActiveEvolved;
import world.agents.AgentPassiveStructure;
import world.environment.Environment;
import world.possibilities.Handler;
import world.utils.Position3D;

/**
 * Movement toward the strongest neighbouring pheromone, remembering the position left behind.
 */
public class MethodActionMovementFollowPheromones extends MethodActionMovement {
    @Override
    public void act(Handler handler) {
        // The position is recorded before super.act replaces agent.position.
        Agent agent = handler.getAgent();
        ((HandlerActionMovementFollowPheromones) handler).lastPosition = agent.position;

        super.act(handler);
    }

    @Override
    public String getDescription() {
        return "Méthode permettant de suivre des phéromones";
    }

    @Override
    public boolean init(Handler handler) {
        return true;
    }

    @Override
    public boolean react(Handler handler) {
        return super.react(handler);
    }

    /**
     * Checks one neighbour cell; if it holds a pheromone stronger than maxIntensity, that cell
     * becomes the only point to move to. Returns the new intensity, or maxIntensity when this cell
     * does not win.
     */
    private int updatePointToMove (Handler handler, int x, int y, int z, int maxIntensity) {
        Environment environment = handler.getAgent().getEnvironment();
        int intensity = maxIntensity;

        if (environment.indexAreInBounds(x, y, z)) {
            AgentPassiveStructure structure = environment.getMap().getStructureAt(x, y, z);
            // Another kind of structure counts as no pheromone.
            AgentPassiveStructurePheromone pheromone = structure instanceof AgentPassiveStructurePheromone ?
                    (AgentPassiveStructurePheromone) structure : null;

            // Zero-intensity pheromones are ignored, so a spent trail never attracts the agent.
            if (pheromone instanceof AgentPassiveStructurePheromone && pheromone.intensity != 0 &&
                    pheromone.intensity > maxIntensity) {
                ((HandlerActionMovement) handler).pointToMove.removeAllElements();
                ((HandlerActionMovement) handler).pointToMove.push(new Position3D(x, y, z));

                intensity = pheromone.intensity;
            }
        }

        return intensity;
    }

    @Override
    public int will(Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
        Position3D position = handler.getAgent().position;
        int currentMax = -1;
        int x = position.getX();
        int y = position.getY();
        int z = position.getZ();

        // Attention de ne pas supprimer à tord les phéromones (continuer à regarder tout les cas même si une
        // phéromone à été trouvée avant.
        currentMax = updatePointToMove(handler, x - 1, y, z,     currentMax);
        currentMax = updatePointToMove(handler, x - 1, y, z - 1, currentMax);
        currentMax = updatePointToMove(handler, x,     y, z - 1, currentMax);
        currentMax = updatePointToMove(handler, x + 1, y, z - 1, currentMax);
        currentMax = updatePointToMove(handler, x + 1, y, z,     currentMax);
        currentMax = updatePointToMove(handler, x + 1, y, z + 1, currentMax);
        currentMax = updatePointToMove(handler, x,     y, z + 1, currentMax);
        currentMax = updatePointToMove(handler, x - 1, y, z + 1, currentMax);

        // No usable pheromone was found nearby.
        if (currentMax == -1)
            return 0;

        // With probability error the agent ignores the trail, which leaves room for the random
        // move to win.
        if (Math.random() < ((HandlerActionMovementFollowPheromones) handler).error)
            return 0;

        // Example: intensity 500, energy 60, max 100 gives (500+60)*100/100 = 560.
        return (currentMax + agent.attributes.getCurrentEnergy()) * 100 / agent.attributes.getMaxEnergy();
    }
}
