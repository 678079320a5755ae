/*
 * Two peer kinds, each with a fixed integer code.
 */
package com.alroza.ppbe.core.team;

enum PeerType {
	CLIENT(1), CENTER(2);
	private final int value;
	
	private PeerType(int i)
	{
		this.value = i;
	}
	
	public int getValue(){return value;}
}
