package com.alroza.ppbe.slave.core.xmlservice;

import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Represents a command handler.
 */
public interface RequestHandler
{
    /**
     * This method provides the business logic for a particular request.
     *
     * @param context This request's context.
     * @param inquire The request inquire object.
     * @return This request's reply object.
     * @throws RequestException The exception when handle a particular request.
     */
    Object execute(CommandRequest context, Object inquire) throws RequestException;
}
