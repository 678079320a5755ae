/*
 * Runs a test of the actions configured for one event. The request's type string is mapped to a
 * DeviceType scope, that scope's action set is fetched from the centre context, and the event id
 * is passed to EventProcessor for deferred processing. A success object is returned without
 * reporting what the processing did.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.events.EventProcessor;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.xml.event.action.ActionTest;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ActionTestHandler implements RequestHandler {
	/**
	 * These exact, case-sensitive strings are the request type values that parseEventType
	 * recognizes.
	 */
	private final String systemTypeName = "system";
	private final String groupTypeName = "group";
	private final String upsTypeName = "ups";
	private final String pduTypeName = "pdu";
	private final String atsTypeName = "ats";
	
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		ActionTest actionTest = (ActionTest)request;
		int eventId = actionTest.getEventId();
		DeviceType scope = parseEventType(actionTest.getType());
		EventActionSet set = CenterContext.getInstance().getEventActionSet(scope);
		// The test event is stamped with the current time and passes a null second argument and
		// empty strings for the last two arguments.
		new EventProcessor().processEventDeferred(eventId, null, System.currentTimeMillis(), set, "", "");
		
		return new Successful();
	}
	
	/**
	 * Null or empty input yields SYSTEM. Any unrecognized string also falls through to SYSTEM:
	 * "UPS" gives SYSTEM because equals is case-sensitive, while "ups" gives UPS.
	 */
	private DeviceType parseEventType(String type){
		DeviceType result = DeviceType.SYSTEM;
		
		if(type == null || type.isEmpty()){
			return result;
		}
		
		if(type.equals(systemTypeName))
			result = DeviceType.SYSTEM;
		else if(type.equals(groupTypeName))
			result = DeviceType.GROUP;
		else if(type.equals(upsTypeName))
			result = DeviceType.UPS;
		else if(type.equals(pduTypeName))
			result = DeviceType.PDU;
		else if(type.equals(atsTypeName))
			result = DeviceType.ATS;
		
		return result;
	}
}
