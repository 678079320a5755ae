package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;
import com.alroza.ppbe.slave.core.jsonservice.handler.advancesettings.AdvanceSettingsHandler;

/**
 * Delegates to AdvanceSettingsHandler. The request must be a Settings object, and whatever apply returns
 * is the response.
 */
public class PropertySettingsHandler implements RequestHandler{
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		Settings settings = (Settings) request;

		final AdvanceSettingsHandler applier = new AdvanceSettingsHandler();
		return applier.applySettings(settings);
	}
}
