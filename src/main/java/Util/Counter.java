package Util;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 
 * A generic counter class capable of keeping track of
 *	objects in a hash set and the frequency of occurrences
 *
 */
public class Counter<T>
{
	//hash map connecting counts to states
	private HashMap<T, Integer> map;
	/**
	 * Counts every add, duplicates included, so it can exceed the number of distinct keys.
	 */
	private int size;
	
	/**
	 * Constructor
	 */
	public Counter()
	{
		map = new HashMap<T, Integer>();
	}
	
	/**
	 * Returns all datapoints
	 * 
	 * @return all datapoints
	 */
	public Collection<T> getAll()
	{
		// These are the distinct datapoints, as a view of the map's keys.
		return map.keySet();
	}
	
	/**
	 * Adds one to the count of the given object
	 * 
	 * @param object - the object to add one to
	 */
	public void add(T object)
	{
		Integer i = map.get(object);
		size++;
		
		if(i==null)
			map.put(object, 1);
		else
			map.put(object, 1+i);
	}
	
	/**
	 * Gets the count for the given object - 0 if
	 *	not present in collection
	 *
	 */
	public int get(T object)
	{
		Integer i = map.get(object);
		
		if(i==null)
			return 0;
		
		return i;
	}
	
	/**
	 * Fraction of datapoints shared with the other counter;
	 *	-1 if the two counters differ in size
	 */
	public double getConsistency(Counter<T> other)
	{
		if(other.size()!=size)
			return -1;
		
		HashSet<T> allKeys = new HashSet<T>();
		allKeys.addAll(other.map.keySet());
		allKeys.addAll(map.keySet());
		
		double right= 0,suma=0,sumb=0;
		
		for(T object : allKeys)
		{
			int a, b;
			a = get(object);
			b = other.get(object);
			
			suma+=a;
			sumb+=b;
			
			// Only overlap counts; for example {x:2,y:1} against {x:1,y:2} gives 1+1 = 2.
			right+=Math.min(a, b);
		}
		
		// The example above gives 2/3. Two empty counters give 0.0/0, which is NaN.
		return ( right )/size;
	}
	
	/**
	 * Returns the total number of datapoints
	 * 
	 * @return the size of the counter
	 */
	public int size()
	{
		return size;
	}
}
