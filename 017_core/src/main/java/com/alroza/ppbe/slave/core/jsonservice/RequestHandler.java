/*
 * Handler contract: takes a RequestContext and a parsed inquiry, and returns a result.
 */
package com.alroza.ppbe.slave.core.jsonservice;

import com.alroza.ppbe.core.xmlservice.RequestException;

public interface RequestHandler {	
    Object handle(RequestContext context, Object inqure)
            throws RequestException;
}
