/*
 * Holds the connection state of one power system as plain fields with getters and setters that
 * store values as given, with no checks and no synchronization, so callers that share an instance
 * across threads must order their own updates.
 */
package com.alroza.ppbe.core.team;

/**
 * Connection state of a power system.
 */

public class PowerSystemState {

    /**
	 * Outcome of a connect attempt (NONE, SUCCEED, FAILED).
	 */
	public static enum ConnectResult {
		NONE,
		SUCCEED,
		FAILED
	}
	
	private long timestamp;
	private String deviceAddress;
	private int retryCount;
	/**
	 * Starts as NONE, so a state with no connect attempt yet stays distinct from SUCCEED and
	 * FAILED; the other fields start at Java defaults (0, false, null).
	 */
	private ConnectResult result = ConnectResult.NONE;
	private boolean init;
	private boolean connected;
	private String connectedSource;
	
	public long getTimestamp() {
		return timestamp;
	}
	public String getDeviceAddress() {
		return deviceAddress;
	}
	public int getRetryCount() {
		return retryCount;
	}
	public ConnectResult getResult() {
		return result;
	}
	public boolean isInit() {
		return init;
	}
	public boolean isConnected() {
		return connected;
	}
	public String getConnectedSource() {
		return connectedSource;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setResult(ConnectResult result) {
		this.result = result;
	}
	public void setInit(boolean init) {
		this.init = init;
	}
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	public void setConnectedSource(String connectedSource) {
		this.connectedSource = connectedSource;
	}
}
