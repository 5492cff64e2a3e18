import world.agents.AgentPassiveStructure;
import world.environment.EnvironmentConstants;

/**
 * Pheromone dropped by MethodActionPutPheromone; its intensity drops at each later drop.
 */
public class AgentPassiveStructurePheromone extends AgentPassiveStructure {
    public int intensity;

    /**
     * All three return the environment's standard values, so the intensity plays no part in them.
     */
    public int getLightness() {
        return EnvironmentConstants.STANDARD_LIGHTNESS;
    }

    public int getPressure() {
        return EnvironmentConstants.STANDARD_PRESSURE;
    }

    public int getTemperature() {
        return EnvironmentConstants.STANDARD_TEMPERATURE;
    }
}
