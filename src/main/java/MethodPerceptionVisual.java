/*
 * Fills the visual handler's perception list with the map's agent entry for every in-bounds cell
 * of a cube around the agent. The cube has side 2*distance+1 and includes the agent's own cell.
 * Empty cells contribute null entries, and the behaviours reading the list skip nulls. The list is
 * rebuilt on every act call.
 */
import java.util.Vector;

import world.agents.Agent;
import world.environment.Environment;
import world.environment.map.Map;
import world.possibilities.Handler;
import world.possibilities.MethodPerception;

public class MethodPerceptionVisual extends MethodPerception {
    public final void act (Handler handler) {
        HandlerPerceptionVisual handlerVisible = (HandlerPerceptionVisual) handler;
        Agent agent = handler.getAgent();
        Environment environment = agent.getEnvironment();
        Map map = environment.getMap();

        // Only a capacity hint; the cube actually scanned holds (2*distance+1)^3 cells.
        handlerVisible.perception = new Vector((int) Math.pow(handlerVisible.distance, 3));

        int xAgent = agent.position.getX();
        int yAgent = agent.position.getY();
        int zAgent = agent.position.getZ();

        // The cube extends distance cells on each side of the agent; with distance 2, x ranges
        // over x-2 to x+2.
        for (int i = xAgent - handlerVisible.distance; i <= xAgent + handlerVisible.distance; i++) {
            for (int j = yAgent - handlerVisible.distance; j <= yAgent + handlerVisible.distance; j++) {
                for (int k = zAgent - handlerVisible.distance; k <= zAgent + handlerVisible.distance; k++) {
                    // Out-of-bounds cells are skipped, so near a border the list is shorter than
                    // the full cube. With distance 1 at a corner of the map, only 8 of 27 cells
                    // remain.
                    if (environment.indexAreInBounds(i, j, k))
                        handlerVisible.perception.addElement(map.getAgentAt(i, j, k));
                }
            }
        }
    }

    public String getDescription () {
        return "Méthode de perception visuelle : permet à un agent d'avoir zone de perception";
    }

    public final boolean init (Handler handler) {
        return true;
    }

    public final boolean react (Handler handler) {
        return true;
    }

    public final int will (Handler handler) {
        return 0;
    }
}
