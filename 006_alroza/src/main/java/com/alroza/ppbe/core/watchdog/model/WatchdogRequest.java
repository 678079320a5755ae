package com.alroza.ppbe.core.watchdog.model;

/**
 * The one JSON line sent to the watchdog on port 2003: the request type and the request's own
 * JSON (a PPBHeartbeatRequest or PPBSoftwareUpdateRequest) as a string.
 */
public class WatchdogRequest {

	private WatchdogRequestType requestType;
	private String requestString;

	public WatchdogRequest() {
		// default constructor for JSON parsing
	}

	public WatchdogRequest(WatchdogRequestType requestType, String requestString) {
		this.requestType = requestType;
		this.requestString = requestString;
	}

	public WatchdogRequestType getRequestType() {
		return requestType;
	}

	public void setRequestType(WatchdogRequestType requestType) {
		this.requestType = requestType;
	}

	public String getRequestString() {
		return requestString;
	}

	public void setRequestString(String requestString) {
		this.requestString = requestString;
	}
}
