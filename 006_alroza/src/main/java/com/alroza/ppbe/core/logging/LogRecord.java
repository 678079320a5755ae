/*
 * Holds one event log entry: when it happened, its message template with detail strings, the
 * device it came from, and its id, event and acknowledgement state. Fields are package-private, so
 * same-package code can set them directly as well as through the setters.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public class LogRecord {

    int				id;
    long			time;
    String			template;
    Vector<String>	details;
    String 			deviceName;
    String 			deviceIp;
    int 			deviceType;
    boolean 		archived;
    int             eventId;
    int             recordId;
    boolean         acknowledged;
    /** Set on entries written by an older version (the oldVersion column). */
    boolean         flagged;
    /**
     * Starts id, eventId and recordId at -1 and device name and IP at empty strings; template
     * stays null, and time and deviceType stay 0 until set.
     */
    public LogRecord() {
        id 			= -1;
        archived 	= false;
        eventId     = -1;
        recordId    = -1;
        details     = new Vector<>();

        deviceName  = "";
        deviceIp    = "";

    }
    public int		 id()		{ return id; }
    public long		 getTime()		{ return time; }
    public String	 getTemplate()	{ return template; }
    /**
     * Returns the template, the same value as getTemplate().
     */
    public String	 content()			{ return template; }
    public String    getDeviceName() { return deviceName; }
    public String    getDeviceIp()   { return deviceIp; }
    public int       getDeviceType() { return deviceType; }
    /**
     * Returns the record's own vector, so changes made by the caller change this record.
     */
    public Vector<String> getDetails()    { return details; }
    public int          getRecordId()  { return recordId; }
    public int          getEventId()  { return eventId; }
    public boolean      isAcknowledged() { return acknowledged; }
    public boolean      isArchived() { return archived; }

    public void    setId(int id)        { this.id = id; }
    public void    setEventId(int eventId)        { this.eventId = eventId; }
    public void    setTemplate(String template)        { this.template = template; }
    public void    setTime(long time)        { this.time = time; }
    public void    setRecordId(int recordId)      { this.recordId = recordId; }
    public void    setAcknowledged(boolean acknowledged)    { this.acknowledged = acknowledged; }
    public void    setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void    setDeviceIp(String deviceIp)   { this.deviceIp = deviceIp; }
    public void    setDeviceType(int deviceType)   { this.deviceType = deviceType; }
    public void    setArchived(boolean archived) { this.archived = archived; }
    public void    setFlagged(boolean flagged) { this.flagged = flagged; }


    /**
     * Package-private, so details are appended only from within this package.
     */
    void addDetail(String detail) {
        details.add(detail);
    }
}
