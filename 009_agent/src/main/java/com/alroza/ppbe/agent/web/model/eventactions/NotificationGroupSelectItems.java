package com.alroza.ppbe.agent.web.model.eventactions;

import com.alroza.ppbe.slave.web.model.eventactions.NotificationSelectItems;

import java.util.List;

/**
 * The notification delay choices: completeSelectItems holds the unbounded lists (event id -1),
 * availableSelectItems one entry per listed event, bounded by that event's shutdown delay.
 */
public class NotificationGroupSelectItems {
    private NotificationSelectItems completeSelectItems;
    private List<NotificationSelectItems> availableSelectItems;

    public NotificationSelectItems getCompleteSelectItems() {
        return completeSelectItems;
    }

    public void setCompleteSelectItems(NotificationSelectItems completeSelectItems) {
        this.completeSelectItems = completeSelectItems;
    }

    public List<NotificationSelectItems> getAvailableSelectItems() {
        return availableSelectItems;
    }

    public void setAvailableSelectItems(List<NotificationSelectItems> availableSelectItems) {
        this.availableSelectItems = availableSelectItems;
    }
}
