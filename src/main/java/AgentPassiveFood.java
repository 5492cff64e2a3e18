import world.agents.AgentPassive;

/**
 * Food, which active agents eat (MethodBehaviourEat).
 */
public class AgentPassiveFood extends AgentPassive {
}
