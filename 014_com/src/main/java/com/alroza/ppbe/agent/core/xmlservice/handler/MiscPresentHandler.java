/*
 * Returns the agent's system contact, location and name as a Misc object, read fresh on each
 * request; MiscSetupHandler writes the same three values.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class MiscPresentHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object arg) throws RequestException {
		
		Misc misc = new Misc();
		
		AgentFilterState deviceInfo = AgentContext.getInstance().getAgentFilterState();
		
		misc.setContact(deviceInfo.getSystemInfo().getContact().value());
		misc.setLocation(deviceInfo.getSystemInfo().getLocation().value());
		misc.setName(deviceInfo.getSystemInfo().getName().value());
		
		return misc;
	}

}
