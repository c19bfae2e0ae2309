package Util;

/**
 * 
 * The Sequence utility - assists with iterating through
 *	a list of values with variable steps in a single 
 *	cycle.
 *
 */
public class Sequence
{
	/**
	 * If possible, increments the given array by one in
	 *	a scalable way - iterates from the last index 
	 * 
	 * @param original - the number to increment
	 * @param max - the maximum value of each digit
	 * @return true if the number could be increment, false otherwise
	 */
	public static boolean next(int[] original, int max)
	{
		// Works like an odometer with digits 0 to max inclusive, so with max=2, [0,2,2] becomes
		// [1,0,0].
		return next(original,max,original.length-1);
	}
	
	/**
	 * Factored - increments the pointer if possible
	 * 
	 * @param original - the number to increment
	 * @param max - the maximum value of each digit
	 * @param idx - the current digit to operater on
	 * @return true if the number could be incremented
	 */
	private static boolean next(int[] original, int max, int idx)
	{
		// Past the first digit means every digit was at max. The array is then all zeros and the
		// result is false; an empty array is always false.
		if(idx<0)
			return false;
		
		if(original[idx] < max)
			original[idx]++;
		else
		{
			original[idx] = 0;
			return next(original,max,idx-1);
		}
		
		return true;
	}
}
