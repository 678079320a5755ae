package com.alroza.utility.awarer;

import java.util.ArrayList;

/**
 * An awarer that accepts every change of every type; subclasses override done() or the
 * overloads they care about.
 */
public class YesVaryAwarer extends VaryAwarer {

	@Override
	public boolean onChanged(boolean oldValue, boolean newValue) throws OmitOnChangeMethodException {
		return true;
	}

	@Override
	public boolean onChanged(Float oldValue, Float newValue) throws OmitOnChangeMethodException {
		return true;
	}

	@Override
	public boolean onChanged(int oldValue, int newValue) throws OmitOnChangeMethodException {
		return true;
	}

	@Override
	public boolean onChanged(long oldValue, long newValue) throws OmitOnChangeMethodException {
		return true;
	}

	@Override
	public boolean onChanged(String oldValue, String newValue) throws OmitOnChangeMethodException {
		return true;
	}

	@Override
	public boolean onChanged(ArrayList<Integer> oldValue, ArrayList<Integer> newValue) throws OmitOnChangeMethodException {
		return true;
	}
}
