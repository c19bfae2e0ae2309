package Util;

import java.util.Arrays;

/**
 * 
 * An immutable-keyed list of integers, usable as a hash
 *	key or set element - equality and hashing follow
 *	the held values
 *
 */
public class iList
{
	//the held values, a private copy of those given
	private int[] values;
	
	/**
	 * Constructor - copies the given values
	 * 
	 * @param values - the values to hold
	 */
	public iList(int... values)
	{
		this.values = Arrays.copyOf(values, values.length);
	}
	
	/**
	 * Returns the held values themselves, not a copy
	 * 
	 * @return the held values
	 */
	public int[] get()
	{
		return values;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null || getClass() != obj.getClass())
			return false;
		return Arrays.equals(values, ((iList)obj).values);
	}
	
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(values);
	}
	
	@Override
	public String toString()
	{
		return Arrays.toString(values);
	}
}
