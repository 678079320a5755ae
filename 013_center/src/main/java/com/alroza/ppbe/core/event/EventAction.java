package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;

import java.util.ArrayList;

/**
 * One action to take because an event occurred: the event, the stored action, the action set it
 * belongs to and its target, with the arguments, priority and scope it runs with. The counter
 * tells how many of its stages have run.
 */
public class EventAction {

    private final Event event;
    private final DbAction action;
    private final EventActionSet actionSet;
    private final long targetId;
    private final ArrayList<String> argumentList;
    private final int priority;
    private final int scope;
    private final long nodeId;
    private final String actionSetName;
    private final String targetName;
    /** True for an action that runs on a server outside the centre's device tree (nodeId -1). */
    private final boolean external;
    private int counter;

    private static final EventCatalog2 CATALOG = new EventCatalog2();

    public EventAction(Event event, DbAction action, EventActionSet actionSet, long targetId,
            ArrayList<String> argumentList, int priority, int scope, long nodeId, String actionSetName,
            String targetName, boolean external) {
        this.event = event;
        this.action = action;
        this.actionSet = actionSet;
        this.targetId = targetId;
        this.argumentList = argumentList;
        this.priority = priority;
        this.scope = scope;
        this.nodeId = nodeId;
        this.actionSetName = actionSetName;
        this.targetName = targetName;
        this.external = external;
    }

    /** The level (0 to 3) of the action's event in the catalogue; 0 without an event or for one not in it. */
    public int getLevel() {
        return event == null ? 0 : Math.max(0, CATALOG.getLevelById(event.id()));
    }

    public Event getEvent() {
        return event;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
