/*
 * Produces new integer or float vectors with one value inserted after the last smaller element,
 * unless an equal value is already there, and reports whether a value is absent. Public methods
 * turn their inputs into numbers first, treating a null Integer or a null or empty string as 0,
 * convert string arrays with parseInts or parseFloats, then hand off to a private scan. Each scan
 * works on a copy, so the caller's vector or array is left unchanged.
 */
package com.alroza.ppbe.agent.core;

import java.util.Vector;

/**
 * Helpers that add integer or floating point values to vectors
 * without creating duplicates.
 */
public class SortedValueLists {

	public Vector<Integer> addSorted(final Integer value, Vector<Integer> left)
	{
		int newVal = (value != null) ? value : 0;
		
		// A null vector gives a null result rather than a list holding just the value.
		return (left != null) ? insertSortedInt(left, newVal) : null;
	}
	
	public boolean isMissing(final Integer value, Vector<Integer> left)
	{
		int newVal = (value != null) ? value : 0;
		
		// A null vector counts as missing the value, so this returns true.
		return (left != null) ? isMissingInt(left, newVal) : true;
	}
	
	public Vector<Integer> addSorted(final String value, Vector<Integer> left) 
	{
		int newVal = parseIntOrZero(value);
		
		return (left != null) ? insertSortedInt(left, newVal) : null;
	}
	
	public boolean isMissing(final String value, Vector<Integer> left) 
	{
		int newVal = parseIntOrZero(value);
		
		return (left != null) ? isMissingInt(left, newVal) : true;
	}
	
	public Vector<Integer> addSorted(final Integer value, final String[] right) 
	{
		int newVal = (value != null) ? (int)value : 0;
		// right must not be null, because parseInts returns null for it and toIntVector then
		// throws NullPointerException; each entry must parse as an int or NumberFormatException is
		// thrown.
		return insertSortedInt(toIntVector(right), newVal);
	}
	
	public boolean isMissing(final Integer value, final String[] right) 
	{
		int newVal = (value != null) ? (int)value : 0;
		return isMissingInt(toIntVector(right), newVal);
	}
	
	public Vector<Integer> addSorted(final String value, final String[] right)
	{
		int newVal = parseIntOrZero(value);
		return insertSortedInt(toIntVector(right), newVal);
	}

	private int parseIntOrZero(final String value) 
	{
		// Only null and the empty string map to 0; other text that is not an integer, such as
		// "abc" or " 7", throws NumberFormatException.
		return (value != null) && (!value.equals(""))
			   ? Integer.valueOf(value) : 0;
	}
	
	public Vector<Integer> addSortedFiltered(final String value, 
			final String collectiveFilter, final String[] right) 
	{
		int newVal = parseIntOrZero(value);
		// The bound applies only to the array, not to the new value. Example: right {"1", "4",
		// "8"} with bound "5" keeps [1, 4]; value "3" then gives [1, 3, 4] and value "9" gives [1,
		// 4, 9].
		return insertSortedInt(filterUpTo(right, collectiveFilter), newVal);
	}
	
	private Vector<Integer> filterUpTo(final String[] right, final String bound)
	{
		Vector<Integer> result = new Vector<Integer>();
		
		for (String value: right)
		{
			Integer next = Integer.valueOf(value);
			// The bound is parsed again for every element; a null or non-numeric bound throws
			// NumberFormatException on the first element, while an empty array returns an empty
			// vector.
			if (next <= Integer.valueOf(bound))
			{
				result.add(next);
			}
		}
		
		return result;
	}
	
	public boolean isMissing(final String value, final String[] right) 
	{
		int newVal = parseIntOrZero(value);
		return isMissingInt(toIntVector(right), newVal);
	}
	
	public Vector<Float> addSortedFloat(final String value, final String[] right)
	{
		// Float equality is exact, so "0.10" and "0.1" parse to the same float and count as a
		// duplicate.
		float newVal = (value != null) 
			   && !value.equals("") ? Float.valueOf(value) : 0.0f;
		
		return insertSortedFloat(toFloatVector(right), newVal);
	}
	
	public boolean isMissingFloat(final String value, final String[] right)
	{
		float newVal = (value != null) 
			   && !value.equals("") ? Float.valueOf(value) : 0.0f;
		
		return isMissingFloat(toFloatVector(right), newVal);
	}
	
