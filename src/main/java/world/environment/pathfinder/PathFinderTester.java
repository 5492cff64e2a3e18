/*
 * Builds a map, runs a 3D path search between two of its points, and prints the finder's mode and
 * the path it found.
 */
package world.environment.pathfinder;

import java.util.Stack;

import world.environment.map.Map;

/**
 * Test class for <code>Pathfinder</code>.
 * @see Pathfinder
 */
class PathFinderTester
{
	public static void main(String[] args)
	{
		Map m = new Map(6,7,1);
		Pathfinder pf = new Pathfinder(m, Pathfinder.MODE_3D);
		// The stack holds the path positions without the start point, or is empty when the search
		// stops before reaching the goal.
		Stack st = pf.findPath(m.getMapPoint(5,0,0), m.getMapPoint(5,6,0));
		// Prints "Pathfinder(3D)", since the finder was built with MODE_3D.
		System.out.println(pf);
		System.out.println(st);
	}
}
