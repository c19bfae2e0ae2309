/*
 * Tests the graph, counter and sequence helpers: topological order and cycle refusal, the
 * consistency of two counters, and stepping a digit array like an odometer.
 */
package Util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;

public class UtilTest
{
	@Test
	public void topologicalSortRespectsEdgesAndRefusesCycles()
	{
		HashSet<iList> edges = new HashSet<iList>();
		int[][] pairs = {{3, 1}, {1, 0}, {3, 0}, {2, 0}, {4, 2}};
		for(int[] e : pairs)
			edges.add(new iList(e));
		ArrayList<Integer> order = Graph.topologicalSort(edges);
		
		assertEquals(5, order.size());
		for(int[] e : pairs)
			assertTrue(order.indexOf(e[0]) < order.indexOf(e[1]));
		
		// 0 -> 4 closes the cycle 4 -> 2 -> 0 -> 4, so no order exists.
		edges.add(new iList(0, 4));
		assertNull(Graph.topologicalSort(edges));
	}
	
	@Test
	public void consistencyIsTheSharedFractionOfEqualSizedCounters()
	{
		Counter<String> a = new Counter<String>(), b = new Counter<String>();
		a.add("x"); a.add("x"); a.add("y");
		b.add("x"); b.add("y"); b.add("y");
		// a holds x twice and y once; b holds x once and y twice. They share one x and one y, so 2
		// of 3.
		assertEquals(2 / 3., a.getConsistency(b), 1e-12);
		
		b.add("z");
		// The sizes are now 3 and 4, so -1 is returned.
		assertEquals(-1, a.getConsistency(b), 0);
	}
	
	@Test
	public void sequenceCountsLikeAnOdometer()
	{
		int[] digits = {0, 2, 2};
		// With 2 as the highest digit, the last two digits roll over and carry into the first.
		assertTrue(Sequence.next(digits, 2));
		assertArrayEquals(new int[]{1, 0, 0}, digits);
		
		int[] last = {2, 2};
		// Stepping past the largest array wraps it to zeros and returns false.
		assertFalse(Sequence.next(last, 2));
		assertArrayEquals(new int[]{0, 0}, last);
	}
}
