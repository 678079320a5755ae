/*
 * Demand that hands completion to a ContextCallback: done and fail forward to it, so the callback
 * must not be null.
 */
package com.alroza.ppbe.core.demand.async;

public class ContextDemand<INQUIRY, REPLY> extends AbstractDemand<INQUIRY, REPLY> {
	private ContextCallback<?> callback;

	public ContextDemand(String address, String command,
			INQUIRY inquiry, Class<REPLY> replyClass, ContextCallback<?> callback) {
		super(address, command, inquiry, replyClass);
		this.callback = callback;
	}

	@Override
	public void done() {
		callback.done();
	}

	@Override
	public void fail() {
		callback.fail();
	}
}
