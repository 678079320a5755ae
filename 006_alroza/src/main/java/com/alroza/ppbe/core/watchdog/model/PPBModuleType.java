/*
 * Module kinds, each carrying a fixed integer code from 0 to 2 returned by value().
 */
package com.alroza.ppbe.core.watchdog.model;

public enum PPBModuleType {
	PPB_LOCAL_MODULE(0), PPB_REMOTE_MODULE(1), PPB_MGT_MODULE(2);
	
	private int value;
	
	PPBModuleType(int value){
		this.value = value;
	}
	
	public int value(){
		return value;
	}
	
}
