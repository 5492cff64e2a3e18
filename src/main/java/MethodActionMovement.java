/*
 * Moves an agent one step along the stack of positions held by its movement handler. react accepts
 * a step only when the top position is inside the environment and holds no agent. act then
 * relocates the agent there and charges the handler's cost. Each act call walks one cell of a path
 * that was pushed on the stack.
 */
import java.util.Stack;

import world.agents.Agent;
import world.agents.AgentActiveEvolved;
import world.environment.map.Map;
import world.possibilities.Handler;
import world.possibilities.MethodAction;
import world.utils.Position3D;

public class MethodActionMovement extends MethodAction {
    @Override
    public void act (Handler handler) {
        AgentActiveEvolved agent = (AgentActiveEvolved) handler.getAgent();
        Map map = agent.getEnvironment().getMap();

        Stack pointToMove = ((HandlerActionMovement) handler).pointToMove;

        // The old cell is cleared before the agent is placed on the target. The target is only
        // peeked here so that it can be popped into agent.position just after.
        map.removeAgentAt(agent.position);
        map.setAgentAt(agent, (Position3D) pointToMove.peek());

        agent.position = (Position3D) pointToMove.pop();
        agent.attributes.setCurrentEnergy(agent.attributes.getCurrentEnergy() - ((HandlerActionMovement) handler).cost);

        // The intention stays while positions remain, so later calls keep walking the path; it is
        // popped only after the last step.
        if(pointToMove.isEmpty())
            agent.popIntention();
    }

    @Override
    public String getDescription () {
        return "Méthode de déplacement générique\ncost: coût en énergie par déplaçement";
    }

    @Override
    public boolean init (Handler handler) {
        return true;
    }

    @Override
    public boolean react (Handler handler) {
        // An empty stack refuses the move instead of peeking, which on a java.util.Stack would
        // throw.
        if (!((HandlerActionMovement) handler).pointToMove.empty()) {
            Agent agent = handler.getAgent();

            Position3D point = (Position3D) ((HandlerActionMovement) handler).pointToMove.peek();
            return agent.getEnvironment().indexAreInBounds(point.getX(), point.getY(), point.getZ()) &&
                (agent.getEnvironment().getMap().getAgentAt(point) == null);
        }

        return false;
    }

    @Override
    public int will (Handler handler) {
        return 0;
    }
}
