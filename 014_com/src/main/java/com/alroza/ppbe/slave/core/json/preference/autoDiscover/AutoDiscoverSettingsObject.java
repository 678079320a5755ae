/*
 * Wraps AutoDiscoverSettings as an Inquiry. getObject returns the same reference as the getter,
 * null until set; the package-private field is reachable directly within the package.
 */
package com.alroza.ppbe.slave.core.json.preference.autoDiscover;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class AutoDiscoverSettingsObject implements Inquiry{

	AutoDiscoverSettings autoDiscoverSettings;

	public AutoDiscoverSettings getAutoDiscoverSettings() {
		return autoDiscoverSettings;
	}

	public void setAutoDiscoverSettings(AutoDiscoverSettings autoDiscoverSettings) {
		this.autoDiscoverSettings = autoDiscoverSettings;
	}

	@Override
	public Object getObject() {

		return autoDiscoverSettings;
	}

}
