/*
 * Integer state constants zero to three; DeviceSession starts in STATE_ZERO.
 */
package com.alroza.ppbe.agent.core.converse;

public class TransactionCode {

	public static final int STATE_ZERO  = 0;
	public static final int STATE_ONE   = 1;
	public static final int STATE_TWO   = 2;
	public static final int STATE_THREE = 3;
	
	public TransactionCode() {

	}

}
