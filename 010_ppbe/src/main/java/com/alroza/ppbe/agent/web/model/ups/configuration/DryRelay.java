/*
 * Holds one dry relay as the web model sees it: numeric id, pin and type, plus state and function
 * as enum constants. ConfigurationUtility fills these from the proxy's relays, turning stored
 * ordinals into DryRelayState and DryRelayFunction, and compares the resulting list with the
 * configured multi-relay list.
 */
package com.alroza.ppbe.agent.web.model.ups.configuration;

import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayFunction;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelayState;

public class DryRelay {
	/**
	 * Fields are package-private, so code in this package can read them without the accessors.
	 */
	int dryRelayId;
	int dryRelayPinNumber;
	DryRelayState dryRelayState;
	DryRelayFunction dryRelayFunction;
	int dryRelayType;

	public int getDryRelayId() {
		return dryRelayId;
	}

	public void setDryRelayId(int dryRelayId) {
		this.dryRelayId = dryRelayId;
	}

	public int getDryRelayPinNumber() {
		return dryRelayPinNumber;
	}

	public void setDryRelayPinNumber(int dryRelayPinNumber) {
		this.dryRelayPinNumber = dryRelayPinNumber;
	}

	public DryRelayState getDryRelayState() {
		return dryRelayState;
	}

	public void setDryRelayState(DryRelayState dryRelayState) {
		this.dryRelayState = dryRelayState;
	}

	public DryRelayFunction getDryRelayFunction() {
		return dryRelayFunction;
	}

	public void setDryRelayFunction(DryRelayFunction dryRelayFunction) {
		this.dryRelayFunction = dryRelayFunction;
	}

	public int getDryRelayType() {
		return dryRelayType;
	}

	public void setDryRelayType(int dryRelayType) {
		this.dryRelayType = dryRelayType;
	}
}
