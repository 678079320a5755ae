/*
 * Holds one shutdown event's settings and display text in a mutable object, with a getter and
 * setter per field and no logic or validation. Time values and several flags are kept as strings,
 * option lists as string arrays, and two id lists as Vectors. Until set, every field is null
 * except actionActivated, which starts false.
 */
package com.alroza.ppbe.agent.web.model.shutdownEvents;

import java.util.Vector;

public class ShutdownEventsData {

    private String id;
    private String name;
    private String level;
    private String eventType;
    private String deviceType;
    private String category;
    private String shutdownDelayOrigin;


    /**
     * Times are plain strings, so any parsing or range check falls to whoever reads them.
     */
    private String notifyTime;
    private String reNotifyTime;
    /**
     * Nothing here checks that a values array and the labels array beside it have the same length.
     */
    private String[] notifyTimeValues;
    private String[] notifyTimeLabels;
    private String[] reNotifyTimeValues;
    private String[] reNotifyTimeLabels;
    private String[] shutdownTimeValues;
    private String[] shutdownTimeLabels;
    private String[] commandTimeValues;
    private String[] commandTimeLabels;

    private String newTimeLabel;
    private String shutdownTime;
    private String commandTime;

    private String[] allCommandNames;
    /**
     * Holds a string, not a boolean; because its getter is getIsFileExist, bean introspection
     * names the property isFileExist.
     */
    private String isFileExist;
    private String commandExecute;
    private String notifyTimeLabel;
    private String reNotifyTimeLabel;
    private String shutdownTimeLabel;
    private String commandTimeLabel;
    private String commandExecuteLabel;
    private String commandFileName;
    private String equalToEventId;
    private String equalToEventIdLabel;
    
    private String indexId;
    private String indexIdSortKey;
    /**
     * Vector synchronizes single calls, but the setter stores the caller's Vector and the getter
     * hands back that same object, so changes made outside show up here.
     */
    private Vector<String> indexIds;
    private Vector<String> indexEventIds;
    private String eventStatement;
    private String notifyStatement;
    private String commandStatement;
    private String shutdownStatement;
    /**
     * The only primitive field, so it is the only one that never reads as null.
     */
    private boolean actionActivated;
    
    public ShutdownEventsData() {}

    
    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getLevel() {
        return level;
    }


    public void setLevel(String level) {
        this.level = level;
    }


    public String getEventType() {
        return eventType;
    }


    public void setEventType(String eventType) {
        this.eventType = eventType;
    }


