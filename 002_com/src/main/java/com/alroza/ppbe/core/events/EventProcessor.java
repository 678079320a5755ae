/*
 * Turns numbered events into timed actions. fire, onEvent and fireWithData look up the Device in
 * the registry, build an Event, cancel the pending actions of deferred events that this id
 * resolves, tell the per-id callbacks, and then, unless the device is non-momentary and already
 * has a deferred event, schedule up to five Units from the device's Detail. A timer runs tick at
 * the earliest due time: open actions call the dispatcher inline, close actions run on a new
 * thread, and command, broadcast and email contexts are queued for the three invoker threads.
 * start launches those threads and arms the timer; stop joins them and cancels the timer task.
 */
package com.alroza.ppbe.core.events;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventProcessor
{
    
    final EventRegistry registry;
    final EventSource source;
    /**
     * Work queues for the three invoker threads; each vector is both the lock and the wait/notify
     * monitor between dispatchAction and its thread.
     */
    final Vector<EventContext> commandQueue;
    final Vector<EventContext> broadcastQueue;
    final Vector<EventContext> emailQueue;
    final EventDispatcher dispatcher;
    /**
     * Per-device counts of first firings of broadcast units (counterA) and command units
     * (counterB) from non-recovery devices, used up by recovery events in scheduleActions.
     */
    final int[] counterA;
    final int[] counterB;
    /**
     * Pending Units in insertion order; index loops over it hold its lock so removals by index
     * stay consistent, while nextPendingEvent reads a snapshot without the lock.
     */
    final CopyOnWriteArrayList<Unit> scheduledActions = new CopyOnWriteArrayList<Unit>();
    /**
     * Events of non-momentary devices waiting for a resolving event; route adds at most one per
     * device id.
     */
    final Vector<Event> deferredEvents = new Vector<Event>();
    final Timer timer = new Timer( "Event Processor", true );
    /**
     * Replaced on every rescheduleTimer call; this first instance is only cancelled by the first
     * reschedule and never scheduled.
     */
    TimerTask timerTask = new TimerTask()
    {
        public void run()
        {
            tick();
        }
    };
    /**
     * Null until startThreads and again after shutdown, which lets a later start create fresh
     * threads.
     */
    InvokerThread commandThread;
    InvokerThread emailThread;
    InvokerThread broadcastThread;
    // the vectors actually hold EventCallback instances
    final Map<Integer, Vector<LevelHandler>> listeners;
    
    public EventProcessor( final EventRegistry registry, final EventSource source, final EventDispatcher dispatcher )
    {
        this.commandQueue = new Vector<EventContext>();
        this.broadcastQueue = new Vector<EventContext>();
        this.emailQueue = new Vector<EventContext>();
        this.registry = registry;
        this.source = source;
        this.dispatcher = dispatcher;
        this.listeners = new HashMap<Integer, Vector<LevelHandler>>();
        // Indexed by device id, so ids owning events and ids in recoveredEvents must lie in 0 to
        // 82.
        this.counterA = new int[83];
        this.counterB = new int[83];
    }
    
    
    /**
     * Starts the three invoker threads, then arms the timer for the earliest pending unit.
     */
    public synchronized void start()
    {
        this.startThreads();
        this.rescheduleTimer();
    }
    
    
    synchronized void stop()
    {
        // Only the current task is cancelled; pending units stay in scheduledActions, and the next
        // routed event arms a fresh task through rescheduleTimer.
        this.shutdown();
        this.timerTask.cancel();
    }
    
    
    /**
     * Stamps the event with the current wall-clock time.
     */
    public synchronized void fire( final int eventId )
    {
        this.onEvent( eventId, System.currentTimeMillis() );
    }
    
    
    public synchronized void onEvent( final int eventId, final long ts )
    {
        Logger.println( 2, "EVENT: " + this.registry.getEvent( eventId ).name );
        final Device device = this.registry.getEvent( eventId );
        final Event event = this.newEvent( device, ts );
        // Resolution runs before routing, so a deferred event of this device that this id resolves
        // is already gone when route looks for one, and the new event is deferred and scheduled
        // instead of only reaching the callbacks.
        this.resolveDeferred( eventId, event );
        this.route( device, event );
    }
    
    
    /**
     * Same path as onEvent, but the Event is a ValueEvent carrying the two ints and the string.
     */
    public synchronized void fireWithData( final int eventId, final long ts, final int value, final int altValue, final String stringValue )
    {
        Logger.println( 2, "EVENT: " + this.registry.getEvent( eventId ).name );
        final Device device = this.registry.getEvent( eventId );
        final Event event = this.newDataEvent( device, ts, value, altValue, stringValue );
        this.resolveDeferred( eventId, event );
        this.route( device, event );
    }
    
    
    /**
     * Returns the event of the type 2 unit with the earliest due time still in the future, or null
     * if there is none; units already due are ignored. Example: type 2 units due at now+5000 and
     * now+2000 give the second one's event. It takes no lock and walks a snapshot of the
     * copy-on-write list.
     */
    public Event nextPendingEvent()
    {
        Event evt = null;
        long originTs = 0;
        final long now = System.currentTimeMillis();
        for ( final Unit unit : this.scheduledActions )
        {
            final long nextTs = unit.getDueTime();
            if ( unit.getType() == 2 && nextTs > now && ( evt == null || originTs > nextTs ) )
            {
                evt = unit.getEvent();
                originTs = nextTs;
            }
        }
        return evt;
    }
    
    
    /**
     * For each deferred event whose owner lists eventId in resolvingEvents, removes its pending
     * units and drops it from deferredEvents; the explicit iterator allows removal while walking
     * the vector.
     */
    private void resolveDeferred( final int eventId, final Event event )
    {
        synchronized ( this.deferredEvents )
        {
            for ( Iterator iterator = this.deferredEvents.iterator(); iterator.hasNext(); )
            {
                final Event deferredEvent = (Event)iterator.next();
                for ( final Integer key : deferredEvent.getOwner().resolvingEvents )
                {
                    if ( eventId == key.intValue() )
                    {
                        this.removeActions( deferredEvent, event );
                        iterator.remove();
                        // One match is enough; leaving the inner loop avoids a second remove at
                        // the same iterator position.
                        break;
                    }
                }
            }
        }
    }
    
    
    /**
     * Callbacks hear every event. A momentary device always gets its actions scheduled. A
     * non-momentary device whose id already owns a deferred event gets nothing more; otherwise the
     * event is deferred and scheduled. Example: two events from one non-momentary device with no
     * resolving event between them schedule actions only for the first.
     */
    private void route( final Device device, final Event event )
    {
        this.notifyListeners( event );
        boolean enqueued = false;
        if ( !device.isMomentary() )
        {
            synchronized ( this.deferredEvents )
            {
                for ( final Event deferredEvent : this.deferredEvents )
                {
                    if ( deferredEvent.getOwner().id == device.getId() )
                    {
                        enqueued = true;
                        break;
                    }
                }
            }
            if ( !enqueued )
            {
                this.defer( event );
            }
        }
        if ( !enqueued )
        {
            this.scheduleActions( event );
        }
        // Runs even when nothing was added, so the timer keeps tracking the earliest due unit.
        this.rescheduleTimer();
    }
    
    
    /**
     * Handlers are looked up by the owner's device id, so the ids given to addListener and
     * addHandler are matched against device ids.
     */
    private void notifyListeners( final Event event )
    {
        final Vector handlers = this.listeners.get( event.owner.getId() );
        if ( handlers != null )
        {
            for ( final EventCallback handler : (Vector<EventCallback>)handlers )
            {
                handler.onEvent( event );
            }
        }
    }
    
    
    /**
     * Wraps the LevelHandler in a callback that passes on only the owner's id, then appends it;
     * duplicate registrations are kept and each one is called.
     */
    public void addListener( final int eventId, final LevelHandler l )
    {
        final Integer key = eventId;
        if ( !this.listeners.containsKey( key ) )
        {
            this.listeners.put( key, new Vector<LevelHandler>() );
        }
        final class LevelCallback implements EventCallback
        {
            LevelHandler handler;
            
            
            LevelCallback( final LevelHandler handler )
            {
                this.handler = handler;
            }
            
            
            @Override
            public void onEvent( final Event evt )
            {
                this.handler.handle( evt.owner.getId() );
            }
        }
        ((Vector)this.listeners.get( key )).add( new LevelCallback( l ) );
    }
    
    
    /**
     * Same as addListener without the wrapper, so the callback receives the whole Event.
     */
    public void addHandler( final int eventId, final EventCallback cback )
    {
        final Integer key = eventId;
        if ( !this.listeners.containsKey( key ) )
        {
            this.listeners.put( key, new Vector<LevelHandler>() );
        }
        ((Vector)this.listeners.get( key )).add( cback );
    }
    
    
    /**
     * Drops deferred events and pending units only; counters, listeners, queued contexts and the
     * armed timer task remain, and the next tick simply finds nothing due.
     */
    public void clear()
    {
        synchronized ( this.deferredEvents )
        {
            this.deferredEvents.clear();
        }
        synchronized ( this.scheduledActions )
        {
            this.scheduledActions.clear();
        }
    }
    
    
    /**
     * Removes the units scheduled for orig, compared by identity, apart from those the rule below
     * keeps. Example: an unfired command unit with delay 10 is removed, an unfired close unit with
     * delay 0 is kept, an unfired open unit always stays because type 0 has no case and keeps
     * offset 0, and any unit that has fired is removed.
     */
    private void removeActions( final Event orig, final Event event )
    {
        synchronized ( this.scheduledActions )
        {
            for ( int i = 0; i < this.scheduledActions.size(); ++i )
            {
                final Unit unit = this.scheduledActions.get( i );
                if ( unit.event == orig )
                {
                    // actions that have not fired yet and have no delay are kept
                    if ( unit.getFireCount() == 0 )
                    {
                        long offset = 0L;
                        switch ( unit.type )
                        {
                            case 2:
                            {
                                offset = unit.detail.closeSetting.delay.getValue();
                                break;
                            }
                            case 3:
                            {
                                offset = unit.detail.commandSetting.delay.getValue();
                                break;
                            }
                            case 4:
                            {
                                offset = unit.detail.broadcastSetting.delay.getValue();
                                break;
                            }
                            case 5:
                            {
                                offset = unit.detail.emailSetting.delay.getValue();
                                break;
                            }
                        }
                        if ( offset == 0L )
                        {
                            continue;
                        }
                    }
                    this.scheduledActions.remove( i );
                    // Step back so the element that slid into index i is not skipped.
                    --i;
                }
            }
        }
    }
    
    
    /**
     * Builds one Unit per enabled action type from the device's Detail, all timed from the same
     * now, with delays given in seconds. Example: a command delay of 5 gives a unit due at
     * now+5000.
     */
    private void scheduleActions( final Event event )
    {
        final long now = System.currentTimeMillis();
        final Detail detail = this.ruleFor( event );
        boolean enabled = false;
        // Type 1 has no case, so enabled stays false and it is never scheduled.
        for ( int i = 0; i < 6; ++i )
        {
            enabled = false;
            long offset = 0L;
            switch ( i )
            {
                case 0:
                {
                    enabled = detail.openSetting.enabled.getValue();
                    break;
                }
                case 2:
                {
                    // A suppressed close setting skips type 2 outright, without reading its
                    // enabled flag.
                    if ( !detail.closeSetting.suppressed )
                    {
                        enabled = detail.closeSetting.enabled.getValue();
                        offset = detail.closeSetting.delay.getValue() * 1000L;
                        break;
                    }
                    continue;
                }
                case 3:
                {
                    enabled = detail.commandSetting.enabled.getValue();
                    if ( event.owner.recovery )
                    {
                        // Called before the && test, so a recovery event uses up counters even
                        // when the command setting is disabled.
                        final boolean counterCheck = this.consumeCounterB( event );
                        enabled = ( enabled && counterCheck );
                    }
                    offset = detail.commandSetting.delay.getValue() * 1000L;
                    break;
                }
                case 4:
                {
                    enabled = detail.broadcastSetting.enabled.getValue();
                    if ( event.owner.recovery )
                    {
                        final boolean counterCheck = this.consumeCounterA( event );
                        enabled = ( enabled && counterCheck );
                    }
                    offset = detail.broadcastSetting.delay.getValue() * 1000L;
                    break;
                }
                case 5:
                {
                    enabled = detail.emailSetting.enabled.getValue();
                    offset = detail.emailSetting.delay.getValue() * 1000L;
                    break;
                }
            }
            if ( enabled )
            {
                this.scheduleAction( detail, i, event, now + offset );
            }
        }
    }
    
    
    /**
     * Walks every recovered id and decrements each positive counterA entry, returning true if any
     * was positive. Example: ids [4, 7] with counterA[4]=2 and counterA[7]=0 leave counterA[4]=1
     * and return true.
     */
    private boolean consumeCounterA( final Event event )
    {
        boolean check = false;
        for ( final Integer key : event.owner.recoveredEvents )
        {
            if ( this.counterA[key] > 0 )
            {
                check = true;
                final int[] counterA = this.counterA;
                final int n = key;
                --counterA[n];
            }
        }
        return check;
    }
    
    
    /**
     * Same rule as consumeCounterA, applied to the command counts in counterB.
     */
    private boolean consumeCounterB( final Event event )
    {
        boolean check = false;
        for ( final Integer key : event.owner.recoveredEvents )
        {
            if ( this.counterB[key] > 0 )
            {
                check = true;
                final int[] counterB = this.counterB;
                final int n = key;
                --counterB[n];
            }
        }
        return check;
    }
    
    
    /**
     * Cancels the current task and schedules a fresh one after the delay to the earliest due unit.
     */
    private synchronized void rescheduleTimer()
    {
        final long millis = this.nextDueDelay();
        this.timerTask.cancel();
        this.timerTask = new TimerTask()
        {
            public void run()
            {
                tick();
            }
        };
        this.timer.schedule( this.timerTask, millis );
    }
    
    
    /**
     * Returns the ms until the earliest unit is due, 0 as soon as any unit is due or late, and
     * Integer.MAX_VALUE when the list is empty. Example: units due in 3000 and 8000 ms give 3000;
     * units due in 3000 and -50 ms give 0.
     */
    private long nextDueDelay()
    {
        final long now = System.currentTimeMillis();
        long ms = 2147483647L;
        synchronized ( this.scheduledActions )
        {
            for ( int i = 0; i < this.scheduledActions.size(); ++i )
            {
                final Unit unit = this.scheduledActions.get( i );
                final long time = unit.dueTime - now;
                if ( time < ms )
                {
                    ms = time;
                }
                if ( ms <= 0L )
                {
                    return 0L;
                }
            }
            return ms;
        }
    }
    
    
    /**
     * Runs on the timer's thread: fires the due units, then arms the next wake-up.
     */
    void tick()
    {
        this.processNow();
        this.rescheduleTimer();
    }
    
    
    private void processNow()
    {
        this.processDue( System.currentTimeMillis() );
    }
    
    
    /**
     * Holds the scheduledActions lock while firing, so open actions, which call the dispatcher
     * inline, block scheduling and rescheduling until they return.
     */
    private void processDue( final long now )
    {
        synchronized ( this.scheduledActions )
        {
            for ( int i = 0; i < this.scheduledActions.size(); ++i )
            {
                final Unit unit = this.scheduledActions.get( i );
                if ( unit.dueTime <= now )
                {
                    final Unit unit2 = unit;
                    // Counted before dispatch so the repeat rule below already sees this firing.
                    ++unit2.fireCount;
                    this.dispatchAction( unit );
                    // Counters grow on the first firing only, and also when dispatchAction skips
                    // an optional device that is not enabled.
                    if ( !unit.event.owner.recovery && unit.fireCount == 1 )
                    {
                        if ( unit.type == 4 )
                        {
                            final int[] counterA = this.counterA;
                            final int a = unit.event.owner.id;
                            ++counterA[a];
                        }
                        else if ( unit.type == 3 )
                        {
                            final int[] counterB = this.counterB;
                            final int a2 = unit.event.owner.id;
                            ++counterB[a2];
                        }
                    }
                    final Detail detail = unit.getDetail();
                    boolean remove = true;
                    long reschedule = 0L;
                    // mode 0: run once, -1: repeat, otherwise run at most twice
                    switch ( unit.type )
                    {
                        case 3:
                        {
                            final int mode = detail.commandSetting.repeatMode.getValue();
                            remove = ( mode == 0 || ( mode != -1 && unit.fireCount > 1 ) );
                            reschedule = detail.commandSetting.interval.getValue();
                            break;
                        }
                        case 4:
                        {
                            final int mode = detail.broadcastSetting.repeatMode.getValue();
                            remove = ( mode == 0 || ( mode != -1 && unit.fireCount > 1 ) );
                            reschedule = detail.broadcastSetting.interval.getValue();
                            break;
                        }
                        case 5:
                        {
                            final int mode = detail.emailSetting.repeatMode.getValue();
                            remove = ( mode == 0 || ( mode != -1 && unit.fireCount > 1 ) );
                            reschedule = detail.emailSetting.interval.getValue();
                            break;
                        }
                    }
                    // Types 0 and 2 keep remove true and are always dropped after one firing; a
                    // repeating unit with interval 0 is dropped too.
                    if ( !remove && reschedule != 0L )
                    {
                        // Skips missed periods and lands on the first whole interval after the old
                        // due time that is after now. Example: interval 2 s, 5000 ms late:
                        // (5000 / 2000 + 1) * 2000 = 6000, so the unit is due at the old due time
                        // + 6000, 1000 ms from now.
                        unit.dueTime = unit.dueTime + ( ( now - unit.dueTime ) / ( reschedule * 1000L ) + 1L ) * reschedule * 1000L;
                    }
                    else
                    {
                        this.scheduledActions.remove( i );
                        // Step back after removal so the next unit is not skipped.
                        --i;
                    }
                }
            }
        }
    }
    
    
    /**
     * Builds the context first, then does nothing for an optional device that is not enabled.
     */
    private void dispatchAction( final Unit unit )
    {
        final Event event = unit.getEvent();
        final EventContext ctx = new EventContext( unit, event, unit.getDetail(), event.getOwner() );
        if ( event.owner.optional && !event.owner.enabled )
        {
            return;
        }
        switch ( unit.type )
        {
            case 0:
            {
                // The open and close flags are read again at dispatch time, so turning a setting
                // off after scheduling stops the action.
                if ( unit.detail.openSetting.enabled.getValue() )
                {
                    // Runs inline on the timer thread while processDue holds the scheduledActions
                    // lock.
                    this.dispatcher.onOpen( ctx );
                    break;
                }
                break;
            }
            case 2:
            {
                if ( unit.detail.closeSetting.enabled.getValue() )
                {
                    // A new thread per close action keeps onClose from holding the lock or the
                    // timer thread.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            EventProcessor.this.dispatcher.onClose( ctx );
                        }
                    }.start();
                    break;
                }
                break;
            }
            case 3:
            {
                synchronized ( this.commandQueue )
                {
                    this.commandQueue.add( ctx );
                    // Wakes the command invoker if it is waiting; add and notify happen under the
                    // lock that the invoker waits on.
                    this.commandQueue.notify();
                    break;
                }
            }
            case 4:
            {
                synchronized ( this.broadcastQueue )
                {
                    this.broadcastQueue.add( ctx );
                    this.broadcastQueue.notify();
                    break;
                }
            }
            case 5:
            {
                synchronized ( this.emailQueue )
                {
                    this.emailQueue.add( ctx );
                    this.emailQueue.notify();
                    break;
                }
            }
        }
    }
    
    
    private Event newEvent( final Device src, final long ts )
    {
        return new Event( src, ts );
    }
    
    
    private Event newDataEvent( final Device src, final long ts, final int value, final int altValue, final String stringValue )
    {
        return new ValueEvent( src, ts, value, altValue, stringValue );
    }
    
    
    private void defer( final Event event )
    {
        synchronized ( this.deferredEvents )
        {
            this.deferredEvents.add( event );
        }
    }
    
    
    private void scheduleAction( final Detail detail, final int type, final Event event, final long ts )
    {
        synchronized ( this.scheduledActions )
        {
            this.scheduledActions.add( new Unit( detail, type, event, ts ) );
        }
    }
    
    
    /**
     * Devices that share a configId share one Detail.
     */
    private Detail ruleFor( final Event event )
    {
        final Device device = event.getOwner();
        return this.source.getDetail( device.configId );
    }
    
    
    /**
     * For each running invoker: set the flag, notify under the queue lock so a waiting thread
     * wakes and sees it, join, then clear the field. Contexts still queued stay undelivered. An
     * interrupt during join is logged at level 4, and the field is cleared anyway.
     */
    void shutdown()
    {
        if ( this.commandThread != null )
        {
            this.commandThread.stopRequested = true;
            synchronized ( this.commandQueue )
            {
                this.commandQueue.notify();
            }
            try
            {
                this.commandThread.join();
            }
            catch ( InterruptedException e1 )
            {
                Logger.println( 4, e1.getMessage() );
            }
            this.commandThread = null;
        }
        if ( this.emailThread != null )
        {
            this.emailThread.stopRequested = true;
            synchronized ( this.emailQueue )
            {
                this.emailQueue.notify();
            }
            try
            {
                this.emailThread.join();
            }
            catch ( InterruptedException e1 )
            {
                Logger.println( 4, e1.getMessage() );
            }
            this.emailThread = null;
        }
        if ( this.broadcastThread != null )
        {
            this.broadcastThread.stopRequested = true;
            synchronized ( this.broadcastQueue )
            {
                this.broadcastQueue.notify();
            }
            try
            {
                this.broadcastThread.join();
            }
            catch ( InterruptedException e1 )
            {
                Logger.println( 4, e1.getMessage() );
            }
            this.broadcastThread = null;
        }
    }
    
    
    /**
     * Creates only the missing threads, so calling start twice does not start duplicates; daemon
     * threads do not keep the JVM alive.
     */
    void startThreads()
    {
        if ( this.commandThread == null )
        {
            ( this.commandThread = new CommandActionInvoker( this, "Command Action Invoker" ) ).setDaemon( true );
            this.commandThread.start();
        }
        if ( this.emailThread == null )
        {
            ( this.emailThread = new EmailActionInvoker( this, "Email Action Invoker" ) ).setDaemon( true );
            this.emailThread.start();
        }
        if ( this.broadcastThread == null )
        {
            ( this.broadcastThread = new BroadcastActionInvoker( this, "Broadcast Action Invoker" ) ).setDaemon( true );
            this.broadcastThread.start();
        }
    }
    
    
    /**
     * An inner class, so each subclass must pass its EventProcessor through processor.super(...).
     */
    class InvokerThread extends Thread
    {
        /**
         * Set by shutdown and read by the run loops of the subclasses.
         */
        boolean stopRequested;
        
        
        InvokerThread( final String string )
        {
            super( string );
        }
    }
}
