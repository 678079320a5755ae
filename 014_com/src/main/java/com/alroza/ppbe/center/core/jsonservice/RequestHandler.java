/*
 * Contract for command handlers: take the request context and parsed inquire, return the reply
 * object.
 */
package com.alroza.ppbe.center.core.jsonservice;

import com.alroza.ppbe.core.xmlservice.RequestException;

public interface RequestHandler {
	public Object handle(RequestContext request, Object inquire) throws RequestException;
}
