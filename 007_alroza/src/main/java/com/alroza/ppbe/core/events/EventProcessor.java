/*
 * Turns fired event ids into timed actions. fire and fireDevice look up the Device entry, cancel
 * tracked records whose clearCodes hold the id, and build an Event record. They then notify that
 * id's listeners and add an ActionTask to pendingEvents for each enabled action in the entry's
 * ActionConfig. A single daemon Timer runs onTimer at the nearest due time. Due tasks run directly
 * (log), on a new thread (shutdown), or through a queue read by one of three invoker threads, and
 * repeating tasks move to their next period. Until start runs, queued command, broadcast and email
 * contexts just wait.
 */
package com.alroza.ppbe.core.events;

import com.alroza.utility.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

// Action ids: 0 log, 2 shutdown, 3 command, 4 broadcast, 5 email.
public class EventProcessor {
    final EventTable eventStore;
    /**
     * Maps an entry's code to the ActionConfig whose invoke flags, delays, repeat counts and
     * periods drive scheduling.
     */
    final ActionTable sink;
    /**
     * Filled by dispatchTask and drained by the matching invoker thread. Each of the three queues
     * is also the monitor for that thread's wait and notify.
     */
    final Vector<ActionListener.ActionContext> commandQueue;
    final Vector<ActionListener.ActionContext> broadcastQueue;
    final Vector<ActionListener.ActionContext> emailQueue;
    /**
     * Receives every delivered action; the callback used depends on the action id (see
     * dispatchTask and the three invokers).
     */
    final ActionListener dispatcher;
    /**
     * Holds one ActionTask per scheduled action with its next due time in milliseconds. It is
     * guarded by locking the vector itself and is scanned whole by nextDelay and processDue.
     */
    final Vector<ActionTask> pendingEvents;
    /**
     * Records of tracked entries. A record leaves only through cancelScheduled or clear, not when
     * its tasks finish, so until then further firings of the same id add no tasks.
     */
    final Vector<Event> scheduledEvents;
    /**
     * Keyed by the eventId passed to addListener.
     */
    final Map<Integer, Vector<ValueListener>> listeners;

    /**
     * A daemon thread, so it does not keep the JVM alive; it runs onTimer for whichever timerTask
     * is current.
     */
    final Timer timer;
    /**
     * Replaced on every rescheduleTimer. The task built in the constructor is never scheduled,
     * only cancelled.
     */
    TimerTask timerTask;
    /**
     * Null until startInvokers runs and again after joinInvokers, which lets start work again
     * after stopAll.
     */
    InvokerThread commandInvoker;
    InvokerThread emailInvoker;
    InvokerThread broadcastInvoker;    

    /**
     * The Timer's own thread starts here but has no task yet; no invoker runs until start.
     */
    public EventProcessor(EventTable eventStore, ActionTable sink, ActionListener dispatcher) {
        pendingEvents = new Vector<ActionTask>();
        scheduledEvents = new Vector<Event>();
        commandQueue = new Vector<ActionListener.ActionContext>();
        broadcastQueue = new Vector<ActionListener.ActionContext>();
        emailQueue = new Vector<ActionListener.ActionContext>();
        timer = new Timer("Event Processor", true);
        timerTask = new TimerTask() {
          @Override
          public void run() {
            onTimer();
          }
        };
        this.eventStore = eventStore;
        this.sink = sink;
        this.dispatcher = dispatcher;
        listeners = new HashMap<Integer, Vector<ValueListener>>();
    }

    /**
     * Calling start again while running adds no threads, since startInvokers only creates missing
     * invokers.
     */
    public synchronized void start() {
        startInvokers();
        rescheduleTimer();
    }

    /**
     * Stops and joins the three invokers, then cancels the current timer task. The Timer itself
     * stays alive, so a later fire re-arms it through rescheduleTimer. Contexts still in the
     * queues stay there until start runs again.
     */
    synchronized void stopAll() {
        joinInvokers();
        timerTask.cancel();
    }

