/*
 * Carries the choices offered for one event's notification settings: an event id plus send and
 * repeat options, each kept as a list of integer values next to a list of display labels. The
 * class only stores references; it does not pair values with labels or check that the lists have
 * the same size.
 */
package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

public class NotificationSelectItems {
    private Integer eventId;
    private List<Integer> sendValues;
    private List<String> sendLabels;
    private List<Integer> repeatValues;
    private List<String> repeatLabels;
    
    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public List<Integer> getSendValues() {
        return sendValues;
    }

    public void setSendValues(List<Integer> sendValues) {
        this.sendValues = sendValues;
    }

    public List<String> getSendLabels() {
        return sendLabels;
    }

    public void setSendLabels(List<String> sendLabels) {
        this.sendLabels = sendLabels;
    }

    public List<Integer> getRepeatValues() {
        return repeatValues;
    }

    public void setRepeatValues(List<Integer> repeatValues) {
        this.repeatValues = repeatValues;
    }

    public List<String> getRepeatLabels() {
        return repeatLabels;
    }

    public void setRepeatLabels(List<String> repeatLabels) {
        this.repeatLabels = repeatLabels;
    }
}
