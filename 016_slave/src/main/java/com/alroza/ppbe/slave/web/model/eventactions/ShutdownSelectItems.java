/*
 * Holds one event's shutdown delay choices: the event id, the delay values as integers and their
 * display labels as strings, kept in two separate lists that nothing here keeps aligned.
 */
package com.alroza.ppbe.slave.web.model.eventactions;

import java.util.List;

public class ShutdownSelectItems {
    private Integer eventId;
    private List<Integer> delayValues;
    private List<String> delayLabels;
    
    public Integer getEventId() {
        return eventId;
    }
    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }
    public List<Integer> getDelayValues() {
        return delayValues;
    }
    public void setDelayValues(List<Integer> delayValues) {
        this.delayValues = delayValues;
    }
    public List<String> getDelayLabels() {
        return delayLabels;
    }
    public void setDelayLabels(List<String> delayLabels) {
        this.delayLabels = delayLabels;
    }
}
