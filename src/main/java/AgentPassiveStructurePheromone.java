import world.agents.AgentPassiveStructure;
import world.environment.EnvironmentConstants;

/**
 * Phéromone déposée par MethodActionPutPheromone ; son intensité baisse à chaque nouveau dépôt.
 */
public class AgentPassiveStructurePheromone extends AgentPassiveStructure {
    public int intensity;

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
