/*
 * Adapts one SettingsResult to JsonWrapper; getObject returns the same instance that
 * getSettingsResult exposes.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class SettingResultObject implements JsonWrapper{

	/**
	 * Created up front, so getObject returns a value even if the setter is never called.
	 */
	SettingsResult settingsResult = new SettingsResult(0);

	public SettingsResult getSettingsResult() {
		return settingsResult;
	}

	public void setSettingsResult(SettingsResult settingsResult) {
		this.settingsResult = settingsResult;
	}

	@Override
	public Object getObject() {
		return settingsResult;
	}

}
