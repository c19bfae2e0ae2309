package Learner;

import BayesNet.BN;
import BayesNet.DAG;
import BayesNet.Evaluator;

import Util.Counter;
import Util.iList;

import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * The greedy search algorithm for finding an acceptable DAG
 *	structure.  Starts with the most general structure - no
 *	edges - and greedily climbs the hill, making the next
 *	sub-structure containing the highest scoring DAG.
 *
 */
public class GreedySearch
{
	//all searchers, each climbing from its own starting structure
	private ArrayList<GreedySolution> solutions;
	/**
	 * Only ever rises, because a searcher's result replaces it only when strictly higher; on a tie
	 * the earlier searcher's network is kept.
	 */
	private double highestScore;
	private BN bestNetwork;
	
	/**
	 * Constructor
	 * 
	 * @param RVs - the number of random variables in the model
	 * @param data - the observed data
	 * @param additionalSearchers - the number of DAGs to search though other than the first
	 * @param rand - the prng for creating new DAGs
	 * @param scoreCriterion - the scoring function
	 */
	public GreedySearch(int RVs, Counter<iList> data, int additionalSearchers, Random rand, Evaluator scoreCriterion)
	{
		solutions = new ArrayList<GreedySolution>();
		//the first searcher starts from the empty dag
		GreedySolution blank = new GreedySolution(new DAG(RVs), data, scoreCriterion);
		solutions.add(blank);
		highestScore = blank.currentScore();
		bestNetwork = blank.currentNetwork();
		
		// Searchers 1 to additionalSearchers start from random DAGs, so zero or a negative count
		// leaves only the empty-DAG searcher.
		while(additionalSearchers>0)
		{
			additionalSearchers--;
			GreedySolution gs = new GreedySolution(DAG.getRandomDAG(rand,RVs), data, scoreCriterion);
			solutions.add(gs);
			
			if(gs.currentScore()>highestScore)
			{
				highestScore = gs.currentScore();
				bestNetwork = gs.currentNetwork();
			}
		}
	}
	
	/**
	 * Updates the algorithm one iteration - returns true
	 * 	if it changed its predictions.
	 * 
	 * @return true if improved score
	 */
	public boolean update()
	{
		boolean updated = false;
		
		for(GreedySolution gs : solutions)
		{
			// Neighbours come from the structure held at the start of this pass, so one pass moves
			// each searcher at most one transition away from it.
			Hypothesis h = new Hypothesis(gs.currentNetwork().getDAG());
			
			DAG Sh = null;
			
			while((Sh = h.make())!=null)
			{
				// The searcher keeps the best strictly improving neighbour; the result is true
				// only when that also beats the best across all searchers.
				if(gs.update( Sh ) ) //if changed
					if(gs.currentScore() > highestScore || bestNetwork==null)
					{
						bestNetwork = gs.currentNetwork();
						highestScore = gs.currentScore();
						updated = true;
					}
			}
		}
		
		return updated;
	}
	
	/**
	 * Returns the most promising network
	 * 
	 * @return the best network
	 */
	public BN getBestNetwork()
	{
		return bestNetwork;
	}
	
	/**
	 * Returns the score of the most successful model
	 * 
	 * @return the highest score achieved by the searcher
	 */
	public double getHighestScore()
	{
		return highestScore;
	}
}
