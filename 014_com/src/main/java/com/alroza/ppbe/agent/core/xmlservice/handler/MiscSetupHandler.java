/*
 * Applies a Misc update to the agent's system info as a partial update: each null field is left as
 * it was. The handler always returns Successful, and the new values are what MiscPresentHandler
 * and InformationHandler read back.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xml.facility.misc.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class MiscSetupHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object arg) throws RequestException {
		
		Misc misc = (Misc)arg;
		
		// Only null skips a field; an empty string is not null and overwrites the stored value.
		if( misc.getContact() != null ) {
			AgentContext.getInstance().getAgentFilterState().getSystemInfo().getContact().setValue( misc.getContact());
		}
		
		if( misc.getLocation() != null ) {
			AgentContext.getInstance().getAgentFilterState().getSystemInfo().getLocation().setValue( misc.getLocation() );
		}
		
		if( misc.getName() != null ) {
			AgentContext.getInstance().getAgentFilterState().getSystemInfo().getName().setValue( misc.getName() );
		}
		
		return new Successful();
	}

}
