package world.environment.map;

import java.io.Serializable;

import world.agents.Agent;
import world.agents.AgentActive;
import world.agents.AgentPassive;
import world.agents.AgentPassiveStructure;
import world.utils.Position3D;

/**
 * One cell of the map: holds at most one agent, active or passive, plus a separate structure slot.
 */
public class MapPoint implements Serializable {
    private Position3D pos;
    /**
     * Transient, so active occupants disappear when the map is serialized; initialize() likewise
     * drops the active-agent list.
     */
    private transient AgentActive presentAgentActive;
    private AgentPassive presentAgentPassive;
    private AgentPassiveStructure structure;

    /**
     * <br>description: Construit un MapPoint en position pos
     */
    public MapPoint(Position3D pos) {
        this.pos = pos;
    }

    /**
     * <br>description: Renvoie la référence à l'agent sur cette case ou null si aucun agent
     */
    public final Agent getAgent() {
        // An active agent takes precedence, although setAgent keeps at most one of the two fields
        // set.
        if (presentAgentActive != null) {
            return presentAgentActive;
        } else if (presentAgentPassive != null) {
            return presentAgentPassive;
        } else {
            return null;
        }
    }

    /**
     * <br>description: Renvoie la position reliée à cette case
     */
    public final Position3D getPosition() {
        return pos;
    }

    /**
     * <br>description: Renvoie la référence sur la structure passive se trouvant à cet
     * emplacement
     */
    public final AgentPassiveStructure getStructure() {
        return structure;
    }

    /**
     * <br>description: Place une référence à l'agent à cet endroit s'il existe ou supprime la
     * référence précédente si agent vaut null
     */
    public final void setAgent(Agent agent) {
        // Storing one kind of agent clears the other; null falls into the else branch and clears
        // both. A non-active agent that is not an AgentPassive throws ClassCastException.
        if (agent instanceof AgentActive) {
            presentAgentActive = (AgentActive)agent;
            presentAgentPassive = null;
        } else {
            presentAgentPassive = (AgentPassive)agent;
            presentAgentActive = null;
        }
    }

    /**
     * <br>description: Place une référence à la structure passive présente à cet endroit s'il en
     * existe une
     */
    public final void setStructure(AgentPassiveStructure str) {
        structure = str;
    }

    public final String toString() {
        return new StringBuffer("MP(").append(pos.getX()).append(",").append(pos.getY())
                .append(",").append(pos.getZ()).append(")").toString();
    }
}
