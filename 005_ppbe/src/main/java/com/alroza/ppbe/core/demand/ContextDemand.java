/*
 * Demand that passes its done() and fail() outcome on to a DemandContext, so that the context
 * object reacts to the result of the request.
 */
package com.alroza.ppbe.core.demand;

public class ContextDemand<INQUIRY, REPLY> extends BaseDemand<INQUIRY, REPLY> {

	private DemandContext<?> context;
	
	public ContextDemand(String address, String command, INQUIRY inquiry,	Class<REPLY> replyType, DemandContext<?> context) {
		super(address, command, inquiry, replyType);
		this.context = context;
	}

	@Override
	public void done() {
		context.done();
	}

	@Override
	public void fail() {
		context.fail();
	}
	
}
