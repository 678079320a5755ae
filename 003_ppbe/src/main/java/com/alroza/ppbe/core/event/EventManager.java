/*
 * Tracks a batch of events from dispatch to completion. dispatch logs the top-level record, starts
 * a TimeoutWatcher on the shared pool and registers one child record per EventInfo under its toKey
 * string. CallbackHandler looks children up by that key and finishes them, and each child's
 * setState counts down the watcher's latch. When every child has reported, or after sixty seconds,
 * the watcher reads the batch state kept in eventStates under the parent's sequence and finishes
 * the parent, which queues log tasks on the pool.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventManager {
	final EventRegistry resolver;	
	final ActionListener dispatcher;	
	final Timer timer;
	final IntCallback logger;
	
	private final ThreadPoolExecutor executor;
	
	/**
	 * Live child records keyed by EventInfo.toKey; a later child with the same key replaces the
	 * earlier one.
	 */
	ConcurrentHashMap<String, EventRecord> activeEvents;
	/**
	 * Batch outcome per parent sequence: PROCESS until a child fails, then FAIL; the watcher
	 * removes the entry when it ends.
	 */
	ConcurrentHashMap<Integer, EventRecord.State> eventStates;
	
	static final int TIMEOUT_SECONDS = 60;
	
	public EventManager(EventRegistry resolver, ActionListener disp, Timer timer, IntCallback logger) {
		this.resolver = resolver;
		this.dispatcher = disp;
		this.timer = timer;
		this.logger = logger;
		
		this.activeEvents = new ConcurrentHashMap<String, EventRecord>();
		this.eventStates = new ConcurrentHashMap<Integer, EventRecord.State>();
		// Sixteen threads are shared by log tasks and by timeout watchers, and each watcher may
		// hold a thread for up to sixty seconds.
		executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(16);
	}
	
	/**
	 * Uses the single EventInfo both as the parent and as its only child, so the watcher waits for
	 * one callback.
	 */
	public void sendEvent(i18nMessages messages, String name, EventInfo einfo) {
		List<EventInfo> list = new ArrayList<EventInfo>();
		list.add(einfo);
		
		dispatch(messages, name, einfo, list);
	}
	
	public void dispatch(i18nMessages msgs, String name, EventInfo eTopInfo, List<EventInfo> children) {
		
		// An event with no type is dropped before anything is logged or tracked.
		if (eTopInfo.getType() == null) {
			return;
		}
		
		int childCount = 0;
		if((children != null) && (!children.isEmpty())) {
			childCount = children.size();
		}
		
		EventRecord prEvent = new EventRecord(msgs, name, resolver.getEvent(eTopInfo.getType()), eTopInfo, children);
		
		logEvent(prEvent);
		// The watcher starts before the children are registered; its latch count equals the child
		// count, so with zero children it releases at once.
		TimeoutWatcher watcher = startTimeoutWatch(prEvent, childCount);
		
		for(EventInfo ev : children) {
			EventRecord cEvent = new EventRecord(msgs, name, resolver.getEvent(ev.getType()), ev);
			
			cEvent.setWatcher(watcher);
			// Children carry the parent's sequence, so a child failure written to eventStates is
			// seen by the parent's watcher.
			cEvent.setSequence(prEvent.getSequence());
			cEvent.setTimer(timer);
			cEvent.setLogger(logger);
			
			activeEvents.put(ev.toKey(), cEvent);
		}
	}
	
	/**
	 * When logging is enabled, sends the SYS_LOG binding synchronously; otherwise takes the
	 * sequence from the hash of the info key. In both cases the batch is then marked PROCESS under
	 * that sequence.
	 */
	private void logEvent(EventRecord event) {
		EventTip config = event.getSource().getSettings();
		ListenerTask task = new ListenerTask(config, ListenerTask.LogKind.SYS_LOG, event, dispatcher);
		ActionListener.ActionBinding rec = new ActionListener.ActionBinding(task, event, event.getDefinition());
		
		if(config.getLogOption().getValue().value()) {			
			dispatcher.onAdded(rec);
		}
		else{
			event.setSequence(event.getInfo().toKey().hashCode());
		}
		
		eventStates.put(event.getSequence(), EventRecord.State.PROCESS);
	}
	
	/**
	 * Top-level records get an update log and a message tip, while children get a detail log; all
	 * of them run on the pool, so finish returns before they do.
	 */
	private void executeLogs(EventRecord event) {
		EventTip config = event.getSource().getSettings();
		
		if(event.isTopLevel()) {
			executor.execute(new ListenerTask(config, ListenerTask.LogKind.UPDATE_LOG, event, dispatcher));
			executor.execute(new ListenerTask(config, ListenerTask.LogKind.MESSAGE_TIP, event, dispatcher));
		}
		else {
			executor.execute(new ListenerTask(config, ListenerTask.LogKind.SYS_DETAIL_LOG, event, dispatcher));	
		}
	}
	
	public boolean isTracked(EventInfo evt) {
		return activeEvents.containsKey(evt.toKey());
	}
	
	protected EventRecord findEvent(EventInfo evt) {
		return activeEvents.get(evt.toKey());
	}
	
	void untrack(EventInfo evt){
		activeEvents.remove(evt.toKey());
	}

	/**
	 * setState stamps the time and, for a child, counts down its watcher, so finishing a child is
	 * what moves the parent forward.
	 */
	void finish(EventRecord event, EventRecord.State state, FailReason reason){
		event.setState(state);
		if(reason != null) {
			event.setFailReason(reason);
		}
		executeLogs(event);
	}
	
	void finish(EventRecord event, EventRecord.State state){
		finish(event, state, null);
	}
	
	private boolean isPowerAction(EventInfo einfo) {
		switch (einfo.getType()) {
			case POWER_ON_INITIATE:
				return true;
			case POWER_OFF_INITIATE:
				return true;
			case POWER_CYCLE_INITIATE:
				return true;
		}
		
		return false;
	}
	
	/**
	 * Rebuilds the info with the matching FINISH type and the same fields, so its key matches a
	 * tracked FINISH child; for example, POWER_OFF_INITIATE_2_DEVICE becomes
	 * POWER_OFF_FINISH_2_DEVICE. That child's polling then starts.
	 */
	private void sendPowerFinish(EventInfo einfo) {
		EventType finishType = null;
		
		switch (einfo.getType()) {
			case POWER_ON_INITIATE:
				finishType = EventType.POWER_ON_FINISH;
				break;
			case POWER_OFF_INITIATE:
				finishType = EventType.POWER_OFF_FINISH;
				break;
			case POWER_CYCLE_INITIATE:
				finishType = EventType.POWER_CYCLE_FINISH;
				break;
		}
		
		if(finishType != null) {			
			EventInfo einfoToFinish = new EventInfo(finishType, 
					einfo.getIndex(), einfo.getKind());
			
			einfoToFinish.setDetail(einfo.getDetail());
			einfoToFinish.setQualifier(einfo.getQualifier());
			einfoToFinish.setLabel(einfo.getLabel());
			einfoToFinish.setValues(einfo.getValues());
			
			
			EventRecord eventToFinish = findEvent(einfoToFinish);
			
			if(eventToFinish != null) {
				eventToFinish.startPolling();
			}
		}
	}
	
	private TimeoutWatcher startTimeoutWatch(EventRecord event, int childCount) {
		TimeoutWatcher watcher = new TimeoutWatcher(event, childCount, TIMEOUT_SECONDS);
		executor.execute(watcher);
		
		return watcher;
	}
	
	class TimeoutWatcher
		implements Runnable{
		final EventRecord event;
		final CountDownLatch latch;
		final int timeoutSeconds;
		
		public TimeoutWatcher(EventRecord rec, int childCount, int timeout) {
			latch = new CountDownLatch(childCount);
			event = rec;
			timeoutSeconds = timeout;
		}
		
		@Override
		public void run() {
			try {
				// A timeout from await takes the TIMEOUT branch just as an interrupt does. After
				// release the state entry decides the outcome.
				if (!latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
					throw new InterruptedException();
				}
				// Removing the entry closes the batch: PROCESS means no child failed and FAIL
				// means at least one did. Any other result, such as a missing entry, finishes
				// nothing.
				EventRecord.State state = eventStates.remove(event.getSequence());
				
				if (state == EventRecord.State.PROCESS) {
					finish(event, EventRecord.State.SUCCESS);
        		}
        		else if(state == EventRecord.State.FAIL) {
        			finish(event, EventRecord.State.FAIL, FailReason.UNKNOWN);
        		}
			} catch (InterruptedException e) {
				// On timeout or interrupt, every still-tracked child is failed with TIMEOUT and untracked
				// before the parent is failed.
				for(EventInfo info : event.getChildren()) {
					EventRecord rec = findEvent(info);
					
					if(rec != null) {
						finish(rec, EventRecord.State.FAIL, FailReason.TIMEOUT);
						untrack(info);
					}
				}
				
				eventStates.remove(event.getSequence());
		
	    		finish(event, EventRecord.State.FAIL, FailReason.TIMEOUT);
	    		
				e.getStackTrace();
			}
		}
	}
	
	/**
	 * Handles callbacks for child events and ignores keys that are not tracked. Both failure paths
	 * write FAIL to the shared batch state before finishing, so if the latch releases in time the
	 * parent fails with UNKNOWN.
	 */
	public class CallbackHandler 
		implements EventCallback{
		@Override
		public void onFail(EventInfo evtInfo ) {
        	EventRecord event = findEvent(evtInfo);
        	
        	if(event != null) {
        		eventStates.put(event.getSequence(), EventRecord.State.FAIL);
        		
        		event.stopPolling();
        		
        		// A failure reported without a reason is recorded as ABORT.
        		finish(event, EventRecord.State.FAIL, FailReason.ABORT);
        		// Because the record is untracked after finish, a repeated callback finds nothing
        		// and cannot count the latch down a second time.
        		untrack(evtInfo);
        	}		
		}

		@Override
		public void onSuccess(EventInfo evtInfo ) {
        	EventRecord event = findEvent(evtInfo);
        	
        	if(event != null) {
        		event.stopPolling();
        		
        		if(evtInfo.getKind() == EventInfo.TargetKind.DEVICE) {
    				if(isPowerAction(evtInfo)) {
    					sendPowerFinish(evtInfo);
    				}
    			}
        		
        		finish(event, EventRecord.State.SUCCESS);
        		untrack(evtInfo);
        	}
		}

		@Override
        public void onFail(EventInfo evtInfo, FailReason reason) {
        	
        	EventRecord event = findEvent(evtInfo);
        	
        	if(event != null) {
        		eventStates.put(event.getSequence(), EventRecord.State.FAIL);
        		event.stopPolling();
        		
        		finish(event, EventRecord.State.FAIL, reason);
        		untrack(evtInfo);
        	}
        }
	}
}
