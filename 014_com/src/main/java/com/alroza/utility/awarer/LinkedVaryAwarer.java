package com.alroza.utility.awarer;

import java.util.ArrayList;

/**
 * Passes each change on to two awarers, first then second (either may be null). A change is
 * accepted only when every awarer that implements that overload accepts it; an overload that
 * neither implements throws OmitOnChangeMethodException as VaryAwarer does.
 */
public class LinkedVaryAwarer extends VaryAwarer {

	private final VaryAwarer first;
	private final VaryAwarer second;

	public LinkedVaryAwarer(VaryAwarer first, VaryAwarer second) {
		this.first = first;
		this.second = second;
	}

	private interface Change {
		boolean apply(VaryAwarer awarer) throws OmitOnChangeMethodException;
	}

	private boolean forBoth(Change change) throws OmitOnChangeMethodException {
		boolean result = true;
		boolean implemented = false;
		OmitOnChangeMethodException omitted = null;
		for (VaryAwarer awarer : new VaryAwarer[] { first, second }) {
			if (awarer == null) {
				continue;
			}
			try {
				result &= change.apply(awarer);
				implemented = true;
			} catch (OmitOnChangeMethodException e) {
				omitted = e;
			}
		}
		if (!implemented && omitted != null) {
			throw omitted;
		}
		return result;
	}

	@Override
	public boolean onChanged(final boolean oldValue, final boolean newValue) throws OmitOnChangeMethodException {
		return forBoth(a -> a.onChanged(oldValue, newValue));
	}

	@Override
	public boolean onChanged(final Float oldValue, final Float newValue) throws OmitOnChangeMethodException {
		return forBoth(a -> a.onChanged(oldValue, newValue));
	}

	@Override
	public boolean onChanged(final int oldValue, final int newValue) throws OmitOnChangeMethodException {
		return forBoth(a -> a.onChanged(oldValue, newValue));
	}

	@Override
	public boolean onChanged(final long oldValue, final long newValue) throws OmitOnChangeMethodException {
		return forBoth(a -> a.onChanged(oldValue, newValue));
	}

	@Override
	public boolean onChanged(final String oldValue, final String newValue) throws OmitOnChangeMethodException {
		return forBoth(a -> a.onChanged(oldValue, newValue));
	}

	@Override
	public boolean onChanged(final ArrayList<Integer> oldValue, final ArrayList<Integer> newValue) throws OmitOnChangeMethodException {
		return forBoth(a -> a.onChanged(oldValue, newValue));
	}

	@Override
	public void remove() {
		if (first != null) first.remove();
		if (second != null) second.remove();
	}

	@Override
	public void done() {
		if (first != null) first.done();
		if (second != null) second.done();
	}
}
