/*
 * Display-ready row for one connection-check log entry, where every field is a String so values
 * arrive already formatted. ConnectionCheckOperator fills one row per stored record and returns
 * the list; this class only stores and returns values.
 */
package com.alroza.ppbe.agent.web.model.connectionCheck;

public class ConnectionCheckDebugLog {
    /**
     * Receives the 12-hour form with localized AM/PM text, while time24H receives the 24-hour form
     * of the same instant.
     */
    private String time;

    private String time24H;

    private String requestAddress;

    private String sourceType;

    private String commucationType;

    private String port;

    private String information;
    
    private String hideInformation;
    
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime24H() {
		return time24H;
	}
	/**
	 * The parameter is spelled time24h, so the field is assigned without this and no shadowing
	 * occurs.
	 */
	public void setTime24H(String time24h) {
		time24H = time24h;
	}
	public String getRequestAddress() {
		return requestAddress;
	}
	public void setRequestAddress(String requestAddress) {
		this.requestAddress = requestAddress;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	public String getCommucationType() {
		return commucationType;
	}
	public void setCommucationType(String commucationType) {
		this.commucationType = commucationType;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getInformation() {
		return information;
	}
	public void setInformation(String information) {
		this.information = information;
	}
	public String getHideInformation() {
		return hideInformation;
	}
	public void setHideInformation(String hideInformation) {
		this.hideInformation = hideInformation;
	}
}
