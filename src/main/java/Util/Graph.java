package Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 
 * Provides utility functions to perform graph operations
 *
 */
public class Graph
{
	/**
	 * Returns a new set of edges resulting from combining the two input
	 *	sets of edges together.  Edges are of the form 2-length arrays,
	 *  with the parent index first, followed by the child index second.
	 *  
	 * @param a - the first set of edges
	 * @param b - the second set of edges
	 * @return the combination results - a new edge hash set
	 */
	public static HashSet<iList> combine(HashSet<iList> a, HashSet<iList> b)
	{
		// A fresh set, so neither input is modified.
		HashSet<iList> out = new HashSet<iList>();
		out.addAll(a);
		out.addAll(b);
		
		return out;
	}
	
	/**
	 * Returns a new set of edges resulting from adding a single
	 *	edge to a set of edges.  Edges are of the form 2-length arrays,
	 *  with the parent index first, followed by the child index second.
	 *  
	 * @param a - the set of edges
	 * @param b - the edge to add
	 * @return the combination results - a new edge hash set
	 */
	public static HashSet<iList> combine(HashSet<iList> a, int[] b)
	{
		HashSet<iList> out = new HashSet<iList>();
		out.addAll(a);
		out.add(new iList(b));
		
		return out;
	}
	
	/**
	 * Creates the cpt given the edges and number of nodes; takes
	 *	an edge [parent,child]
	 *
	 * @param edges - the edges to use in creating the cpt object
	 * @param nodes - the total number of nodes
	 * @return a matrix containing the children of each node
	 */
	public static HashMap<Integer,ArrayList<Integer>> getChildren(HashSet<iList> edges, int nodes)
	{
		HashMap<Integer,ArrayList<Integer>> out = new HashMap<Integer,ArrayList<Integer>>();
		
		// Every node from 0 to nodes-1 gets a list, even with no edges. An edge endpoint outside
		// that range finds no list and throws NullPointerException.
		for(int n=0;n<nodes;n++)
			out.put(n,new ArrayList<Integer>());
		
		for(iList edge : edges)
			out.get(edge.get()[0]).add(edge.get()[1]);
		
		//sort each list for easy access
		for(int n=0;n<nodes;n++)
			Collections.sort(out.get(n));
		
		return out;
	}
	
	/**
	 * Creates the cpt given the edges and number of nodes, takes
	 * 	an edge [parent,child]
	 * 
	 * @param edges - the edges to create the cpt with
	 * @param nodes - the total number of nodes
	 * @return a matrix containing the parents of each node
	 */
	public static HashMap<Integer,ArrayList<Integer>> getParents(HashSet<iList> edges, int nodes)
	{
		HashMap<Integer,ArrayList<Integer>> out = new HashMap<Integer,ArrayList<Integer>>();
		
		for(int n=0;n<nodes;n++)
			out.put(n,new ArrayList<Integer>());
		
		for(iList edge : edges)
			out.get(edge.get()[1]).add(edge.get()[0]);
		
		//sort each list for easy access
		for(int n=0;n<nodes;n++)
			Collections.sort(out.get(n));
		
		return out;
	}
	
	/**
	 * Determines if the set of edges contains a cycle;
	 *	returns true if cyclic, false otherwise
	 *
	 * @param edges - the set of edges
	 * @return true if cyclic, false otherwise
	 */
	public static boolean hasCycles(HashSet<iList> edges)
	{
		return topologicalSort(edges)==null;
	}
	
	/**
	 * Topologically sorts the given edges - if one exists;
	 *	returns null if there is no valid topological sort
	 *
	 * @param edges - the edges to sort
	 * @return a topologically sorted list of the nodes
	 */
	public static ArrayList<Integer> topologicalSort(HashSet<iList> edges)
	{
		// Kahn's algorithm. Nodes are known only through edges, so an isolated node never appears
		// in the result, and an empty edge set gives an empty list.
		ArrayList<Integer> L = new ArrayList<Integer>();
		HashSet<iList> myEdges = new HashSet<iList>();
		
		HashSet<Integer> hasParents = new HashSet<Integer>();
		HashSet<Integer> S = new HashSet<Integer>();
		
		for(iList edge : edges)
		{
			hasParents.add(edge.get()[1]);
			S.add(edge.get()[0]);
			S.add(edge.get()[1]);
			myEdges.add(edge);
		}
		
		// The starting set holds the nodes that are never a child.
		S.removeAll(hasParents);
		
		while(!S.isEmpty())
		{
			//n <- get an element from s
			int current = 0;
			// The HashSet picks which source comes next, so the order is one valid topological
			// order with no fixed tie-breaking.
			Iterator<Integer> it = S.iterator();
			
			if(it.hasNext())
				current = it.next();
			
			//remove it from s
			S.remove(current);
			
			//add n to l
			L.add(current);
			
			//gather all edges from n
			HashSet<iList> remove = new HashSet<iList>();
			// These are the children of the removed node. Each becomes a source only if no
			// remaining edge still points at it.
			ArrayList<Integer> check = new ArrayList<Integer>();
			
			for(iList edge : myEdges)
				if(edge.get()[0] == current)
				{
					remove.add(edge);
					check.add(edge.get()[1]); //each of these edges have to have >1 parent to not have to go into s
				}
			
			//remove said edges from edge set
			for(iList edge : remove)
				myEdges.remove(edge);
			
			// A child with another remaining incoming edge is dropped from check, since it still
			// has a parent.
			for(iList edge : myEdges)
			{
				//check current to see if any entry has a dependency not in L
				ArrayList<Integer> no = new ArrayList<Integer>();
				
				for(int m : check)
					if(edge.get()[1] == m)
						no.add(m);
				
				//remove dependent from check
				for(int m : no)
					check.remove(Integer.valueOf(m));
				
				// Once every child has been matched, the rest of the edges need not be scanned.
				if(check.isEmpty()) // we're done removing entries
					break;
			}
			
			//anything left in check has no parent so add it to s
			for(int m : check)
				S.add(m);
		}
		
		// Edges left over could never be removed, which happens only when they lie on a cycle.
		return myEdges.isEmpty() ? L : null;
	}
}
