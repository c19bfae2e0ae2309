package Chem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Identity rests on id alone. Two Chemicals with the same id and different names are equal and
 * collapse in sets and as map keys.
 */
public class Chemical{
	private String name;
	/**a unique index for the given molecute*/
	private int id;
	private ArrayList<Equation> reactantIn;
	private ArrayList<Equation> productIn;
	
	public Chemical(String name, int index){
		this.name = name;
		this.id = index;
		reactantIn = new ArrayList();
		productIn = new ArrayList();
	}
	
	/**Once an equation has been 'approved', it references the way in which
	 * a given molecute is involved.*/
	public void approve(Equation eq, boolean isReactant){
		if(isReactant) reactantIn.add(eq);
		else productIn.add(eq);
	}
	
	/**Returns the number of approved equations producing this molecute*/
	public int productIn(){ return productIn.size(); }
	
	/**Returns all products involved in all equations where this molecute is
	 * a reactant*/
	public HashSet<Chemical> getAllProducts(){
		HashSet<Chemical> out = new HashSet();
		for(Equation eq : reactantIn)
			out.addAll(eq.getProducts());
		return out;
	}
	
	/**Returns all reactants involved in all equations where this molecute is
	 * a product*/
	public HashSet<Chemical> getAllReactants(){
		HashSet<Chemical> out = new HashSet();
		for(Equation eq : productIn)
			out.addAll(eq.getReactants());
		return out;
	}
	
	/**Returns an Equation where this molecute is a product*/
	public Equation getProducingEqn(){
		// Throws IndexOutOfBoundsException when no approved equation produces this chemical, so
		// check productIn() > 0 first. With several producers, only the first approved one is
		// returned.
		return productIn.get(0);
	}
	
	@Override
	public String toString(){
		return name+" ("+id+")";
	}
	
	public int getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	/**Two chemicals are considered the same if they have the same id.*/
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		final Chemical other = (Chemical) obj;
		if (this.id != other.id) { return false; }
		return true;
	}

	@Override
	public int hashCode() {
		// For example, id 3 hashes to 89*7+3 = 626.
		int hash = 7;
		hash = 89 * hash + this.id;
		return hash;
	}
}
