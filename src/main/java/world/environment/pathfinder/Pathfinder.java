package world.environment.pathfinder;

import java.util.Stack;
import java.util.Vector;

import world.agents.Agent;
import world.environment.map.Map;
import world.environment.map.MapPoint;
import world.utils.Position3D;
import world.utils.priorityQueue.PriorityQueue;

/**
 * <p>
 * To find shortest paths from a point to another. <br>
 * Based on the 'A*' algorithm. <br>
 * This class provides 2 operation modes : 3D mode and 2D mode.
 * </p>
 * <ul>
 * 	<li>2D mode can search a path in only the 2D plane XY</li> 
 *  <li>3D mode can search a path in the 3D space XYZ</li>
 * </ul>
 */
public class Pathfinder 
{
	/**
	 * <code>MODE_2D</code> static constant.
	 * Used to set Pathfinder to "2D" mode.
	 * This avoids vertical moves.
	 */
  public final static short MODE_2D = 8;
  /**
   * <code>MODE_3D</code> static constant.
   * Used to set Pathfinder to "3D" mode.
   * This allows vertical moves.
   */
  public final static short MODE_3D = 26;
  /**
   * Default value of the maximum number of checked Nodes
   */
	public final static int DEFAULT_MAX_CHECKED_NODE = 500;
  
	/**
	 * Holds the current Pathfinder mode.
	 * Can be <code>Pathfinder.MODE_2D</code> or <code>Pathfinder.MODE_3D </code>.
	 */
  private short mode;
  /**
   * The maximum number of Nodes checked
   */
  private int maxCheckedNode = DEFAULT_MAX_CHECKED_NODE; 
  /**
   * The number of Nodes checked
   */
	private int checkedNode = 0;
  /**
   * Holds the <code>Map</code> in which the Pathfinder work.
   */
  private Map map;
  /**
   * Pathfinder storage structure containing current open list of nodes.
   */
  private PriorityQueue open;
  /**
   * Pathfinder storage structure containing current close list of nodes.
   */
  private Vector closed;
  /**
   * Used by method to mark the <code>PathNode</code> that may be forgotten.
   */
  private Vector toForget = new Vector();
  /**
   * Start <code>PathNode</code>, root of the search tree.
   */
  private PathNode start;
  /**
   * Goal <code>PathNode</code>, end of the search.
   */
  private PathNode goal;
  /**
   * Flag of end of the pathfinder work, easies the implementation and the testng.
   */
  private boolean end;

  /**
   * Pathfinder constructor. <br>
   *
   * Initializes a <code>Pathfinder</code> in <em>3D mode</em> for the <code>Map</code> map.
   *
   * @param map The map on which the <code>Pathfinder</code> will work.
   */
  public Pathfinder(Map map)
  {
    // With no mode given, the search defaults to 3D and tries up to 26 neighbours per node.
    this(map,Pathfinder.MODE_3D);
  }

  /**
   * Pathfinder constructor. <br>
   *
   * Initializes a <code>Pathfinder</code> in the mode <code>mode</code> for the
   * <code>Map</code> map.
   *
   * @param map The map on which the <code>Pathfinder</code> will work.
   * @param mode <code>Pathfinder</code>'s mode :
   *         	    <code>MODE_2D</code> or <code>MODE_3D</code>.
   */
  public Pathfinder(Map map, short mode)
  {
		this.map = map;
		// The mode is stored as given and later used as the loop bound in findPath, so any value
		// other than 8 or 26 changes how many neighbours are tried.
		this.mode = mode;
  }
  
  /**
   * Method to use when the searched path can be cut off at the end.<br>
   * Useful in the case where the goal Node is not clearly defined in advance, or its 
   * position may be modified during the execution of the algorithm.<br>
   * <code>Position3D</code> of the path are ordered from the start to the end.
   * 
   * @return A <code>Position3D</code> <code>Stack</code> containing the best way found
   * 				 by the Analyser or an empty <code>Stack</code> Stack if no way leads
   * 				 to the goal.
   */
  public Stack constructPartialPath()
  {
  	Stack path = new Stack();
  	// Each call starts with nothing forgotten, so a second call walks the whole path again.
  	toForget.removeAllElements();
  	
    // Walks back from the last closed node, so closed must be non-empty; before any search has
    // run, closed is null.
    PathNode currentParent = (PathNode) closed.lastElement();
    while(currentParent != null)
    {
    	// assume that the parent of the start node is null
    	if(!toForget.contains(currentParent))
    	{
      	path.push(new Position3D(currentParent.x, currentParent.y, currentParent.z));
      	toForget.addElement(currentParent);
    	}
      // treat the parent of the currently treated node
      currentParent = currentParent.parent; 
    }
    // Pops the top of the stack, which is the start node since it was pushed last.
    path.pop(); //remove the start point
    
    return path;
  }

