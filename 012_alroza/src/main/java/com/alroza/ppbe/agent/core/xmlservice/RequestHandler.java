package com.alroza.ppbe.agent.core.xmlservice;

import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * The registry names the implementation class and it is built by reflection, so it needs a public
 * no-argument constructor.
 */
public interface RequestHandler
{

    /**
     * subclass must implement it
     * 1) convert the give object into request internal representation
     * 2) call session to process request
     * 3) return the result
     * 
     * @param context
     * @param object
     * @return a JAXB element for return which will be covert to XML string
     *         with given JaxB context
     * @throws RequestException
     */
    Object handle(RequestContext context, Object object)
    throws RequestException;

}
