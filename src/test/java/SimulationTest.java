/*
 * Checks plug-in possibilities by running a 20 by 1 by 20 Environment: following and laying
 * pheromones, walking to food and eating it, attacking, dying, pausing and seeing. Most tests
 * drive it by hand through tick, while two start the environment's Synchronizer thread and watch
 * it across sleeps. Each test gets a new World from WorldTest.newWorld in its own temporary
 * folder. The helpers put agents and pheromone structures on the map before any tick.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import EvleLin.components.Viewport;
import world.World;
import world.agents.AgentActive;
import world.agents.AgentActiveEvolved;
import world.agents.AgentPassiveStructure;
import world.environment.Environment;
import world.environment.synchronizer.Synchronizer;

/**
 * Ticks as Synchronizer.run makes them: every agent cycles, then the environment reacts.
 */
class SimulationTest {

    /**
     * JUnit fills this with a new temporary folder for each test method, and newWorld points the
     * agent server at it.
     */
    @TempDir
    Path dir;
    World world;
    Environment env;

    @BeforeEach
    void setUp() {
        world = WorldTest.newWorld(dir);
        // The height is 1, so every map lookup in these tests uses y = 0.
        env = new Environment(20, 1, 20, new Viewport(world));
    }

    /**
     * Only X and Z are set. The assertion makes a rejected placement fail here instead of in a
     * later, less clear assertion.
     */
    AgentActiveEvolved place(String name, int x, int z, String... possibilities) {
        AgentActiveEvolved agent = WorldTest.newAgent(name, possibilities);
        agent.position.setX(x);
        agent.position.setZ(z);
        assertTrue(env.addAgent(agent));
        return agent;
    }

    AgentPassiveFood food(int x, int z) {
        AgentPassiveFood food = new AgentPassiveFood();
        food.position.setX(x);
        food.position.setZ(z);
        assertTrue(env.addAgent(food));
        return food;
    }

    /**
     * The pheromone goes straight into the map's structure layer and is not passed to addAgent, so
     * it sits on the map without joining the environment's agent lists.
     */
    void pheromone(int x, int z, int intensity) {
        AgentPassiveStructurePheromone p = new AgentPassiveStructurePheromone();
        p.position.setX(x);
        p.position.setZ(z);
        p.intensity = intensity;
        env.getMap().setStructureAt(p, p.position);
    }

    /**
     * Only the given agent cycles, so other active agents placed on the map (such as the targets
     * of the wasp) never act in these tests.
     */
    void tick(AgentActiveEvolved agent) {
        agent.cycle();
        env.react();
    }

    @Test
    void allPossibilitiesLoad() {
        // newWorld has already loaded once, and this second call must still report 12
        // possibilities.
        assertEquals(12, World.pserver.loadPossibilities());
    }

    @Test
    void anAgentFollowingPheromonesMovesAndLeavesThemBehind() {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral", "BehaviourFollowPheromones");
        for (int i = 0; i < 6; i++)
            tick(ant);
        // After six ticks the ant must have left (10,10), left a pheromone structure on that cell
        // and recorded at least one entry in phList.
        assertFalse(ant.position.getX() == 10 && ant.position.getZ() == 10);
        assertTrue(env.getMap().getStructureAt(10, 0, 10) instanceof AgentPassiveStructurePheromone);
        assertFalse(((HandlerActionPutPheromone) ant.getHandler("HandlerActionPutPheromone")).phList.isEmpty());
    }

    @Test
    void anAgentHeadsForTheStrongestPheromoneBesideIt() {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral", "BehaviourFollowPheromones");
        ((HandlerActionMovementFollowPheromones) ant.getHandler("HandlerActionMovementFollowPheromones")).error = 0;
        pheromone(9, 10, 300);
        pheromone(11, 10, 100);
        // A structure with all readings at 0 fills (10,11), one of the cells beside the ant.
        env.getMap().setStructureAt(new AgentPassiveStructure() {
            public int getLightness() { return 0; }
            public int getPressure() { return 0; }
            public int getTemperature() { return 0; }
        }, 10, 0, 11);
        tick(ant);
        tick(ant);
        // After two ticks the ant must stand at (9,10), where the 300 pheromone is, and not at
        // (11,10), where the 100 one is.
        assertEquals(9, ant.position.getX());
        assertEquals(10, ant.position.getZ());
    }

    @Test
    void aHungryAgentWalksToTheFoodItSeesAndEatsIt() {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral", "BehaviourEat");
        // Current energy is set to 100, and after eating it must equal the maximum.
        ant.attributes.setCurrentEnergy(100);
        AgentPassiveFood food = food(13, 8);
        // The loop stops once food.getEnvironment() turns null, or after 10 ticks.
        for (int i = 0; i < 10 && food.getEnvironment() != null; i++)
            tick(ant);
        assertNull(env.getMap().getAgentAt(13, 0, 8));
        assertFalse(env.getPassiveAgents().contains(food));
        assertNull(food.getEnvironment());
        assertEquals(ant.attributes.getMaxEnergy(), ant.attributes.getCurrentEnergy());
        // The ant ends within one cell of (13,8) on both axes, so it eats from a cell beside the
        // food and not on top of it.
        assertTrue(Math.abs(ant.position.getX() - 13) <= 1 && Math.abs(ant.position.getZ() - 8) <= 1);
    }

