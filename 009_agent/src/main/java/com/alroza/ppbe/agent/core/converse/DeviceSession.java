/*
 * Groups the messages of one exchange with a device, along with the device id and an integer state
 * that a reply can overwrite. The message list is created on first use.
 */
package com.alroza.ppbe.agent.core.converse;

import java.util.Vector;

public class DeviceSession {
	/**
	 * Stays -1 until a caller or a parsed reply sets it.
	 */
	private int deviceId = -1;
	private int state;
	
	private Vector messages;


	public DeviceSession() {
		state = TransactionCode.STATE_ZERO;
	}

	public void addMessage(DeviceMessage message) {
		getMessages().add(message);
	}

	public boolean hasMessages() {
		return (messages == null) ? false : !messages.isEmpty();
	}

	public Vector getMessages() {
		if (messages == null) {
			messages = new Vector();
		}
		return messages;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	public int state() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}

	
}
