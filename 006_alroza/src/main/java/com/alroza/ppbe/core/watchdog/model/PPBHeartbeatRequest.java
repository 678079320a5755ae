/*
 * Jackson-mapped heartbeat payload naming the sending module, whether a restart is wanted and a
 * send timestamp; unknown JSON properties are ignored on reading.
 */
package com.alroza.ppbe.core.watchdog.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PPBHeartbeatRequest {
	private PPBModuleType module;
	/**
	 * Boxed, so it can be null, which a default ObjectMapper writes as null rather than false.
	 */
	private Boolean needRestart;
	/**
	 * When the request was sent, in milliseconds since the epoch.
	 */
	private long timestamp;
	
	public PPBHeartbeatRequest(){		
	}
	
	/**
	 * timestamp stays 0 unless setTimestamp is called.
	 */
	public PPBHeartbeatRequest(PPBModuleType module, Boolean needRestart){
		this.module = module;
		this.needRestart = needRestart;
	}
	
	public PPBModuleType getModule(){
		return module;
	}
	
	public void setModule(PPBModuleType module){
		this.module = module;
	}
	
	public Boolean getNeedRestart(){
		return needRestart;
	}
	
	public void setNeedRestart(Boolean needRestart){
		this.needRestart = needRestart;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
