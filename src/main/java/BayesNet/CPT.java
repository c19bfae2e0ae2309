/*
 * Maps each observed combination of parent values, keyed as an iList, to a Distribution of counts
 * for the node. observe creates or increments these entries. sample and probOf only look them up,
 * so a combination never observed yields -1 or 0.
 */
package BayesNet;

import Util.iList;

import java.util.HashMap;
import java.util.Random;

public class CPT
{
	private HashMap<iList,Distribution> condP;
	
	public CPT()
	{
		condP = new HashMap<iList,Distribution>();
	}
	
	/**
	 * Replaces any distribution already stored for the same combination.
	 */
	public void addDistribution(Distribution d, int[] parentEvidence)
	{
		condP.put(new iList(parentEvidence), d);
	}
	
	public int sample(int[] parentEvidence,Random rand)
	{
		Distribution d = condP.get(new iList(parentEvidence));
		if(d==null)
			return -1;
		return d.sample(rand);
	}
	
	public void observe(int[] parentEvidence, int value, int amount)
	{
		iList pi = new iList(parentEvidence);
		Distribution d = condP.get(pi);
		if(d!=null)
			d.increment(value, amount);
		else
		{
			// The first observation of a combination starts its distribution with this count.
			d = new Distribution(value,amount);
			condP.put(pi, d);
		}
	}

	public double probOf(int[] parentEvidence,int value)
	{
		Distribution d = condP.get(new iList(parentEvidence));
		if(d==null)//then this parameterization was never observed
			return 0;
		return d.probOf(value);
	}
	
	public void print(String prefix)
	{
		for(iList list : condP.keySet())
		{
			System.out.println(prefix+list);
			System.out.println(condP.get(list).toString(prefix+"\t"));
		}
	}

	public void print(String prefix, StringBuilder sb)
	{
		for(iList list : condP.keySet())
		{
			sb.append(prefix).append(list).append("\n");
			sb.append(condP.get(list).toString(prefix+"\t")).append("\n");
		}
	}
	
	/**
	 * Sums the number of distinct values seen under every parent combination.
	 */
	public int getComlexity()
	{
		int out = 0;
		for(Distribution d : condP.values())
			out += d.getComplexity();
		return out;
	}
}
