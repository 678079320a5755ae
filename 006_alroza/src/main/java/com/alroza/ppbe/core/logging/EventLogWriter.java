/*
 * Adds the write side to a log record source: records can be added alone or with a summary,
 * deleted singly or before a timestamp, cleared, reloaded, filtered or queried directly. The
 * inherited query methods are redeclared here unchanged.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

public interface EventLogWriter extends LogRecordSource {
    public void 	clear();
    @Override
    LogRecord getRecord(int index);
    @Override
    PowerLogRecord getRecordSummary(int index);
    public void 	reload();
    public void 	addRecord(LogRecord record);
    public void setMessages(i18nMessages messages);
    public void 	deleteBefore(long timestamp);
    public void   	deleteRecord(int recordId);
    @Override
    Vector<LogRecord> queryRecords(int startRecord, int maxRecords, boolean reverse);
    @Override
    Vector<LogRecord> querySortedRecords(int startRecord, int maxRecords, boolean reverse);
    public Object	executeQuery(String query);
    public void 	applyFilter(LogStore filter);
    public void 	addRecordWithSummary(LogRecord record, PowerLogRecord summary);
}
