/*
 * Holds a network structure and one conditional table per node, learns counts from sample
 * counters, and gives the joint probability of a full assignment as the product of each node's
 * probability given its parents' values. New samples come from forward sampling in
 * parent-before-child order, or from an approximate Gibbs chain that resamples one node per step.
 * Scoring adds count-weighted log10 likelihoods and subtracts a penalty that the Evaluator can
 * turn off. getDataSize keeps growing the sample count until samples drawn from the network match
 * a fresh draw closely enough.
 */
package BayesNet;

import Util.Counter;
import Util.iList;

import java.util.ArrayList;
import java.util.Random;

public final class BN
{
	private DAG structure;
	/**
	 * Indexed by node number; there is one table per node of structure.
	 */
	private CPT[] distributions;
	
	public BN(DAG proposedStruct, Counter data)
	{
		this(proposedStruct);
		observe(data);
	}
	
	public BN(DAG proposedStruct)
	{
		structure = proposedStruct;
		distributions = new CPT[structure.getN()];
		for(int i=0;i<distributions.length;i++)
			distributions[i]= new CPT();
	}
	
	public void setDistribution(int node, CPT cd)
	{
		distributions[node]=cd;
	}
	
	/**
	 * Reads each node's parent values out of the same observation. For example, with node 1 having
	 * parent 0 and observation {a,b}, this gives P(0=a)*P(1=b|0=a). Any parent combination never
	 * observed makes the whole product 0.
	 */
	public double getProb(int[] observation)
	{
		double prob = 1.;
		for(int i=0;i<observation.length;i++)
		{
			ArrayList<Integer> ps = structure.getParents(i);
			int[] parentValues = new int[ps.size()];
			for(int j = 0;j<parentValues.length;j++)
				parentValues[j] = observation[ps.get(j)];
			prob *= distributions[i].probOf(parentValues, observation[i]);
		}
		return prob;
	}
	
	/**
	 * Each distinct sample is counted once, with its stored count as the frequency.
	 */
	public void observe(Counter<iList> data)
	{
		for(iList list : data.getAll())
			observe(list.get(),data.get(list));
	}
	
	public void observe(int[] sample,int frequency)
	{
		// A length mismatch only warns, and the loop still runs over sample.length.
		if(sample.length!=structure.getN())
			System.out.println("Warning! Bad lengths!");
		for(int node=0;node<sample.length;node++)
		{
			int value = sample[node];
			ArrayList<Integer> parents = structure.getParents(node);
			int[] parentValues = new int[parents.size()];
			for(int i=0;i<parents.size();i++)
			{
				parentValues[i]=sample[parents.get(i)];
			}
			distributions[node].observe(parentValues, value, frequency);
		}
	}
	
	public void printCPTs(StringBuilder sb)
	{
		for(int i=0;i<distributions.length;i++)
		{
			sb.append("CPT(").append(i).append("):\n");
			distributions[i].print("\t",sb);
		}
	}
	
	public void printCPTs()
	{
		for(int i=0;i<distributions.length;i++)
		{
			System.out.println("CPT("+i+"):");
			distributions[i].print("\t");
		}
	}
	
	public DAG getDAG()
	{
		return structure;
	}
	
	
	/**
	 * Without Gibbs, it draws k independent forward samples into one counter.
	 */
	public Counter<iList> sample(Random rand, int k, boolean Gibbs)
	{
		if(Gibbs)
			return sampleGibbs(rand, k);
		Counter<iList> out = new Counter();
		while(k>0)
		{
			--k;
			out.add(new iList(sample(rand)));
		}		
		return out;
	}
	
	/**
	 * This is an approximated gibbs sample
	 */
	public Counter<iList> sampleGibbs(Random rand, int k)
	{
		Counter<iList> out = new Counter();
		iList last = new iList(sample(rand));
		int resample = 0;
		while(k>0)
		{
			--k;
			// Each step records the previous state before one node of a new state is redrawn.
			out.add(last);//this assumes last will not be changed below!!!
			iList current = new iList(last.get());
			// Redraws only from the node's own table given its parents, not from its full
			// conditional, which is why the chain is approximate.
			sample(rand, resample, current);
			// Nodes are redrawn in turn; with 3 nodes the order is 0,1,2,0,...
			resample = (resample + 1)%current.get().length;
			last = current;
		}
		return out;
	}
	
