package com.alroza.ppbe.agent.core.events;

import com.alroza.ppbe.core.event.EventData;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.utility.Logger;

/**
 * Each action only writes a level-2 log line with the action count and event name; the constructor
 * and the result, stop and reset callbacks do nothing.
 */
public class EventActionHandler implements EventListener {

    public EventActionHandler(EventListener delegate) {

    }

    public void onEventResult(EventData data) {

    }


    @Override
    public void logEvent(AgentEvent agentEvent) {
        // The "th" suffix is fixed, so a count of 1 prints "1th".
        Logger.println(2, "ACTION(log): " + agentEvent.action.getCount() + "th times, EVENT: " + agentEvent.data.getName() + ".");
    }

    public void shutdownAction(AgentEvent agentEvent) {
        Logger.println(2, "ACTION{shutdown): " + agentEvent.action.getCount() + "th times, EVENT: " + agentEvent.data.getName() + ".");
    }

    public void commandAction(AgentEvent agentEvent) {
        Logger.println(2, "ACTION(command): " + agentEvent.action.getCount() + "th times, EVENT: " + agentEvent.data.getName() + ".");
    }

    public void broadcastAction(AgentEvent agentEvent) {
        Logger.println(2, "ACTION(broadcast): " + agentEvent.action.getCount() + "th times, EVENT: " + agentEvent.data.getName() + ".");
    }

    public void emailAction(AgentEvent agentEvent) {
        Logger.println(2, "ACTION(email): " + agentEvent.action.getCount() + "th times, EVENT: " + agentEvent.data.getName() + ".");
    }
    
    public void onStop() {
    	
    }
    
    public void onReset() {
    	
    }
}
