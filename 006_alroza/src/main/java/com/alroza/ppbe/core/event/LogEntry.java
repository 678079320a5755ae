/*
 * Holds one logged event: either a primary with its list of details, or a single detail tied to
 * the primary's watcher, log id, timer and polling service. Its status starts as PROCESS. Setting
 * a status stamps the time and, for a detail, counts down the watcher's latch, and a detail can
 * poll its target on a timer until stopped.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.List;

public class LogEntry {

	final ActionEntry type;
	final EventDetail detail;
	final String sessionId;
	List<EventDetail> details;
	/**
	 * Set to the dispatch time for a primary and overwritten by each setStatus.
	 */
	long time;
	/**
	 * Stays null until setLogId is called.
	 */
	Integer logId;
	LogStatus status;
	EventLogManager.TimeoutWatcher timeoutWatcher;
	FailReason failReason;
	Timer timer;
	PollingService pollingService;
	TimerTask retryTask;

	public enum LogStatus {
		FAIL,
		SUCCESS,
		PROCESS
	}

	final int MAX_RETRIES = 10;
	i18nMessages message;

	public LogEntry(i18nMessages message, String sessionId, ActionEntry type, EventDetail detail, List<EventDetail> details) {
		this(message, sessionId, type, detail);
		this.details = details;
	}

	public LogEntry(i18nMessages message, String sessionId, ActionEntry type, EventDetail detail) {
		this.type = type;
		this.message = message;
		this.sessionId = sessionId;
		this.detail = detail;
		status = LogStatus.PROCESS;
	}
	
	public ActionEntry getType() {
		return type;
	}
	
	public long getTime() {
		return time;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public i18nMessages getMessage() {
		return message;
	}
	
	public Integer getLogId() {
		return logId;
	}
	
	public LogStatus getStatus() {
		return status;
	}

	public EventDetail getDetail() {
		return detail;
	}

	public List<EventDetail> getDetails() {
		return details;
	}
	
	public FailReason getFailReason() {
		return failReason;
	}
	
	public void setFailReason(FailReason failReason) {
		this.failReason = failReason;
	}

	public void setLogId(int id) {
		logId = id;
	}
	
	/**
	 * Each call on a detail counts down the watcher latch once, so a status should be set only as
	 * the detail's final outcome.
	 */
	public void setStatus(LogStatus status) {
		this.status = status;
		time = System.currentTimeMillis();
		if(timeoutWatcher != null)
			await();
	}

	public void setTimeoutWatcher(EventLogManager.TimeoutWatcher watcher) {
		timeoutWatcher = watcher;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	// True for the primary entry, which has no timeout watcher
	public boolean isSystemLog() {
		if(timeoutWatcher == null)
			return true;
		return false;
	}
	
	void await() {
		timeoutWatcher.latch.countDown();
	}
	
	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	
	public void setPollingService(PollingService pollingService) {
		this.pollingService  = pollingService;
	}
	
	// Polls the target every 5 seconds, at most MAX_RETRIES times
	public void startRetries() {
		// Without a timer or polling service, as on a primary entry, no polling starts.
		if(timer != null && pollingService != null) {
			retryTask = new TimerTask() {
				int retries = 0;
				@Override
				public void run() {
					// Calls pollingService.tick ten times, then cancels and unregisters itself on
					// the eleventh run. The retries counter lives in the task, so each
					// startRetries call starts a fresh count.
					if(retries >= MAX_RETRIES) {
						super.cancel();
						timer.remove(this);
					}
					else {
						pollingService.tick(detail.getId());
						retries++;
					}
				}
			};
			timer.schedule(retryTask, 0, 5000);
		}
	}
	
	public void stopRetries() {
		// A null task means polling never started, and there is nothing to cancel.
		if(retryTask != null) {
			retryTask.cancel();
			timer.remove(retryTask);
		}
	}

}
