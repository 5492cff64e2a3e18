/*
 * Checks the Stack that Pathfinder.findPath returns: the goal is at the bottom, the first step is
 * on top, and the start cell is left out. It also checks that a straight path comes out in order,
 * that an unfinished search on a large map gives an empty stack, and that constructPartialPath
 * returns the same result each time it is called.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Stack;

import org.junit.jupiter.api.Test;

import world.environment.map.Map;
import world.environment.pathfinder.Pathfinder;
import world.utils.Position3D;

class PathfinderTest {

    @Test
    void thePathOnAnEmptyMapEndsAtTheGoal() {
        Map m = new Map(6, 7, 1);
        Stack path = new Pathfinder(m, Pathfinder.MODE_3D).findPath(m.getMapPoint(5, 0, 0), m.getMapPoint(5, 6, 0));
        // From y 0 to y 6 there are six steps, y 1 to y 6, since the start is excluded.
        assertEquals(6, path.size());
        Position3D goal = (Position3D) path.firstElement();
        assertEquals(5, goal.getX());
        assertEquals(6, goal.getY());
        Position3D first = (Position3D) path.peek();
        assertEquals(5, first.getX());
        assertEquals(1, first.getY());
    }

    @Test
    void thePathStraightTowardsLowerZIsStraight() {
        Map m = new Map(3, 1, 6);
        Stack path = new Pathfinder(m).findPath(m.getMapPoint(1, 0, 5), m.getMapPoint(1, 0, 0));
        // From z 5 to z 0 there are five cells. Index i holds z = i, so the goal, z 0, is at the
        // bottom and z 4 is on top.
        assertEquals(5, path.size());
        for (int i = 0; i < path.size(); i++) {
            Position3D p = (Position3D) path.elementAt(i);
            assertEquals(1, p.getX());
            assertEquals(i, p.getZ());
        }
    }

    @Test
    void aSearchThatRunsOutOfNodesGivesNoPath() {
        Map m = new Map(150, 1, 150);
        // The goal is 50 by 25 cells away on a 150 by 150 map, and an empty stack is expected
        // here.
        assertTrue(new Pathfinder(m).findPath(m.getMapPoint(5, 0, 5), m.getMapPoint(55, 0, 30)).isEmpty());
    }

    @Test
    void thePartialPathIsTheSameOnEachCall() {
        Map m = new Map(6, 7, 1);
        Pathfinder pf = new Pathfinder(m);
        pf.findPath(m.getMapPoint(5, 0, 0), m.getMapPoint(5, 6, 0));
        Stack first = pf.constructPartialPath();
        // After the full search, the partial path holds 5 entries, and a second call gives the
        // same list.
        assertEquals(5, first.size());
        assertEquals(first.toString(), pf.constructPartialPath().toString());
    }
}
