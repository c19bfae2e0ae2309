/*
 * Generates random pronounceable chemical names and wraps them as Chemicals with ids. getNames
 * builds each distinct base from a capital consonant, a vowel and a consonant, grows it by
 * vowel-consonant pairs, then appends a randomly chosen ending; getChemicals numbers the resulting
 * names from 0 upward in set iteration order.
 */
package Chem;

import java.util.HashSet;
import java.util.Random;

public class ChemicalNamer {
	private static char[] vowels = new char[]{
		'a','i','o'
	};
	private static char[] consonants = new char[]{
		'b','c','d','f','l','m','n','p','r','s','t','v'
	};
	private static char[] rareVowels = new char[]{
		'e','u','y'
	};
	private static char[] rareConsonants = new char[]{
		'g','k','h','j','q','w','x','z'
	};
	private static String[] endings = new String[]{
		"ol","al","ium","ax","agra","or","apram","ine","apran","ion","azid","ole","ic Acid"
	};
	
	public static HashSet<String> getNames(int nChemicals, Random rand, double lscore, double exotic, int minlen, int maxlen){
		HashSet<String> molecules = new HashSet();
		// Both chances are capped at 1: at lscore 1 every base grows to maxlen, and at exotic 1
		// every letter comes from the rare sets.
		if(lscore >= 1) lscore = 1;
		if(exotic >= 1) exotic = 1;
		while(molecules.size() < nChemicals){
			StringBuilder sb = new StringBuilder();
			sb.append(Character.toUpperCase( getConsonant(exotic, rand) ));
			char pv = getVowel(exotic, rand), pc = getConsonant(exotic, rand);
			sb.append(pv);
			sb.append(pc);
			// Adds pairs while the base is below minlen, with chance lscore per pair while it is
			// below maxlen, and whatever its length while it matches an earlier base, so bases
			// stay distinct.
			while(sb.length() < minlen || ( sb.length() < maxlen && rand.nextDouble() < lscore ) || molecules.contains(sb.toString())){
				char v = getVowel(exotic, rand);
				char c = getConsonant(exotic, rand);
				// A pair that repeats the previous vowel or the previous consonant is dropped and
				// redrawn.
				if(pv != v && pc != c){
					pv = v; pc = c;
					sb.append(v);
					sb.append(c);
				}
			}
			molecules.add(sb.toString());
		}
		HashSet<String> out = new HashSet();
		for(String s : molecules) out.add(s+endings[rand.nextInt(endings.length)]);
		return out;
	}
	private static char getVowel(double exotic, Random rand){
		if(rand.nextDouble() < exotic)
			return rareVowels[rand.nextInt(rareVowels.length)];
		return vowels[rand.nextInt(vowels.length)];
	}
	private static char getConsonant(double exotic, Random rand){
		if(rand.nextDouble() < exotic)
			return rareConsonants[rand.nextInt(rareConsonants.length)];
		return consonants[rand.nextInt(consonants.length)];
	}
	
	/**Generates an array of named Chemicals*/
	public static Chemical[] getChemicals(int nChemicals, Random rand, double lengthVariability, double exoticFrequency, int minimalLength, int maximalVariabilityLength){
		HashSet<String> names = getNames(nChemicals, rand, lengthVariability, exoticFrequency, minimalLength, maximalVariabilityLength);
		int ct = 0;
		Chemical[] chemicals = new Chemical[nChemicals];
		for(String s : names){
			chemicals[ct] = new Chemical(s, ct);
			ct++;
		}
		return chemicals;
	}
}
