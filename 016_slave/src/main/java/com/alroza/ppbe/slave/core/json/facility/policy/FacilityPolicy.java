/*
 * Two boolean policy switches, preventEarlyOff and conformability, both false until set, exposed
 * through is-getters and setters.
 */
package com.alroza.ppbe.slave.core.json.facility.policy;

public class FacilityPolicy {
	
	protected boolean preventEarlyOff = false;
	protected boolean conformability = false;
	
	
	public boolean isPreventEarlyOff() {
		return preventEarlyOff;
	}
	
	public boolean isConformability() {
		return conformability;
	}
	
	public void setPreventEarlyOff(boolean preventEarlyOff) {
		this.preventEarlyOff = preventEarlyOff;
	}

	public void setConformability(boolean conformability) {
		this.conformability = conformability;
	}

}
