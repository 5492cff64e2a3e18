/*
 * Tests Environment.addAgent and removeAgent on a 5 by 1 by 5 environment built with a null
 * viewport. Adding must refuse occupied cells, out-of-range cells and repeated adds. Removing must
 * clear only the agent's own layer of the cell.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import world.agents.AgentActiveEvolved;
import world.environment.Environment;

class EnvironmentTest {

    @Test
    void addAgentRefusesOutOfBoundsOccupiedAndDuplicateCells() {
        Environment env = new Environment(5, 1, 5, null);
        AgentActiveEvolved ant = new AgentActiveEvolved();
        ant.position.setX(1);
        ant.position.setZ(4);
        assertTrue(env.addAgent(ant));
        assertSame(ant, env.getMap().getAgentAt(1, 0, 4));
        assertSame(env, ant.getEnvironment());
        // Adding an agent that is already placed is refused.
        assertFalse(env.addAgent(ant));

        AgentPassiveFood food = new AgentPassiveFood();
        food.position.setX(1);
        food.position.setZ(4);
        // The food's cell is already taken by the ant, so the add is refused.
        assertFalse(env.addAgent(food));
        food.position.setZ(5);
        // With a depth of 5, z runs from 0 to 4. Both 5 and -1 lie outside that range.
        assertFalse(env.addAgent(food));
        food.position.setZ(-1);
        assertFalse(env.addAgent(food));
        assertTrue(env.getPassiveAgents().isEmpty());
        assertEquals(1, env.getActiveAgents().size());
    }

    @Test
    void removeAgentClearsTheCellAndRefusesAnAgentNotThere() {
        Environment env = new Environment(5, 1, 5, null);
        AgentPassiveFood food = new AgentPassiveFood();
        food.position.setX(3);
        assertFalse(env.removeAgent(food));
        assertTrue(env.addAgent(food));
        assertTrue(env.removeAgent(food));
        assertNull(env.getMap().getAgentAt(3, 0, 0));
        assertNull(food.getEnvironment());
        assertTrue(env.getPassiveAgents().isEmpty());
        // A second removal finds nothing there and returns false.
        assertFalse(env.removeAgent(food));

        AgentPassiveStructurePheromone pheromone = new AgentPassiveStructurePheromone();
        AgentActiveEvolved ant = new AgentActiveEvolved();
        assertTrue(env.addAgent(pheromone));
        assertTrue(env.addAgent(ant));
        // The pheromone and the ant share cell (0,0,0) because structures sit in their own layer.
        // Removing the structure leaves the agent where it is.
        assertTrue(env.removeAgent(pheromone));
        assertNull(env.getMap().getStructureAt(0, 0, 0));
        assertSame(ant, env.getMap().getAgentAt(0, 0, 0));
    }
}
