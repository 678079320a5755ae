package com.alroza.ppbe.core.snmp;

/**
 * Told when an SNMP demand finishes: demandDone on success, demandFailed on error. The context is
 * the object the listener works for; subclasses read it directly and often notify on it.
 */
public abstract class DemandListener<T> {

	protected T context;

	public DemandListener(T context) {
		this.context = context;
	}

	public abstract void demandDone(SnmpRequest request);

	public abstract void demandFailed(SnmpRequest request);

	/**
	 * Told by a ForwardingSnmpRequest once its inner request is done; reports the forwarding
	 * request as done.
	 */
	public void complete(SnmpRequest request) {
		demandDone(request);
	}
}
