/*
 * Turns incoming events into timed actions for worker threads. Each event's DbAction comes from
 * the given EventActionSet, and its enabled types (2 VM shutdown, 4 broadcast, 5 email) become
 * ScheduledAction entries with millisecond due times in the shared scheduled list. One timer task
 * stays aimed at the earliest due entry. Each tick wraps due entries as EventNotice, puts them on
 * one of three queues, and reschedules or removes them by their repeat settings. Invoker threads
 * drain the queues into the dispatcher, and the first processed event starts them and the timer.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMEventAction;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink.EventNotice;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.ScheduledAction;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventProcessor {
	
	/**
	 * Integer.MAX_VALUE as a long, which nextDelay returns to mean nothing is scheduled;
	 * rescheduleTimer then leaves the current task untouched.
	 */
	final long            noPendingDelay = 2147483647L;
	/**
	 * Holds every pending action with its next due time. All index-based walks and removals hold
	 * this list's lock, so the i-- after a removal keeps the loop on the element that slid into
	 * place.
	 */
	final CopyOnWriteArrayList<ScheduledAction>   scheduled;
	
	/**
	 * FIFO queues read by the invoker threads; each one is also the monitor for their wait and the
	 * producer's notify.
	 */
	final Vector<EventNotice> broadcastQueue, emailQueue, vmShutdownQueue;
	InvokerThread emailInvoker, broadcastInvoker, vmShutdownInvoker;
	
	final EventSink dispatcher;
	final Timer timer;
	/**
	 * Replaced by rescheduleTimer whenever work is pending; the previous task is cancelled before
	 * the new one is scheduled.
	 */
	TimerTask timerTask;
	/**
	 * Indexed by event definition id, so ids must stay below the array length. Each slot counts
	 * first dispatches of broadcast entries of non-hidden events that a hidden event linking that
	 * id has not yet consumed.
	 */
	final int[] retryCounts;
	
	public EventProcessor() {
		scheduled = new CopyOnWriteArrayList<ScheduledAction>();
		broadcastQueue = new Vector<EventNotice>();
		emailQueue = new Vector<EventNotice>();
		vmShutdownQueue = new Vector<EventNotice>();
		timer = new Timer("Event Processor", true);
		// This first task is never scheduled; rescheduleTimer cancels and replaces it before
		// arming the timer.
		timerTask = new TimerTask() { public void run() { onTick(); } };
		dispatcher = CenterContext.getInstance().getRequestQueue();
		retryCounts = new int[189];
	}
	
	@Override
	public void finalize() {
		stopInvokers();
		timerTask.cancel();
	}
	
	private boolean started = false;
	/**
	 * Does not set started itself; each process method sets it after calling start, so that path
	 * starts the invokers and timer only once.
	 */
	public synchronized void start() {
		startInvokers();
		rescheduleTimer();
	}
	
	/**
	 * Handles a plain event by building an EventRecord and scheduling its broadcast and email
	 * actions. VM shutdown gets no host list here, so none is scheduled. The method then re-aims
	 * the timer at the earliest due entry.
	 */
	public synchronized void processEvent(int eventId,
	        long time,
			ArrayList<String> _params,
			EventActionSet eventSet,
			String hostName, String hostAddress) {
		
		if (!started) { start(); started = true; }
		Logger.println(2, "EVENT: " + eventSet.getEvents().getEvent(eventId).name());

		EventDefinition def = eventSet.getEvents().getEvent(eventId);
		
		scheduleEvent(createEventTask(def,eventSet.getActions().getAction(def.getActionId()), eventSet, time, _params, hostName, hostAddress), eventSet);
		rescheduleTimer();
	}
	
	public synchronized void processHostEvent(int eventId, long time, int powerSourceId, ArrayList<String> _params, EventActionSet eventSet,String hostName, String hostAddress) {
		processHostEventDetailed(eventId,time,powerSourceId,_params,eventSet, hostName, hostAddress, false);
	}
	
	/**
	 * When expandedCommands is true, every ESXi host on the given power source gets its own
	 * shutdown entry carrying that host's VM action. When it is false the host list stays empty,
	 * and only broadcast and email are scheduled.
	 */
	public synchronized void processHostEventDetailed(int eventId, 
	        long time, 
            int powerSourceId, 
            ArrayList<String> _params, 
            EventActionSet eventSet,
            String hostName, String hostAddress, boolean expandedCommands) {
		
		if (!started) { start(); started = true; }
		Logger.println(2, "EVENT: " + eventSet.getEvents().getEvent(eventId).name());
		EventDefinition def = eventSet.getEvents().getEvent(eventId);
		// Get center action
		DbAction eventAction = eventSet.getActions().getAction(def.getActionId());
		EventRecord baseEvent = createHostEventTask(def, eventAction, eventSet, time, powerSourceId, _params, hostName, hostAddress);
		
		// Per-host VM shutdown actions
		List<HostEventAction> events = new ArrayList<HostEventAction>();
		
		if (expandedCommands) {
			for (VmEsxiHost host : CenterContext.getInstance().getFacilityStructure().getEsxiHosts()) {
				boolean hostEligible = isServerEligible(eventId, host);
				
				// isServerEligible returns true for any event id, so only the power source id
				// decides which hosts take part.
				if (host.getPowerSourceId().value() == powerSourceId && hostEligible) {
					// Looks up the host action whose event id equals the definition's action id.
					// Each matching host must hold such an action, since the result is
					// dereferenced right away.
					VMEventAction action = findHostAction(host, def.getActionId());
					
					// Hosts without custom settings take the center action's shutdown invoke flag
					// and delay, written into the host's own action object before it is queued.
					if (!host.isUseCustomActionSettings()) {
						action.getShutdown().setInvoke(eventAction.getShutdown().isInvoke());
						action.getShutdown().setShutdownDelay(eventAction.getShutdown().getDelay(),false);
					}
					events.add(new HostEventAction(host.getId(),action));
				}
			}
		}
		
		scheduleEventWithHosts(baseEvent,eventSet,events);
		rescheduleTimer();
	}
	
	private boolean isServerEligible(int eventId, VMServer server) {
		switch(eventId) {
			default:
				return true;
		}
	}
	
	private VMEventAction findCenterAction(VmvCenter center, int eventId) {
		for (VMEventAction action : center.getVmEventActions()) {
			if (action.getEventId() == eventId) {
				return action;
			}
		}
		return null;
	}
	
	private VMEventAction findHostAction(VmEsxiHost host, int eventId) {
		for (VMEventAction action : host.getVmEventActions()) {
			if (action.getEventId() == eventId) {
				return action;
			}
		}
		return null;
	}
	
	/**
	 * Works like processEvent, but the broadcast and email entries use the five-argument
	 * ScheduledAction constructor and never include VM shutdown. The record is built with null
	 * params.
	 */
	public synchronized void processEventDeferred(int eventId, ArrayList<String> _params, long time, EventActionSet eventSet, String hostName, String hostAddress) {
		
		if (!started) { start(); started = true; }
		Logger.println(2, "EVENT: " + eventSet.getEvents().getEvent(eventId).name());
		EventDefinition def = eventSet.getEvents().getEvent(eventId);
		
		scheduleImmediate(createEventTask(def,eventSet.getActions().getAction(def.getActionId()), eventSet, time, null, hostName, hostAddress),eventSet);
		rescheduleTimer();
	}

	public void clearScheduled() {
		synchronized(scheduled) {
			scheduled.clear();
		}
	}
	
	private void removeScheduledForEvent(int eventId) {
		synchronized(scheduled) {
			for (int i=0;i<scheduled.size();++i) {

				ScheduledAction scheduledEvent = scheduled.get(i);
				if (scheduledEvent.getEvent().getDefinition().id() == eventId) {

					if (scheduledEvent.getCounter() != 0) 
							{ scheduled.remove(i--); continue; }
					
					long interval = 0;
					switch(scheduledEvent.getIndex()) {
						case 4: interval = scheduledEvent.getAction().getBroadcast().getDelay(); break;
						case 5: interval = scheduledEvent.getAction().getEmail().getDelay(); break;
					}
					// Not yet dispatched entries without a delay are kept
					if (interval == 0) 
							continue;
					scheduled.remove(i--);
				} 
			} 
		}
	}
	
	private void scheduleEvent(EventRecord baseEvent, EventActionSet eventSet) {
		scheduleEventWithHosts(baseEvent,eventSet,null);
	}
	
	private void scheduleEventWithHosts(EventRecord baseEvent, EventActionSet eventSet, List<HostEventAction> hostEventActions) {
		// Captured once, so every entry from this call, including all per-host shutdown entries,
		// is timed from the same instant.
		long time = System.currentTimeMillis();
		// The work flow Action defined for this event in the specified work flow
		DbAction eventAction = resolveAction(baseEvent, eventSet);
	
		// enter an action into the schedule
		boolean hostsSchedule = false;
		// Types 0, 1 and 3 have no case and never schedule. Types 2, 4 and 5 read an invoke flag
		// and a delay in seconds scaled to milliseconds; for example, a 30 s email delay gives due
		// = time + 30000.
		for (int invokeType=0;invokeType<6;++invokeType) {
			boolean invoke = false;
			long delay = 0;
			switch (invokeType) {
				case 5: // email
					{ invoke = eventAction.getEmail().isInvoke(); delay = eventAction.getEmail().getDelay()*1000L; } break;
				case 2: // VM shutdown
					{
						if (baseEvent.getDefinition().isHidden()) {
							break;
						} else {
							if (hostEventActions != null && hostEventActions.size() > 0) {
								for (int i=0;i<hostEventActions.size();i++) {
									hostsSchedule = true;
									invoke = hostEventActions.get(i).getAction().getShutdown().isInvoke();
									delay = hostEventActions.get(i).getAction().getShutdown().getShutdownDelay()*1000L;
									if (invoke) {
										// Each host gets a fresh VmPowerEvent copy of the base
										// record, so hosts do not share the VM action and host id
										// set on it below.
										EventRecord baseEvent2 = createHostEventTask(baseEvent.getDefinition(), baseEvent.getDbAction(), eventSet, baseEvent.getTime(), baseEvent.getPowerSupplyId(), baseEvent.getParams(), baseEvent.getDeviceName(), baseEvent.getDeviceIp());
										((VmPowerEvent)baseEvent2).setVmEventAction(hostEventActions.get(i).getAction());
										((VmPowerEvent)baseEvent2).setHostId(hostEventActions.get(i).getHostId());
										scheduleAction(eventAction, invokeType, baseEvent2, time+delay);
									}
								}
								// skip the rest of this calculation; we are done!
								if (hostsSchedule) {
									// This continue skips the shared scheduleAction at the loop
									// end, which would otherwise act on the last host's invoke and
									// delay. With no hosts, invoke stays false and nothing is
									// scheduled.
									continue;
								}
							}
						}
					} break;
				
				case 4: // broadcast
					{ invoke = eventAction.getBroadcast().isInvoke();
					
					  // if this is a retry event, we need to adjust our invoke state
					  if (baseEvent.getDefinition().isHidden()) {
						  // A retry broadcast ignores its configured flag and fires only if
						  // consumeRetry finds a pending count for a linked event.
						  invoke = consumeRetry(baseEvent);
					  }
					  
					  delay = eventAction.getBroadcast().getDelay()*1000L; } break;
					
			}
			
			if (invoke) scheduleAction(eventAction, invokeType, baseEvent, time+delay);
		}	
	}
	
	// As above, but without VM shutdown entries; entries are created with the extra flag set
	private void scheduleImmediate(EventRecord baseEvent, EventActionSet eventSet) {
		
		long time = System.currentTimeMillis();
		DbAction eventAction = resolveAction(baseEvent, eventSet);

		for (int invokeType=0;invokeType<6;++invokeType) {
			boolean invoke = false;
			long delay = 0;
			switch (invokeType) {
				case 5: // email
					{ invoke = eventAction.getEmail().isInvoke(); delay = eventAction.getEmail().getDelay()*1000L; } break;
				case 4: // broadcast
					{ invoke = eventAction.getBroadcast().isInvoke();
					
					  // if this is a retry event, we need to adjust our invoke state
					  if (baseEvent.getDefinition().isHidden()) {
						  invoke = consumeRetry(baseEvent);
					  }
					  
					  delay = eventAction.getBroadcast().getDelay()*1000L; } break;
			}

			// These entries use the five-argument ScheduledAction constructor, with the extra flag
			// set to true.
			if (invoke) scheduleRepeatingAction(eventAction, invokeType, baseEvent, time+delay);
		}
	}
	
	/**
	 * For a hidden definition, decrements every linked id whose count is positive and reports
	 * whether any was. For example, linked ids {3, 7} with counts 1 and 0 return true and leave
	 * both at 0.
	 */
	private boolean consumeRetry(EventRecord baseEvent) {
		// This is a retry event - is any of its events still pending?
		boolean invoke = false;
		
		synchronized (retryCounts) {
		for (Integer entityId : (Vector<Integer>) (Vector) baseEvent.getDefinition().getLinkedIds()) {
			
			// Has this event been broadcast and not yet consumed?
			if (retryCounts[entityId.intValue()] > 0) {
				invoke = true;
				retryCounts[entityId.intValue()]--;
			}
		}
		}
		
		return invoke;
	}
	
	/**
	 * Synchronized on this and also called from the timer thread through onTick, so re-aiming
	 * never interleaves with an event being processed.
	 */
	private synchronized void rescheduleTimer() {
		long delay = nextDelay();
		// With nothing scheduled the old task is left as it is; otherwise it is cancelled and
		// replaced by one aimed at the earliest due entry.
		if (delay != noPendingDelay) {
			timerTask.cancel();
			timerTask = new TimerTask() { public void run() { onTick(); } };
			timer.schedule(timerTask, delay); }
	}
	
	/**
	 * Returns the milliseconds until the earliest due entry, 0 as soon as any entry is overdue, or
	 * noPendingDelay for an empty list. For example, now=1000 with due times 4000 and 2500 gives
	 * 1500.
	 */
	private long nextDelay() {
		
		long now = System.currentTimeMillis();
		long delay = noPendingDelay;

		synchronized(scheduled) {
		
			// Search for the earliest due event
			for (int i=0;i<scheduled.size();++i) {
				long due = scheduled.get(i).getTimestamp() - now;
				if (due < delay)
					delay = due;
				if (delay <= 0) return 0;	
			}
		}
		
		return delay;
	}
	
	void onTick() {
		dispatchDue();
		rescheduleTimer();
	}
	
	private void dispatchDue() {
		
		long now = System.currentTimeMillis();
		
		// Walk through the scheduled events, dispatching all that are due
		synchronized(scheduled) {
			
			for (int i=0;i<scheduled.size();++i) {
				
				ScheduledAction scheduledEvent = scheduled.get(i);
				if (scheduledEvent.getTimestamp() <= now) {
					
					// This event is due; 
					// Increment its dispatch counter
					scheduledEvent.setCounter(scheduledEvent.getCounter()+1);
					
					// Dispatch it
					queueForDispatch(scheduledEvent);
					
					// Count the first broadcast of a non-retry event so a later retry event can consume it
					if (!scheduledEvent.getEvent().getDefinition().isHidden() && scheduledEvent.getCounter() == 1 && scheduledEvent.getIndex() == 4) {
						synchronized (retryCounts) {
							retryCounts[scheduledEvent.getEvent().getDefinition().id()]++;
						}
					}
					
					// Do we need to schedule another event for this?
					boolean scheduleNext = true; long interval = 0;
					DbAction action = scheduledEvent.getAction();
					
					// A repeat count of -1 repeats forever, 0 never repeats, and any other value
					// allows one more dispatch, since the counter is already 2 after the second.
					// Types other than 4 and 5 keep interval 0 and are removed after one dispatch.
					switch(scheduledEvent.getIndex()) {
						case 4:  { 		
								int repeats = action.getBroadcast().getRepeatCount();
								scheduleNext = repeats != 0 && (repeats == -1 || scheduledEvent.getCounter() <= 1);
								// The period is in seconds and is scaled to milliseconds below; a
								// zero period removes the entry even when repeats are allowed.
								interval = action.getBroadcast().getPeriod(); } break;
						case 5: {
								int repeats = action.getEmail().getRepeatCount();
								scheduleNext = repeats != 0 && (repeats == -1 || scheduledEvent.getCounter() <= 1);
								interval = action.getEmail().getPeriod(); } break;
							
					}
					if (!scheduleNext || interval == 0)
						{ scheduled.remove(i--); continue; }
					// The next due time is a whole number of intervals after the old due time.
					// Example: now=10000, due=7000, interval=2 s gives (3000/2000)+1 = 2, so
					// newDue = 7000 + 4000 = 11000.
					long newDue = scheduledEvent.getTimestamp() + (((now - scheduledEvent.getTimestamp()) / (interval*1000L)) + 1) * interval*1000L;
					scheduledEvent.setTimestamp(newDue);
				}
			}
		}
	}
	
	/**
	 * Builds the notice from the entry, its record, action and definition. Entries of types other
	 * than 2, 4 and 5 build a notice but enqueue nothing.
	 */
	private void queueForDispatch(ScheduledAction scheduledEvent) {
		
		EventRecord baseEvent = scheduledEvent.getEvent();
		
		// Create dispatch package
		EventNotice dis = new EventNotice(scheduledEvent, baseEvent, scheduledEvent.getAction(),baseEvent.getDefinition());
		Logger.println(1, "Event id:"+baseEvent.getDefinition().id()+ 
				" Event.privated= "+baseEvent.getDefinition().isSendable() + " Event.publicRestore" + baseEvent.getDefinition().isForced());
		
		if (baseEvent.getDefinition().isSendable() && !baseEvent.getDefinition().isForced()) {
			// Private events are only enqueued for dispatch when publicRestore is set.
			return;
		}
		
		// Enqueue it
		switch(scheduledEvent.getIndex()) {
			
			case 2: // VM shutdown
				synchronized(vmShutdownQueue) {
					Logger.println(1, "Event id:"+baseEvent.getDefinition().id()+ " vmServerShutInvokeTasks");
					vmShutdownQueue.add(dis);
					// notify wakes the invoker waiting on this queue. It runs under the same lock
					// that invoker waits on, so the wake-up is not lost.
					vmShutdownQueue.notify();
				}
				break;
		
			case 4: // broadcast
				synchronized(broadcastQueue) {
					Logger.println(1, "Event id:"+baseEvent.getDefinition().id()+ " broadcastInvoke");
					broadcastQueue.add(dis);
					broadcastQueue.notify();
				}
				break;
				
			case 5: // email
				synchronized(emailQueue) {
					Logger.println(1, "Event id:"+baseEvent.getDefinition().id()+ " send email");
					emailQueue.add(dis);
					emailQueue.notify();
				}
				break;
		}
	}
	
	private EventRecord createEventTask(EventDefinition eventDef, DbAction eventAction, EventActionSet eventSet, long time, ArrayList<String> params, String macro1, String macro2) {
		return new EventRecord(eventDef, eventAction, eventSet, time, params, 0, 0, 0, macro1, macro2, false);
	}
	
	/**
	 * Returns a VmPowerEvent, which the VM shutdown path and its invoker cast to; the power source
	 * id is kept so that per-host copies can be rebuilt from it.
	 */
	private EventRecord createHostEventTask(EventDefinition eventDef, DbAction eventAction, EventActionSet eventSet, long time, int powerSourceId, ArrayList<String> params, String macro1, String macro2) {
		return new VmPowerEvent(eventDef, eventAction, eventSet, time, params, 0, 0, powerSourceId,macro1, macro2);
	}
	
	private void scheduleAction(DbAction eventAction, int invokeType, EventRecord baseEvent, long nextTime) {
		synchronized(scheduled) {
			this.scheduled.add(new ScheduledAction(eventAction,invokeType,baseEvent,nextTime)); 
		}
	}
	
	private void scheduleRepeatingAction(DbAction eventAction, int invokeType, EventRecord baseEvent, long nextTime) {
		synchronized(scheduled) {
			this.scheduled.add(new ScheduledAction(eventAction,invokeType,baseEvent,nextTime, true));
		}
	}
	
	private DbAction resolveAction(EventRecord baseEvent, EventActionSet eventSet) {
		// The work flow Action defined for this event in the specified work flow
		EventDefinition eventDef = baseEvent.getDefinition();
		return eventSet.getActions().getAction(eventDef.getActionId());
	}
	
	/**
	 * Stops each invoker in turn. The flag is set before notify so a thread woken from wait sees
	 * it on its loop check and exits, and join then waits for it. An interrupted join is logged
	 * and the field is still cleared.
	 */
	void stopInvokers() {
		
		if (vmShutdownInvoker != null) {
			vmShutdownInvoker.stopRequested = true;
			synchronized(vmShutdownQueue) { vmShutdownQueue.notify(); }
			try { vmShutdownInvoker.join(); } catch (InterruptedException ex) { Logger.println(4,ex.getMessage()); }
			vmShutdownInvoker = null;
		}
		if (emailInvoker != null) {
			emailInvoker.stopRequested = true;
			synchronized(emailQueue) { emailQueue.notify(); }
			try { emailInvoker.join(); } catch (InterruptedException ex) { Logger.println(4,ex.getMessage()); }
			emailInvoker = null;
		}
		if (broadcastInvoker != null) {
			broadcastInvoker.stopRequested = true;
			synchronized(broadcastQueue) { broadcastQueue.notify(); }
			try { broadcastInvoker.join(); } catch (InterruptedException ex) { Logger.println(4,ex.getMessage()); }
			broadcastInvoker = null;
		}
	}

	/**
	 * Creates only the invokers that are missing, as daemon threads so they do not keep the JVM
	 * alive.
	 */
	void startInvokers() {
		
		if (vmShutdownInvoker  == null) {
			(vmShutdownInvoker = new VmShutdownInvoker(this, "VMServer Shutdown Action Invoker")).setDaemon(true); vmShutdownInvoker.start(); }
		if (emailInvoker  == null) {
			(emailInvoker = new EmailInvoker(this, "Email Action Invoker")).setDaemon(true); emailInvoker.start(); }
		if (broadcastInvoker  == null) {
			(broadcastInvoker = new BroadcastInvoker(this, "Broadcast Action Invoker")).setDaemon(true); broadcastInvoker.start(); }
	}
	
	class InvokerThread extends Thread {
		/* package */ boolean stopRequested;
		InvokerThread(String name) { super(name); }
	}
}
