/*
 * Writable log repository that adds, attaches and removes entries and reads them by index or in
 * paged ranges in either direction. It can also purge entries older than a given time, apply a
 * LogFilter2, and expose flush, clear and named properties.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

public interface LogStore extends LogRepository {

	void clear();
	@Override
	LogRecord getEntry(int index);
	@Override
	LogDetail getDetail(int index);
	void flush();
	void addRecord(LogRecord detail);
	void setMessages(i18nMessages messages);
	void purgeBefore(long time);
	void removeRecord(int index);
	@Override
	Vector<LogRecord> getEntries(int index, int count, boolean descending);
	@Override
	Vector<LogRecord> getEntriesInRange(int index, int max, boolean descending);
	Object getProperty(String key);
	void applyFilter(LogFilter2 filter);
	void attachEntry(LogRecord detail, LogDetail detail2);

}
