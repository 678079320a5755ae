/*
 * Sets or clears a custom time zone from the hour and minute in a CustomTimeZone request and
 * reports whether PpbeTimeZone accepted the change.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.tasks.ResetTimeZoneTask;
import com.alroza.ppbe.slave.core.json.preference.timezone.CustomTimeZone;
import com.alroza.ppbe.slave.core.json.preference.timezone.CustomerTimeZoneSuccessfulObject;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;
import com.alroza.utility.PpbeTimeZone;

public class TimeZoneSettingsHandler implements RequestHandler{

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {		
		CustomerTimeZoneSuccessfulObject result = new CustomerTimeZoneSuccessfulObject();
		boolean setResult = false;
		CustomTimeZone customTimeZone = (CustomTimeZone) request;
		// A "--" in either field clears the custom zone; otherwise hour "+08" and minute "30" give
		// "GMT+08:30".
		if("--".equals(customTimeZone.getTimeZoneHour()) || "--".equals(customTimeZone.getTimeZoneMinute())){
			setResult = PpbeTimeZone.cancelCustomTimeZone();
		}else{
			setResult = PpbeTimeZone.setCustomTimeZone("GMT" + customTimeZone.getTimeZoneHour() + ":" + customTimeZone.getTimeZoneMinute());
		}
		// The flag is taken before the time zone is detected again, so it reports only the set or
		// cancel outcome.
		result.setResult(setResult);
		// The time zone is detected again whether or not the change succeeded.
		new ResetTimeZoneTask().run();
		return result;
	}
}
