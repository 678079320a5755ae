/*
 * Plain holder for notification select items, split into one complete set plus separate lists for
 * the system, ups, pdu and ats groups. It has no logic: each setter stores the given reference and
 * each getter returns that same reference, so a caller that edits a returned list edits this
 * object's state. Fields stay null until set.
 */
package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

public class NotificationGroupSelectItems {
    /**
     * Holds a single entry rather than a list, unlike the four group fields below.
     */
    private NotificationSelectItems completeSelectItems;
    private List<NotificationSelectItems> systemSelectItems;
    private List<NotificationSelectItems> upsSelectItems;
    private List<NotificationSelectItems> pduSelectItems;
    private List<NotificationSelectItems> atsSelectItems;

    public NotificationSelectItems getCompleteSelectItems() {
        return completeSelectItems;
    }

    public void setCompleteSelectItems(NotificationSelectItems completeSelectItems) {
        this.completeSelectItems = completeSelectItems;
    }

    public List<NotificationSelectItems> getSystemSelectItems() {
        return systemSelectItems;
    }

    public void setSystemSelectItems(List<NotificationSelectItems> systemSelectItems) {
        this.systemSelectItems = systemSelectItems;
    }

    public List<NotificationSelectItems> getUpsSelectItems() {
        return upsSelectItems;
    }

    public void setUpsSelectItems(List<NotificationSelectItems> upsSelectItems) {
        this.upsSelectItems = upsSelectItems;
    }

    public List<NotificationSelectItems> getPduSelectItems() {
        return pduSelectItems;
    }

    public void setPduSelectItems(List<NotificationSelectItems> pduSelectItems) {
        this.pduSelectItems = pduSelectItems;
    }

    public List<NotificationSelectItems> getAtsSelectItems() {
        return atsSelectItems;
    }

    public void setAtsSelectItems(List<NotificationSelectItems> atsSelectItems) {
        this.atsSelectItems = atsSelectItems;
    }
}
