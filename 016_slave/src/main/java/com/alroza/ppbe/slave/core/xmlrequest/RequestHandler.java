/*
 * Contract for command handlers: turn the inquire object into a reply object.
 */
package com.alroza.ppbe.slave.core.xmlrequest;

import com.alroza.ppbe.core.xmlservice.RequestException;

public interface RequestHandler {
    public Object process(RequestContext context, Object requestObject) throws RequestException;
}
