package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.handler.settings.SettingsUpdater;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class PropertySettingsHandler implements RequestHandler 
{
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException 
	{
        // The request must be a Settings; whatever the updater returns becomes the response.
        Settings ss = (Settings) request;
        SettingsUpdater updater = new SettingsUpdater();
		return updater.update(ss);
	}
}
