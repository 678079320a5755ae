/*
 * Event that adds an index, a count and a label to its device and time; of the three, only count
 * is non-final.
 */
package com.alroza.ppbe.core.events;

public class ValueEvent extends Event {
	final int index;
	final String label;
	private int count;
	
	public ValueEvent(Device o, long t, int i, int count,String l) {
		super(o, t);
		index = i;
		label = l;
		this.count = count;
	}
	
	public int getIndex(){
		return index;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}
}
