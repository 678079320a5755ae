/*
 * Answers a misc present request by copying the device config's general contact, location and name
 * into a new Misc. The payload is ignored.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class MiscPresentHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		System.out.println("in to MiscPresentHandler");
		Misc misc = new Misc();
		// Every call reads the current values from the AgentContext device config, so the reply
		// reflects any earlier setup call.
		Preference preference = AgentContext.getInstance().getDeviceConfig();
		misc.setContact(preference.getGeneral().getContact().value());
		misc.setLocation(preference.getGeneral().getLocation().value());
		misc.setName(preference.getGeneral().getName().value());		
		return misc;
	}

}
