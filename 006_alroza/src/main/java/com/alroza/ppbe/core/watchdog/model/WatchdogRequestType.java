/*
 * Watchdog request kinds, each with a fixed integer code from 0 to 3 exposed through value().
 */
package com.alroza.ppbe.core.watchdog.model;

public enum WatchdogRequestType {
	REQUEST_PPB_UPDATE(0), REQUEST_PPB_DOWNGRADE(1), REQUEST_PPB_HEARTBEAT(2), REQUEST_PPB_UPDATE_II(3);
	
	private int value;
	
	WatchdogRequestType(int value){
		this.value = value;
	}
	
	public int value(){
		return value;
	}
}
