/*
 * Combines pheromone following, random movement and pheromone dropping into one behaviour. will
 * looks up the three action handlers and stores each one's will, or -1 when the handler is absent.
 * It returns the sum of the wills that were found. act reuses those stored handlers and weights,
 * so will must run first.
 */
import world.World;
import world.agents.AgentActive;
import world.possibilities.Handler;
import world.possibilities.MethodBehaviour;
import world.servers.ServerPossibilities;

public class MethodBehaviourFollowPheromones extends MethodBehaviour {
	public void act (Handler handler) {
		HandlerBehaviourFollowPheromones behaviour = ((HandlerBehaviourFollowPheromones) handler);
		AgentActive agent = handler.getAgent();
		
		// The more willing movement is pushed, and following wins ties. If the winner's handler is
		// missing, no move is pushed at all: a missing follow handler leaves wAMFP at -1, which
		// still beats a random will of -20. The drop is then pushed on its own.
		if (behaviour.wAMFP >= behaviour.wAMR) {
			if (behaviour.hAMFP != null)
				agent.pushIntention(behaviour.hAMFP);
		} else if (behaviour.hAMR != null)
			agent.pushIntention(behaviour.hAMR);
		
		if (behaviour.hAPP != null)
			agent.pushIntention(behaviour.hAPP);
    }
	
	public String getDescription () {
		return "Comportement permettant de suivre des phéromones\n le fait de modifier les variables wAMFP wAMR et " +
            "wAPP ne présente aucun intérêt";
	}
	
	public boolean init (Handler handler) {
		AgentActive agent = handler.getAgent();      
		ServerPossibilities pserver = World.pserver;
		boolean success = true;
		
		success = (success && pserver.setPossibility("ActionMovementFollowPheromones", agent));
		success = (success && pserver.setPossibility("ActionMovementRandom", agent));
		success = (success && pserver.setPossibility("ActionPutPheromone", agent));
		
		return success;
	}
	
	public int will (Handler handler) {
		HandlerBehaviourFollowPheromones behaviour = (HandlerBehaviourFollowPheromones) handler;
		AgentActive agent = handler.getAgent();
		int will = 0;

		behaviour.wAMFP = -1;
		behaviour.wAMR = -1;
		behaviour.wAPP = -1;

		if ((behaviour.hAMFP = agent.getHandler("HandlerActionMovementFollowPheromones")) != null)
			will += (behaviour.wAMFP = behaviour.hAMFP.will());
		
		if ((behaviour.hAMR = agent.getHandler("HandlerActionMovementRandom")) != null)
			will += (behaviour.wAMR = behaviour.hAMR.will());
		
		if ((behaviour.hAPP = agent.getHandler("HandlerActionPutPheromone")) != null)
			will += (behaviour.wAPP = behaviour.hAPP.will());
		
		return will;
	}
}
