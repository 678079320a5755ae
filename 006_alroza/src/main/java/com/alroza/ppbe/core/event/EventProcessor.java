/*
 * Turns fired event ids into timed actions and runs them. fire and fireFromSource clear active
 * records that list the new id in their alarmIds, notify listeners, keep non-logged events in
 * activeEvents unless an equal one is already there, and queue ScheduledActions in pendingActions
 * for log (0), shutdown (2), command (3), broadcast (4) and email (5). A Timer task, rebuilt after
 * scheduling, runs due actions: log and shutdown go straight to the EventSink, and the rest go
 * into three queues drained by invoker threads that start launches. Hidden events spend per-id
 * budgets that first runs of other events refill.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventProcessor {
	/**
	 * Listener lists keyed by event id; addListener fills them and notifyListeners reads them on
	 * each fire.
	 */
	protected HashMap<Integer, ArrayList<EventListener> > listeners;

	/**
	 * Sentinel that nextDelay returns when nothing is pending; rescheduleTimer then keeps the
	 * current task instead of scheduling a new one.
	 */
	final long MAX_TIMEOUT = Integer.MAX_VALUE;
	/**
	 * Actions waiting for their due time. The copy-on-write list lets nextPendingInstance iterate
	 * without a lock, while the index loops that remove entries still lock on it.
	 */
	final CopyOnWriteArrayList<ScheduledAction> pendingActions;

	/**
	 * Records of non-logged events still in effect, until a later event listed in their alarmIds,
	 * cancelEvent, clearAll or reset removes them.
	 */
	final Vector<EventRecord> activeEvents = new Vector<EventRecord>();

	final Timer timer = new Timer("Event Processor", true);
	/**
	 * Placeholder task that rescheduleTimer cancels and replaces; stop cancels whichever task is
	 * current.
	 */
	TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			onTimer();
		}
	};

	/**
	 * Each queue is also the monitor its invoker thread waits on, so executePending adds to it and
	 * notifies while holding it.
	 */
	final Vector<EventSink.EventNotice> commandQueue = new Vector<EventSink.EventNotice>();
	final Vector<EventSink.EventNotice> broadcastQueue = new Vector<EventSink.EventNotice>();
	final Vector<EventSink.EventNotice> emailQueue = new Vector<EventSink.EventNotice>();

	final EventSink dispatcher;

	/**
	 * Per-event-id budgets for the broadcast and command actions of hidden events, indexed by id,
	 * so any id used with them must lie in 0..214. Each array serves as its own lock.
	 */
	final int broadcastLimits[];
	final int commandLimits[];

	final Map<Integer, Vector<EventCallback> > watchers;
	final int siteId;

	public EventProcessor(EventSink sink, int siteId) {
		pendingActions = new CopyOnWriteArrayList<ScheduledAction>();
		dispatcher = sink;
		listeners = new HashMap<Integer, ArrayList<EventListener>>();
		watchers = new HashMap<Integer, Vector<EventCallback> >();
		broadcastLimits = new int[215];
		commandLimits = new int[215];
		this.siteId = siteId;

	}
	/**
	 * A list is created on an id's first registration; registering the same listener twice makes
	 * it notified twice.
	 */
	public void addListener(int eventId, EventProcessor.EventListener listener){
		ArrayList<EventListener> listenerList = listeners.get(eventId);
		if(listenerList == null){
			listenerList = new ArrayList<EventListener>();
		}
		listenerList.add(listener);
		listeners.put(eventId, listenerList);
    }
	/**
	 * Starts internal sub-systems.
	 */
	public synchronized void start() {
		startInvokers();
		rescheduleTimer();
	}

	/**
	 * Sets each invoker's stop flag, wakes it and joins it, then cancels the current timer task;
	 * pending actions stay in pendingActions.
	 */
	public synchronized void stop() {
		stopInvokers();
		timerTask.cancel();
	}

	/**
	 * Overloads without applyBlackouts pass true. Those without a timestamp use the current time
	 * with fired false, and a missing device id, name or ip becomes 0 or an empty string.
	 */
	public synchronized void fire(EventActionSet actionSet, int eventId) {
		fire(actionSet, eventId, true);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts) {
		fire(actionSet, eventId, applyBlackouts, System.currentTimeMillis(), false, 0, null);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId, String deviceName, String deviceIp) {
		fire(actionSet, eventId, true, deviceName, deviceIp);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId, boolean applyBlackouts, String deviceName, String deviceIp) {
		fire(actionSet, eventId, applyBlackouts, System.currentTimeMillis(), false, 0, null, deviceName, deviceIp);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId, ArrayList<String> params) {
		fire(actionSet, eventId, true, params);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, ArrayList<String> params) {
		fire(actionSet, eventId, applyBlackouts, System.currentTimeMillis(), false, 0, params);
	}

	/**
	 * re becomes the action index and, when nonzero, the only parameter; with re 0 the list stays
	 * empty, so params is never null here.
	 */
	public synchronized void fire(EventActionSet actionSet, int eventId, int re) {
		ArrayList<String> params = new ArrayList<String>();
		if(re != 0){
			params.add(String.valueOf(re));
		}
		dispatch(actionSet, eventId, true, System.currentTimeMillis(), false, params, re, 0, "", "");
	}

	public synchronized void fire(EventActionSet actionSet, int eventId, ArrayList<String> params, int deviceId) {
		fire(actionSet, eventId, true, params, deviceId);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, ArrayList<String> params, int deviceId) {
		fire(actionSet, eventId, applyBlackouts, params, deviceId, "", "");
	}
	public synchronized void fire(EventActionSet actionSet, int eventId, ArrayList<String> params, int deviceId,
			String deviceName, String deviceIp) {
		fire(actionSet, eventId, true, params, deviceId, deviceName, deviceIp);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, ArrayList<String> params, int deviceId,
			String deviceName, String deviceIp) {
		dispatch(actionSet, eventId, applyBlackouts, System.currentTimeMillis(), false, params, 0, deviceId, deviceName, deviceIp);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId, ArrayList<String> params, int re, int deviceId) {
		fire(actionSet, eventId, true, params, re, deviceId);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, ArrayList<String> params, int re, int deviceId) {
		fire(actionSet, eventId, applyBlackouts, params, re, deviceId, "", "");
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			ArrayList<String> params, int re, int deviceId, String deviceName,
			String deviceIp) {
		fire(actionSet, eventId, true, params, re, deviceId, deviceName, deviceIp);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, ArrayList<String> params, int re, int deviceId, String deviceName, String deviceIp) {
		dispatch(actionSet, eventId, applyBlackouts, System.currentTimeMillis(), false, params, re, deviceId, deviceName, deviceIp);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			long timestamp, boolean fired, int deviceId, ArrayList<String> params) {
		fire(actionSet, eventId, true, timestamp, fired, deviceId, params);
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, long timestamp, boolean fired, int deviceId, ArrayList<String> params) {
		fire(actionSet, eventId, applyBlackouts, timestamp, fired, deviceId, params, "", "");
	}

	public synchronized void fire(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, long timestamp, boolean fired, int deviceId,
			ArrayList<String> params, String deviceName, String deviceIp) {
		dispatch(actionSet, eventId, applyBlackouts, timestamp, fired, params, 0, deviceId, deviceName, deviceIp);
	}

	/**
	 * Clearing runs before processing, so records ended by this event are forwarded before it is
	 * notified, recorded or scheduled. The muted-id check during clearing follows fired, not
	 * applyBlackouts, which only goes into the record.
	 */
	private synchronized void dispatch(EventActionSet actionSet, int eventId,
			boolean applyBlackouts, long timestamp, boolean fired,
			ArrayList<String> updateParams, int reParam, int deviceId, String deviceName, String deviceIp) {
		EventCatalog2 eventCatalog = actionSet.getEvents();
		DbActionManager actionManager = actionSet.getActions();

		EventDefinition eventDefinition;

		Logger.println(2, "EVENT: " + eventCatalog.getEvent(eventId).name);

		eventDefinition = eventCatalog.getEvent(eventId);
		EventRecord instance = newInstance(eventDefinition, actionManager.getAction(eventDefinition.actionId),
				actionSet, timestamp, updateParams, reParam, deviceId, deviceName, deviceIp, applyBlackouts);
		cancelMatchingById(eventId, instance, fired);
		processInstance(eventDefinition, instance);
	}

	/**
	 * Same flow as dispatch, using the source's values, but the muted-id check during clearing
	 * follows eventSource.isFilter().
	 */
	public synchronized void fireFromSource(EventSource eventSource, int eventId) {
		EventRecord instance = createInstance(eventSource, eventId);
		cancelMatching(instance, eventSource.isFilter());
		handleEvent(instance);
	}

	private EventRecord createInstance(EventSource eventSource, int eventId) {
		EventRecord instance;
		EventCatalog2 eventCatalog = eventSource.getActionSet().getEvents();
		DbActionManager actionManager = eventSource.getActionSet().getActions();

		EventDefinition eventDefinition;

		Logger.println(2, "EVENT: " + eventCatalog.getEvent(eventId).name);

		eventDefinition = eventCatalog.getEvent(eventId);
		instance = newInstance(eventDefinition,
				actionManager.getAction(eventDefinition.actionId),
				eventSource.getActionSet(), System.currentTimeMillis(),
				eventSource.getParams(), eventSource.getActionIndex(),
				eventSource.getDeviceId(), eventSource.getDeviceName(),
				eventSource.getDeviceIp(), eventSource.isApplyBlackouts());
		return instance;
	}

	/**
	 * Returns the record of the earliest shutdown action (index 2) that is still in the future, or
	 * null if there is none. With now 1000 and shutdowns due at 1500 and 1200, the 1500 one is
	 * taken first and then replaced by 1200, since 1500 > 1200.
	 */
	public EventRecord nextPendingInstance() {
		EventRecord result = null;
		long tmo = 0, now;
		now = System.currentTimeMillis();
		for (ScheduledAction next : pendingActions) {
			long timestamp = next.getTimestamp();
			if (next.getIndex() != 2 || timestamp <= now) {
				continue;
			}
			if (result != null && tmo <= timestamp) {
				continue;
			}
			result = next.getEvent();
			tmo = timestamp;
		}
		return result;
	}

	/**
	 * An active record ends when its alarmIds hold the new id, unless applyBlackouts is set and
	 * its mutedIds hold the id too, both records carry different action indexes, or their device
	 * ids differ. An ended record loses its pending actions, goes to the sink and leaves
	 * activeEvents. The scan goes on, so one event can end several records.
	 */
	private void cancelMatching(EventRecord instance, boolean applyBlackouts) {
		int eventId = instance.definition.id;
		boolean match = false;

		synchronized (activeEvents) {
			Iterator<EventRecord> iter = activeEvents.iterator();
			while (iter.hasNext()) {
				EventRecord active = iter.next();
				EventDefinition activeEvent = active.getDefinition();
				for (Integer activeAlarmId : activeEvent.alarmIds) {
					if (eventId != activeAlarmId) {
						continue;
					}
					match = true;
					if (applyBlackouts) {
						for (Integer blackOutId : activeEvent.mutedIds) {
							if (eventId != blackOutId) {
								continue;
							}
							match = false;
							break;
						}
					}
					if (instance.isActionIndexSet()
							&& active.isActionIndexSet()
							&& instance.getActionIndex() != active
									.getActionIndex()) {
						match = false;
					}
					if (instance.getDeviceId() != active.getDeviceId()) {
						match = false;
					}
					if (!match) {
						continue;
					}
					removePendingFor(active);
					forwardInstance(active);
					iter.remove();
					break;
				}
			}
		}
	}

	/**
	 * Listeners hear every event. A non-logged event equal to an active one (same id and device,
	 * no conflicting action indexes) is a duplicate, so nothing is added or scheduled. Logged
	 * events are never kept active and are always scheduled. The timer is rescheduled in every
	 * case.
	 */
	private void handleEvent(EventRecord instance) {
		boolean match;
		match = false;
		EventDefinition eventDefinition = instance.definition;

		notifyListeners(instance);

		if (!eventDefinition.isLogged()) {
			synchronized (activeEvents) {
				for (EventRecord next : activeEvents) {
					if (next.getDefinition().id == eventDefinition.id()) {
						match = true;
						if ((instance.isActionIndexSet()
								&& next.isActionIndexSet() && instance
								.getActionIndex() != next.getActionIndex())) {
							match = false;
						}
						if (instance.getDeviceId() != next.getDeviceId()) {
							match = false;
						}
						if (match) {
							break;
						}
					}
				}
			}
			if (!match) {
				addActive(instance);
			}
		}

		if (!match) {
			scheduleInstance(instance); 
			if (eventDefinition.id == 170 || eventDefinition.id == 171) {
				dispatcher.setLevel(instance.getPowerSupplyId());
			}
		}
		rescheduleTimer();
	}

	/**
	 * Twin of cancelMatching with fired gating the muted-id check. Every fire overload without a
	 * fired argument passes false, so on those paths mutedIds never protect an active record.
	 */
	private void cancelMatchingById(int eventId, EventRecord instance, boolean fired) {
		boolean match = false;
		synchronized (activeEvents) {
			Iterator<EventRecord> iter = activeEvents.iterator();
			while (iter.hasNext()) {
				EventRecord active = iter.next();
				EventDefinition activeEvent = active.getDefinition();
				for (Integer activeAlarmId : activeEvent.alarmIds) {
					if (eventId != activeAlarmId) {
						continue;
					}
					match = true;
					if (fired) {
						for (Integer blackOutId : activeEvent.mutedIds) {
							if (eventId != blackOutId) {
								continue;
							}
							match = false;
							break;
						}
					}
					if (instance.isActionIndexSet() && active.isActionIndexSet() && instance.getActionIndex() != active.getActionIndex()) {
						match = false;
					}
					if (instance.getDeviceId() != active.getDeviceId()) {
						match = false;
					}
					if (!match) {
						continue;
					}
					removePendingFor(active);
					forwardInstance(active);
					iter.remove();
					break;
				}
			}
		}
	}

	/**
	 * Same steps as handleEvent for the fire path; the definition is passed in rather than read
	 * from the record.
	 */
	private void processInstance(EventDefinition eventDefinition, EventRecord instance) {
		boolean match;
		match = false;

		notifyListeners(instance);

		if (!eventDefinition.isLogged()) {
			synchronized (activeEvents) {
				for (EventRecord next : activeEvents) {
					if (next.getDefinition().id == eventDefinition.id()) {
						match = true;
						if ((instance.isActionIndexSet()
								&& next.isActionIndexSet() && instance
								.getActionIndex() != next.getActionIndex())) {
							match = false;
						}
						if (instance.getDeviceId() != next.getDeviceId()) {
							match = false;
						}
						if (match) {
							break;
						}
					}
				}
			}
			if (!match) {
				addActive(instance);
			}
		}

		if (!match) {
			scheduleInstance(instance); 
			if (eventDefinition.id == 170 || eventDefinition.id == 171) {
				dispatcher.setLevel(instance.getPowerSupplyId());
			}
		}
		rescheduleTimer();
	}

	/**
	 * Called synchronously on the firing thread while the processor's monitor is held, for each
	 * event whose id it was registered under.
	 */
	@FunctionalInterface
	public interface EventListener{
		void nofity(EventRecord event);
	}

    /**
     * A listener that throws stops the remaining listeners and the rest of that fire, so the event
     * is then neither recorded nor scheduled.
     */
    protected void notifyListeners(EventRecord event){
    	ArrayList<EventListener> listenerList = listeners.get(event.definition.id());   	
    	if (listenerList != null) {
    		listenerList.forEach(listener -> {listener.nofity(event);});
    	}
    }

	/**
	 * Forwards every active record to the sink before clearing them, then drops all pending
	 * actions, including ones that never ran.
	 */
	public void clearAll() {
		synchronized (activeEvents) {
			for (EventRecord next : activeEvents) {
				forwardInstance(next);
			}
			activeEvents.clear();
		}
		synchronized (pendingActions) {
			pendingActions.clear();
		}
	}

	/**
	 * Drops active records without forwarding them to the sink, drops pending actions, then
	 * flushes the sink.
	 */
	public void reset() {
		synchronized (activeEvents) {
			activeEvents.clear();
		}
		synchronized (pendingActions) {
			pendingActions.clear();
		}
		dispatcher.flush();
	}

	/**
	 * Ends only the first active record with this id that matches. A null actionIndex or deviceId
	 * matches any record, and actionIndex is compared only when the record has one.
	 */
	public void cancelEvent(int eventId, Integer actionIndex, Integer deviceId) {
		synchronized (activeEvents) {
			Iterator<EventRecord> iter = activeEvents.iterator();
			while (iter.hasNext()) {
				EventRecord next = iter.next();
				if (next.getDefinition().id != eventId) {
					continue;
				}
				boolean match = true;
				if (actionIndex != null && next.isActionIndexSet()
						&& actionIndex != next.getActionIndex()) {
					match = false;
				}
				if (deviceId != null && (deviceId != next.getDeviceId())) {
					match = false;
				}
				if (match) {
					removePendingFor(next);
					forwardInstance(next);
					iter.remove();
					break;
				}
			}
		}
	}

	private void forwardInstance(EventRecord event) {
		dispatcher.recordDevice(event);
	}

	private void removePendingFor(EventRecord eventRecord) {
		// An action of this event that has not run yet and has no delay is kept; the others are dropped
		synchronized (pendingActions) {
			for (int i = 0; i < pendingActions.size(); i++) {
				ScheduledAction next = pendingActions.get(i);
				// Compared by reference, so only actions scheduled for this very record are
				// touched.
				if (next.event == eventRecord) {
					if (next.getCounter() != 0 || hasDelay(next)) {
						pendingActions.remove(i);
						// Step back so the entry shifted into slot i is checked next.
						i--;
					}
				}
			}
		}
		return;
	}

	/**
	 * Reads the delay for shutdown, command, broadcast or email. Log and any other index count as
	 * undelayed, so a log action that has not yet run survives removePendingFor.
	 */
	private boolean hasDelay(ScheduledAction action) {
		int index = action.index;
		long delay = 0;
		DbAction act = action.action;

		switch (index) {
		case 2:
			delay = act.getShutdown().getDelay();
			break;
		case 3:
			delay = act.getCommand().getDelay();
			break;
		case 4:
			delay = act.getBroadcast().getDelay();
			break;
		case 5:
			delay = act.getEmail().getDelay();
			break;
		}
		return delay != 0;
	}

	private void scheduleInstance(EventRecord event) {
		scheduleActions(event, false);
	}

	/**
	 * Index 1 is never scheduled because it falls to the default case. Delays are seconds turned
	 * into milliseconds, so a broadcast delay of 5 fired at time t becomes due at t + 5000.
	 * watchersOnly drops only the log action and is kept on each ScheduledAction. A shutdown
	 * marked ignore is skipped outright, and for hidden events command and broadcast also need a
	 * budget drawn from linked ids.
	 */
	private void scheduleActions(EventRecord event, boolean watchersOnly) {
		boolean shouldScheduleThis = false;
		long delayValue = 0, now;
		now = System.currentTimeMillis();

		DbAction action = getAction(event);

		for (int i = 0; i < 6; ++i) {
			switch (i) {
			case 0:
				if (watchersOnly) {
					shouldScheduleThis = false;
				} else {
					shouldScheduleThis = action.getLog().isInvoke();
				}
				delayValue = 0;
				break;
			case 2:
				if (action.getShutdown().isIgnore())
					continue;
				shouldScheduleThis = action.getShutdown().isInvoke();
				delayValue = action.getShutdown().getDelay() * 1000L;
				break;
			case 4:
				shouldScheduleThis = action.getBroadcast().isInvoke();

				if (event.definition.hidden) {
					boolean shouldScheduleBkup = consumeBroadcastBudget(event);
					shouldScheduleThis = shouldScheduleThis && shouldScheduleBkup;
				}

				delayValue = action.getBroadcast().getDelay() * 1000L;
				break;
			case 3:
				shouldScheduleThis = action.getCommand().isInvoke();

				if (event.definition.hidden) {
					boolean shouldScheduleBkup = consumeCommandBudget(event);
					shouldScheduleThis = shouldScheduleThis && shouldScheduleBkup;
				}

				delayValue = action.getCommand().getDelay() * 1000L;
				break;
			case 5:
				shouldScheduleThis = action.getEmail().isInvoke();
				delayValue = action.getEmail().getDelay() * 1000L;
				break;
			default:
				continue;
			}
			if (!shouldScheduleThis) {
				continue;
			}
			addPending(action, i, event, now + delayValue, watchersOnly);
		}
	}

	/**
	 * Draws one unit from every linked id whose budget is positive and reports whether any was
	 * drawn. With linkedIds {7, 9}, broadcastLimits[7] at 1 and [9] at 0, entry 7 drops to 0 and
	 * the result is true.
	 */
	private boolean consumeBroadcastBudget(EventRecord event) {
		boolean shouldProcessBudget = false;
		synchronized (broadcastLimits) {
			for (Integer mutedId : event.definition.linkedIds) {
				if (broadcastLimits[mutedId] > 0) {
					shouldProcessBudget = true;
					broadcastLimits[mutedId]--;
				}
			}
		}
		return shouldProcessBudget;
	}

	/**
	 * Like consumeBroadcastBudget, but linked ids that are also in mutedIds are skipped, and each
	 * id drawn is recorded on the event after its applied ids are cleared.
	 */
	private boolean consumeCommandBudget(EventRecord event) {
		boolean shouldProcessBudget = false;
		event.clearAppliedIds();
		for (Integer mutedId : event.definition.linkedIds) {
			boolean isMuted = false;
			for (Integer blacklistId : event.definition.mutedIds) {
				if (mutedId.equals(blacklistId)) {
					isMuted = true;
					break;
				}
			}
			if (!isMuted) {
				synchronized (commandLimits) {
					if (commandLimits[mutedId] > 0) {
						event.addAppliedId(mutedId);
						shouldProcessBudget = true;
						commandLimits[mutedId]--;
					}
				}
			}
		}
		return shouldProcessBudget;
	}

	/**
	 * With nothing pending the current task is left alone. Otherwise it is cancelled and replaced
	 * by one due after the smallest delay, which is 0 when an action is overdue.
	 */
	private synchronized void rescheduleTimer() {
		long delayValue = nextDelay();
		if (delayValue == MAX_TIMEOUT) {
			return;
		}
		timerTask.cancel();

		timerTask = new TimerTask() {
			@Override
			public void run() {
				onTimer();
			}
		};

		timer.schedule(timerTask, delayValue);
	}

	/**
	 * Smallest time until any pending action, stopping early at 0 because an overdue action runs
	 * at once. Actions pending at now + 3000 and now - 50 give -50, returned as 0; an empty list
	 * gives MAX_TIMEOUT.
	 */
	private long nextDelay() {
		final long now = System.currentTimeMillis();
		long delayValue = MAX_TIMEOUT;
		synchronized (pendingActions) {
			for (int i = 0; i < pendingActions.size(); i++) {
				ScheduledAction event = pendingActions.get(i);

				final long nextTime = event.timestamp - now;
				if (nextTime < delayValue) {
					delayValue = nextTime;
				}
				if (delayValue <= 0) {
					return 0;
				}
			}
		}
		return delayValue;
	}

	/**
	 * Runs on the Timer thread: due actions first, then a new task for whatever is left.
	 */
	void onTimer() {
		runDue();
		rescheduleTimer();
	}

	private void runDue() {
		fireDue(System.currentTimeMillis());
	}

	/**
	 * Runs every action due by now. counter rises before each run, so a first run sees 1.
	 */
	private void fireDue(final long now) {
		synchronized (pendingActions) {
			for (int i = 0; i < pendingActions.size(); i++) {
				ScheduledAction next = pendingActions.get(i);
				if (next.timestamp > now) {
					continue;
				}
				++next.counter;
				// An action that executePending skips still counts as run for budgets, repeats and
				// removal.
				executePending(next);
				// The first run of a command or broadcast for a non-hidden event adds one to the
				// budget at that event's own id, which hidden events linking that id can then
				// spend.
				if (!next.event.definition.hidden && next.counter == 1) {
					if (next.index == 4) {
						synchronized (broadcastLimits) {
							++broadcastLimits[next.event.definition.id];
						}
					} else if (next.index == 3) {
						synchronized (commandLimits) {
							++commandLimits[next.event.definition.id];
						}
					}
				}
				DbAction action = next.getAction();
				boolean shouldRemove = true;
				long period = 0;

				// Repeat count 0 removes the action after its first run, -1 keeps it forever, and
				// any other count keeps it once more: count 3 stays at counter 1 and goes at
				// counter 2. Log, shutdown and other indexes are always removed, as is any action
				// with period 0.
				switch (next.index) {
				case 0:
					break;
				case 3:
					int noc1 = action.getCommand().getRepeatCount();
					shouldRemove = noc1 == 0 || (noc1 != -1 && next.counter > 1);
					period = action.getCommand().getPeriod();
					break;
				case 4:
					int noc2 = action.getBroadcast().getRepeatCount();
					shouldRemove = noc2 == 0 || (noc2 != -1 && next.counter > 1);
					period = action.getBroadcast().getPeriod();
					break;
				case 5:
					int noc3 = action.getEmail().getRepeatCount();
					shouldRemove = noc3 == 0 || (noc3 != -1 && next.counter > 1);
					period = action.getEmail().getPeriod();
					break;
				}
				if (!shouldRemove && period != 0) {
					// Next due time is the first whole period after now. With period 60 and
					// 130000 ms late: 130000/60000 = 2, plus 1 is 3, so due time + 180000.
					next.timestamp = next.timestamp + ((now - next.timestamp)
							/ (period * 1000) + 1)
							* period * 1000;
				} else {
					// Step back so the entry shifted into slot i is not skipped.
					pendingActions.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * Builds the notice that every path below shares. Log runs on the timer thread through
	 * onEvent. Shutdown gets a fresh thread per run and, unlike the others, does not need the
	 * record flagged. Command, broadcast and email are only queued, and their invokers check the
	 * invoke flag again.
	 */
	private void executePending(ScheduledAction pending) {
		final EventRecord event = pending.getEvent();

		EventSink.EventNotice record = new EventSink.EventNotice(pending, event,
				pending.getAction(), event.getDefinition());
		Logger.println(1, "Event id:" + event.getDefinition().id() + " Event.privated= " + event.definition.sendable + " Event.publicRestore" + event.definition.forced);
		// such events run no actions unless they are publicly restored
		if (event.definition.sendable && !event.definition.forced) {
			return;
		}
		switch (pending.index) {
		case 0:
			if (pending.action.getLog().isInvoke() && event.isFlagged()) {
				Logger.println(1, "Event id:"
						+ event.getDefinition().id() + " log info");
				dispatcher.onEvent(record);
			}
			break;
		case 2:
			if (pending.action.getShutdown().isInvoke()) {
				new Thread() {
					@Override
					public void run() {
						Logger.println(1, "Event id:"
								+ event.getDefinition().id() + " shutdown");
						dispatcher.onAlarm(record);
					}
				}.start();
			}
			break;
		case 3:
			if (event.isFlagged()) {
				synchronized (commandQueue) {
					Logger.println(
							1,
							"Event id:" + event.getDefinition().id()
									+ " commandInvoke");
					commandQueue.add(record);
					commandQueue.notifyAll();
				}
			}
			break;
		case 4:
			if (event.isFlagged()) {
				synchronized (broadcastQueue) {
					Logger.println(1, "Event id:"
							+ event.getDefinition().id()
							+ " broadcastInvoke");
					broadcastQueue.add(record);
					broadcastQueue.notifyAll();
				}
			}
			break;
		case 5:
			if (event.isFlagged()) {
				synchronized (emailQueue) {
					Logger.println(1, "Event id:"
							+ event.getDefinition().id() + " send email");
					emailQueue.add(record);
					emailQueue.notifyAll();
				}
			}
			break;
		}
	}

	/**
	 * Adds this processor's siteId to every record it builds.
	 */
	private EventRecord newInstance(EventDefinition eventDefinition,
			DbAction action, EventActionSet actionSet, long timestamp, ArrayList<String> w,
			int re, int deviceId, String deviceName, String deviceIp, boolean applyBlackouts) {
		return new EventRecord(eventDefinition, action, actionSet, timestamp, w,
				re, deviceId, siteId, deviceName, deviceIp, applyBlackouts);
	}

	private void addActive(EventRecord event) {
		synchronized (activeEvents) {
			activeEvents.add(event);
		}
	}

	/**
	 * Keyed by definition, so active records sharing one definition collapse into a single entry
	 * and the later record's params win. Params are shallow-copied so callers cannot change a
	 * record's list.
	 */
	public Map<EventDefinition, ArrayList<String>> getActiveSnapshot() {
		Map<EventDefinition, ArrayList<String>> result = new HashMap<EventDefinition, ArrayList<String>>();

		synchronized (activeEvents) {
			for (EventRecord evt : activeEvents) {
				EventDefinition def = evt.getDefinition();
				ArrayList<String> w = evt.getParams();
				w = w != null ? (ArrayList<String>)w.clone() : null;
				result.put(def, w);
			}
		}
		return result;
	}

	private void addPending(DbAction action, int index,
			EventRecord event, long timestamp, boolean watchersOnly) {
		synchronized (pendingActions) {
			pendingActions.add(new ScheduledAction(action, index, event,
					timestamp, watchersOnly));
		}
	}

	private DbAction getAction(EventRecord event) {
		return event.getDbAction();
	}

	/**
	 * Inner class, hence the fw.super(name) in the invokers; stopInvokers sets stop and the
	 * invokers' loops check it.
	 */
	class InvokerThread extends Thread {
		boolean stop;

		InvokerThread(String name) {
			super(name);
		}
	};

	/**
	 * Each invoker in turn is flagged, woken under its queue's lock so it leaves wait(), and
	 * joined. Notices still queued stay in the queues.
	 */
	void stopInvokers() {
		if (commandInvoker != null) {
			commandInvoker.stop = true;
			synchronized (commandQueue) {
				commandQueue.notifyAll();
			}
			try {
				commandInvoker.join();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
			}
			commandInvoker = null;
		}
		if (emailInvoker != null) {
			emailInvoker.stop = true;
			synchronized (emailQueue) {
				emailQueue.notifyAll();
			}
			try {
				emailInvoker.join();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
			}
			emailInvoker = null;
		}
		if (broadcastInvoker != null) {
			broadcastInvoker.stop = true;
			synchronized (broadcastQueue) {
				broadcastQueue.notifyAll();
			}
			try {
				broadcastInvoker.join();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage());
			}
		}
		broadcastInvoker = null;
	}



	/**
	 * Creates only missing threads, so a second start adds none; they are daemons and do not keep
	 * the JVM alive.
	 */
	void startInvokers() {
		if (commandInvoker == null) {
			commandInvoker = new CommandInvoker(this, "Command Action Invoker");
			commandInvoker.setDaemon(true);
			commandInvoker.start();
		}
		if (emailInvoker == null) {
			emailInvoker = new EmailInvoker(this, "Email Action Invoker");
			emailInvoker.setDaemon(true);
			emailInvoker.start();
		}
		if (broadcastInvoker == null) {
			broadcastInvoker = new BroadcastInvoker(this,
					"Broadcast Action Invoker");
			broadcastInvoker.setDaemon(true);
			broadcastInvoker.start();
		}
	}

	InvokerThread emailInvoker;
	InvokerThread broadcastInvoker;
	InvokerThread commandInvoker;

	/**
	 * Schedules an event's actions without clearing records, notifying listeners or recording it
	 * as active, and without its log action, since watchersOnly is true.
	 */
	public void trigger(EventActionSet actionSet, int eventId) {
		trigger(actionSet, eventId, "", "");
	}
	public void trigger(EventActionSet actionSet, int eventId, String deviceName, String deviceIp) {
		EventDefinition definition = actionSet.getEvents().getEvent(eventId);
		EventRecord instance = newInstance(
				definition,
				actionSet.getActions().getAction(definition.actionId),
				actionSet, System.currentTimeMillis(), null, 0, 0, deviceName, deviceIp, true);
		scheduleActions(instance, true);
		rescheduleTimer();
	}
}