    /**
     * Stamps the record with the current wall-clock time.
     */
    public synchronized void fire(int id) {
        fire(id, System.currentTimeMillis());
    }

    /**
     * time is stored only in the Event record; task due times come from the clock in
     * scheduleTimers. Example: fire(7, now - 60000) with a 30 s command delay still runs the
     * command 30 s from now.
     */
    public synchronized void fire(int id, long time) {
        Logger.println(2, "EVENT: " + eventStore.getEvent(id).name);
        // Firing first drops the delayed actions of any scheduled event whose owner's clearCodes
        // contain this id.
        cancelScheduled(id);
        Device event = eventStore.getEvent(id);
        Event record = createEvent(event, time);
        enqueue(event, record);
    }

    /**
     * Same path as fire, but the record is a DeviceEvent that carries the device, value and
     * address to listeners and dispatched contexts.
     */
    public synchronized void fireDevice(int id, long time, int device, int value, String address) {
        Logger.println(2, "EVENT: " + eventStore.getEvent(id).name);
        cancelScheduled(id);
        Device event = eventStore.getEvent(id);
        Event record = createDeviceEvent(event, time, device, value, address);
        enqueue(event, record);
    }

    /**
     * Checks the fired id against each tracked record's owner's clearCodes, not the fired entry's
     * own codes. A match cancels that record's eligible tasks through cancelFor and untracks it,
     * so the owner's id can create tasks again. Example: if entry 10 lists 11 in clearCodes,
     * firing 11 drops a pending delayed action of 10.
     */
    private void cancelScheduled(int id) {
        synchronized(scheduledEvents) {
            for (Iterator iterator = scheduledEvents.iterator(); iterator.hasNext();) {
                Event scheduled = (Event) iterator.next();
                for (Iterator<Integer> ids = scheduled.getOwner().clearCodes.iterator(); ids.hasNext();) {
                    int cancelId = ids.next().intValue();
                    if (id == cancelId) {
                        cancelFor(scheduled);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // on the next call to next.
                        iterator.remove();
                        // One matching code is enough, so the clearCodes loop stops here.
                        break;
                    }
                }
            }
        }
    }    

    private void enqueue(Device event, Event record) {
        // Listeners are told of every firing, including repeats that the tracking check below
        // keeps from creating tasks.
        notifyListeners(record);
        boolean found = false;
        // An entry of severity 1 or 2, or one with forceCancel set, is tracked once per id: firing
        // it again while an earlier record is still scheduled creates no new tasks. Severity 0
        // entries without forceCancel (the logged-only ones, as EventDefinition.isLogged tells)
        // are never tracked and always get tasks.
        if (event.severity != 0 || event.forceCancel) {
            synchronized (scheduledEvents) {
                for (Iterator<Event> iterator = scheduledEvents.iterator(); iterator.hasNext(); ) {
                    Event other = iterator.next();
                    // Owners are compared by eventId, so any earlier record of the same entry
                    // counts.
                    if (other.getOwner().eventId == event.eventId) {
                        found = true;
                        break;
                    }
                }
            }
      
            if (!found) {
                addScheduled(record);
            }
        }
      
        // Tasks are created for untracked entries and for newly tracked records; a repeat of a
        // tracked id only reaches the listeners.
        if (!found) {
            scheduleTimers(record);
        }
        // The timer is re-armed even when nothing was added. A delay-0 task just added makes
        // nextDelay return 0, so it runs at once.
        rescheduleTimer();
    }

    private void notifyListeners(Event record) {
        // The vectors hold EventListener instances despite the declared element type.
        Vector deviceListeners = listeners.get(record.owner.eventId);
        // Listeners are keyed by the owner's eventId, the same id given to addListener.
        if (deviceListeners != null) {
            for(EventListener listener : (Vector<EventListener>) deviceListeners) {
                listener.onEvent(record);
            }
        }
    }

