/*
 * Casts the request to Settings and returns whatever a new SystemSettingHandler's process
 * produces; the context is not read.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.handler.setting.SystemSettingHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class PropertySettingsHandler implements RequestHandler 
{
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException 
	{
        // The cast throws ClassCastException for any other request type.
        Settings ss = (Settings) request;
        SystemSettingHandler updater = new SystemSettingHandler();
		return updater.process(ss);
	}
}