  /**
   * To build path at ending search algorithm.<br>
   * 
   * @return A <code>Position3D</code> <code>Stack</code> containing the best way found
   * by the Analyser or an empty <code>Stack</code> Stack if no way leads to the goal.
   */
  public Stack constructPath()
  {
    Stack path = new Stack();
    // The goal is pushed first so it ends up at the bottom of the stack; popping then yields
    // positions from the start towards the goal.
    PathNode currentParent = (PathNode) closed.lastElement();
    path.push(new Position3D(goal.x, goal.y, goal.z)); //add the goal position in the path
    // construct the path from parents
    while(currentParent != null)
    {
      // assume that the parent of the start node is null
      path.push(new Position3D(currentParent.x, currentParent.y, currentParent.z));
      // treat the parent of the currently analysed node
      currentParent = currentParent.parent; 
    }
    // Drops the start position so the path begins at the first step; a path of n nodes gives n - 1
    // positions after this pop.
    path.pop(); //remove the start point
    
    return path;
  }
  
  /**
   * Compute the cost between 2 points.
   * @param x1 Inital x position.
   * @param y1 Inital y position.
   * @param z1 Inital z position.
   * @param x2 Final x position.
   * @param y2 Final y position.
   * @param z2 Final z position.
   * @return The distance between the initial position and the final position.
   */
  private double cost(int x1, int y1, int z1, int x2, int y2, int z2)
  {
    // Euclidean distance, for example from (0,0,0) to (1,1,1) it is sqrt(3), about 1.732. Diagonal
    // moves therefore cost more than straight ones.
    return(Math.sqrt(Math.pow(x2-x1,2) + Math.pow(y2-y1,2) + Math.pow(z2-z1,2)));
  }
  
  /**
   * Compute the cost between two PathNodes
   * @param p1
   * @param p2
   * @return The distance between the two PathNodes.
   */
  private double cost(PathNode p1, PathNode p2)
  {
  	return (cost(p1.x,p1.y,p1.z, p2.x,p2.y,p2.z));
  }
  
  /**
   * Search a path if start <code>PathNode</code> and goal <code>PathNode</code> are already
   * present (these attributes maybe set before or by a previous research).
   * @return A <code>Position3D</code> <code>Stack</code> containing the best way found
   * by the Analyser or an empty <code>Stack</code> Stack if no way leads to the goal
   * or start and goal <code>PathNode</code> are not set.
	 */
	public Stack findPath()
	{
		Stack path;
		// The MapPoints are looked up again from the stored coordinates, so nodes left by an
		// earlier search can be reused for a new one.
		if(start != null && goal != null)
			path = findPath(map.getMapPoint(start.x, start.y, start.z),
											 map.getMapPoint(goal.x, goal.y, goal.z));
		else 
			path = new Stack();
		return path;
	}
	
