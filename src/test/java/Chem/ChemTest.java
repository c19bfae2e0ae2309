/*
 * Tests how chemicals and equations turn into a Beaker and its Bayesian network. The cases cover
 * random systems, refused equations, and product CPTs bounded by molar amounts. They also cover
 * competition for a shared reactant, random equation generation, the molarity calculator and
 * HotPlate weights. The helpers make chemicals named C0, C1 and so on, whose ids equal their array
 * index. They also build equations from {moles, index} pairs and beakers with fixed settings, so
 * each test states only its equations.
 */
package Chem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import BayesNet.BN;
import BayesNet.DAG;
import BayesNet.Distribution;

import Util.iList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class ChemTest {
	static Chemical[] chemicals(int n) {
		Chemical[] out = new Chemical[n];
		for(int i = 0; i < n; i++)
			out[i] = new Chemical("C" + i, i);
		return out;
	}
	
	/**
	 * An equation from {moles, index} terms, reactants then products, as TestBeaker builds one.
	 */
	static Equation equation(Chemical[] c, int[][] reactants, int[][] products) {
		Equation eq = new Equation();
		for(int[] r : reactants)
			eq.addReactant(c[r[1]], r[0]);
		for(int[] p : products)
			eq.addProducts(c[p[1]], p[0]);
		return eq;
	}
	
	static Beaker beaker(Chemical[] c, Equation... eqns) {
		return new Beaker(c, new ArrayList<Equation>(Arrays.asList(eqns)), .5, 4, false);
	}
	
	@Test
	public void aRandomSystemLinksEveryReactantToItsProducts() {
		Random rand = new Random(11);
		Chemical[] c = ChemicalNamer.getChemicals(7, rand, .5, .01, 3, 5);
		// At most four equations are accepted.
		Beaker b = new Beaker(c, new EquationMaker(1, 2, 1, 1, 1, 3, rand), 4, .5, 3, false);
		DAG dag = b.getModel().getDAG();
		
		assertTrue(b.nEqns() > 0 && b.nEqns() <= 4);
		assertEquals(7, dag.getN());
		int produced = 0;
		for(Chemical r : c) {
			produced += r.productIn();
			// For every product a chemical takes part in, the DAG must list that chemical as a
			// parent of the product.
			for(Chemical p : r.getAllProducts())
				assertTrue(dag.getParents(p.getId()).contains(r.getId()));
		}
		// The productIn counts add up to the number of accepted equations.
		assertEquals(b.nEqns(), produced);
	}
	
	@Test
	public void beakerRefusesASecondProducerAndAReactantThatYieldsAnother() {
		Chemical[] c = chemicals(3);
		// The second equation makes C2 again, which already has a producer, so only one equation
		// is kept.
		Beaker twice = beaker(c, equation(c, new int[][]{{1, 0}}, new int[][]{{1, 2}}),
				equation(c, new int[][]{{1, 1}}, new int[][]{{1, 2}}));
		assertEquals(1, twice.nEqns());
		
		c = chemicals(3);
		// The second equation uses C1 alongside C0, but C1 is already made from C0, so it is
		// refused.
		Beaker yields = beaker(c, equation(c, new int[][]{{1, 0}}, new int[][]{{1, 1}}),
				equation(c, new int[][]{{1, 0}, {1, 1}}, new int[][]{{1, 2}}));
		assertEquals(1, yields.nEqns());
	}
	
	@Test
	public void productCPTCoversWhatItsParentsCanMake() {
		Chemical[] c = chemicals(3);
		BN bn = beaker(c, equation(c, new int[][]{{2, 0}, {1, 1}}, new int[][]{{1, 2}})).getModel();
		
		// Roots are uniform over 0..4; 4 of C0 at 2 a mole and 3 of C1 make at most 2 of C2.
		assertEquals(1 / 75., bn.getProb(new int[]{4, 3, 2}), 1e-12);
		assertEquals(0, bn.getProb(new int[]{4, 3, 3}), 0);
		// With no C0, no C2 can form, so C2 is 0 with probability 1 and only the two root factors
		// remain: 1/5 * 1/5.
		assertEquals(1 / 25., bn.getProb(new int[]{0, 3, 0}), 1e-12);
	}
	
	@Test
	public void aProductOfAReactantCompetesForIt() {
		Chemical[] c = chemicals(3);
		BN bn = beaker(c, equation(c, new int[][]{{1, 0}}, new int[][]{{1, 1}}),
				equation(c, new int[][]{{1, 0}}, new int[][]{{1, 2}})).getModel();
		
		// C0 -> C2 and, through C0's existing product C1, C1 -> C2.
		assertEquals(Arrays.asList(0, 1), bn.getDAG().getParents(2));
		// 3 of C0 less the 1 that made C1 leaves at most 2 of C2.
		iList admissible = new iList(3, 1, 0);
		// sample fills entry 2 of the given list in place, and get returns the held array rather
		// than a copy, so the drawn value can be read back.
		bn.sample(new Random(1), 2, admissible);
		assertTrue(admissible.get()[2] >= 0 && admissible.get()[2] <= 2);
		// 2 of C1 cannot come from 1 of C0, so that combination has no distribution and C2 keeps
		// its value.
		iList impossible = new iList(1, 2, 0);
		assertFalse(bn.sample(new Random(1), 2, impossible));
		assertEquals(0, impossible.get()[2]);
	}
	
	@Test
	public void generatedEquationsUseDistinctChemicalsAndReducedMolarities() {
		Chemical[] c = chemicals(6);
		EquationMaker maker = new EquationMaker(2, 3, 1, 2, 1, 6, new Random(5));
		for(int k = 0; k < 200; k++) {
			Equation eq = maker.generate(c);
			int r = eq.getReactants().size(), p = eq.getProducts().size();
			assertTrue(r >= 2 && r <= 3 && p >= 1 && p <= 2);
			// No chemical is both a reactant and a product of the same equation.
			assertTrue(eq.getReactants().stream().noneMatch(eq.getProducts()::contains));
			// The gcd starts at zero because gcd(0, m) = m. Chemicals outside the equation have
			// molarity 0 and do not change it, so a result of 1 means the coefficients are fully
			// reduced.
			BigInteger gcd = BigInteger.ZERO;
			for(Chemical x : c) {
				int m = eq.getMolarity(x);
				assertTrue(m <= 6);
				gcd = gcd.gcd(BigInteger.valueOf(m));
			}
			assertEquals(BigInteger.ONE, gcd);
		}
	}
	
	@Test
	public void calculatorScalesByCoefficientsAndTruncates() {
		Chemical[] c = chemicals(3);
		Equation eq = equation(c, new int[][]{{2, 0}, {3, 1}}, new int[][]{{2, 2}});
		
		// The equation is 2 C0 + 3 C1 -> 2 C2. Making 3 of C2 takes 3 * 3 / 2 = 4.5 of C1,
		// truncated to 4. 5 of C1 makes 5 * 2 / 3 = 3.33 of C2, truncated to 3, and the id-based
		// overload gives the same result.
		assertEquals(4, ChemicalCalculator.usage(c[1], c[2], 3, eq));
		assertEquals(3, ChemicalCalculator.production(c[1], c[2], 5, eq));
		assertEquals(3, ChemicalCalculator.production(1, 2, 5, eq));
	}
	
	@Test
	public void hotPlateWeightsFollowTheHeat() {
		Distribution even = new HotPlate(.5).heat(3);
		// A heat of .5 and an out-of-range heat of 2 both give equal weight to each of the four
		// values 0 to 3.
		Distribution outOfRange = new HotPlate(2).heat(3);
		for(int v = 0; v <= 3; v++) {
			assertEquals(.25, even.probOf(v), 1e-12);
			assertEquals(.25, outOfRange.probOf(v), 1e-12);
		}
		
		// Weights 1, .5, 0, -.5, -1 are shifted by 2 so that the last is 1: 3, 2.5, 2, 1.5, 1.
		Distribution cold = new HotPlate(0).heat(4);
		assertEquals(10, cold.total(), 1e-12);
		// .3 = 3/10 and .1 = 1/10.
		assertEquals(.3, cold.probOf(0), 1e-12);
		assertEquals(.1, cold.probOf(4), 1e-12);
	}
}
