/*
 * Wraps an AutoDiscoverSettings value so the JSON request layer can reach it through JsonWrapper;
 * getObject returns the same field the setter stored, which is null until set.
 */
package com.alroza.ppbe.agent.core.json.preference.autoDiscover;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;
import com.alroza.ppbe.slave.core.json.preference.autoDiscover.AutoDiscoverSettings;

public class AutoDiscoverSettingsObject implements JsonWrapper {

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
