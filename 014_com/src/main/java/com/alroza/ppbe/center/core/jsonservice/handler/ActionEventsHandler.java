package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.xml.event.action.EventAction;
import com.alroza.ppbe.core.xml.event.action.EventActions;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.database.model.filedb.DbAction;

/**
 * Applies each event's notification, renotification and shutdown settings from the request to the
 * action set of the requested scope: each event's stored action (its e-mail notification and its
 * shutdown) is changed and saved.
 */
public class ActionEventsHandler implements RequestHandler {
	private final String systemTypeName = "system";
	private final String groupTypeName = "group";
	private final String upsTypeName = "ups";
	private final String pduTypeName = "pdu";
	private final String atsTypeName = "ats";
	
    @Override
    public Object handle(RequestContext context, Object request)
        throws RequestException {
    	EventActions reqActions = (EventActions)request;
		DeviceType scope = parseEventType(reqActions.getType());
		EventActionSet actionSet = CenterContext.getInstance().getEventActionSet(scope);
		DbActionManager actions = actionSet.getActions();
		
		DbAction eventAction;
		int eventId = -1;
		
		for(EventAction reqAction : reqActions.getEventAction())
		{
			eventId = reqAction.getEventId();
			eventAction = actions.getAction(eventId);
			
			// For each of the three delays, null leaves the setting untouched and -1 switches it
			// off. Any other value switches it on and stores that value as the delay.
			if(reqAction.getNotifyDelay() != null)
        	{
        		if(reqAction.getNotifyDelay() == -1) //Turn off notification
        		{
        			eventAction.getEmail().setInvoke(false);
        		}
        		else //Turn on notification
        		{
        			eventAction.getEmail().setInvoke(true);
        			eventAction.getEmail().setDelay(reqAction.getNotifyDelay());
        		}
        	}
			
        	if(reqAction.getRenotifyDelay() != null)
        	{
        		if(reqAction.getRenotifyDelay() == -1) //Turn off renotification
        		{
        			// Renotification has no enabled flag, so the notification's repeat count is the
        			// switch: 0 turns it off and 1 turns it on; its period is the renotify delay.
        			eventAction.getEmail().setRepeatCount(0);
        		}
        		else //Turn on renotification
        		{
        			eventAction.getEmail().setRepeatCount(1);
        			eventAction.getEmail().setPeriod(reqAction.getRenotifyDelay());
        		}
        	}
        	
        	if(reqAction.getShutdownDelay() != null)
        	{
        		if(reqAction.getShutdownDelay() == -1) //Turn off shutdown
        		{
        			eventAction.getShutdown().setInvoke(false);
        			// Turning shutdown off also resets its delay to -1. Turning notification off
        			// keeps the old notify delay.
        			eventAction.getShutdown().setDelay((long)-1);
        		}
        		else //Turn on shutdown
        		{
        			eventAction.getShutdown().setInvoke(true);
        			eventAction.getShutdown().setDelay(reqAction.getShutdownDelay());
        		}
        	}
			actions.saveAction(eventAction);
		}
    	
    	Successful successful = new Successful();
    	
        return successful;
    }
	
	/**
	 * Maps the request type to a scope. Null, empty or unrecognized names fall back to SYSTEM, and
	 * matching is case-sensitive, so "UPS" gives SYSTEM.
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
