/*
 * Returns the complexity penalty unchanged, or zero when punishing is off.
 */
package BayesNet;

public class Evaluator
{
	boolean punishComplexity;

	public Evaluator(boolean punishComplexity)
	{
		this.punishComplexity=punishComplexity;
	}
	
	public double complexity(double in)
	{
		return in * (punishComplexity?1:0);
	}
}