    /**
     * The listener receives only the owner's eventId, through an EventListener adapter that lets
     * notifyListeners treat every element alike. Several listeners may share an id, and they are
     * called in the order they were added.
     */
    public void addListener(final int id, final ValueListener listener) {
        Integer key = id;
        if (listeners.containsKey(key) == false) {
            listeners.put(key, new Vector<ValueListener>());
        }

        class ValueAdapter implements EventListener {
            ValueListener listener;

            ValueAdapter(ValueListener listener) {
                this.listener = listener;
            }

            @Override
            public void onEvent(Event event) {
                listener.accept(event.owner.eventId);
            }
        }

        ((Vector) listeners.get(key)).add(new ValueAdapter(listener));
    }

    /**
     * Stores the listener as it is, so vectors created by either overload hold only EventListener
     * objects.
     */
    public void addListener(final int id, final EventListener listener) {
        Integer key = id;
        if (listeners.containsKey(key) == false) {
            listeners.put(key, new Vector<ValueListener>());
        }
        ((Vector) listeners.get(key)).add(listener);
    }

    /**
     * Drops all tracking and pending tasks without re-arming the timer, so the next tick finds
     * nothing. Contexts already in the invoker queues are still delivered.
     */
    public void clear() {
        synchronized (scheduledEvents) {
            scheduledEvents.clear();
        }
        synchronized (pendingEvents) {
            pendingEvents.clear();
        }
    }    

