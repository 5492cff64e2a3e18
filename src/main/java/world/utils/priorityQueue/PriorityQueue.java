/*
 * Keeps Comparable elements in ascending order so pop returns the smallest, making this a
 * min-first priority queue; push finds its place by a linear scan, so each insert costs O(n). The
 * search and get methods cast every stored element to PathNode and match by equals, so they assume
 * only PathNode objects are stored.
 */
package world.utils.priorityQueue;

import java.util.Vector;

import world.environment.pathfinder.PathNode;

public class PriorityQueue
{
    private Vector list = new Vector();
    
	public boolean isEmpty()
	{
		return list.isEmpty();
	}
    
	public Comparable pop()
	{
        // Callers must check isEmpty first, because elementAt(0) on an empty Vector throws
        // ArrayIndexOutOfBoundsException.
        Comparable elem = (Comparable) list.elementAt(0);
        list.removeElementAt(0);
        return elem;
	}
    
	// Keeps the list sorted; equal elements are placed after existing ones
	public void push(Comparable elem)
	{
        int i = 0;
        // Using >= 0 skips past equal elements: pushing 5 into [3,5,7] stops at index 2, giving
        // [3,5,5,7].
        while ( (i < list.size()) && (elem.compareTo(list.elementAt(i)) >= 0) )
        {
            i++;
        }
        if (i == list.size())
        {
            list.addElement(elem);
        }
        else
        {
            list.insertElementAt(elem, i);
        }
	}
    
    public void removeAllElements()
    {
        list.removeAllElements();
    }
    public void removeElement(Comparable elem)
    {
        list.removeElement(elem);
    }
    public void removeElementAt(int index)
    {
        list.removeElementAt(index);
    }
    
    public boolean search(PathNode elem)
    {
        for (int i = 0; i < list.size(); i++)
        {
            PathNode e = (PathNode) list.elementAt(i);
            if (e.equals(elem)) { return true; }
        }
        return false;
    }

    public PathNode get(PathNode elem)
    {
        // The stored element equal to elem, or null.
        int i = list.indexOf(elem);
        return i < 0 ? null : (PathNode) list.elementAt(i);
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++)
        {
            sb.append(list.elementAt(i).toString() + " ");
        }
        return sb.toString();
    }
    
}
