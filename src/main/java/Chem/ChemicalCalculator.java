package Chem;

public class ChemicalCalculator {
	/**For the given Chemicals and moles of products, returns
	 * the number of moles of reacant required to make the
	 * given number of moles of product.*/
	public static int usage(Chemical reactant, Chemical product,	int productAmount, Equation eq){
		// Scales by the product's coefficient and truncates toward zero. For example, 3 moles of
		// product at coefficient 2, with the reactant at 3, needs (int)(1.5*3) = 4.
		double scaling = (double)productAmount / eq.getMolarity(product);
		return (int)(scaling*eq.getMolarity(reactant));
	}
	/**For the given Chemicals and moles of reactant, returns
	 * the number of moles of product produces.*/
	public static int production(Chemical reactant, Chemical product, int reactantAmount, Equation eq){
		double scaling = (double)reactantAmount / eq.getMolarity(reactant);
		return (int)(scaling*eq.getMolarity(product));
	}
	/**For the given Chemicals and moles of reactant, returns
	 * the number of moles of product produces.*/
	public static int production(int reactant, int product, int reactantAmount, Equation eq){
		double scaling = (double)reactantAmount / eq.getMolarity(reactant);
		return (int)(scaling*eq.getMolarity(product));
	}
	/**
	 * An empty argument throws ArrayIndexOutOfBoundsException.
	 */
	public static int min(int... in){
		int out = in[0];
		for(int i = 0; i < in.length; i++) if(in[i] < out) out = in[i];
		return out;
	}
}
