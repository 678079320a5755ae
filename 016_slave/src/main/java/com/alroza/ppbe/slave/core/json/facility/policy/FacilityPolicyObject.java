/*
 * Wraps one FacilityPolicy as an InquireHolder; getObject returns the same policy as
 * getFacilityPolicy, or null if none was set.
 */
package com.alroza.ppbe.slave.core.json.facility.policy;

import com.alroza.ppbe.slave.core.request.InquireHolder;

public class FacilityPolicyObject implements InquireHolder {
	
	FacilityPolicy facilityPolicy;

	public FacilityPolicy getFacilityPolicy() {
		return facilityPolicy;
	}

	public void setFacilityPolicy(FacilityPolicy facilityPolicy) {
		this.facilityPolicy = facilityPolicy;
	}

	@Override
	public Object getObject() {
		return facilityPolicy;
	}
}
