/*
 * Names four integer states: idle, sent, received and failed.
 */
package com.alroza.ppbe.agent.core.transaction;

public class TransactionStatus {
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_SENT = 1;
	public static final int STATE_RECEIVED = 2;
	public static final int STATE_FAILED = 3;
	

}
