/*
 * Wraps a CustomTimeZone as an Inquiry; getObject returns the same object as getCustomTimeZone,
 * which is null until set.
 */
package com.alroza.ppbe.slave.core.json.preference.timezone;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class CustomTimeZoneObject implements Inquiry {

	private CustomTimeZone customTimeZone;

	public CustomTimeZone getCustomTimeZone() {
		return customTimeZone;
	}

	public void setCustomTimeZone(CustomTimeZone customTimeZone) {
		this.customTimeZone = customTimeZone;
	}

	@Override
	public Object getObject() {
		return customTimeZone;
	}
}
