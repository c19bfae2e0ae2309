/*
 * Reads reaction systems from standard input into beakers, samples data from each beaker's
 * Bayesian network and runs a greedy search to recover that network. Each run prints one
 * pipe-separated row. Each row holds the search's best network scored on the training data, on a
 * fresh held-out sample and on edge differences from the true DAG. Learned DAGs and CPTs are
 * buffered per beaker and printed at the end, after that beaker's true DAG and CPTs.
 */
package App;

import BayesNet.BN;
import BayesNet.Evaluator;

import Chem.Beaker;
import Chem.Chemical;
import Chem.ChemicalNamer;
import Chem.Equation;

import Learner.GreedySearch;

import Util.Counter;
import Util.iList;

import java.util.ArrayList;
import java.util.Random;
import java.util.Scanner;

public class TestBeaker {
	public static void main(String[] args) {
		// -nchem and -neqn are hidden from the listings, because chemicals and equations come from
		// standard input.
		Args input = new Args(args, false, Args.I_CHEMICALS, Args.I_EQUATIONS);
		if (input.getBoolean(Args.B_HELP)) {
			input.printUsage();
			System.exit(0);
		}
		
		// DEFAULTS //
		input.setDefault(Args.D_HEAT                  , 0.5);
		input.setDefault(Args.I_VALUES				  , 4);
		input.setDefault(Args.I_BATCH			 	  , 1);
		input.setDefault(Args.I_SEED				  , 1500);
		input.setDefault(Args.I_SAMPLES			 	  , -1);
		input.setDefault(Args.I_SEARCHERS	 	      , 5);
		input.setDefault(Args.I_SIMILARITY	 	      , 5);
		input.setDefault(Args.D_SAMPLING_THRESHHOLD   , 0.90);
		
		boolean Gibbs 	     	  = input.getBoolean(Args.B_GIBBS);
		int 	avgOver   	 	  = input.getInt(Args.I_SIMILARITY);
		double  simThreshhold 	  = input.getDouble(Args.D_SAMPLING_THRESHHOLD);
		int 	searchers 		  = input.getInt(Args.I_SEARCHERS);
		Evaluator sc 	  = new Evaluator(input.getBoolean(Args.B_COMPLEX));
		
		input.printAll();
		// Reading progress is printed only when the batch count is 1.
		ArrayList<Beaker> beakers = readBeakers(input.getDouble(Args.D_HEAT), input.getInt(Args.I_VALUES), input.getInt(Args.I_BATCH)==1);
		ArrayList<StringBuilder> solutions = new ArrayList<>();
		
		for (int i = 0; i < beakers.size(); i++) {
			solutions.add(new StringBuilder());
		}
		
		System.out.println("Run#|Beaker#|# Equations|# Chemicals|# Edges in DAG|# Samples|Consistency_in|# Search Updates|Best Score|Consistency on Held Out|Consistency_out|# Flipped edges|# Missing edges|# Extra edges|# Correct Edges");
		for (int i = 0; i < beakers.size(); i++) {
			// Both generators are recreated per beaker from the same seed, so every beaker starts
			// from identical streams; a seed of -1 gives unseeded generators.
			Random bnrand = input.getInt(Args.I_SEED)==-1?new Random():(new Random(input.getInt(Args.I_SEED))),
				   gsrand = input.getInt(Args.I_SEED)==-1?new Random():(new Random(input.getInt(Args.I_SEED)));
			
			for (int run = 0; run < input.getInt(Args.I_BATCH); run++) {
				System.out.print(run + "|" + i + "|" + beakers.get(i).nEqns() + "|" + beakers.get(i).getModel().getDAG().getN() + "|" + beakers.get(i).getModel().getDAG().getM() + "|");
				BN masterNetwork = beakers.get(i).getModel();
				
				int nsamples = input.getInt(Args.I_SAMPLES);
				// Without a positive -nsamp, the true network picks the sample count from the
				// threshold and similarity count.
				if (nsamples <= 0) {
					nsamples = masterNetwork.getDataSize(bnrand, simThreshhold, avgOver, 1000, 500, 50000, Gibbs);
				}
				System.out.print(nsamples + "|");
				
				Counter<iList> masterdata = masterNetwork.sample(bnrand, nsamples, Gibbs);
				System.out.print(masterNetwork.getConsistency(bnrand, masterdata, Gibbs, avgOver) + "|");
				
				GreedySearch gs = new GreedySearch(masterNetwork.getDAG().getN(), masterdata, searchers, gsrand, sc);
				int 	  	  upd	= 0;
				double    	  bestScore = 0, learnedConsistency = 0, heldOutConsistency = 0;
				int []		  edgeDiff = {};
				
				// Metrics are taken before each update, so the printed values describe the network
				// left when update returns false, and upd is one more than the successful updates.
				do {
					bestScore = gs.getHighestScore();
					learnedConsistency = gs.getBestNetwork().getConsistency(bnrand, masterdata, Gibbs, avgOver);
					edgeDiff = masterNetwork.getDAG().getDiff(gs.getBestNetwork().getDAG());
					heldOutConsistency = gs.getBestNetwork().getConsistency(bnrand, masterNetwork.sample(bnrand, nsamples, Gibbs), Gibbs, avgOver);
					upd++;
				} while (gs.update());
				
				// edgeDiff has four entries, printed as flipped, missing, extra and correct edges to
				// match the header.
				System.out.println(upd + "|" + bestScore + "|" + learnedConsistency + "|" + heldOutConsistency + "|" + edgeDiff[0] + "|" + edgeDiff[1] + "|" + edgeDiff[2] + "|" + edgeDiff[3]);
				solutions.get(i).append("----------------------------SOLUTION FROM RUN # ").append(run).append("\n").append(gs.getBestNetwork().getDAG()).append("\n");
				gs.getBestNetwork().printCPTs(solutions.get(i));
			}
		}
		
		for (int i = 0; i < beakers.size(); i++) {
			System.out.println("-----------------BEAKER # " + i + "--------------------------");
			System.out.println("---------------------------------------------------------");
			System.out.println(beakers.get(i).getModel().getDAG());
			beakers.get(i).getModel().printCPTs();
			System.out.println(solutions.get(i).toString());
		}
	}
	
	
	
