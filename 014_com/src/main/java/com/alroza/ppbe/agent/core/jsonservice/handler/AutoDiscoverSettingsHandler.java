/*
 * Handles an auto-discover settings request. It copies the custom-scan flag and the start and end
 * IP from the request into the shared device configuration, saves that configuration, and answers
 * with a success object whose flag is true.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.slave.core.json.preference.autoDiscover.AutoDiscoverSettings;
import com.alroza.ppbe.agent.core.json.preference.autoDiscover.Success;
import com.alroza.ppbe.agent.core.json.preference.autoDiscover.SuccessObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class AutoDiscoverSettingsHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		SuccessObject settingResultObject = new SuccessObject();
		Success settingsResult = new Success();
		// The request must be an AutoDiscoverSettings; any other type makes this cast throw
		// ClassCastException before anything is changed.
		AutoDiscoverSettings settings = (AutoDiscoverSettings)request;
		
		AgentContext.getInstance().getDeviceConfig().getGeneral().getCustomScan().setValue(settings.isCustomScan());
		AgentContext.getInstance().getDeviceConfig().getGeneral().getStartIp().setValue(settings.getStartIp());
		AgentContext.getInstance().getDeviceConfig().getGeneral().getEndIp().setValue(settings.getEndIp());

		settingsResult.setSuccess(true);
		settingResultObject.setSuccess(settingsResult);
		// Save runs only after all three values are written, so they are persisted together; the
		// success flag is already true once save returns.
		AgentContext.getInstance().getDeviceConfig().save();
		return settingResultObject;
	}

}
