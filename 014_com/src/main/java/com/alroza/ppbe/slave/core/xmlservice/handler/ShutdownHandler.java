/*
 * Answers every request with null, using neither the context nor the input, so callers get no
 * reply object and no state changes.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.xmlservice.RequestContext;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class ShutdownHandler implements RequestHandler {
    
    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#handle(com.alroza.ppbe.slave.core.xmlservice.RequestContext, java.lang.Object)
     */
    @Override
    public Object handle(RequestContext context, Object input) throws RequestException {
        return null;
    }
}
