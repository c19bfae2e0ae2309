/*
 * Tests whether greedy structure search, started from an empty two-node network, finds the one
 * real dependency in data sampled from a known network and then stops. The child mostly copies its
 * parent at 9 to 1 odds, so adding the edge raises the score. After that, update finds no move
 * that raises it further.
 */
package Learner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import BayesNet.BN;
import BayesNet.CPT;
import BayesNet.DAG;
import BayesNet.Distribution;
import BayesNet.Evaluator;

import Util.Counter;
import Util.iList;

import java.util.Random;

import org.junit.Test;

public class LearnerTest
{
	@Test
	public void greedySearchFindsTheDependencyThenStops()
	{
		DAG truth = new DAG(2);
		truth.add(new int[]{0, 1});
		BN bn = new BN(truth);
		CPT root = new CPT(), child = new CPT();
		root.addDistribution(new Distribution(new double[]{1, 1}), new int[0]);
		child.addDistribution(new Distribution(new double[]{9, 1}), new int[]{0});
		child.addDistribution(new Distribution(new double[]{1, 9}), new int[]{1});
		bn.setDistribution(0, root);
		bn.setDistribution(1, child);
		// Data is drawn from the known network; a fixed seed makes the counts repeatable.
		Counter<iList> data = bn.sample(new Random(5), 500, false);
		
		GreedySearch gs = new GreedySearch(2, data, 0, new Random(6), new Evaluator(false));
		double empty = gs.getHighestScore();
		assertTrue(gs.update());
		assertTrue(gs.getHighestScore() > empty);
		assertEquals(1, gs.getBestNetwork().getDAG().getM());
		assertFalse(gs.update());
	}
}
