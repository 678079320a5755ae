package com.alroza.utility;

public class SynchronizedLong {

	long l;

	public SynchronizedLong(long v) {
		this.l = v;
	}

	public synchronized long getValue() {
		return l;
	}

	public synchronized void setValue(long v) {
		this.l = v;
	}
}
