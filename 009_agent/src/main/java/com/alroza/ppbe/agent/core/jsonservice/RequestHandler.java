/*
 * Handlers get the context and the unwrapped inquire object, possibly null; the return value
 * becomes the reply.
 */
package com.alroza.ppbe.agent.core.jsonservice;

import com.alroza.ppbe.core.xmlservice.RequestException;

public interface RequestHandler {
	public Object handle(RequestContext context, Object inquireObject)
			throws RequestException; // by default payload's reply

}
