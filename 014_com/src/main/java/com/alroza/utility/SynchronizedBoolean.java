package com.alroza.utility;

public class SynchronizedBoolean {

	boolean b;

	public SynchronizedBoolean(boolean v) {
		this.b = v;
	}

	public synchronized boolean getValue() {
		return b;
	}

	public synchronized void setValue(boolean v) {
		this.b = v;
	}
}