  /**
   * Search a path between two MapPoints if queued algorithm.
   * @param startPoint
   * @param goalPoint
   * @return A <code>Position3D</code> <code>Stack</code> containing the best way found
   * by the Analyser or an empty <code>Stack</code> Stack if no way leads to the goal.
   */
  public Stack findPath(MapPoint startPoint, MapPoint goalPoint)
  {
  	PathNode currentParent;
  	
		end = false;
    // Builds a fresh open queue and closed list, so no state from an earlier search carries over
    // except toForget.
    initPathFinder(startPoint,goalPoint);
    start.g = 0;
    start.h = goalCostEstimate(start);
    start.f = start.g + start.h;
    start.parent = null;
    open.push(start); // add start to open
    // The counter is reset on every call, so maxCheckedNode limits each search separately.
    checkedNode = 0;

    // Stops on an empty open list, on reaching the goal, or once more than maxCheckedNode children
    // have been counted.
    while(!open.isEmpty() && !end && checkedNode <= maxCheckedNode)
    {
    	// get the first Mappoint of open according to its place in the queue
      currentParent = (PathNode) open.pop();
      // If the start and goal are the same, the search ends after this one expansion.
      if (start.equals(goal)) end = true; // queue empty if start == goal
      // create children of parentNode.
      for(int i = 0; i < mode; i++)  
      {
        PathNode child;
        // getChild returns the node already in open or closed when there is one, so a cheaper
        // route can update its cost and parent below.
        if ((child = getChild(i, currentParent)) != null)
        {
          // The goal only sets the flag; the current expansion still finishes and the current node
          // is still added to closed.
          if (child.equals(goal)) end = true;
          double g = currentParent.g + cost(currentParent, child);

          // The g comparison decides whether a shorter route replaces a node's parent.
          if((open.search(child) || isInClosed(child)) && (child.g <= g))
            continue;
          else
          {
          	//add the current child in the set of checked nodes, the first time it is reached,
          	//while it has no parent yet
          	if (child.parent == null) checkedNode++;
            child.g = g;
            child.h = goalCostEstimate(child);
            child.f = child.g + child.h;
            child.parent = currentParent;
            if(isInClosed(child))
              removeInClosed(child);
            // A node already in open is pushed again at the place its new cost gives it.
            open.removeElement(child);
            open.push(child);
          }
        } //end if
      } // end for
      // The expanded node goes to closed after its children, so closed's last element is the node
      // whose child reached the goal.
      closed.addElement(currentParent);
    } // end while
    // algorithm ended. NOW build path... only if the goal was reached.
    if(end)
    	return this.constructPath();
    else 
    	return new Stack();
  } // end process