    public String getDeviceType() {
        return deviceType;
    }


    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }


    public String getCategory() {
        return category;
    }


    public void setCategory(String category) {
        this.category = category;
    }


    public String getShutdownDelayOrigin() {
        return shutdownDelayOrigin;
    }


    public void setShutdownDelayOrigin(String shutdownDelayOrigin) {
        this.shutdownDelayOrigin = shutdownDelayOrigin;
    }


    public String getNotifyTime() {
        return notifyTime;
    }


    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }


    public String getReNotifyTime() {
        return reNotifyTime;
    }


    public void setReNotifyTime(String reNotifyTime) {
        this.reNotifyTime = reNotifyTime;
    }


    public String[] getNotifyTimeValues() {
        return notifyTimeValues;
    }


    /**
     * Stores the array reference without copying, so later changes the caller makes to the array
     * are visible through the getter; the other array and Vector setters do the same.
     */
    public void setNotifyTimeValues(String[] notifyTimeValues) {
        this.notifyTimeValues = notifyTimeValues;
    }


    public String[] getNotifyTimeLabels() {
        return notifyTimeLabels;
    }


    public void setNotifyTimeLabels(String[] notifyTimeLabels) {
        this.notifyTimeLabels = notifyTimeLabels;
    }


    public String[] getReNotifyTimeValues() {
        return reNotifyTimeValues;
    }


    public void setReNotifyTimeValues(String[] reNotifyTimeValues) {
        this.reNotifyTimeValues = reNotifyTimeValues;
    }


    public String[] getReNotifyTimeLabels() {
        return reNotifyTimeLabels;
    }


    public void setReNotifyTimeLabels(String[] reNotifyTimeLabels) {
        this.reNotifyTimeLabels = reNotifyTimeLabels;
    }


    public String[] getShutdownTimeValues() {
        return shutdownTimeValues;
    }


    public void setShutdownTimeValues(String[] shutdownTimeValues) {
        this.shutdownTimeValues = shutdownTimeValues;
    }


    public String[] getShutdownTimeLabels() {
        return shutdownTimeLabels;
    }


    public void setShutdownTimeLabels(String[] shutdownTimeLabels) {
        this.shutdownTimeLabels = shutdownTimeLabels;
    }


    public String[] getCommandTimeValues() {
        return commandTimeValues;
    }


    public void setCommandTimeValues(String[] commandTimeValues) {
        this.commandTimeValues = commandTimeValues;
    }


    public String[] getCommandTimeLabels() {
        return commandTimeLabels;
    }


    public void setCommandTimeLabels(String[] commandTimeLabels) {
        this.commandTimeLabels = commandTimeLabels;
    }


    public String getNewTimeLabel() {
        return newTimeLabel;
    }


    public void setNewTimeLabel(String newTimeLabel) {
        this.newTimeLabel = newTimeLabel;
    }


    public String getShutdownTime() {
        return shutdownTime;
    }


    public void setShutdownTime(String shutdownTime) {
        this.shutdownTime = shutdownTime;
    }


    public String getCommandTime() {
        return commandTime;
    }


    public void setCommandTime(String commandTime) {
        this.commandTime = commandTime;
    }


    public String[] getAllCommandNames() {
        return allCommandNames;
    }


    public void setAllCommandNames(String[] allCommandNames) {
        this.allCommandNames = allCommandNames;
    }


    /**
     * The "is" belongs to the property name; this getter returns a String, not a flag.
     */
    public String getIsFileExist() {
        return isFileExist;
    }


    public void setIsFileExist(String isFileExist) {
        this.isFileExist = isFileExist;
    }


    public String getCommandExecute() {
        return commandExecute;
    }


    public void setCommandExecute(String commandExecute) {
        this.commandExecute = commandExecute;
    }


    public String getNotifyTimeLabel() {
        return notifyTimeLabel;
    }


    public void setNotifyTimeLabel(String notifyTimeLabel) {
        this.notifyTimeLabel = notifyTimeLabel;
    }


    public String getReNotifyTimeLabel() {
        return reNotifyTimeLabel;
    }


    public void setReNotifyTimeLabel(String reNotifyTimeLabel) {
        this.reNotifyTimeLabel = reNotifyTimeLabel;
    }


    public String getShutdownTimeLabel() {
        return shutdownTimeLabel;
    }


    public void setShutdownTimeLabel(String shutdownTimeLabel) {
        this.shutdownTimeLabel = shutdownTimeLabel;
    }


    public String getCommandTimeLabel() {
        return commandTimeLabel;
    }


    public void setCommandTimeLabel(String commandTimeLabel) {
        this.commandTimeLabel = commandTimeLabel;
    }


    public String getCommandExecuteLabel() {
        return commandExecuteLabel;
    }


    public void setCommandExecuteLabel(String commandExecuteLabel) {
        this.commandExecuteLabel = commandExecuteLabel;
    }


    public String getCommandFileName() {
        return commandFileName;
    }


    public void setCommandFileName(String commandFileName) {
        this.commandFileName = commandFileName;
    }


    public String getEqualToEventId() {
        return equalToEventId;
    }


    public void setEqualToEventId(String equalToEventId) {
        this.equalToEventId = equalToEventId;
    }


    public String getEqualToEventIdLabel() {
        return equalToEventIdLabel;
    }


    public void setEqualToEventIdLabel(String equalToEventIdLabel) {
        this.equalToEventIdLabel = equalToEventIdLabel;
    }


    public String getIndexId() {
        return indexId;
    }


    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }


    public String getIndexIdSortKey() {
        return indexIdSortKey;
    }


    public void setIndexIdSortKey(String indexIdSortKey) {
        this.indexIdSortKey = indexIdSortKey;
    }


    public Vector<String> getIndexIds() {
        return indexIds;
    }


    public void setIndexIds(Vector<String> indexIds) {
        this.indexIds = indexIds;
    }


    public Vector<String> getIndexEventIds() {
        return indexEventIds;
    }


    public void setIndexEventIds(Vector<String> indexEventIds) {
        this.indexEventIds = indexEventIds;
    }


    public String getEventStatement() {
        return eventStatement;
    }


    public void setEventStatement(String eventStatement) {
        this.eventStatement = eventStatement;
    }


    public String getNotifyStatement() {
        return notifyStatement;
    }


    public void setNotifyStatement(String notifyStatement) {
        this.notifyStatement = notifyStatement;
    }


    public String getCommandStatement() {
        return commandStatement;
    }


    public void setCommandStatement(String commandStatement) {
        this.commandStatement = commandStatement;
    }


    public String getShutdownStatement() {
        return shutdownStatement;
    }


    public void setShutdownStatement(String shutdownStatement) {
        this.shutdownStatement = shutdownStatement;
    }


    /**
     * A primitive boolean getter with an is-prefix, so bean introspection names the property
     * actionActivated.
     */
    public boolean isActionActivated() {
        return actionActivated;
    }


    public void setActionActivated(boolean actionActivated) {
        this.actionActivated = actionActivated;
    }
}
