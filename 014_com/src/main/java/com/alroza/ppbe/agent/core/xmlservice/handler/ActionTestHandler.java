/*
 * Asks the event dispatcher to run `triggerAlt` for the event id in an `ActionTest` request, then
 * replies `Successful` once that call returns.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.event.action.ActionTest;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ActionTestHandler implements RequestHandler {

    public ActionTestHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        final ActionTest aTest = (ActionTest) request;
        EventManager.getInstance().getDispatcher().triggerAlt(aTest.getEventId());
        return new Successful();
    }
}
