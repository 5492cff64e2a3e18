/*
 * Tests the World's three shared servers, reached through World's static fields. The possibility
 * server builds handlers from plug-ins, the agent server writes active agents to the test's
 * temporary folder and reads them back, and the environment server saves, lists, opens, starts and
 * deletes environments. newWorld, newAgent and assertBoundTo are static so SimulationTest can
 * reuse them. Because the servers are static, each newWorld call points the shared agent server at
 * the current test's folder again.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Enumeration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import EvleLin.components.EnvironmentViewer;
import EvleLin.components.SplashScreen;
import world.World;
import world.agents.AgentActiveEvolved;
import world.agents.AgentPassive;
import world.environment.Environment;
import world.possibilities.Handler;

/**
 * The servers of a World as WorldLauncher joins them: plug-ins from the build's _possibilities,
 * passive agents from _agents/passive, active agents and environments saved in a temporary folder.
 */
class WorldTest {

    @TempDir
    Path dir;

    static World newWorld(Path dir) {
        World world = new World("_possibilities", "_agents", dir.toString(), "EvleLin/img");
        world.splash = new SplashScreen("test");
        // Saves and loads of active agents go to the test's temporary folder.
        World.aserver.setPath(dir.toString());
        // The count is ignored here; SimulationTest.allPossibilitiesLoad checks it.
        World.pserver.loadPossibilities();
        return world;
    }

    static AgentActiveEvolved newAgent(String name, String... possibilities) {
        AgentActiveEvolved agent = new AgentActiveEvolved();
        agent.setName(name);
        // The agent is registered before its possibilities are set. Each failed setPossibility is
        // reported under the possibility's name.
        World.aserver.addAgentActive(agent);
        for (int i = 0; i < possibilities.length; i++)
            assertTrue(World.pserver.setPossibility(possibilities[i], agent), possibilities[i]);
        return agent;
    }

    static void assertBoundTo(AgentActiveEvolved agent) {
        // Each Enumeration is used up by the loop below, which is why the four tables are fetched
        // again on every call.
        Enumeration[] tables = {agent.getHandlersAction(), agent.getHandlersBehaviour(), agent.getHandlersMinding(), agent.getHandlersPerception()};
        for (int i = 0; i < tables.length; i++) {
            while (tables[i].hasMoreElements()) {
                Handler h = (Handler) tables[i].nextElement();
                // Every handler in all four tables must point back to this agent and carry a
                // method. A failure is reported under the handler's class name.
                assertSame(agent, h.getAgent(), h.getClass().getName());
                assertNotNull(h.getMethod(), h.getClass().getName());
            }
        }
    }

    @Test
    void possibilitiesLoadFromThePlugInsAndShareTheirMethod() {
        newWorld(dir);
        Handler first = World.pserver.getHandler("HandlerMindingGeneral");
        Handler second = World.pserver.getHandler("HandlerMindingGeneral");
        assertTrue(first instanceof HandlerMindingGeneral);
        // Each request gives a new handler, but both handlers share one method object.
        assertNotSame(first, second);
        assertTrue(first.getMethod() instanceof MethodMindingGeneral);
        assertSame(first.getMethod(), second.getMethod());
        // Unknown names give null or false, not an exception.
        assertNull(World.pserver.getHandler("HandlerUnknown"));
        assertFalse(World.pserver.loadPossibility("Unknown"));
    }

    @Test
    void anActiveAgentWrittenToDiskLoadsBackBound() {
        newWorld(dir);
        AgentActiveEvolved agent = newAgent("Ant", "MindingGeneral", "BehaviourFollowPheromones");
        agent.attributes.setCharisma((byte) 77);
        assertTrue(World.aserver.writeAgentActive(agent));

        // The in-memory agent is cleared so that the loaded agent can only come from the file
        // named dir + separator + "Ant".
        World.aserver.clearAgentsActive();
        assertTrue(World.aserver.loadAgentActive(dir + File.separator + "Ant"));
        AgentActiveEvolved loaded = (AgentActiveEvolved) World.aserver.getAgentActive("Ant");
        assertNotSame(agent, loaded);
        assertEquals(77, loaded.attributes.getCharisma());
        assertNotNull(loaded.getImage());
        // The loaded agent carries a HandlerActionMovementRandom that shares its method with a new
        // handler from the possibility server.
        assertTrue(loaded.getHandler("HandlerActionMovementRandom") instanceof HandlerActionMovementRandom);
        assertSame(World.pserver.getHandler("HandlerActionMovementRandom").getMethod(), loaded.getHandler("HandlerActionMovementRandom").getMethod());
        assertBoundTo(loaded);
    }