	/**
	 * spot ends as the index of the last element smaller than value, and the value goes just after
	 * it. Example: [1, 3, 5] with 4 sets spot to 1 and inserts at 2, giving [1, 3, 4, 5]; with 3
	 * the scan stops at the equal element and the copy comes back unchanged. The result stays
	 * ascending only if the input is.
	 */
	private Vector<Integer> insertSortedInt(Vector<Integer> oldlist, int value) 
	{
		Vector<Integer> newlist = new Vector<Integer>(oldlist);
		boolean dup = false;
		int spot = -1;
		for (int i = 0; i < newlist.size(); i++)
		{
			if (value == newlist.get(i))
			{
				dup = true;
				break;
			}
			else if(newlist.get(i) < value)
			{
				spot = i;
			}
		}
		
		if (!dup)
		{
			newlist.insertElementAt(value, spot+1);
		}
		
		return newlist;
	}
	
	/**
	 * Returns true unless some element equals value; the unboxed comparison matches by number, and
	 * list order does not affect the result.
	 */
	private boolean isMissingInt(Vector<Integer> oldlist, int value)
	{
		Vector<Integer> newlist = new Vector<Integer>(oldlist);
		boolean dup = false;
		int spot = -1;
		for (int i = 0; i < newlist.size(); i++)
		{
			if (value == newlist.get(i))
			{
				dup = true;
				break;
			}
			else if(newlist.get(i) < value)
			{
				spot = i;
			}
		}
		
		return !dup;
	}
	
	private Vector<Float> insertSortedFloat(Vector<Float> oldlist, float value) 
	{
		Vector<Float> newlist = new Vector<Float>(oldlist);
		boolean dup = false;
		int spot = -1;
		for (int i = 0; i < newlist.size(); i++)
		{
			if (value == newlist.get(i))
			{
				dup = true;
				break;
			}
			else if(newlist.get(i) < value)
			{
				spot = i;
			}
		}
		
		if (!dup)
		{
			newlist.insertElementAt(value, spot+1);
		}
		
		return newlist;
	}
	
	private boolean isMissingFloat(Vector<Float> oldlist, float value)
	{
		Vector<Float> newlist = new Vector<Float>(oldlist);
		boolean dup = false;
		int spot = -1;
		for (int i = 0; i < newlist.size(); i++)
		{
			if (value == newlist.get(i))
			{
				dup = true;
				break;
			}
			else if(newlist.get(i) < value)
			{
				spot = i;
			}
		}
		
		return !dup;
	}
	
	private Vector<Float> toFloatVector(final String[] list)
	{
		return toFloatVector(parseFloats(list));
	}

	private float[] parseFloats(final String[] alist) 
	{
		if (alist != null)
		{
			float[] flist = new float[alist.length];
			for (int i = 0; i < alist.length; i++)
			{
				flist[i] = Float.parseFloat(alist[i]);
			}
			return flist;
		}
		else
		{
			return null;
		}
	}
	
	private Vector<Float> toFloatVector(final float[] list)
	{
		Vector<Float> flist = new Vector<Float>();
		for (int i = 0; i < list.length; i++)
		{
			flist.add(list[i]);
		}
		return flist;
	}
	
	private Vector<Integer> toIntVector(final String[] list)
	{
		return toIntVector(parseInts(list));
	}

	private int[] parseInts(final String[] alist) 
	{
		if (alist != null)
		{
			int[] ilist = new int[alist.length];
			for (int i = 0; i < alist.length; i++)
			{
				ilist[i] = Integer.parseInt(alist[i]);
			}
			return ilist;
		}
		else
		{
			return null;
		}
	}
	
	private Vector<Integer> toIntVector(final int[] list)
	{
		Vector<Integer> ilist = new Vector<Integer>();
		for (int i = 0; i < list.length; i++)
		{
			ilist.add(list[i]);
		}
		return ilist;
	}

	public Vector<Integer> prependInt(String value, String[] right) 
	{
		int valueInt = parseIntOrZero(value);
		
		return prependIfAbsent(toIntVector(right), valueInt);
	}

	/**
	 * Adds the value at the front without sorting. Example: {"2", "5"} with "3" gives [3, 2, 5];
	 * with "5" the copy is returned as [2, 5].
	 */
	private Vector<Integer> prependIfAbsent(Vector<Integer> oldlist, int value) 
	{
		Vector<Integer> newlist = new Vector<Integer>(oldlist);
		boolean dup = false;
		for (int i = 0; i < newlist.size(); i++)
		{
			if (value == newlist.get(i))
			{
				dup = true;
				break;
			}
		}
		
		if (!dup)
		{
			newlist.insertElementAt(value, 0);
		}
		
		return newlist;
	}
	
}
