/*
 * Makes an agent attack a visible evolved agent of another type. will looks up the acid attack and
 * visual handlers and collects each such visible agent into dest. It adds 10 per target to the
 * attack handler's own will. act reads dest and hAAA as will left them, so it must follow will. It
 * picks the target with the lowest charisma and pushes the attack intention only when that
 * charisma is below the agent's own.
 */
import java.util.Enumeration;
import java.util.Vector;

import world.World;
import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;
import world.possibilities.MethodBehaviour;
import world.servers.ServerPossibilities;

public class MethodBehaviourAgressive extends MethodBehaviour {
	public void act (Handler handler) {
		AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
		HandlerBehaviourAgressive behaviour = (HandlerBehaviourAgressive) handler;

        if (behaviour.dest.isEmpty())
            return;

        Enumeration enumeration = behaviour.dest.elements();
		AgentActiveEvolved minAgent = (AgentActiveEvolved) enumeration.nextElement();
		AgentActiveEvolved currentAgent;

        // Seeding the minimum with the agent's own charisma means a target must be strictly
        // weaker. If the first candidate is not, it is dropped and only later candidates can win.
        double localMinCharisma = agent.attributes.getCharisma();
		double charisma = minAgent.attributes.getCharisma();

		if (charisma < localMinCharisma)
			localMinCharisma = charisma;
		else
			minAgent = null;

		while (enumeration.hasMoreElements()) {
			currentAgent = (AgentActiveEvolved) enumeration.nextElement();
			charisma = currentAgent.attributes.getCharisma();

			if (charisma < localMinCharisma) {
				minAgent = currentAgent;
				localMinCharisma = charisma;
			}
		}

		// minAgent stays null when no one is below the agent's charisma, and then nobody is
		// attacked.
		if (minAgent != null) {
			((HandlerActionAcidAttack) behaviour.hAAA).dest = minAgent;
            agent.pushIntention(behaviour.hAAA);
		}
    }

	public String getDescription () {
		return "Méthode permettant à un agent d'être agressif\n le fait de modifier la variable wAAA ne présente " +
		"aucun interêt";
	}
	
	public boolean init (Handler handler) {
		AgentActive agent = handler.getAgent();
		ServerPossibilities pserver = World.pserver;
		boolean success = true;
		
		// The && short-circuits, so once one registration fails the next is not attempted and init
		// returns false.
		success = (success && pserver.setPossibility("ActionAcidAttack", agent));
		success = (success && pserver.setPossibility("PerceptionVisual", agent));
		
		return success;
	}
	
	public int will (Handler handler) {
		HandlerBehaviourAgressive behaviour = (HandlerBehaviourAgressive) handler;
		AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
		HandlerPerceptionVisual visual;
		Enumeration enumeration;
		Agent perceivedAgent;
		int will = 0;

        // Rebuilt on each call, so targets seen in an earlier tick never reach act; an early
        // return leaves it empty and act does nothing.
        behaviour.dest = new Vector();

        if ((behaviour.hAAA = agent.getHandler("HandlerActionAcidAttack")) == null)
			return 0;

		will += (behaviour.wAAA = behaviour.hAAA.will());

		if ((visual = (HandlerPerceptionVisual) agent.getHandler("HandlerPerceptionVisual")) == null)
			return 0;

		for (enumeration = visual.perception.elements(); enumeration.hasMoreElements();) {
			if ((perceivedAgent = (Agent) enumeration.nextElement()) != null && perceivedAgent instanceof
                AgentActiveEvolved && perceivedAgent.type != agent.type) {
                will += 10;
                behaviour.dest.addElement(perceivedAgent);
            }
		}

		return will;
	}
}