    @Test
    void anAgentWithoutMovementEatsOnlyWhatIsBesideIt() {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral", "BehaviourEat");
        // Without this handler the ant cannot move. The food at (13,10), three cells off, must
        // survive two ticks, while the food at (11,10), right beside it, must be gone after two
        // more.
        ant.removeHandler("HandlerActionMovement");
        AgentPassiveFood far = food(13, 10);
        tick(ant);
        tick(ant);
        assertSame(far, env.getMap().getAgentAt(13, 0, 10));
        AgentPassiveFood near = food(11, 10);
        tick(ant);
        tick(ant);
        assertNull(near.getEnvironment());
    }

    @Test
    void anAggressiveAgentAttacksOnlyAForeignerWithLowerCharisma() {
        AgentActiveEvolved wasp = place("Wasp", 10, 10, "MindingGeneral", "BehaviourAgressive");
        // The wasp's type differs from the targets'. The stronger target (charisma 70 against 60)
        // must keep full energy.
        wasp.type = 1;
        wasp.attributes.setCharisma((byte) 60);
        AgentActiveEvolved strong = place("Strong", 12, 10);
        strong.attributes.setCharisma((byte) 70);
        tick(wasp);
        tick(wasp);
        assertEquals(strong.attributes.getMaxEnergy(), strong.attributes.getCurrentEnergy());

        AgentActiveEvolved weak = place("Weak", 8, 10);
        weak.attributes.setCharisma((byte) 40);
        tick(wasp);
        // One tick takes exactly 500 energy from the weaker target (charisma 40), and the stronger
        // one still stays untouched.
        assertEquals(weak.attributes.getMaxEnergy() - 500, weak.attributes.getCurrentEnergy());
        assertEquals(strong.attributes.getMaxEnergy(), strong.attributes.getCurrentEnergy());
    }

    @Test
    void anAgentOutOfEnergyDiesAndIsNoLongerCycled() throws Exception {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral", "BehaviourFollowPheromones");
        // With zero energy, one tick must mark the ant dead and leave it with no intentions.
        ant.attributes.setCurrentEnergy(0);
        tick(ant);
        assertEquals(AgentActive.STATE_DEAD, ant.getState());
        assertFalse(ant.hasMoreIntentions());

        // The energy is refilled, yet after 500 ms of the running synchronizer the ant must still
        // be at (10,10) with no pheromone there, so a dead agent is not cycled.
        ant.attributes.setCurrentEnergy(ant.attributes.getMaxEnergy());
        env.start();
        Thread.sleep(500);
        // The thread is stopped before the checks so that nothing moves while they run.
        env.getSynchronizer().finish();
        assertEquals(10, ant.position.getX());
        assertEquals(10, ant.position.getZ());
        assertNull(env.getMap().getStructureAt(10, 0, 10));
    }

    @Test
    void theSimulationPausesAndGoesOnAgain() throws Exception {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral");
        food(2, 2);
        Synchronizer sync = env.getSynchronizer();
        env.start();
        Thread.sleep(300);
        assertFalse(sync.isInPause());
        env.setInPause(true);
        // Waits up to 100 × 10 ms for the synchronizer to report the pause, since it notices the
        // pause on its own thread.
        for (int i = 0; i < 100 && !sync.isInPause(); i++)
            Thread.sleep(10);
        int energy = ant.attributes.getCurrentEnergy();
        Thread.sleep(400);
        assertTrue(sync.isInPause());
        // Energy must not change during 400 ms of pause. After 400 ms of running again it must
        // have dropped.
        assertEquals(energy, ant.attributes.getCurrentEnergy());
        env.setInPause(false);
        Thread.sleep(400);
        sync.finish();
        assertTrue(ant.attributes.getCurrentEnergy() < energy);
    }

    @Test
    void anAgentSeesAsFarOnEachSide() {
        AgentActiveEvolved ant = place("Ant", 10, 10, "MindingGeneral", "PerceptionVisual");
        HandlerPerceptionVisual visual = (HandlerPerceptionVisual) ant.getHandler("HandlerPerceptionVisual");
        // With distance 2, food exactly two cells away on each of the four sides must be seen, and
        // food at (13,10), three cells away, must not.
        visual.distance = 2;
        AgentPassiveFood left = food(8, 10);
        AgentPassiveFood right = food(12, 10);
        AgentPassiveFood below = food(10, 8);
        AgentPassiveFood above = food(10, 12);
        AgentPassiveFood beyond = food(13, 10);
        tick(ant);
        assertTrue(visual.perception.contains(left));
        assertTrue(visual.perception.contains(right));
        assertTrue(visual.perception.contains(below));
        assertTrue(visual.perception.contains(above));
        assertFalse(visual.perception.contains(beyond));
    }
}
