/*
 * Runs one sendRequests round for a poll context: without an event it starts the initial requests,
 * and with a response event it continues from that reply, using the given step in ms.
 */
package com.alroza.ppbe.core.snmp;

import org.snmp4j.event.ResponseEvent;

public class SnmpResponseTask implements Runnable {
	private SnmpPollContext context;
	private ResponseEvent event;
	private Integer interval; //ms
	
	public SnmpResponseTask(SnmpPollContext context, Integer interval) {
		this(context, null, interval);
	}
	
	public SnmpResponseTask(SnmpPollContext context, ResponseEvent event, Integer interval) {
		this.context = context;
		this.event = event;
		this.interval = interval;
	}

	@Override
	public void run() {
		this.context.getSender().sendRequests(this.context, this.event, this.interval);
	}
	
}
