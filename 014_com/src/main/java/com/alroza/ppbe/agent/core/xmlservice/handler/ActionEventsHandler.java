package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.xml.event.action.EventAction;
import com.alroza.ppbe.core.xml.event.action.EventActions;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.os.OperationSystem;

import java.util.List;
import java.util.Vector;

public class ActionEventsHandler implements RequestHandler {
    public ActionEventsHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        final EventActions eventAction = (EventActions) request;
        Vector copyEvents = new Vector();
        EventRegistry events = AgentContext.getInstance().getEvents();

        //fillup all the incoming event info
        for (EventAction action : (List<EventAction>) (List) eventAction.getEventAction()) {
            if ((action.getEqualToEventId() == null) || (action.getEqualToEventId() == -1)) {
                Event event = events.getEvent(action.getEventId());
                if (action.getNotifyDelay() != null) {
                    if (action.getNotifyDelay() == -1)
                        event.getNotify().getEnabled().setValue(false);
                    else {
                        event.getNotify().getEnabled().setValue(true);
                        event.getNotify().getDelay().setValue(action.getNotifyDelay());
                    }
                }
                if (action.getRenotifyDelay() != null) {
                    if (action.getRenotifyDelay() == -1)
                        event.getNotify().getRenotifyEnabled().setValue(0);
                    else {
                        event.getNotify().getRenotifyEnabled().setValue(1);
                        event.getNotify().getRenotifyDelay().setValue(action.getRenotifyDelay());
                    }
                }
                if (action.getCmdDelay() != null) {
                    if (action.getCmdDelay() == -1)
                        event.getCommand().getEnabled().setValue(false);
                    else {
                        event.getCommand().getEnabled().setValue(true);
                        event.getCommand().getDelay().setValue(action.getCmdDelay());
                    }
                }
                if (action.getCmdExecute() != null) {
                    event.getCommand().getExecuteDelay().setValue(action.getCmdExecute());
                }
                
                if ((action.getCmdName() != null) && !action.getCmdName().isEmpty()) 
                {
                	String tmpCmdName = action.getCmdName();
                	if (OperationSystem.isWindows())
					{
						if (OperationSystem.isWindows98())
							tmpCmdName+=".bat";
						else
							tmpCmdName+=".cmd";
					}						
					else if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
						tmpCmdName+=".sh";
					event.getCommand().getName().setValue(tmpCmdName);
                }
                if (action.getShutdownDelay() != null) {
                    if (action.getShutdownDelay() == -1) {
                        event.getShutdown().getEnabled().setValue(false);
                        event.getShutdown().getDelay().setValue(-1L);
                    }
                    else {
                        event.getShutdown().getEnabled().setValue(true);
                        event.getShutdown().getDelay().setValue(action.getShutdownDelay());
                    }
                }


                if ((action.getEqualToEventId() != null) && (action.getEqualToEventId() == -1)) {//this means we have to reset the earlier equal to event.
                    event.getEqualTo().setValue(-1);
                }
            } else {
                copyEvents.add(action);//this needs to be taken care of later on.
            }
        }
        //finally copy settings in the events where equal to is set.
        copyEventSettings(events, copyEvents);
        return new Successful();

    }

    private void copyEventSettings(EventRegistry events, Vector<EventAction> copyEvents) {

        for (EventAction action : copyEvents) {
            int equalToEventID = action.getEqualToEventId();
            Event event = events.getEvent(action.getEventId());
            Event equalToEvent = events.getEvent(equalToEventID);

            event.getNotify().getEnabled().setValue(equalToEvent.getNotify().getEnabled().getValue());
            event.getNotify().getDelay().setValue(equalToEvent.getNotify().getDelay().getValue());
            event.getNotify().getRenotifyEnabled().setValue(equalToEvent.getNotify().getRenotifyEnabled().getValue());
            event.getNotify().getRenotifyDelay().setValue(equalToEvent.getNotify().getRenotifyDelay().getValue());

            event.getCommand().getEnabled().setValue(equalToEvent.getCommand().getEnabled().getValue());
            event.getCommand().getDelay().setValue(equalToEvent.getCommand().getDelay().getValue());
            event.getCommand().getExecuteDelay().setValue(equalToEvent.getCommand().getExecuteDelay().getValue());
            if (equalToEvent.getCommand().getName().getValue() != null)
                event.getCommand().getName().setValue(equalToEvent.getCommand().getName().getValue());

            event.getShutdown().getEnabled().setValue(equalToEvent.getShutdown().getEnabled().getValue());
            event.getShutdown().getDelay().setValue(equalToEvent.getShutdown().getDelay().getValue());

            event.getEqualTo().setValue(equalToEventID);

        }
    }
}
