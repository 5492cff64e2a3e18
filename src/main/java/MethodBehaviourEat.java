/*
 * Sends an agent to the nearest visible food. will records the eat handler and gathers every food
 * agent in the visual perception into the food list. It adds 10 per item to the eat handler's
 * will. act relies on that list and on hAE from will, and picks the item closest in straight-line
 * distance. It has the Pathfinder write a path into the movement handler's stack, then pushes
 * eating followed by moving.
 */
import java.util.Enumeration;
import java.util.Vector;

import world.World;
import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.environment.map.MapPoint;
import world.environment.pathfinder.Pathfinder;
import world.possibilities.Handler;
import world.possibilities.MethodBehaviour;
import world.servers.ServerPossibilities;

public class MethodBehaviourEat extends MethodBehaviour {
	public void act (Handler handler) {
		AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
		HandlerBehaviourEat behaviour = (HandlerBehaviourEat) handler;

        if (behaviour.food.isEmpty())
            return;

        Enumeration enumeration = behaviour.food.elements();
		AgentPassiveFood minFood = (AgentPassiveFood) enumeration.nextElement();
		AgentPassiveFood currentFood;

        // Distance is Euclidean over the three axes and ignores obstacles. Food at (3,0,4) seen
        // from an agent at (0,0,0) costs 5.
        double localMinCost = cost(minFood.position.getX(), minFood.position.getY(), minFood.position.getZ(),
			agent.position.getX(), agent.position.getY(), agent.position.getZ());

		double cost;
		while (enumeration.hasMoreElements()) {
			currentFood = (AgentPassiveFood) enumeration.nextElement();
			cost = cost(currentFood.position.getX(), currentFood.position.getY(), currentFood.position.getZ(),
				agent.position.getX(), agent.position.getY(), agent.position.getZ());

			// The strict comparison keeps the first of several equally near items.
			if (cost < localMinCost) {
				minFood = currentFood;
				localMinCost = cost;
			}
		}

		/* specifique de la methode de deplacement */
		HandlerActionMovement hAM;

		// A missing movement handler leaves hAM null, and then only the eating is pushed below.
		if ((hAM = (HandlerActionMovement) agent.getHandler("HandlerActionMovement")) != null) {
            MapPoint currentPos = agent.getEnvironment().getMap().getMapPoint(agent.position);
		    MapPoint destPos = agent.getEnvironment().getMap().getMapPoint(minFood.position);

			hAM.pointToMove = new Pathfinder(agent.getEnvironment().getMap()).findPath(currentPos, destPos);
        }

		((HandlerActionEat) behaviour.hAE).food = minFood;
		// Eating is pushed before movement, so the movement intention is the most recent one and
		// the eat intention lies beneath it.
		agent.pushIntention(behaviour.hAE);
		if (hAM != null)
			agent.pushIntention(hAM);
	}

	/* djikstra devrait etre plus approprie */
	private static double cost (int xFood, int yFood, int zFood, int xAgent, int yAgent, int zAgent) {
        return Math.sqrt(Math.pow(xAgent - xFood, 2) + Math.pow(yAgent - yFood, 2) +
            Math.pow(zAgent - zFood, 2));
    }

	public String getDescription () {
		return "Méthode permettant à un agent de manger\nle fait de modifier la variable wAE ne présente " +
			"aucun interêt";
	}

	public boolean init (Handler handler) {
		AgentActive agent = handler.getAgent();
		ServerPossibilities pserver = World.pserver;
		boolean success = true;
		
		success = (success && pserver.setPossibility("ActionEat", agent));
		success = (success && pserver.setPossibility("PerceptionVisual", agent));
		// Movement is registered here too, because act looks up HandlerActionMovement to reach the
		// food.
		success = (success && pserver.setPossibility("ActionMovement", agent));
		
		return success;
	}

	/* restreindre a une certaine zone ? */
	public int will (Handler handler) {
		HandlerBehaviourEat behaviour = (HandlerBehaviourEat) handler;
		AgentActive agent = handler.getAgent();
		HandlerPerceptionVisual visual;
		Enumeration enumeration;
		Agent perceivedAgent;
		int will = 0;

        // Cleared on each call so act sees only food perceived this time. An early return leaves
        // it empty, and act then does nothing.
        behaviour.food = new Vector();

		if ((behaviour.hAE = agent.getHandler("HandlerActionEat")) == null)
			return 0;

		will += (behaviour.wAE = behaviour.hAE.will());
		
		if ((visual = (HandlerPerceptionVisual) agent.getHandler("HandlerPerceptionVisual")) == null)
			return 0;

		for (enumeration = visual.perception.elements(); enumeration.hasMoreElements();) {
			if ((perceivedAgent = (Agent) enumeration.nextElement()) != null && perceivedAgent instanceof
                AgentPassiveFood) {
                will += 10;
                behaviour.food.addElement(perceivedAgent);
            }
		}

		return will;
	}
}
