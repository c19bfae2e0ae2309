package Chem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;

public class EquationMaker {
	private int minReactants, maxReactants, minProducts, maxProducts, minMolarity, maxMolarity;
	private ArrayList<Equation> equations;
	private Random rand;
	private LinkedList<Integer> revprimes;
	
	public EquationMaker(int minReactants, int maxReactants, int minProducts, int maxProducts, int minMolarity, int maxMolarity, Random rand){
		this.minReactants = minReactants; this.maxReactants = maxReactants;
		this.minProducts = minProducts; this.maxProducts = maxProducts;
		this.minMolarity = minMolarity;
		this.maxMolarity = maxMolarity;
		equations = new ArrayList();
		this.rand = rand;
		revprimes = new LinkedList();
		// Sieve of primes up to maxMolarity, stored largest first. For example, maxMolarity 10
		// gives [7, 5, 3, 2].
		boolean[] notprime = new boolean[maxMolarity+1];
		for(int i = 2; i < notprime.length; i++)
			if(!notprime[i]){
				revprimes.add(0,i);
				for(int j = i+i; j < notprime.length; j += i)
					notprime[j] = true;
			}
	}
	
	/**Given an array of chemicals, generates an equation by randomly
	 * selecting distinct chemicals as reactants and products, with random
	 * molarities*/
	public Equation generate(Chemical[] chemicals){
		Equation eq = new Equation();
		//determine equation
		int reactants = minReactants + (maxReactants != minReactants?rand.nextInt(maxReactants - minReactants + 1):0),
			products = minProducts + (maxProducts != minProducts?rand.nextInt(maxProducts - minProducts + 1):0);
		//select chemicals to be reagents
		HashSet<Integer> indeces = new HashSet();
		// Indices are distinct, so this never ends if reactants + products exceeds
		// chemicals.length.
		while(indeces.size() < (reactants + products))
			indeces.add(rand.nextInt(chemicals.length));
		//determine molecular molarities of the included chemicals
		int[] molarity = new int[reactants + products];
		for(int m = 0; m < molarity.length; m++)
			molarity[m] = minMolarity + (maxMolarity != minMolarity?rand.nextInt(maxMolarity - minMolarity + 1):0);
		//remove any common molarity factors
		//replaces #s with nums which are 'common factor free'
		for(int div : revprimes){
			int[] nmolarity = new int[molarity.length];
			boolean divable = true;
			System.arraycopy(molarity,0,nmolarity,0,molarity.length);
			while(divable){
				for(int m = 0; m < molarity.length; m++){
					//if any number ISN'T divisible
					if(nmolarity[m]%div != 0){ divable = false; break; }
				}
				if(divable)
					for(int m = 0; m < molarity.length; m++) nmolarity[m] /= div;
			}
			molarity = nmolarity;
		}
		//determine proper Equation
		int count = 0;
		// The first `reactants` indices in HashSet iteration order become reactants, and the rest
		// become products.
		for(int midx : indeces){
			if(count < reactants) eq.addReactant(chemicals[midx], molarity[count]);
			else eq.addProducts(chemicals[midx], molarity[count]);
			count++;
		}
		return eq;
	}
	
}
