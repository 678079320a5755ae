package com.alroza.utility;

/**
 * A boolean that can be changed where it is shared, e.g. by an inner class or another thread;
 * callers also use it as the monitor they wait on and notify. Starts false.
 */
public class MutableBoolean {

	public volatile boolean value;

	public MutableBoolean() {
		this.value = false;
	}
}
