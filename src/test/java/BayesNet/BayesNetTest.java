/*
 * Tests the Bayesian network classes on small, hand-worked cases. They cover Distribution and CPT
 * counting, BN probabilities, scoring and sampling, DAG edge edits and comparisons, and random DAG
 * generation. The dag helper asserts that each edge is accepted, so a refused edge fails during
 * setup rather than in a later check. Every expected number below is worked out from the counted
 * data.
 */
package BayesNet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Util.Counter;
import Util.Graph;
import Util.iList;

import java.util.HashSet;
import java.util.Random;

import org.junit.Test;

public class BayesNetTest
{
	/**
	 * Each edge is {parent, child}.
	 */
	static DAG dag(int n, int[]... edges)
	{
		DAG d = new DAG(n);
		for(int[] e : edges)
			assertTrue(d.add(e));
		return d;
	}
	
	/**
	 * Two nodes, 0 -> 1, learned from (0,0), (0,1) and twice (1,1).
	 */
	static BN twoNodes()
	{
		// Node 0 is 0 twice and 1 twice, giving .5 each. Given parent 0, node 1 is 0 once and 1
		// once, giving .5 each. Given parent 1, node 1 is always 1.
		Counter<iList> data = new Counter<iList>();
		data.add(new iList(0, 0));
		data.add(new iList(0, 1));
		data.add(new iList(1, 1));
		data.add(new iList(1, 1));
		return new BN(dag(2, new int[]{0, 1}), data);
	}
	
	@Test
	public void distributionSetKeepsTheTotal()
	{
		Distribution d = new Distribution(new double[]{1, 3});
		// Setting value 1 replaces its weight 3 with 5, so the total is 1 + 5 = 6. Setting value 2
		// adds a new weight, making the total 8. Value 3 was never set, so its probability is 0.
		d.set(1, 5);
		assertEquals(6, d.total(), 0);
		assertEquals(5 / 6., d.probOf(1), 1e-12);
		d.set(2, 2);
		assertEquals(8, d.total(), 0);
		assertEquals(0, d.probOf(3), 0);
	}
	
	@Test
	public void cptKnowsOnlyObservedParentValues()
	{
		CPT cpt = new CPT();
		// The arguments are parent values, value and count: value 2 three times and value 0 once
		// give 3/4. Parent value 0 was never observed, so its probability is 0 and sampling it
		// returns -1.
		cpt.observe(new int[]{1}, 2, 3);
		cpt.observe(new int[]{1}, 0, 1);
		
		assertEquals(.75, cpt.probOf(new int[]{1}, 2), 1e-12);
		assertEquals(0, cpt.probOf(new int[]{0}, 2), 0);
		assertEquals(-1, cpt.sample(new int[]{0}, new Random(1)));
	}
	
	@Test
	public void probabilityIsTheProductOverNodesAndScoreCanPunishComplexity()
	{
		BN bn = twoNodes();
		// .25 = .5 * .5 and .5 = .5 * 1; (1, 0) has zero probability because node 1 is never 0
		// when node 0 is 1.
		assertEquals(.25, bn.getProb(new int[]{0, 1}), 1e-12);
		assertEquals(.5, bn.getProb(new int[]{1, 1}), 1e-12);
		assertEquals(0, bn.getProb(new int[]{1, 0}), 0);
		
		Counter<iList> data = new Counter<iList>();
		data.add(new iList(0, 1));
		data.add(new iList(1, 1));
		double plain = bn.score(data, new Evaluator(false));
		// The plain score is log10 of the product of the two data rows' probabilities: .25 for (0,
		// 1) and .5 for (1, 1).
		assertEquals(Math.log10(.25 * .5), plain, 1e-12);
		// Five distinct values over the CPT rows: (5/2)*log10(2 nodes).
		assertEquals(plain - 2.5 * Math.log10(2), bn.score(data, new Evaluator(true)), 1e-12);
	}
	
