import world.agents.AgentPassive;

/**
 * Nourriture : les agents actifs la mangent (MethodBehaviourEat).
 */
public class AgentPassiveFood extends AgentPassive {
}
