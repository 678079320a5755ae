/*
 * Tracks logged events from start to outcome. A primary entry is broadcast as a system log, its
 * detail entries wait in a map keyed by EventDetail.getKey, and a watcher thread decides the
 * primary's result once every detail has reported or the timeout passes. Callers report detail
 * outcomes through DetailListener, which updates a status shared per log id, ends the detail and
 * removes it from the map. Each ended entry is handed to EventTask runs on a 16-thread pool, and a
 * power-initiate detail on a device starts polling for its matching finish entry.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.event.EventListener.EventRefs;
import com.alroza.ppbe.core.event.EventDetail.TargetType;
import com.alroza.ppbe.core.event.EventTask.LogType;
import com.alroza.ppbe.core.event.LogEntry.LogStatus;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventLogManager {

	final ActionRegistry typeRegistry;
	final EventListener broadcaster;
	final Timer timer;
	final PollingService pollingService;
	static final int DEFAULT_TIMEOUT = 60;
	/**
	 * Detail entries awaiting an outcome, keyed by EventDetail.getKey; a later detail with the
	 * same key replaces the earlier one.
	 */
	ConcurrentHashMap<String, LogEntry> pending;
	/**
	 * One status per log id, shared by a primary and its details: PROCESS from the start, FAIL
	 * once any detail aborts or fails. The watcher removes it when it decides the primary's
	 * result.
	 */
	ConcurrentHashMap<Integer, LogStatus> statuses;
	private final ThreadPoolExecutor executor;
	
	public EventLogManager(ActionRegistry typeRegistry, EventListener broadcaster, Timer timer, PollingService pollingService) {
		this.typeRegistry = typeRegistry;
		this.broadcaster = broadcaster;
		this.timer = timer;
		this.pollingService = pollingService;
		pending = new ConcurrentHashMap<String, LogEntry>();
		statuses = new ConcurrentHashMap<Integer, LogStatus>();
		// A fixed pool: up to 16 tasks run at once and the rest wait in its queue, while each
		// running TimeoutWatcher holds one thread for up to DEFAULT_TIMEOUT seconds.
		executor =  (ThreadPoolExecutor) Executors.newFixedThreadPool(16);
	}
	
	/**
	 * The primary becomes its own single detail, so it waits in pending and must be reported
	 * through DetailListener before the primary can succeed.
	 */
	public void log(i18nMessages message, String sessionId, EventDetail primary) {
		List<EventDetail> secondaries = new ArrayList<EventDetail>();
		secondaries.add(primary);
		log(message, sessionId, primary, secondaries);
	}
	
	public void log(i18nMessages message, String sessionId, EventDetail primary, List<EventDetail> details) {
		if(primary.getCode() == null)
			return;
		// With zero details the latch starts open, so the watcher decides at once and ends the
		// primary as SUCCESS.
		int size = 0;
		if(details != null && !details.isEmpty())
			size = details.size();
		LogEntry primaryEntry = new LogEntry(message, sessionId, typeRegistry.findAction(primary.getCode()), primary, details);
		// Must run before startWatcher, because it records the PROCESS status under the log id
		// that the watcher later removes.
		dispatchSysLog(primaryEntry);
		TimeoutWatcher watcher = startWatcher(primaryEntry, size);
		if(details != null) {
			for(EventDetail detail : details) {
				LogEntry entry = new LogEntry(message, sessionId, typeRegistry.findAction(detail.getCode()), detail);
				entry.setTimeoutWatcher(watcher);
				// Every detail carries the primary's log id, so DetailListener's status updates
				// land on the status shared with the primary.
				entry.setLogId(primaryEntry.getLogId());
				entry.setTimer(timer);
				entry.setPollingService(pollingService);
				pending.put(detail.getKey(), entry);
			}
		}
	}

	private void dispatchSysLog(LogEntry entry) {
		entry.setTime(System.currentTimeMillis());
		NotificationSettings settings = entry.getType().getSettings();
		EventTask task = new EventTask(settings, LogType.SYS_LOG, entry, broadcaster);
		EventRefs notice = new EventRefs(task, entry, entry.getType());
		if(settings.getLog().getEnabled().value())
			broadcaster.onFired(notice);
		else
			entry.setLogId(entry.getDetail().getKey().hashCode());
		// The log id must be non-null here, since ConcurrentHashMap rejects a null key.
		statuses.put(entry.getLogId(), LogStatus.PROCESS);
	}

	private void dispatchDetail(LogEntry entry) {
		NotificationSettings settings = entry.getType().getSettings();
		// A primary entry yields an UPDATE_LOG and a MESSAGE_TIP task; a detail entry yields one
		// SYS_DETAIL_LOG task.
		if(entry.isSystemLog()) {
			executor.execute(new EventTask(settings, LogType.UPDATE_LOG, entry, broadcaster));
			executor.execute(new EventTask(settings, LogType.MESSAGE_TIP, entry, broadcaster));
		}
		else
			executor.execute(new EventTask(settings, LogType.SYS_DETAIL_LOG, entry, broadcaster));
	}

	public boolean contains(EventDetail detail) {
		return pending.containsKey(detail.getKey());
	}

	protected LogEntry find(EventDetail detail) {
		return pending.get(detail.getKey());
	}
	
	void remove(EventDetail detail) {
		pending.remove(detail.getKey());
	}

	/**
	 * setStatus runs first: it stamps the entry's time and, for a detail entry, counts down the
	 * watcher latch.
	 */
	void finish(LogEntry entry, LogStatus status, FailReason reason) {
		entry.setStatus(status);
		if(reason != null)
			entry.setFailReason(reason);
		dispatchDetail(entry);
	}
	
	void finish(LogEntry entry, LogStatus status) {
		finish(entry, status, null);
	}

	private boolean isInitiate(EventDetail detail) {
		switch(detail.getCode()) {
			case POWER_CYCLE_INITIATE:
			case POWER_OFF_INITIATE:
			case POWER_ON_INITIATE:
				return true;
		}
		return false;
	}

	// Starts polling the target of the matching "finish" entry of a power initiate event
	private void finishInitiate(EventDetail detail) {
		// The finish detail copies the id, target type, argument and before and after values so
		// that its key matches the one logged for the finish event. For POWER_OFF_INITIATE with id
		// 3 on DEVICE and no other fields, the lookup key is "POWER_OFF_FINISH_3_DEVICE". If no
		// entry is found, nothing is polled.
		EventType code = null;
		switch(detail.getCode()) {	
			case POWER_CYCLE_INITIATE:
				code = EventType.POWER_CYCLE_FINISH; break;
			case POWER_OFF_INITIATE:
				code = EventType.POWER_OFF_FINISH; break;
			case POWER_ON_INITIATE:
				code = EventType.POWER_ON_FINISH; break;
		}
		if(code != null) {
			EventDetail finish = new EventDetail(code, detail.getId(), detail.getTargetType());
			finish.setAfterValue(detail.getAfterValue());
			finish.setArgument(detail.getArgument());
			finish.setBeforeValue(detail.getBeforeValue());
			finish.setVariables(detail.getVariables());
			LogEntry entry = find(finish);
			if(entry != null)
				entry.startRetries();
		}
	}

	private TimeoutWatcher startWatcher(LogEntry primary, int size) {
		// The latch counts down once for each detail whose status is set through finish.
		TimeoutWatcher watcher = new TimeoutWatcher(primary, size, DEFAULT_TIMEOUT);
		executor.execute(watcher);
		return watcher;
	}
	
	// Waits until all detail entries are finished or the timeout (in seconds) elapses
	class TimeoutWatcher implements Runnable {
		
		final int timeout;
		final CountDownLatch latch;
		final LogEntry entry;
		
		public TimeoutWatcher(LogEntry primary, int size, int timeout) {
			latch = new CountDownLatch(size);
			entry = primary;
			this.timeout = timeout;
		}
		
		@Override
		public void run() {
			try {
				// A timeout takes the TIMEOUT branch just as an interrupt does. When every detail
				// has counted down, the recorded status decides the primary's outcome.
				if (!latch.await(timeout, TimeUnit.SECONDS))
					throw new InterruptedException();
				// A status other than PROCESS or FAIL, or no status at all, leaves the primary
				// without a finish call.
				LogStatus status = statuses.remove(entry.getLogId());
				if(status == LogStatus.PROCESS)
					finish(entry, LogStatus.SUCCESS);
				else if(status == LogStatus.FAIL)
					finish(entry, LogStatus.FAIL, FailReason.UNKNOWN);
			} catch (InterruptedException e) {
				// On timeout or interrupt, every still-pending detail fails with TIMEOUT and is dropped
				// before the primary is failed.
				for(EventDetail detail : entry.getDetails()) {
					// Details already reported were removed from pending and are skipped here.
					LogEntry found = find(detail);
					if(found != null) {	
						finish(found, LogStatus.FAIL, FailReason.TIMEOUT);
						remove(detail);
					}
				}
				statuses.remove(entry.getLogId());
				finish(entry, LogStatus.FAIL, FailReason.TIMEOUT);
				e.getStackTrace();
			}
		}

	}
	
	/**
	 * Entry points for reporting a detail's outcome; a detail whose key is not pending, such as
	 * one already ended or timed out, is ignored.
	 */
	public class DetailListener {

		public void onAbort(EventDetail detail) {
			LogEntry entry = find(detail);
			if(entry != null) {
				// Recorded before finish counts down the latch, so a watcher woken by this last
				// detail already sees FAIL and fails the primary with UNKNOWN.
				statuses.put(entry.getLogId(), LogStatus.FAIL);
				entry.stopRetries();
				finish(entry, LogStatus.FAIL, FailReason.ABORT);
				remove(detail);
			}
		}

		public void onFinish(EventDetail detail) {
			LogEntry entry = find(detail);
			if(entry != null) {
				entry.stopRetries();
				// The matching finish entry stays pending until its own outcome is reported, and
				// it is polled meanwhile.
				if(detail.getTargetType() == TargetType.DEVICE && isInitiate(detail))
					finishInitiate(detail);
				// statuses is left unchanged, so the primary succeeds only if no other detail of
				// the same log failed.
				finish(entry, LogStatus.SUCCESS);
				remove(detail);
			}
		}

		public void onFail(EventDetail detail, FailReason reason) {
			LogEntry entry = find(detail);
			if(entry != null) {
				statuses.put(entry.getLogId(), LogStatus.FAIL);
				entry.stopRetries();
				finish(entry, LogStatus.FAIL, reason);
				remove(detail);
			}
		}

	}

}
