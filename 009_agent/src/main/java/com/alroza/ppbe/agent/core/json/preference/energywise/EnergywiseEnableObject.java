/*
 * Wraps an EnergywiseEnable value so it can pass through JsonWrapper; getObject returns the stored
 * field unchanged, and null if the setter was never called.
 */
package com.alroza.ppbe.agent.core.json.preference.energywise;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class EnergywiseEnableObject implements JsonWrapper {

	EnergywiseEnable energywiseEnable;

	public EnergywiseEnable getEnergywiseEnable() {
		return energywiseEnable;
	}

	public void setEnergywiseEnable(EnergywiseEnable energywiseEnable) {
		this.energywiseEnable = energywiseEnable;
	}

	@Override
	public Object getObject() {
		return energywiseEnable;
	}

}
