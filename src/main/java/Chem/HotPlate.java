package Chem;

import BayesNet.Distribution;

public class HotPlate {
	private double heat;
	
	public HotPlate(double heat){
		// Out-of-range heat falls back to .5, which gives equal weights.
		if(heat > 1 || heat < 0) heat = .5;
		this.heat = heat;
	}
	
	/**Returns a Distribution over [0,max] such that high heat signifies a high likelihood of selecting a high value.*/
	public Distribution heat(int max){
		//.5 is the default heat, such that it yields a uniform distribution
		//p(i) is the ith entry in the probabilities array
		//(i) from 0 to max is as follows:
		//p(i) = 1 + (heat-.5)*i
		double[] probabilities = new double[max+1];
		for(int i = 0; i < max + 1; i++)
			probabilities[i] = 1d+(heat-.5d)*i;
		//if the last weight is negative, shift all weights up
		//so that the last one becomes 1.
		if(probabilities[max] < 0){
			double addMe = (probabilities[max]*-1) +1;
			for(int i = 0; i < max + 1; i++)
				probabilities[i] += addMe;
		}
		return new Distribution(probabilities);
	}
}
