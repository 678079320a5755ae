/*
 * Applies a misc setup request by writing its contact, location and name into the general section
 * of the AgentContext device config.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xml.facility.misc.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class MiscSetupHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		System.out.println("in to MiscSetupHandler");
		Misc misc = (Misc)object;
		// A null field leaves the stored value unchanged, so a request can update any subset of
		// the three. Successful is returned even when all three are null.
		if(misc.getContact() != null){
			AgentContext.getInstance().getDeviceConfig().getGeneral().getContact().setValue(misc.getContact());
		}
		
		if(misc.getLocation() != null){
			AgentContext.getInstance().getDeviceConfig().getGeneral().getLocation().setValue(misc.getLocation());
		}
		
		if(misc.getName() != null){
			AgentContext.getInstance().getDeviceConfig().getGeneral().getName().setValue(misc.getName());
		}
		
		
		return new Successful();
	}

}
