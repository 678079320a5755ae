/*
 * Wraps one FacilityPolicy and hands it out through Inquiry.getObject, which returns the same
 * field as getFacilityPolicy; it is null until set.
 */
package com.alroza.ppbe.slave.core.json.facility.policy;

import com.alroza.ppbe.slave.core.jsonservice.Inquiry;

public class FacilityPolicyObject implements Inquiry
{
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
