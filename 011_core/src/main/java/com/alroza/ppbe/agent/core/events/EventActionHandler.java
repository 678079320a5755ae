/*
 * Logs every event notice at level 2 as one line that names an action kind, the counter from the
 * notice's context, and the event name. The constructor ignores its delegate, and recordDevice,
 * flush and setLevel do nothing.
 */
package com.alroza.ppbe.agent.core.events;

import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.utility.Logger;

public class EventActionHandler implements EventSink {

    public EventActionHandler(EventSink delegate) {

    }

    public void recordDevice(EventRecord data) {

    }


    @Override
    public void onEvent(EventNotice agentEvent) {
        // For a counter of 3 and an event named X, this logs "ACTION(log): 3th times, EVENT: X.".
        Logger.println(2, "ACTION(log): " + agentEvent.context.getCounter() + "th times, EVENT: " + agentEvent.details.name() + ".");
    }

    public void onAlarm(EventNotice agentEvent) {
        Logger.println(2, "ACTION{shutdown): " + agentEvent.context.getCounter() + "th times, EVENT: " + agentEvent.details.name() + ".");
    }

    public void onRestore(EventNotice agentEvent) {
        Logger.println(2, "ACTION(command): " + agentEvent.context.getCounter() + "th times, EVENT: " + agentEvent.details.name() + ".");
    }

    public void onDelete(EventNotice agentEvent) {
        Logger.println(2, "ACTION(broadcast): " + agentEvent.context.getCounter() + "th times, EVENT: " + agentEvent.details.name() + ".");
    }

    public void onUpdate(EventNotice agentEvent) {
        Logger.println(2, "ACTION(email): " + agentEvent.context.getCounter() + "th times, EVENT: " + agentEvent.details.name() + ".");
    }
    
    public void flush() {
    	
    }
    
    public void setLevel(int level) {
    	
    }
}
