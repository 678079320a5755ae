package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.quick.config.DetectingResult;
import com.alroza.ppbe.core.xmlservice.RequestException;

/**
 * Returns the stored quick-setup detection result as the successful flag; detection itself is not
 * run here.
 */
public class QuickInfoDetectingHandler implements RequestHandler
{
    @Override
	public Object handle(RequestContext ctx, Object reqBody) throws RequestException {
        DetectingResult result = new DetectingResult();
        
        // the detection's result is whether the running core has found the UPS and links to it
        result.setSuccessful(AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value());
		return result;
	}
}
