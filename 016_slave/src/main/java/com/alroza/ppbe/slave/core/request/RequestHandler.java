package com.alroza.ppbe.slave.core.request;

import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Implementations need a public no-arg constructor, since RequestContext creates one per request
 * by reflection.
 */
public interface RequestHandler {
    /**
     * Handles a request using the parsed inquire object and produces the reply.
     * @return return object which will be transform to be json reply string.
     * @throws RequestException throw exception when error occurs
     */
    public Object handle(RequestContext context, Object inquire) throws RequestException;
}