	public int[] sample(Random rand)
	{
		int[] list = new int[distributions.length];
		boolean[] sampled = new boolean[distributions.length];
		int sCount=0;
		// Each sweep fills every node whose parents are already filled, so an acyclic structure
		// finishes within at most n sweeps.
		while(sCount<list.length)
			for(int node=0;node<structure.getN();node++)
				if(sample(rand,node,sampled,list))
					++sCount;
		// A parent combination never observed draws -1, a state this network gives probability 0,
		// so the whole sample is drawn again.
		for(int value : list)
			if(value<0)
				return sample(rand);
		return list;
	}
	
	/**
	 * Redraws one node in place from its current parent values and returns whether it changed.
	 */
	public boolean sample(Random rand, int node, iList list)
	{
		ArrayList<Integer> parents = structure.getParents(node);
			int[] pValues = new int[parents.size()];
			for(int i=0;i<pValues.length;i++)
			{
				int p = parents.get(i);
				pValues[i]=list.get()[p];
			}
			int value = distributions[node].sample(pValues, rand);
			if(value<0)
				return false;//parent values never observed together: the node keeps its value
			list.get()[node] = value;
			return true;//sampled this one
	}
	
	/**
	 * Fills the node only if it is still unfilled and all its parents are filled. It returns true
	 * only when it filled the node on this call.
	 */
	public boolean sample(Random rand, int node, boolean[] sampled, int[] list)
	{
		if(!sampled[node])
		{
			ArrayList<Integer> parents = structure.getParents(node);
			int[] pValues = new int[parents.size()];
			for(int i=0;i<pValues.length;i++)
			{
				int p = parents.get(i);
				if(!sampled[p])
					return false;//cant sample this one
				pValues[i]=list[p];
			}
			list[node] = distributions[node].sample(pValues, rand);
			sampled[node]=true;
			return true;//sampled this one
		}
		else
			return false;
	}
	
	/**
	 * Each distinct row adds count*log10 P(row), so a row with probability 0 drives the sum to
	 * negative infinity.
	 */
	private double getLogProb(Counter<iList> data)
	{
		double out = 0;
		for(iList list : data.getAll())
		{
			double p = Math.log10(getProb(list.get()));
			double n = data.get(list);
			out+=n*p;
		}
		return out;
	}
	
	private double getComplexityTerm()
	{
		int d=0;
		for(CPT cpt : distributions)
			d+=cpt.getComlexity();
		// d counts every (parent combination, value) entry seen. For example, 6 entries over 3
		// nodes give 3*log10(3), about 1.43.
		return (d/2.)*Math.log10(distributions.length);
	}
	
	public double score(Counter<iList> data, Evaluator settings)
	{
		return getLogProb(data)-settings.complexity(getComplexityTerm());
	}
	
	public double getConsistency(Random rand, Counter<iList> data, boolean Gibbs)
	{
		// Draws data.size() samples from the network to compare against data.
		Counter<iList> newData = sample(rand, data.size(),Gibbs);
		return data.getConsistency(newData);
	}
	
	public double getConsistency(Random rand, Counter<iList> data, boolean Gibbs, int avgOver)
	{
		double avg = 0;
		for(int i=0;i<avgOver;i++)
			avg+=getConsistency(rand, data, Gibbs);
		// An avgOver of 0 gives 0.0/0, which is NaN.
		return avg/avgOver;
	}
	
	/**
	 * Grows the sample count by inc until the averaged consistency reaches
	 * goalConsistency or the count reaches max, and returns the count it stopped at.
	 * @param gibbs = use gibbs sampling approximation
	 */
	public int getDataSize(Random rand, double goalConsistency, int avgOver,
			int samples, int inc, int max, boolean gibbs)
	{
		double avg = 0;
		// avg starts at 0, so a positive goal runs at least one round while samples is below max.
		// Because of the inc step, the result can pass max: 10, inc 30 and max 50 gives 70.
		while(avg<goalConsistency && samples<max)
		{
			Counter<iList> data = sample(rand, samples,gibbs);
			avg = getConsistency(rand, data, gibbs,avgOver);
			if(avg<goalConsistency)
				samples+=inc;
		}
		return samples;
	}
}
