/*
 * Copies the prevent-early-off and conformability flags from a FacilityPolicy request into the
 * facility preferences, then echoes the policy back in a FacilityPolicyObject.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.facility.policy.FacilityPolicy;
import com.alroza.ppbe.slave.core.json.facility.policy.FacilityPolicyObject;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

public class FacilityPolicyHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object payload)throws RequestException {

		FacilityPolicy facilityPolicy = (FacilityPolicy)payload;
		
	   	SlaveContext.getInstance().getFacilityInfo().getPreferences().getPreventEarlyOff().setValue(facilityPolicy.isPreventEarlyOff());
    	SlaveContext.getInstance().getFacilityInfo().getPreferences().getConformability().setValue(facilityPolicy.isConformability());
    	
	
    	FacilityPolicyObject facilityPolicyObject = new FacilityPolicyObject();
    	// The reply wraps the received payload itself, so it shows the values as sent, not values
    	// read back from the preferences.
    	facilityPolicyObject.setFacilityPolicy(facilityPolicy);
    	
		return facilityPolicyObject;
	}
}
