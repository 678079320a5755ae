/*
 * Mutable holder for a single integer size set at construction.
 */
package com.alroza.ppbe.agent.core;

class Capacity {
	public int size = 0;
	
	public Capacity(int size) {
		this.size = size;
	}
}
