package com.alroza.ppbe.core.comm.xml;

import com.alroza.ppbe.core.demand.async.AbstractDemand;

/**
 * An XML request to another node's service, posted by the built HTTP XML demand processor: the
 * target names the node's module (its context path), the node id and identity say who asks.
 * onSuccess sees the reply in response, onFailure runs on a fault or no answer.
 */
public abstract class XmlRequest<Q, R> extends AbstractDemand<Q, R> {

	protected Q request;

	protected R response;

	private String identity;

	public XmlRequest(String address, String operation, Q request, Class<R> responseClass) {
		super(address, operation, request, responseClass);
		this.request = request;
	}

	public abstract void onSuccess();

	public abstract void onFailure();

	public void done() {
		response = getReply();
		onSuccess();
	}

	public void fail() {
		onFailure();
	}

	public void setTarget(String target) {
		setContextPath(target);
	}

	public void setNodeId(String nodeId) {
		setUid(nodeId);
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}
}
