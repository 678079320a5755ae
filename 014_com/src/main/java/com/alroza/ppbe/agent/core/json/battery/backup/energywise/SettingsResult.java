package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

/**
 * Result of an Energywise setting request: the result code of the Energywise service, 0 when it
 * succeeded.
 */
public class SettingsResult {
	private int result;

	public SettingsResult(int result) {
		this.result = result;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
