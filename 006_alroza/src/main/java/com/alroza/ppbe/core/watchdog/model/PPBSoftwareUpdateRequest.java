/*
 * Jackson-mapped payload describing a software change: current and target version strings, a host
 * string, a developer-account flag and a send timestamp. A no-argument constructor and setters
 * serve Jackson. A four-argument constructor covers every field except the timestamp. Unknown JSON
 * properties are ignored on reading.
 */
package com.alroza.ppbe.core.watchdog.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PPBSoftwareUpdateRequest {
	private String currentVersion;
	private String targetVersion;
	private String ppSoftwareHost;
	/**
	 * Primitive, so it defaults to false and always appears in serialized JSON.
	 */
	private boolean enableDeveloperAccount;
	/**
	 * When the request was sent, in milliseconds since the epoch.
	 */
	private long timestamp;
	
	public PPBSoftwareUpdateRequest(){	
	}
	
	/**
	 * timestamp stays 0 here unless setTimestamp is called afterwards.
	 */
	public PPBSoftwareUpdateRequest(String currentVersion, String targetVersion, String ppSoftwareHost, boolean enableDeveloperAccount){
		this.currentVersion = currentVersion;
		this.targetVersion = targetVersion;
		this.ppSoftwareHost = ppSoftwareHost;
		this.enableDeveloperAccount = enableDeveloperAccount;
	}
	
	public String getCurrentVersion(){
		return currentVersion;
	}
	
	public void setCurrentVersion(String currentVersion){
		this.currentVersion = currentVersion;
	}
	
	public String getTargetVersion(){
		return targetVersion;
	}
	
	public void setTargetVersion(String targetVersion){
		this.targetVersion = targetVersion;
	}
	
	public String getPpSoftwareHost(){
		return ppSoftwareHost;
	}
	
	public void setPpSoftwareHost(String ppSoftwareHost){
		this.ppSoftwareHost = ppSoftwareHost;
	}
	
	/**
	 * The is prefix makes Jackson expose this as the property enableDeveloperAccount.
	 */
	public boolean isEnableDeveloperAccount() {
		return enableDeveloperAccount;
	}

	public void setEnableDeveloperAccount(boolean enableDeveloperAccount) {
		this.enableDeveloperAccount = enableDeveloperAccount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
