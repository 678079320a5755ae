/*
 * Exposes the wrapped payload; RequestProcessor passes getObject's result to the handler.
 */
package com.alroza.ppbe.agent.core.jsonservice;

public interface JsonWrapper {
	public Object getObject();
}
