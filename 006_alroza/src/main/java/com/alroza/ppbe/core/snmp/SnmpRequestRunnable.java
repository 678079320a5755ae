package com.alroza.ppbe.core.snmp;

import org.snmp4j.event.ResponseEvent;

/**
 * Class that response to each SNMP request. It runs in a thread pool.
 * 
 */
public class SnmpRequestRunnable implements Runnable {
	
	private SnmpRequestTask transaction;
	private ResponseEvent response;
	
	/**
	 * Leaves the response null, so handleResponse is then called with a null event.
	 */
	public SnmpRequestRunnable(SnmpRequestTask t) {
		this(t,null);
	}
	
	public SnmpRequestRunnable(SnmpRequestTask t, ResponseEvent r) {
		transaction = t;
		response = r;
	}
	
	/**
	 * Hands the response to the response handler of the task.
	 */
	@Override
	public void run() {	
		// Runs on the task's thread pool, not on the thread that delivered the SNMP response.
		transaction.getRequestBuilder().handleResponse(transaction, response);
	}
}