	/**
	 * A single-token line closes the previous beaker and starts a new one, and 0 stops reading. A
	 * beaker still open at end of input is dropped.
	 */
	private static ArrayList<Beaker> readBeakers(double heat, int nValues, boolean verbose) {
		//for a soup of n chemicals
		int ones = 3, varies = 5;
		double lengthVariability = .5;
		double exoticFrequency = .01;
		
		Random rand = new Random();
		Scanner scan = new Scanner(System.in);
		ArrayList<Beaker> out = new ArrayList<Beaker>();
		int nChemicals = 0;
		ArrayList<Equation> eqns = null;
		Chemical [] chemicals = {};
		while (scan.hasNextLine()) {
			String [] parts = scan.nextLine().trim().split(" ");
			
			if (parts.length == 1) {
				if (eqns != null) {
					Beaker b = new Beaker(chemicals, eqns, heat, nValues, false);
					if (verbose)
						System.out.print("Created Beaker (" + b.nEqns() + "/" + eqns.size() + ")");
					// A beaker is kept only if it holds every equation read for it.
					if (b.nEqns() == eqns.size()) {
						out.add(b);
						if (verbose)
							System.out.println(" ... Added successfully!\n");
					} else {
						if (verbose)
							System.out.println(" ... Ignored\n");
					}
				}
				
				nChemicals = Integer.parseInt(parts[0]);
				if (nChemicals == 0)
					break;
				chemicals = ChemicalNamer.getChemicals(nChemicals, rand, lengthVariability, exoticFrequency, ones, varies);
				eqns = new ArrayList<Equation>();
				
				if (verbose)
					System.out.println("New Beaker with a soup of " + nChemicals + " chemicals!");
			} else {
				Equation eq = new Equation();
				boolean prod = false;
				// Tokens come in triples of moles, chemical index and separator, and a separator
				// starting with '>' switches later terms to products. Example: "2 0 + 1 1 > 1 2"
				// gives reactants 2 of chemical 0 and 1 of chemical 1, and a product of 1 of
				// chemical 2.
				for (int i = 0; i < parts.length; i += 3) {
					Chemical chem = chemicals[Integer.parseInt(parts[i+1])];
					int moles = Integer.parseInt(parts[i]);
					if (!prod)
						eq.addReactant(chem, moles);
					else
						eq.addProducts(chem, moles);
					if (i + 2 < parts.length && parts[i + 2].charAt(0) == '>')
						prod = true;
				}
				
				if (verbose)
					System.out.println(eq);
				eqns.add(eq);
			}
		}
		
		return out;
	}
}
