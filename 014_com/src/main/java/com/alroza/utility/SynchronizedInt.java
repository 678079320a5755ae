/*
 * Int holder whose get and set share the object lock, notifying an optional listener when the
 * value actually changes.
 */
package com.alroza.utility;

import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;

public class SynchronizedInt {

	int i;
	VaryAwarer awarer;
	
	public SynchronizedInt(int v) {
		this.i = v;
	}
	
	public synchronized int getValue() {
		return i;
	}
	
	public synchronized void setValue(int v) {
		int origin = this.i;
		this.i = v;
		// Setting the same value again triggers no callback; the listener runs while the lock is
		// held.
		if (origin != v && awarer != null) {
			try {
				awarer.onChanged(origin, v);
			} catch (OmitOnChangeMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setAware(VaryAwarer awarer) {
		this.awarer = awarer;
	}
}
