package world.environment.pathfinder;

import world.environment.map.MapPoint;

/**
 * A node of the A* search: the coordinates of a <code>MapPoint</code>, its costs and its parent
 * on the best path found so far.
 * @see Pathfinder
 */
public class PathNode implements Comparable
{
	int x, y, z;
	/**
	 * Cost from the start (g), estimated cost to the goal (h), and their sum (f).
	 */
	double g, h, f;
	/**
	 * Previous node on the path; null for the start node.
	 */
	PathNode parent;

	/**
	 * The coordinates are copied. g, h and f start at 0, and parent starts at null.
	 */
	public PathNode(MapPoint point)
	{
		x = point.getPosition().getX();
		y = point.getPosition().getY();
		z = point.getPosition().getZ();
	}

	/**
	 * Two nodes are equal when they stand on the same cell, whatever their costs.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof PathNode)) return false;
		PathNode n = (PathNode) o;
		return n.x == x && n.y == y && n.z == z;
	}

	/**
	 * Orders by f, so the priority queue pops the node with the lowest f first.
	 */
	public int compareTo(Object o)
	{
		// Ties in f compare as 0 even for different cells, so this order and equals can disagree.
		return Double.compare(f, ((PathNode) o).f);
	}

	public String toString()
	{
		return "(" + x + "," + y + "," + z + ")";
	}
}
