package Learner;

import BayesNet.DAG;
import BayesNet.Transition;

import java.util.ArrayList;

/**
 * 
 * An iterator for structure hypotheses of DAGs.  Given
 *	a base structure and a list of transitions (edge addition,
 *	edge substraction, edge reversal), defines all potential
 *	structures that exist within 1 transition of the base.
 *	
 *
 */
public class Hypothesis
{
	//base structure to make hypotheses out of
	private DAG original;
	
	//current transition information
	private int[] currentEdge;
	/**
	 * The value -1 means iteration has not started; advance() then starts at edge (0,0) with
	 * Transition.ADD.
	 */
	private short currentTransition;
	
	//when not null, records all possible valid transitions left
	private ArrayList<Transition> nice;
	private ArrayList<Double> scores;
	
	/**
	 * Constructor - create a new iterator
	 * 
	 * @param original - the structure base
	 */
	public Hypothesis(DAG original)
	{
		this.original = original;
		currentEdge = null;
		currentTransition = -1;
		nice = null;
	}
	
	/**
	 * Prep for next()
	 * @return false once every edge and transition has been visited
	 */
	private boolean advance()
	{
		//advance the iterator
		if(currentEdge==null || currentTransition == -1)
		{
			// start at the first edge and transition
			currentEdge = new int[]{0,0};
			currentTransition = Transition.ADD;
		}
		else
		{
			currentTransition = Transition.nextTransition(currentTransition);
			
			if(currentTransition==Transition.ADD)
			{
				// Pairs advance with the child index fastest; for three nodes the order is
				// (0,1),(0,2),(1,0),(1,2),(2,0),(2,1).
				if(currentEdge[1] < original.getN()-1)
					currentEdge[1]++;
				else if(currentEdge[0] < original.getN()-1)
				{
					currentEdge[0]++;
					currentEdge[1] = 0;
				}
				else
					return false;
			}
		}
		
		// A node paired with itself is never offered; the recursion steps through its transitions
		// until the pair moves on.
		if(currentEdge[0]==currentEdge[1])
			return advance(); //advance again;
		
		return true;
	}
	
	/**
	 * Applies the current transition to the base structure
	 * 	and checks whether it gives a valid DAG.
	 * 
	 * @return the resulting DAG if valid, null otherwise
	 */
	private DAG next()
	{
		Transition t;
		t = new Transition(currentTransition, new int[]{currentEdge[0],currentEdge[1]});
		// A null result means the transition gives no valid DAG, and make() then tries the next
		// one.
		DAG next = DAG.transition(original, t);
			
		if(nice!=null && next!=null)
			nice.add(t);
			
		return next;
	}
	
	/**
	 * Returns the next valid neighbouring structure, or null
	 * 	when all have been produced.
	 * 
	 * @return the next hypothesis DAG, null when exhausted
	 */
	public DAG make()
	{
		DAG d = null;
		
		while(advance())
			if( (d = next())!=null )
				return d;
		
		// Clearing the edge makes a later make() call start again from the first pair.
		currentEdge = null;
		return null;
	}
}
