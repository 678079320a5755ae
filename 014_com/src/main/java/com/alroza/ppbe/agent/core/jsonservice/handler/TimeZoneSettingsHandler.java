/*
 * Sets or clears a custom GMT offset from the request's hour and minute strings, then re-detects
 * the time zone. For example, hour "+8" and minute "30" produce "GMT+8:30".
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.timer.TimeZoneResetTask;
import com.alroza.ppbe.agent.core.json.preference.timezone.CustomTimeZone;
import com.alroza.ppbe.agent.core.json.preference.timezone.CustomerTimeZoneSuccessfulObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.PpbeTimeZone;

public class TimeZoneSettingsHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object obj) throws RequestException {
		CustomerTimeZoneSuccessfulObject resultObject = new CustomerTimeZoneSuccessfulObject();
		boolean result = false;
		
		CustomTimeZone customTimeZone = (CustomTimeZone) obj;
		// "--" in either field means no custom zone, so the custom setting is cancelled rather
		// than set.
		if("--".equals(customTimeZone.getTimeZoneHour()) || "--".equals(customTimeZone.getTimeZoneMinute())){
			result = PpbeTimeZone.cancelCustomTimeZone();
		}else{
			result = PpbeTimeZone.setCustomTimeZone("GMT"+customTimeZone.getTimeZoneHour()+":"+customTimeZone.getTimeZoneMinute());
		}
		// The reported result comes from set or cancel, not from the re-detection below.
		resultObject.setResult(result);
		
		// the time zone is detected again at once, as the core's minute task does
		new TimeZoneResetTask().run();
		return resultObject;
	}

}
