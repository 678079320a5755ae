/*
 * Base listener for the awarer value classes, which call onChanged with old and new values before
 * a change and done after it. Every onChanged overload throws OmitOnChangeMethodException unless a
 * subclass overrides it, so a subclass implements only the overload for its value type.
 */
package com.alroza.utility.awarer;

import java.util.ArrayList;

public abstract class VaryAwarer {
	
	public static final YesVaryAwarer YES=new YesVaryAwarer();
	
	/**
	 * The value classes ignore the boolean result and catch the exception, so a missing override
	 * is silent.
	 */
	public boolean onChanged(boolean oldValue,boolean newValue) throws OmitOnChangeMethodException{
		throw new OmitOnChangeMethodException("boolean OnChange(boolean,boolean) not be implemented");
	}
	
	public boolean onChanged(Float oldValue,Float newValue) throws OmitOnChangeMethodException{
		throw new OmitOnChangeMethodException("boolean OnChange(Float,Float) not be implemented");
	}
	
	public boolean onChanged(int oldValue,int newValue) throws OmitOnChangeMethodException{
		throw new OmitOnChangeMethodException("boolean OnChange(int,int) not be implemented");
	}
	
	public boolean onChanged(long oldValue,long newValue) throws OmitOnChangeMethodException{
		throw new OmitOnChangeMethodException("boolean OnChange(long,long) not be implemented");
	}
	
	public boolean onChanged(String oldValue,String newValue) throws OmitOnChangeMethodException{
		throw new OmitOnChangeMethodException("boolean OnChange(String,String) not be implemented");
	}
	
	public boolean onChanged(ArrayList<Integer> oldValue,ArrayList<Integer> newValue) throws OmitOnChangeMethodException{
		throw new OmitOnChangeMethodException("boolean OnChange(int list,int list) not be implemented");
	}
	
	/**
	 * Empty hook for subclasses.
	 */
	public void remove(){}
	
	/**
	 * Called by setValue after the new value is stored; empty by default.
	 */
	public void done(){}
}
