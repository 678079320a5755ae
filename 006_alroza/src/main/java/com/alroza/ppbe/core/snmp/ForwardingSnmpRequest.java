/*
 * Wraps an AbstractSnmpRequest and forwards every SnmpRequest call to it, so all request state
 * lives in the delegate. The one addition is in done(), which also reports completion to a
 * DemandListener and passes it this wrapper rather than the delegate.
 */
package com.alroza.ppbe.core.snmp;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

/**
 * SnmpRequest that delegates to an inner request except that when done() is
 * called the complete() of the given DemandListener is also called.
 */
public class ForwardingSnmpRequest implements SnmpRequest {
	/**
	 * Receives complete(this) once this request is done, so it sees the wrapper object that
	 * callers were given.
	 */
	private DemandListener<?> queue;
	/**
	 * Holds all request data; every getter and setter below reads or writes it directly.
	 */
	private AbstractSnmpRequest delegate;
	
	public ForwardingSnmpRequest(DemandListener<?> queue, AbstractSnmpRequest delegate) {
		this.queue = queue;
		this.delegate = delegate;
	}

	@Override
	public void done() {
		// The delegate finishes its own done() before the listener is told, so the listener never
		// sees a request whose delegate has not yet completed.
		delegate.done();
		queue.complete(this);
	}

	@Override
	public void onError() {
		// Errors are only forwarded: the listener's complete() is not called here, so a request
		// that ends through onError() is not reported to it.
		delegate.onError();
	}

	@Override
	public String getAddress() {
		return delegate.getAddress();
	}

	@Override
	public SnmpVariable<?> findVariable(OidKey oid) {
		return delegate.findVariable(oid);
	}

	@Override
	public Enumeration<SnmpVariable<?>> variables() {
		return delegate.variables();
	}

	@Override
	public ConnectionSettings getDevice() {
		return delegate.getDevice();
	}

	@Override
	public EnterpriseType getManufacturer() {
		return delegate.getManufacturer();
	}

	@Override
	public RequestType getSession() {
		return delegate.getSession();
	}

	@Override
	public ConnectionSettings.SnmpVersion getRequestType() {
		return delegate.getRequestType();
	}

	@Override
	public void setRequestType(ConnectionSettings.SnmpVersion requestType) {
		// Changing the version here changes the delegate, so getRequestType() and the handler
		// choice in send() both see the new value.
		delegate.setRequestType(requestType);
	}

	@Override
	public int getRetryCount() {
		return delegate.getRetryCount();
	}

	@Override
	public boolean isBroadcast() {
		return delegate.isBroadcast();
	}

	@Override
	public SnmpVariable<Object> findVariableByOid(String oid) {
		return delegate.findVariableByOid(oid);
	}

	@Override
	public Vector<SnmpVariable<?>> getResponses(String peerAddress) {
		return delegate.getResponses(peerAddress);
	}

	@Override
	public Enumeration<Map.Entry<String, Vector<SnmpVariable<?>>>> responseEntries() {
		return delegate.responseEntries();
	}

	@Override
	public void addResponses(String peerAddress, Vector<SnmpVariable<?>> responses) {
		delegate.addResponses(peerAddress, responses);
	}

	@Override
	public void broadcast(String peerAddress, Vector<SnmpVariable<?>> responses) {
		delegate.broadcast(peerAddress, responses);
	}

	@Override
	public void setGroup(String id) {
		delegate.setGroup(id);
	}

	@Override
	public String getGroup() {
		return delegate.getGroup();
	}

	@Override
	public boolean isBulk() {
		return delegate.isBulk();
	}
}
