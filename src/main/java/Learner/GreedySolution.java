package Learner;

import BayesNet.BN;
import BayesNet.DAG;
import BayesNet.Evaluator;

import Util.Counter;
import Util.iList;

/**
 * 
 * A greedy solution object holds a single network 
 *	and its featuring score.  
 *
 */
class GreedySolution
{
	//current best network
	private BN network;
	//observed data and scoring function
	private Counter<iList> data;
	private Evaluator sc;
	//current best score
	private double logProbOfDataAndStructure;
	
	/**
	 * Constructor
	 * 
	 * @param start - the first guess of a core structure
	 * @param data - the observed data
	 * @param criterion - the scoring function
	 */
	public GreedySolution(DAG start, Counter<iList> data, Evaluator criterion)
	{
		this.data = data;
		network = new BN(start, this.data);
		sc = criterion;
		
		// The starting structure is scored at once so currentScore() is valid before any update.
		logProbOfDataAndStructure = network.score(this.data,sc);
	}
	
	/**
	 * Updates the local network using
	 *	the greedy search hypothesis - checks
	 *	if it should, first recalculates values.
	 * 
	 * @param suggestion - the hypothesis generated from the current guess
	 * @return true if updated current solution
	 */
	public boolean update(DAG suggestion)
	{
		BN testNet = new BN(suggestion,data);
		double score;
		
		// A strictly higher score is required, so an equal-scoring neighbour never replaces the
		// current network and ties report no change.
		if( (score = testNet.score(data,sc)) > logProbOfDataAndStructure)
		{
			logProbOfDataAndStructure = score;
			network = testNet;
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the best performing DAG
	 * 	loaded with probabilities
	 * 
	 * @return the current BN model
	 */
	public BN currentNetwork()
	{
		return network;
	}
	
	/**
	 * Returns the score achieved by currentNetwork()
	 * 	on the scoring function used in construction.
	 * 
	 * @return the current score
	 */
	public double currentScore()
	{
		return logProbOfDataAndStructure;
	}
}
