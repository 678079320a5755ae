/*
 * Builds the XML-backed event log and log service under one path prefix and hands them out through
 * the DataStore getters. In reports mode no event log is built, so getEventLog returns null; in
 * readonly mode the log service gets no separate by_event record store for appended records.
 */
package com.alroza.ppbe.core.database;

public class DataStores implements DataStore {
    protected static DataStores instance = null;
	final EventLog records;
	final LogService logs;  
    
    // all files are in path given, separated by postfix (records.xml, records_by_event.xml, logs.xml)
    public DataStores(String pathName) {
    	this(pathName, false, false);
    }

    public DataStores(String pathName, boolean readonlyMode, boolean reportsMode) {
    	if(!reportsMode)
    		records = new XmlRecordStore(pathName);
    	else
    		records = null;
        if (readonlyMode)
        	logs = new XmlLogStore(pathName);
        else
        	logs = new XmlLogStore(pathName, new XmlRecordStore(pathName, "by_event"));
    }

	@Override
	public LogService getStatus() {
        return this.logs;
    }
                   
	@Override
	public EventLog getEventLog() {
        return this.records;
    }
}
