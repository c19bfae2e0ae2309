/*
 * Holds unnormalized weights for integer values together with their running total. Probabilities
 * are weight/total, worked out at read time, so counts can be added freely.
 */
package BayesNet;

import java.util.HashMap;
import java.util.Random;

public final class Distribution
{
	private HashMap<Integer,Double> probMap;
	/**
	 * increment and set keep total equal to the sum of all weights.
	 */
	private double total;
	
	public Distribution()
	{
		probMap = new HashMap<Integer,Double>();
		total=0;
	}
	
	public Distribution(int value, double amount)
	{
		this();
		increment(value,amount);
	}
	
	/**
	 * Value x gets weight probabilities[x], and the weights need not sum to 1.
	 */
	public Distribution(double[] probabilities)
	{
		this();
		for(int x=0;x<probabilities.length;x++)
		{
			probMap.put(x, probabilities[x]);
			total+=probabilities[x];
		}
	}
	
	public String toString(String prefix)
	{
		StringBuilder sb = new StringBuilder();
		for(int i : probMap.keySet())
		{
			double d = probMap.get(i);
			sb.append(prefix).append("p(").append(i).append(")=").append(d/total).append("\t("+d+"/"+total+")").append("\n");
		}
		return sb.toString();
	}
	
	public int sample(Random rand)
	{
		// Draws uniformly in [0,total) and subtracts each weight in the map's iteration order
		// until the draw falls under one. With weights {0:2,1:3} and draw 3.5, value 0 is skipped
		// leaving 1.5, which is under 3, so it returns 1.
		double sample = rand.nextDouble()*total;
		for(int i : probMap.keySet())
		{
			double d = probMap.get(i);
			if(sample<d)
				return i;
			sample-=d;
		}
		
		System.err.println("Warning: sampling from "+probMap+" "+total+" was unsuccessful due to rounding error. Trying again..");
		// Retries recursively with a fresh draw.
		return sample(rand);
	}
	
	public void increment(int value, double amount)
	{
		Double d = probMap.get(value);
		if(d==null)
			probMap.put(value, amount);
		else
			probMap.put(value, d+amount);
		total+=amount;
	}
	
	public void set(int value, double amount)
	{
		Double d = probMap.get(value);
		probMap.put(value, amount);
		// Shifts total by the new weight minus the old one.
		total+=amount;
		if(d!=null)
			total-=d;
	}
	
	public double total()
	{
		return total;
	}
	
	public double probOf(int value)
	{
		Double d = probMap.get(value);
		if(d!=null)
			return d/total;
		// A value never seen has probability 0.
		return 0;
	}
	
	/**
	 * Counts the distinct values that have a weight.
	 */
	public int getComplexity()
	{
		return probMap.size();
	}
}
