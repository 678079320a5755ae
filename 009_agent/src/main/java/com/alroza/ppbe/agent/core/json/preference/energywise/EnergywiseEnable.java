/*
 * Carries one enable flag, which stays false unless setEnable changes it.
 */
package com.alroza.ppbe.agent.core.json.preference.energywise;

public class EnergywiseEnable {

	boolean isEnable = false;

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

}
