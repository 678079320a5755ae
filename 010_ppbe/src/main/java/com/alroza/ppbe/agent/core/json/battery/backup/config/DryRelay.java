package com.alroza.ppbe.agent.core.json.battery.backup.config;

/**
 * <B>DryRelay</B> stores dry relay function information. 
 */


public class DryRelay {
	
	private int dryRelayId = -1;
	
	private int dryRelayPinNumber = -1;
	
	private int dryRelayState = -1;
	
	private int dryRelayEvent = -1;
	
	private int dryRelayType = -1;
	
	public DryRelay(){
		
		
	}

	/**
	 * @param dryRelayId the dryRelayId to set
	 */
	public synchronized void setDryRelayId(int dryRelayId) {
		this.dryRelayId = dryRelayId;
	}

	/**
	 * @return the dryRelayId
	 */
	public synchronized int getDryRelayId() {
		return dryRelayId;
	}

	/**
	 * @param dryRelayPinNumber the dryRelayPinNumber to set
	 */
	public synchronized void setDryRelayPinNumber(int dryRelayPinNumber) {
		this.dryRelayPinNumber = dryRelayPinNumber;
	}

	/**
	 * @return the dryRelayPinNumber
	 */
	public synchronized int getDryRelayPinNumber() {
		return dryRelayPinNumber;
	}

	/**
	 * @param dryRelayState the dryRelayState to set
	 */
	public synchronized void setDryRelayState(int dryRelayState) {
		this.dryRelayState = dryRelayState;
	}

	/**
	 * @return the dryRelayState
	 */
	public synchronized int getDryRelayState() {
		return dryRelayState;
	}

	/**
	 * @param dryRelayEvent the dryRelayEvent to set
	 */
	public synchronized void setDryRelayEvent(int dryRelayEvent) {
		this.dryRelayEvent = dryRelayEvent;
	}

	/**
	 * @return the dryRelayEvent
	 */
	public synchronized int getDryRelayEvent() {
		return dryRelayEvent;
	}

	/**
	 * @return the dryRelayType
	 */
	public synchronized int getDryRelayType() {
		return dryRelayType;
	}

	/**
	 * @param dryRelayType the dryRelayType to set
	 */
	public synchronized void setDryRelayType(int dryRelayType) {
		this.dryRelayType = dryRelayType;
	}
	
	
	
}
