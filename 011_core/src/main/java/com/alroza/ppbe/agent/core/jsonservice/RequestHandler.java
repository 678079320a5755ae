/*
 * Handles one command: takes the context and parsed inquire and returns the reply.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xmlservice.RequestException;

public interface RequestHandler {

	public Object handle(RequestContext context, Object inquire) throws RequestException;

}
