/*
 * Stores the request's activate flag as the broadcast Linux-message setting in the device
 * configuration and returns a Successful object. Nothing else in the request or the handler
 * context is used.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.lm.LinuxMessage;
import com.alroza.ppbe.core.xml.action.setting.lm.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingLmHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		final LinuxMessage message = (LinuxMessage) req;

		AgentContext.getInstance().getDeviceConfig().getAction().getBroadcast().getLmActivate().setValue(message.isActivate());

		return new Successful();
	}
}
