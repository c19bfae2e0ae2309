/*
 * Describes one edit to a directed edge [from,to]: add, reverse or delete. add() gives the edge
 * only for ADD. modify maps each existing edge, reversing or dropping the one that matches and
 * passing every other edge through unchanged.
 */
package BayesNet;

import java.util.Arrays;

public class Transition
{
	public static final short DELETE = 2;
	public static final short REVERSE = 1;
	public static final short ADD = 0;
	private int[] edge;
	private short action;
	
	public static short nextTransition(short transType)
	{
		// Cycles through the action codes ADD, REVERSE, DELETE and back to ADD.
		return (short)((transType+1)%3);
	}
	
	public Transition(short action, int[] edge)
	{
		this.edge=edge;
		this.action=action;
	}
	
	public int[] add()
	{
		if(action==ADD)
			return edge;
		else
			return null;
	}
	
	
	/**
	 * With ADD, even the matching edge is returned unchanged.
	 */
	public int[] modify(int[] original)
	{
		if(original[0]==edge[0] && original[1]==edge[1])
		{//then this is the same edge which needs to be modifed
			if(action==REVERSE)
				return new int[]{original[1],original[0]};
			else if(action==DELETE)
				return null;
		}
		
		return original;
	}

	@Override
	public String toString()
	{
		String aname = "Add";
		if(action==DELETE)
			aname = "Delete";
		if(action==REVERSE)
			aname = "Reverse";
		
		return aname+" "+Arrays.toString(edge);
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
			return false;
		if(getClass() != obj.getClass())
			return false;
		final Transition other = (Transition)obj;
		// Compares only the first two endpoints of each edge.
		if(this.edge[0]!=other.edge[0] || this.edge[1]!=other.edge[1])
			return false;
		else if(this.action != other.action)
			return false;
		
		return true;
	}

	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 43 * hash + Arrays.hashCode(this.edge);
		hash = 43 * hash + this.action;
		return hash;
	}
}
