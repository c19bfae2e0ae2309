package Chem;

import BayesNet.BN;
import BayesNet.CPT;
import BayesNet.DAG;

import Util.Sequence;
import Util.iList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Turns randomly generated equations into a DAG over the chemicals, then gives every node a CPT
 * whose distributions come from reaction stoichiometry and a HotPlate.
 */
public final class Beaker {
	/** The number of consecutive rejections after which the beaker gives up
	 * trying to add more equations. */
	public static final int QUITTING_TIME = 100000;
	
	private BN network;
	private DAG dag;
	private ArrayList<Equation> equations;
	
	public Beaker(Chemical[] chemicals, EquationMaker eqnMaker, int nEquations, double heat, int nValues, boolean verbose){
		equations = new ArrayList();
		dag = new DAG(chemicals.length);
		//add equations
		int attempts = 0;
		// Counts rejections since the last accepted equation. The loop stops at nEquations
		// accepted or QUITTING_TIME straight rejections, so fewer equations than asked for is a
		// normal result.
		int streak = 0;
		do{
			attempts++;
			streak++;
			Equation eq = eqnMaker.generate(chemicals);
			if(newEquation(eq)){
				// Approval must come only after newEquation succeeds. newEquation reads
				// productIn() and getAllProducts(), which reflect approved equations only, and
				// that is what rejects a later equation for the same product.
				eq.approve();
				equations.add(eq);
				streak = 0;
			}
		}while(equations.size() < nEquations && streak < QUITTING_TIME);
		if(verbose){
			System.out.println(attempts+" attempted equations yielded final "+
				equations.size()+" out of "+nEquations+" desired equations.");
			for(Equation eq : equations) System.out.println(eq);
			dag.printSystem(chemicals);
		}
		
		init(heat, chemicals, nValues);
		
		//print CPT's
		if(verbose) network.printCPTs();
	}
	
	/**Initializes internal network BN*/
	private void init(double heat, Chemical[] chemicals, int nValues){
		network = new BN(dag);
		HotPlate hotPlate = new HotPlate(heat);
		//initialize CPTs
		int node = 0;
		while(node < dag.getN()){
			//for each, assign chemicals
			CPT cpt = new CPT();
			ArrayList<Integer> parents = dag.getParents(node);
			//determine which parents are competitors
			boolean[] competition = new boolean[parents.size()];
			// A parent counts as a competitor when one of its own parents is also a parent of this
			// node.
			for(int i = 0; i < parents.size(); i++)
				for(int grandparent : dag.getParents(parents.get(i))){
					if(parents.contains(grandparent)){
						competition[i] = true;
						break;
					}
				}
			//iterate molarity for each parent
			int[] pValues = new int[parents.size()];
			// Runs through every combination of parent values below nValues until Sequence.next
			// reports no further combination, then stores the CPT and moves to the next node.
			while(true){
				//create a copy of pvalues for altering
				int[] modValues = Arrays.copyOf(pValues, pValues.length);
				//determine which values are admissable; inadmissable ones get no distribution
				adm_loop:
				{
					for(int i = 0; i < modValues.length; i++){
						if(!competition[i]) continue;
						//for competing molarities, alter competitions
						for(int j = 0; j < modValues.length; j++){
							Chemical product = chemicals[parents.get(i)];
							if(!competition[j] && product.productIn() > 0){
								//for all non-competing, reduce
								Chemical reactant = chemicals[parents.get(j)];
								modValues[j] -= ChemicalCalculator.usage(reactant, product, pValues[i], product.getProducingEqn());
							}
							//if now negative
							if(modValues[j] < 0) break adm_loop;
						}
					}
					//set distribution for this CPT
					Chemical product = chemicals[node];
					// With no non-competing parent (a root node, for example), min stays nValues
					// and the distribution covers 0..nValues.
					int min = nValues;
					for(int i = 0; i < modValues.length; i++){
						if(!competition[i]){
							Chemical reactant = chemicals[parents.get(i)];
							int amt = ChemicalCalculator.production(reactant, product, modValues[i], product.getProducingEqn());
							if(amt < min) min = amt;
						}
					}
					cpt.addDistribution(hotPlate.heat(min), pValues);
				}
				if(!Sequence.next(pValues, nValues)){
					network.setDistribution(node,cpt);
					node++;
					break;
				}
			}
		}
	}
	
	
	/**Initialize a beaker from a given list of equations.*/
	public Beaker(Chemical[] chemicals, ArrayList<Equation> eqns, double heat, int nValues, boolean verbose){
		equations = new ArrayList();
		dag = new DAG(chemicals.length);
		//add equations
		for(int i = 0; i < eqns.size(); i++){
			if(newEquation(eqns.get(i))){
				eqns.get(i).approve();
				equations.add(eqns.get(i));
			}
		}
		if(verbose){
			System.out.println("Successfully added "+
				equations.size()+" out of "+eqns.size()+" given equations.");
			for(Equation eq : equations) System.out.println(eq);
			System.out.println(dag);
		}
		
		init(heat, chemicals, nValues);
		
		//print CPT's
		if(verbose) network.printCPTs();
	}
	
	/**
	 * Rejects the equation if any product already has an approved producer, or if one reactant
	 * already yields another. Otherwise it proposes edges from every reactant, and every existing
	 * product of those reactants, to each new product, and returns the DAG's verdict.
	 */
	private boolean newEquation(Equation eq){
		HashSet<Chemical> enablers, inhibitors, newInhibitors;
		//check for duplication
		for(Chemical me : eq.getProducts())
			if(me.productIn() > 0) return false;
		//check for reactant._products = products_
		enablers = new HashSet(eq.getReactants());
		inhibitors = new HashSet();
		//check for products to not be reactants
		for(Chemical c : enablers){
			newInhibitors = c.getAllProducts();
			for(Chemical d : newInhibitors){
				if(enablers.contains(d)) return false;
			}
			inhibitors.addAll(newInhibitors);
		}
		//probable BN edge between all products to 
		// all reactants and _products
		HashSet<iList> proposedEdges = new HashSet();
		for(Chemical me : eq.getProducts()){
			for(Chemical c : enablers)
				proposedEdges.add(new iList(c.getId(),me.getId()));
			for(Chemical c : inhibitors)
				proposedEdges.add(new iList(c.getId(),me.getId()));
		}
		//check for cycles and set if all clear
		return dag.add(proposedEdges);
	}
	
	public BN getModel(){
		return network;
	}
	
	/**Returns the number of equations in the beaker*/
	public int nEqns(){
		return equations.size();
	}
	
}
