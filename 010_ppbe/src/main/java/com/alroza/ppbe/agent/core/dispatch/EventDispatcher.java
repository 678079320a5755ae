package com.alroza.ppbe.agent.core.dispatch;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventProcessor;
import com.alroza.ppbe.core.event.EventSink;

import java.util.ArrayList;

/**
 * The agent's event dispatcher: the agent's events, by id, go through the event processor with the
 * agent's own event catalog and actions; each action is handed to the sink (event log,
 * notifications ...), and the listeners added per id are called with the event's record.
 */
public class EventDispatcher extends EventProcessor {
    private final EventActionSet actionSet;

    public EventDispatcher(EventCatalog2 events, DbActionManager actions, EventSink sink) {
        super(sink, 0);
        this.actionSet = new EventActionSet(events, actions, DeviceType.NONE);
    }

    public void fireEvent(int eventId) {
        fire(actionSet, eventId);
    }

    /** The texts become the event's parameters (its description's placeholders). */
    public void fireEvent(int eventId, ArrayList<String> params) {
        fire(actionSet, eventId, params);
    }

    public void fireEventWithParams(int eventId, ArrayList<String> params) {
        fire(actionSet, eventId, params);
    }

    /** The outlet's number is the event's one parameter. */
    public void fireOutletEvent(Integer eventId, int outlet) {
        fire(actionSet, eventId, outlet);
    }

    /**
     * Runs the event's actions without recording it as active or clearing others: the callers set
     * the event's occurred state themselves.
     */
    public void raiseEvent(int eventId, String deviceName, String deviceIp) {
        if (deviceName == null && deviceIp == null) {
            trigger(actionSet, eventId);
        } else {
            trigger(actionSet, eventId, deviceName, deviceIp);
        }
    }

    /** Cancels the active event of this id (and its pending actions). */
    public void clearEvent(int eventId) {
        cancelEvent(eventId, null, null);
    }

    /** Forgets every active event and pending action, as after a wake from hibernation. */
    public void clearLastStatus() {
        reset();
    }

    /** The scheduled and shutdown events (startup done, shutdown, schedule). */
    public void dispatch(int eventId) {
        fire(actionSet, eventId);
    }

    /** A shutdown that an upstream device cascades to this one goes the same way. */
    public void dispatchCascaded(int eventId) {
        fire(actionSet, eventId);
    }
}
