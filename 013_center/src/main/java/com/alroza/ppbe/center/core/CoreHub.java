package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.event.ActionExecutor;
import com.alroza.ppbe.center.core.event.JobScheduler;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.FailReason;

import java.util.ArrayList;
import java.util.List;

/**
 * The management core's shared entry to its event tracking: the actions that finish a user's
 * request (rename, control) complete its event here, and the tracker the core runs (an
 * EventManager's callback handler) logs it as succeeded or failed. An event that nothing tracks,
 * or one completed before a tracker is set, is ignored, as the tracker itself ignores events it
 * does not track.
 */
public class CoreHub {

    private static final CoreHub instance = new CoreHub();

    private volatile EventCallback eventTracker;

    private final ActionExecutor actionExecutor = new ActionExecutor();

    private final JobScheduler jobScheduler = new JobScheduler();

    private final EventCatalog2 eventCatalog = new EventCatalog2();

    private List<EventActionSet> eventActionSets;

    public static CoreHub getInstance() {
        return instance;
    }

    CoreHub() {
    }

    /** Runs the stages of the event actions. */
    public ActionExecutor getActionExecutor() {
        return actionExecutor;
    }

    /** Runs the stages of the event actions as scheduled jobs. */
    public JobScheduler getJobScheduler() {
        return jobScheduler;
    }

    /** The event catalogue: every event of every device type (an event's rule group names its type). */
    public EventCatalog2 getEventCatalog() {
        return eventCatalog;
    }

    /**
     * One action set for each scope of the centre (system, UPS, PDU, ATS, group), each with that
     * scope's stored actions over the one catalogue; made on first use, once the centre's services
     * stand.
     */
    public synchronized List<EventActionSet> getEventActionSets() {
        if (eventActionSets == null) {
            eventActionSets = new ArrayList<EventActionSet>();
            for (DeviceType scope : new DeviceType[] { DeviceType.SYSTEM, DeviceType.UPS, DeviceType.PDU,
                    DeviceType.ATS, DeviceType.GROUP }) {
                eventActionSets.add(new EventActionSet(eventCatalog,
                        new DbActionManager(SpringUtilCenter.getApplicationContext(), scope), scope));
            }
        }
        return eventActionSets;
    }

    /** No part of the program calls this yet, so until one does, completed events are dropped. */
    public void setEventTracker(EventCallback eventTracker) {
        this.eventTracker = eventTracker;
    }

    /** The request the event stands for was carried out. */
    public void saveEvent(EventInfo event) {
        EventCallback tracker = eventTracker;
        if (tracker != null) {
            tracker.onSuccess(event);
        }
    }

    /** The request the event stands for failed, for the given reason. */
    public void saveFailedEvent(EventInfo event, FailReason reason) {
        EventCallback tracker = eventTracker;
        if (tracker != null) {
            tracker.onFail(event, reason);
        }
    }
}