    /**
     * Removes the tasks of exactly this record (compared by identity) that have run at least once
     * or were set with a nonzero delay. Unrun tasks with no delay stay and run on the next tick. A
     * log task (id 0) gets no delay here, so an unrun log task is never cancelled.
     */
    private void cancelFor(Event record) {
        synchronized(pendingEvents) {
            for (int i=0; i < pendingEvents.size(); i++) {
                ActionTask task = pendingEvents.get(i);
                if (task.event == record) {
                    boolean cancelled = false;
                    if (task.getCount() != 0) {
                        cancelled = true;
                    } else {
                        long time = 0;
                        switch (task.id) {
                            case 2:
                                // Delays are read in seconds and only compared with zero.
                                time = task.action.shutdown.delay.getValue();
                                break;
                            case 3:
                                time = task.action.command.delay.getValue();
                                break;
                            case 4:
                                time = task.action.broadcast.delay.getValue();
                                break;
                            case 5:
                                time = task.action.email.delay.getValue();
                                break;
                        }
                        if (time != 0) {
                            cancelled = true;
                        }
                    }
                    if (cancelled) {
                        // Decrementing i keeps the index on the element that slid into the removed
                        // slot.
                        pendingEvents.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Creates one task per enabled action, all based on the same clock reading. Delays are set in
     * seconds, so a command delay of 30 gives now + 30000 ms. Log has no delay and is due at once.
     */
    private void scheduleTimers(Event event) {
        long now = System.currentTimeMillis();
        ActionConfig action = actionFor(event);        
        // Id 1 has no case below, so enabled stays false and no task is made for it.
        for (int id = 0; id < 6; id++) {
            boolean enabled = false;
            long delayMillis = 0L;            
            switch (id) {
                case 0:
                    enabled = action.log.invoke.getValue();
                    break;
                case 2:
                    enabled = action.shutdown.invoke.getValue();
                    delayMillis = action.shutdown.delay.getValue() * 1000L;
                    break;
                case 3:
                    enabled = action.command.invoke.getValue();
                    delayMillis = action.command.delay.getValue() * 1000L;
                    break;
                case 4:
                    enabled = action.broadcast.invoke.getValue();
                    delayMillis = action.broadcast.delay.getValue() * 1000L;
                    break;
                case 5:
                    enabled = action.email.invoke.getValue();
                    delayMillis = action.email.delay.getValue() * 1000L;
                    break;                
            }
            if (enabled) {
                addTask(action, id, event, now + delayMillis);    
            }
        }
    }

    /**
     * Replaces the task instead of rescheduling it, because java.util.Timer rejects a task that
     * was already scheduled or cancelled. The method is synchronized with fire, start and stopAll,
     * so only one caller swaps timerTask at a time.
     */
    private synchronized void rescheduleTimer() {
        long delay = nextDelay();
        timerTask.cancel();
        timerTask = new TimerTask() {
          @Override
          public void run() {
            onTimer();
          }
        };
        timer.schedule(timerTask, delay);
    }

    /**
     * Returns the milliseconds until the earliest pending task, or 0 as soon as one is found
     * already due. Example: tasks due at now + 5000 and now + 2000 give 2000.
     */
    private long nextDelay() {
        long now = System.currentTimeMillis();
        // With no tasks the result is Integer.MAX_VALUE ms, about 24.8 days; the timer then fires,
        // finds nothing and re-arms.
        long minimum = Integer.MAX_VALUE;
        synchronized(pendingEvents) {
            for(int i=0; i < pendingEvents.size(); i++) {
                ActionTask task = pendingEvents.get(i);
                long delta = task.time - now;
                if (delta < minimum) {
                    minimum = delta;
                }
                if (minimum <= 0) {
                    return 0;
                }
            }
        }
        return minimum;
    }

    /**
     * Runs on the timer thread. The timer is re-armed after processDue so it sees the repeats that
     * processDue has just moved.
     */
    void onTimer() {
        processDue();
        rescheduleTimer();
    } 

    private void processDue() {
        long now = System.currentTimeMillis();
        processDue(now);
    }

    /**
     * pendingEvents stays locked for the whole pass, including the direct log callback in
     * dispatchTask. fire and every other user of the list therefore wait until that callback
     * returns.
     */
    private void processDue(long now) {
        synchronized(pendingEvents) {
            for(int i=0; i < pendingEvents.size(); i++) {
                ActionTask task = pendingEvents.get(i);
                if (task.time <= now) {
                    // count is raised before dispatch and before the repeat test, so it includes
                    // this run.
                    task.count++;
                    dispatchTask(task);
                  
                    // Process task counting.
                    boolean discard = true;
                    ActionConfig action = task.getAction();
                    long period = 0L;                    
                    switch(task.id) {
                        case 3:
                            // A repeatCount of -1 means no limit; otherwise the task is dropped
                            // once it has run repeatCount times, so 3 gives three runs. Log and
                            // shutdown tasks keep discard true and run only once.
                            discard = (action.command.repeatCount.getValue() != -1 && task.count >= action.command.repeatCount.getValue());
                            period = action.command.period.getValue();
                            break;
                        case 4:
                            discard = (action.broadcast.repeatCount.getValue() != -1 && task.count >= action.broadcast.repeatCount.getValue());
                            period = action.broadcast.period.getValue();
                            break;
                        case 5:
                            discard = (action.email.repeatCount.getValue() != -1 && task.count >= action.email.repeatCount.getValue());
                            period = action.email.period.getValue();                            
                            break;                        
                    }                                        
                  
                    // A period of 0 also ends a repeating task after this run. The period is in
                    // seconds. Example: time 10000, now 23500, period 5 gives 10000 + (13500/5000
                    // + 1) * 5000 = 25000, so missed boundaries are skipped, not replayed.
                    if (discard || period == 0) {
                        pendingEvents.remove(i--);
                    } else {
                        // Move to the first period boundary after now.
                        task.time = task.time + ((now - task.time)/(1000L * period) + 1)*(1000L * period);
                    }
                }
            }
        }
    }

    /**
     * Only log and shutdown check their invoke flag here; command, broadcast and email contexts
     * are queued regardless, and their invokers check when they take them. notify wakes the single
     * invoker that waits on that queue.
     */
    private void dispatchTask(ActionTask task) {
        Event event = task.getEvent();
        // Bundles the task, its record, the config and the owning entry for the dispatcher.
        ActionListener.ActionContext context = new ActionListener.ActionContext(task, event, task.getAction(), event.getOwner());

        switch (task.id) {
            case 0:
                if (task.action.log.invoke.getValue()) {
                    dispatcher.onEventOccurred(context);
                }
                break;
            case 2:
                if (task.action.shutdown.invoke.getValue()) {
                    // A new thread per shutdown run keeps the dispatcher call off the timer thread
                    // and outside the pendingEvents lock.
                    new Thread() {
                        @Override
                        public void run() {
                            dispatcher.onEventNotified(context);
                        }
                    }.start();

                }
                break;                
            case 3:
                synchronized (commandQueue) {
                    commandQueue.add(context);
                    commandQueue.notify();
                }
                break;
            case 4:
                synchronized (broadcastQueue) {
                    broadcastQueue.add(context);
                    broadcastQueue.notify();
                }
                break;
            case 5:
                synchronized (emailQueue) {
                    emailQueue.add(context);
                    emailQueue.notify();
                }
                break;
        }
    }

    private Event createEvent(Device event) {
        return new Event(event);
    }

    private Event createEvent(Device event, long time) {
        return new Event(event, time);
    }

    private Event createDeviceEvent(Device event, long time, int device, int value, String address) {
        return new DeviceEvent(event, time, device, value, address);
    }	
	
    private void addScheduled(Event event) {
        synchronized (scheduledEvents) {
            scheduledEvents.add(event);
        }
    }

    private void addTask(ActionConfig config, int actionId, Event event, long time) {
        synchronized (pendingEvents) {
            pendingEvents.add(new ActionTask(config, actionId, event, time));
        }
    }

    /**
     * The config is looked up by the entry's code, not its eventId.
     */
    private ActionConfig actionFor(Event event) {
        Device e = event.getOwner();
        return sink.getAction(e.code);
    }

    /**
     * An inner class, so subclasses pass the enclosing processor with eventProcessor.super(name).
     * stopRequested is the only stop signal the invoker loops check, because they swallow
     * interrupts.
     */
    class InvokerThread extends Thread {
        boolean stopRequested;

        InvokerThread(String name) {
            super(name);
        }
    }

    /**
     * Each invoker is flagged, then woken with notify on its own queue so that a waiting thread
     * sees the flag, then joined before the next one is handled. Each field is then set to null so
     * startInvokers can replace the thread.
     */
    void joinInvokers() {
        if (commandInvoker != null) {
            commandInvoker.stopRequested = true;
            synchronized (commandQueue) {
                commandQueue.notify();
            }
            try {
                commandInvoker.join();
            } catch (InterruptedException ex) {
                Logger.println(4, ex.getMessage());
            }
            commandInvoker = null;
        }
        if (emailInvoker != null) {
            emailInvoker.stopRequested = true;
            synchronized (emailQueue) {
                emailQueue.notify();
            }
            try {
                emailInvoker.join();
            } catch (InterruptedException ex) {
                Logger.println(4, ex.getMessage());
            }
            emailInvoker = null;
        }
        if (broadcastInvoker != null) {
            broadcastInvoker.stopRequested = true;
            synchronized (broadcastQueue) {
                broadcastQueue.notify();
            }
            try {
                broadcastInvoker.join();
            } catch (InterruptedException ex) {
                Logger.println(4, ex.getMessage());
            }
        }
        broadcastInvoker = null;
    }

    /**
     * Creates only the missing invokers, each as a daemon thread so one blocked in wait does not
     * keep the JVM running.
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
            broadcastInvoker = new BroadcastInvoker(this, "Broadcast Action Invoker");
            broadcastInvoker.setDaemon(true);
            broadcastInvoker.start();
        }
    }

}
