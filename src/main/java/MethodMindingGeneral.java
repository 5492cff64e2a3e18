/*
 * Decides what an agent intends to do on each call. Death comes first: a die handler with positive
 * will is pushed and the call returns. Otherwise every perception handler is refreshed. Only when
 * the intention stack is empty are the behaviours polled, and the one with the highest will acts.
 * The agent then loses one energy.
 */
import java.util.Enumeration;

import world.World;
import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.possibilities.Handler;
import world.possibilities.HandlerBehaviour;
import world.possibilities.HandlerPerception;
import world.possibilities.MethodMinding;
import world.servers.ServerPossibilities;

public class MethodMindingGeneral extends MethodMinding {
    public final void act (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
        Handler maxHandler = null;
        Handler actionHandler;
        // Starting at -1 lets a behaviour with will 0 be chosen, while any negative will can never
        // win.
        int maxWill = -1;
        int will;

        if ((actionHandler = agent.getHandler("HandlerActionDie")) != null) {
            if (actionHandler.will() > 0) {
                agent.pushIntention(actionHandler);
                return;
            }
        }

        /* perception service */
        for (Enumeration e = agent.getHandlersPerception(); e.hasMoreElements();)
            ((HandlerPerception) e.nextElement()).act();

        if (agent.willStack.empty()) {
            for (Enumeration e = agent.getHandlersBehaviour(); e.hasMoreElements();) {
                actionHandler = (HandlerBehaviour) e.nextElement();
                will = actionHandler.will();

                // The strict comparison keeps the earliest of several behaviours with equal will.
                if (will > maxWill) {
                    maxWill = will;
                    maxHandler = actionHandler;
                }
            }

            if (maxHandler != null)
                maxHandler.act();
        }

        // Energy drops by one on every call except the death branch, which returns early.
        agent.attributes.setCurrentEnergy(agent.attributes.getCurrentEnergy() - 1);
    }

    public final boolean init (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
        ServerPossibilities pserver = World.pserver;
        boolean success = true;
        
        success = (success && pserver.setPossibility("ActionDie", agent));
        
        return success;
    }

    public final boolean react (Handler handler) {
        return false;
    }

    public final int will (Handler handler) { 
        return -1;
    }

    public String getDescription () {
        return "Méthode de pensée générique se basant sur la priorité des méthodes de comportement pour la décision des actions";
    }
}