  /**
   * Get a selected child from the current parent Node <code>parent</code>.
   *
   * @param childNumber Number of the child to get (up to mode-1).
   * @param parent Current parent Node.
   * @return The child at position <code>childNumber</code>. <code>null</code>
   *				 if the <code>MapPoint</code> representing the child if not valid.
   */
  private PathNode getChild(int childNumber, PathNode parent)
  {
  	// Cases 0 to 7 move in the same layer going clockwise, cases 8 to 16 move to z + 1, and cases
  	// 17 to 25 move to z - 1.
  	MapPoint mapPointTemp = null;
  	
	// Coordinates off the map are expected to throw IndexOutOfBoundsException, which is turned
	// into "no child".
	try{
    	switch(childNumber)
  		{
    			case 0:
    				mapPointTemp	= map.getMapPoint(parent.x, parent.y-1, parent.z);
    				break;
    			case 1:
    				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y-1, parent.z);
    				break;
    			case 2:
    				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y, parent.z);
    				break;
  			case 3:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y+1, parent.z);
  				break;
  			case 4:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y+1, parent.z);
  				break;
  			case 5:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y+1, parent.z);
  				break;
  			case 6:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y, parent.z);
  				break;
  			case 7:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y-1, parent.z);
  				break;
  				
  			case 8:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y-1, parent.z+1);
  				break;
  			case 9:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y-1, parent.z+1);
  				break;
  			case 10:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y, parent.z+1);
  				break;
  			case 11:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y+1, parent.z+1);
  				break;
  			case 12:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y+1, parent.z+1);
  				break;
  			case 13:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y+1, parent.z+1);
  				break;
  			case 14:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y, parent.z+1);
  				break;
  			case 15:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y-1, parent.z+1);
  				break;
  			case 16:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y, parent.z+1);
  				break;
  				
  			case 17:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y-1, parent.z-1);
  				break;
  			case 18:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y-1, parent.z-1);
  				break;
  			case 19:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y, parent.z-1);
  				break;
  			case 20:
  				mapPointTemp	= map.getMapPoint(parent.x+1, parent.y+1, parent.z-1);
  				break;
  			case 21:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y+1, parent.z-1);
  				break;
  			case 22:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y+1, parent.z-1);
  				break;
  			case 23:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y, parent.z-1);
  				break;
  			case 24:
  				mapPointTemp	= map.getMapPoint(parent.x-1, parent.y-1, parent.z-1);
  				break;
  			case 25:
  				mapPointTemp	= map.getMapPoint(parent.x, parent.y, parent.z-1);
  				break;
  		}
  	}catch(IndexOutOfBoundsException ex){
    	mapPointTemp = null;
    }
    
  	//if mapPoint is not valid null is return
  	if(mapPointTemp != null)
  	{
  		//the goal is not a valid child when an agent occupies it
	 		if ((mapPointTemp.equals(goal))&&(mapPointTemp.getAgent() instanceof Agent))
	 			return null;

	 		//create a new PathNode if the mapPointTemp is no referenced in open or closed
	 		PathNode n = new PathNode(mapPointTemp);
	 		// open.get and closed.indexOf both use PathNode.equals, so the check depends on how
	 		// PathNode defines equality. The node already reached is returned, with its cost and
	 		// parent.
	 		PathNode known = open.get(n);
	 		if (known != null)
	 			return known;
	 		int index = closed.indexOf(n);
	 		if (index >= 0)
	 			return (PathNode) closed.elementAt(index);
	 		// Returns a second new PathNode, not n; the two are equal but are not the same
	 		// object.
	 		return new PathNode(mapPointTemp);
	 	}
  	else 
  		return null;
  		
  }

  /**
   * Compute an estimation of the cost to the goal.
   * @param n The current Node.
   * @return Estimated cost.
   */
  private double goalCostEstimate(PathNode n)
  {
    // Straight-line distance never exceeds the cost of any path made of the same moves, so the A*
    // estimate stays admissible.
    return cost(n.x, n.y, n.z, goal.x, goal.y, goal.z);
  }
  
  /**
   * Used for initializing a new Pathfinding processus.
   * @param start <code>MapPoint</code> corresponding to the start of the path search.
   * @param goal <code>MapPoint</code> corresponding to the goal of the path search.
   */
  private void initPathFinder(MapPoint start, MapPoint goal)
  {
  	open = new PriorityQueue();
    closed = new Vector();
    this.start = new PathNode(start);
    this.goal = new PathNode(goal);
  }

  /**
   * Search is a PathNode n is already used, i.e in the closed Vector.  
   * @param n <code>PathNode</code> to search.
   * @return <code>true</code> if n is in closed, 
   * 				 <code>false</code> othewise.
   */
  private boolean isInClosed(PathNode n)
  {
    // Linear scan, so every lookup costs O(size of closed).
    for(int i = 0; i < closed.size(); i++)
    {
      if(closed.elementAt(i).equals(n)) return true;
    }
    return false;
  }

  /**
   * Method to know if the current operation mode is the 2D mode. 
   * @return <code>true</code> if the current operation mode is "2D",
   * 				 <code>false</code> if the current operation mode is "3D".
   */
  public final boolean isInMode2D() 
  {
    return mode == MODE_2D;
  }

  /**
   * Method to know if the current operation mode os the 3D mode. 
   * @return <code>true</code> if the current operation mode is "3D",
   * 				 <code>false</code> if the current operation mode is "2D".
   */
  public final boolean isInMode3D()
  {
    return mode == MODE_3D;
  }
  
  /**
   * Remove a given <code>PathNode</code> from the closed <code>Vector</code>.
   * @param n The <code>PathNode</code> to remove.
   */
  private void removeInClosed(PathNode n)
  {
  	for(int i = 0; i < closed.size(); i++)
    {
    	// Removing at index i shifts the next element into i, and the loop then moves on to i + 1,
    	// so two equal entries next to each other are not both removed.
    	if(closed.elementAt(i).equals(n)) 
        closed.removeElementAt(i);
    }
  }
  
  /**
   * Sets the current Pathfinder mode :
   * @param isMode2D if <code>true</code> then the mode is set to 2D.
   * 										if <code>false</code> then the mode is set to 3D.
   */
  public final void setMode2D(boolean isMode2D)
  {
  	if(isMode2D) mode = MODE_2D;
  	else mode = MODE_3D;
  }

  /**
   * Sets the current Pathfinder mode :
   * @param isMode3D if <code>true</code> then the mode is set to 3D.
   * 								 if <code>false</code> then the mode is set to 2D.
   */
  public final void setMode3D(boolean isMode3D)
  {
  	if(isMode3D) mode = MODE_3D;
  	else mode = MODE_2D;
  }

  /**
   * Return a String representing the Pathfinder.
   */
  public final String toString()
	{
  	StringBuffer out = new StringBuffer();
  	
		out.append("Pathfinder(");
		out.append(mode == MODE_2D ?  "2D" : "3D");
		out.append(")");
		
  	return out.toString();
	}
}
