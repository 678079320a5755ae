/*
 * Holds boolean status flags for an outlet; locking also marks it switching, and reset clears the
 * four state flags but not registered or disabled.
 */
package com.alroza.ppbe.slave.core.powersupply;

public class StateFlags {

	private boolean locked;
	private boolean switching;
	
	private boolean alarm;
	private boolean fault;
	
	public StateFlags() {
		locked = switching = false;
		alarm = fault = false;
	}
	
	public void setLocked(final boolean value) {
		locked = value;
		// Unlocking leaves switching as it was; only locking forces it true.
		if (value)
			setSwitching(value);
	}
	
	public void setSwitching(final boolean value) {
		switching = value;
	}
	
	public void setAlarm(final boolean value) {
		alarm = value;
	}
	
	public void setFault(final boolean value) {
		fault = value;
	}
	
	public boolean isLocked() {
		return locked;
	}
	
	public boolean isSwitching() {
		return switching;
	}
	
	public boolean isAlarm() {
		return alarm;
	}
	
	public boolean isFault() {
		return fault;
	}
	
	/**
	 * Resets all states to default values 
	 */
	public void reset() {
		switching = alarm = fault = locked = false;
	}
	

	/** registered with its agent, and the module reported off (the publish's system C flag false) */
	private boolean registered;
	/**
	 * Like registered, not cleared by reset.
	 */
	private boolean disabled;

	public void setRegistered(final boolean value) {
		registered = value;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setDisabled(final boolean value) {
		disabled = value;
	}

	public boolean isDisabled() {
		return disabled;
	}
}