    @Test
    void aFileThatIsNoAgentDoesNotLoad() throws Exception {
        newWorld(dir);
        File bad = dir.resolve("Bad").toFile();
        // An empty file must fail to load and leave no active agent registered.
        new FileOutputStream(bad).close();
        assertFalse(World.aserver.loadAgentActive(bad.getPath()));
        assertEquals(0, World.aserver.getAgentsActiveCount());
    }

    @Test
    void passiveAgentsLoadFromTheirFolder() {
        newWorld(dir);
        // The passive folder gives two agents. Each getAgentPassive call returns a new instance.
        assertEquals(2, World.aserver.loadAgentsPassive());
        AgentPassive food = World.aserver.getAgentPassive("Food");
        assertTrue(food instanceof AgentPassiveFood);
        assertNotSame(food, World.aserver.getAgentPassive("Food"));
        assertEquals(World.getAgpDefaultImageName(), food.getImageName());
        assertTrue(World.aserver.getAgentPassive("StructurePheromone") instanceof AgentPassiveStructurePheromone);
    }

    @Test
    void anEnvironmentWrittenToDiskOpensAgainAndStarts() {
        World world = newWorld(dir);
        // The environment is built on this viewer's viewport.
        world.environmentViewer = new EnvironmentViewer("Environnement", world);
        Environment env = new Environment(10, 1, 10, world.environmentViewer.viewport);
        env.setName("Meadow");
        env.setDescription("a meadow");
        env.setImageName("EvleLin/img/envdefault.gif");
        AgentPassive food = new AgentPassiveFood();
        food.setImageName(World.getAgpDefaultImageName());
        food.position.setX(2);
        food.position.setZ(3);
        assertTrue(env.addAgent(food));
        assertTrue(World.eserver.writeEnvironment(env));

        // checkEnvironments counts the saved environments: 1 after the write and 0 after the
        // delete.
        assertEquals(1, World.eserver.checkEnvironments());
        assertEquals("Meadow", World.eserver.getEnvironmentsVector().firstElement());
        Environment opened = World.eserver.loadEnvironment("Meadow");
        assertEquals("Meadow", opened.getName());
        assertEquals("a meadow", opened.getDescription());
        assertTrue(opened.getMap().getAgentAt(2, 0, 3) instanceof AgentPassiveFood);
        assertEquals(1, opened.getPassiveAgents().size());
        assertNotNull(opened.getImage());
        assertTrue(opened.getActiveAgents().isEmpty());
        opened.start();
        // start must leave the synchronizer thread running, and finish stops it before the test
        // goes on.
        assertTrue(opened.getSynchronizer().isAlive());
        opened.getSynchronizer().finish();

        assertNull(World.eserver.loadEnvironment("Missing"));
        assertTrue(World.eserver.delEnvironment("Meadow"));
        assertEquals(0, World.eserver.checkEnvironments());
    }

    @Test
    void aCloneGetsItsOwnAttributesAndHandlers() throws Exception {
        newWorld(dir);
        AgentActiveEvolved agent = newAgent("Ant", "MindingGeneral", "BehaviourEat");
        ((HandlerPerceptionVisual) agent.getHandler("HandlerPerceptionVisual")).distance = 8;
        AgentActiveEvolved clone = (AgentActiveEvolved) agent.clone();
        clone.attributes.setCharisma((byte) 3);
        // Setting the clone's charisma to 3 leaves the original at its default of 50. The clone
        // has no name.
        assertEquals(50, agent.attributes.getCharisma());
        assertNull(clone.getName());
        assertNotSame(agent.getHandler("HandlerPerceptionVisual"), clone.getHandler("HandlerPerceptionVisual"));
        assertEquals(8, ((HandlerPerceptionVisual) clone.getHandler("HandlerPerceptionVisual")).distance);
        assertBoundTo(clone);
        assertBoundTo(agent);
        // Cloning a new agent with no image name set gives a clone with a null image name.
        assertNull(((AgentActiveEvolved) new AgentActiveEvolved().clone()).getImageName());
    }
}
