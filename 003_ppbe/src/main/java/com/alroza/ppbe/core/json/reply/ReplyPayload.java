/*
 * Carries a reply of any type together with a Fault; the setters do no checking, so either, both
 * or neither may be set.
 */
package com.alroza.ppbe.core.json.reply;

import com.alroza.ppbe.core.xml.reply.Fault;

public class ReplyPayload {

	protected Object reply;
	protected Fault fault;

	public void setReply(Object reply) {
		this.reply = reply;
	}
	
	public void setFault(Fault fault) {
		this.fault = fault;
	}
	
	/**
	 * @return the reply
	 */
	public Object getReply() {
		return reply;
	}
	
	/**
	 * @return the fault
	 */
	public Fault getFault() {
		return fault;
	}
}
