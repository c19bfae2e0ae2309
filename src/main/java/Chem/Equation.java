/*
 * Stores a reaction as mole counts keyed by Chemical for reactants and for products, registers
 * itself with those chemicals on approve, and prints in a form such as "2 A (0) + 1 B (1) > 3 C
 * (2)".
 */
package Chem;

import java.util.HashMap;
import java.util.Set;

public class Equation {
	private HashMap<Chemical,Integer> reactants;
	private HashMap<Chemical,Integer> products;
	
	public Equation(){
		reactants = new HashMap();
		products = new HashMap();
	}
	
	public void addReactant(Chemical molecute, int moles){
		// Keys compare by id, so adding the same chemical again replaces its mole count.
		reactants.put(molecute, moles);
	}
	
	public void addProducts(Chemical molecute, int moles){
		products.put(molecute, moles);
	}
	
	public Set<Chemical> getProducts(){
		return products.keySet();
	}
	
	public Set<Chemical> getReactants(){
		return reactants.keySet();
	}
	
	
	/**Registers this equation with each of its chemicals, as a reactant or
	 * as a product respectively.*/
	public void approve(){
		for(Chemical c : reactants.keySet()){
			c.approve(this,true);
		}
		for(Chemical c : products.keySet()){
			c.approve(this,false);
		}
	}
	
	/**
	 * Reactants are searched before products, and a chemical found in neither yields 0.
	 */
	public int getMolarity(int cID){
		for(Chemical c : reactants.keySet()){
			if(c.getId() == cID) return reactants.get(c);
		}
		for(Chemical c : products.keySet()){
			if(c.getId() == cID) return products.get(c);
		}
		return 0;
	}
	
	public int getMolarity(Chemical c){
		if(reactants.containsKey(c)) return reactants.get(c);
		if(products.containsKey(c)) return products.get(c);
		return 0;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		int ct = 0;
		//create equation 
		for(Chemical m : reactants.keySet()){
			ct++;
			sb.append(reactants.get(m)).append(" ").append(m);
			// The plus sign goes between terms only, never after the last one.
			if(ct < reactants.size()) sb.append(" + ");
		}
		sb.append(" > ");
		ct = 0;
		for(Chemical m : products.keySet()){
			ct++;
			sb.append(products.get(m)).append(" ").append(m);
			if(ct < products.size()) sb.append(" + ");
		}
		return sb.toString();
	}
}
