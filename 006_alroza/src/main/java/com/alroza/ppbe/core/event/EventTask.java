/*
 * Runs one notification step for a log entry on the manager's pool. A MESSAGE_TIP step reaches the
 * broadcaster's onCleared when message tips are enabled, and the other log types reach onFired
 * when logging is enabled.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.event.EventListener.EventRefs;

public class EventTask implements Runnable {

	final EventListener broadcaster;
	final NotificationSettings settings;
	final LogType logType;
	final LogEntry entry;

	public enum LogType {
		SYS_LOG, 
		UPDATE_LOG,
		SYS_DETAIL_LOG,
		MESSAGE_TIP
	}

	EventTask(NotificationSettings settings, LogType logType, LogEntry entry, EventListener broadcaster) {
		this.settings = settings;
		this.logType = logType;
		this.entry = entry;
		this.broadcaster = broadcaster;
	}
	
	public NotificationSettings getSettings() {
		return settings;
	}

	public LogType getLogType() {
		return logType;
	}

	public LogEntry getEntry() {
		return entry;
	}

	@Override
	public void run() {
		// The notice carries this task, so the listener can read the log type and settings. The
		// enabled flags are read when the task runs, not when it is created.
		EventRefs notice = new EventRefs(this, entry, entry.getType());
		if(logType == LogType.MESSAGE_TIP) {
			if(settings.getMessageTip().getEnabled().value())
				broadcaster.onCleared(notice);
		}
		else {
			if(settings.getLog().getEnabled().value())
				broadcaster.onFired(notice);
		}
	}
	

}