	@Test
	public void samplingGivesTheAskedCountAndDataSizeStopsAtItsMaximum()
	{
		BN bn = twoNodes();
		// The returned Counter's size is the number of draws, 40.
		assertEquals(40, bn.sample(new Random(2), 40, true).size());
		
		// Learned with parents 0 and 1 of node 2 seen only equal: unequal parents have no row.
		Counter<iList> seen = new Counter<iList>();
		seen.add(new iList(0, 0, 0));
		seen.add(new iList(1, 1, 1));
		BN learned = new BN(dag(3, new int[]{0, 2}, new int[]{1, 2}), seen);
		// With false, sampling reaches only the two combinations that were seen. With true, node 2
		// is never left at the -1 that a missing CPT row gives.
		assertEquals(seen.getAll(), learned.sample(new Random(5), 60, false).getAll());
		for(iList s : learned.sample(new Random(5), 60, true).getAll())
			assertTrue(s.get()[2] >= 0);
		
		// With 1.1 the size grows to the cap of 50; with 0 it stays at the starting 10.
		assertEquals(50, bn.getDataSize(new Random(3), 1.1, 2, 10, 10, 50, false));
		assertEquals(10, bn.getDataSize(new Random(3), 0, 2, 10, 10, 50, false));
	}
	
	@Test
	public void dagRefusesCyclesAndDuplicateOrCyclicTransitions()
	{
		DAG d = dag(3, new int[]{0, 1}, new int[]{1, 2});
		// 2 -> 0 would close the cycle 0 -> 1 -> 2 -> 0, so it is refused and the edge count stays
		// 2.
		assertFalse(d.add(new int[]{2, 0}));
		assertEquals(2, d.getM());
		
		assertTrue(d.add(new int[]{0, 2}));
		// Adding an edge that already exists gives null. Reversing 0 -> 2 would form a cycle with
		// the path 0 -> 1 -> 2, so that also gives null.
		assertNull(DAG.transition(d, new Transition(Transition.ADD, new int[]{0, 1})));
		assertNull(DAG.transition(d, new Transition(Transition.REVERSE, new int[]{0, 2})));
		DAG reversed = DAG.transition(d, new Transition(Transition.REVERSE, new int[]{1, 2}));
		assertNotNull(reversed);
		assertTrue(reversed.getParents(1).contains(2));
		assertEquals(2, DAG.transition(d, new Transition(Transition.DELETE, new int[]{0, 1})).getM());
	}
	
	@Test
	public void diffCountsFlippedMissingExtraAndCorrectEdges()
	{
		DAG truth = dag(5, new int[]{0, 1}, new int[]{1, 2}, new int[]{1, 3}, new int[]{2, 3}, new int[]{0, 2}, new int[]{0, 3});
		DAG learned = dag(5, new int[]{1, 0}, new int[]{2, 3}, new int[]{0, 2}, new int[]{0, 3},
				new int[]{0, 4}, new int[]{1, 4}, new int[]{2, 4}, new int[]{3, 4});
		// Counted as flipped, missing, extra and correct. 0->1 is flipped (1). 1->2 and 1->3 are
		// missing (2). The four edges into node 4 are extra (4). 2->3, 0->2 and 0->3 are correct
		// (3).
		assertArrayEquals(new int[]{1, 2, 4, 3}, truth.getDiff(learned));
	}
	
	@Test
	public void randomDAGIsAcyclicAndComplete()
	{
		DAG d = DAG.getRandomDAG(new Random(4), 5);
		HashSet<iList> edges = new HashSet<iList>();
		for(int child = 0; child < 5; child++)
			for(int parent : d.getParents(child))
				edges.add(new iList(parent, child));
		assertFalse(Graph.hasCycles(edges));
		// 10 is 5 * 4 / 2, so every pair of the five nodes is joined.
		assertEquals(10, d.getM());
	}
}
