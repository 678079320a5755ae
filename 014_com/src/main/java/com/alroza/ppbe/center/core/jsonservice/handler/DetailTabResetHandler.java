/*
 * Clears the remembered detail tab for the caller's session. The id in the dwrSessionId attribute
 * finds the session in the outlet registry, its current-tab attribute is set to null, and the
 * handler answers with a Successful marker.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.config.control.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class DetailTabResetHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {

		String sessionId = (String) context.getContext().getAttribute("dwrSessionId");
		CenterContext.getInstance().getOutletRegistry().findSession(sessionId).setAttribute(NodeDetailTabState.currentTabKey, null);
		
		return new Successful();
	}
}
