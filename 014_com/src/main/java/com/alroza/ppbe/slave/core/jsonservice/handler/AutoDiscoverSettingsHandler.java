/*
 * Stores auto-discovery scan settings from the request into the facility preferences, reloads the
 * discovery service and replies with a success flag set to true.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.preference.autoDiscover.AutoDiscoverSettings;
import com.alroza.ppbe.slave.core.json.preference.autoDiscover.Success;
import com.alroza.ppbe.slave.core.json.preference.autoDiscover.SuccessObject;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

public class AutoDiscoverSettingsHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext requestContext, Object payload)
			throws RequestException {

		
		SuccessObject successObject = new SuccessObject();
		Success success = new Success();
		
		// Payload must be AutoDiscoverSettings; a failed cast throws before any preference is
		// written.
		AutoDiscoverSettings autoDiscoverSettings = (AutoDiscoverSettings)payload;
		SlaveContext.getInstance().getFacilityInfo().getPreferences().getCustomScan().setValue(autoDiscoverSettings.isCustomScan());
	    SlaveContext.getInstance().getFacilityInfo().getPreferences().getStartIp().setValue(autoDiscoverSettings.getStartIp());
	    SlaveContext.getInstance().getFacilityInfo().getPreferences().getEndIp().setValue(autoDiscoverSettings.getEndIp());
		
		success.setSuccess(true);
		successObject.setSuccess(success);
	
		// Reload comes after all three values are written, so it sees the new custom-scan flag and
		// IP range; an exception here propagates and no reply is returned.
		SlaveContext.getInstance().getDiscoveryService().reload();
		
		return successObject;
	}

}
