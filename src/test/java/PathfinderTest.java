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
        assertEquals(6, path.size());
        Position3D goal = (Position3D) path.firstElement();
        assertEquals(5, goal.getX());
        assertEquals(6, goal.getY());
        Position3D first = (Position3D) path.peek();
        assertEquals(5, first.getX());
        assertEquals(1, first.getY());
    }
}
