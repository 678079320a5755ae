/*
 * Schedules fired events into delayed and repeating actions and passes them to a SysEventListener.
 * Every fire method ends in dispatch, which builds a ScheduledEvent and cancels active events that
 * list its id in cancelIds. It then notifies listeners, records non-immediate events in
 * activeEvents, and adds one EventRecord2 per enabled action level to pendingDispatches with a due
 * time. A timer calls onTimerFired at the earliest due time. Due log and shutdown records go
 * straight to the dispatcher; command, broadcast and email records go to queues drained by three
 * invoker threads, which start2 starts and stop ends.
 */
package com.alroza.ppbe.core.event;

import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** This class maintain the timer and listener*/
public class EventProcessor
{
   /**
    * Each queue is guarded by its own monitor; enqueueDispatch adds and notifies, and the matching
    * invoker thread removes from the head.
    */
   final Vector<SysEventListener.EventContext> commandQueue;
   final Vector<SysEventListener.EventContext> broadcastQueue;
   final Vector<SysEventListener.EventContext> emailQueue;
	
	/**
	 * Receives every handoff: onSource for cancelled events, onEvent for log records,
	 * onEventUpdated for shutdown records, the invoker-thread callbacks, stop on ids 170 and 171,
	 * and start in clearAll.
	 */
	final SysEventListener dispatcher;
	
	/** event code ->listener list*/
	final Map<Integer,Vector<LegacyEventListener>> listenersByCode;
	/**
	 * Non-immediate events still in force. These are used to drop duplicate firings in
	 * scheduleEvent and are searched by both cancel paths.
	 */
	final Vector<ScheduledEvent> activeEvents=new Vector<ScheduledEvent>();
	
	final Timer timer=new Timer("Event Processor",true);
	/**
	 * Replaced with a new task on every reschedule, so only the latest task is ever cancelled.
	 */
	TimerTask timerTask;
	/**
	 * Holds one record per event and action level, each with its due time in milliseconds; code
	 * also synchronizes on this list for compound steps.
	 */
	final CopyOnWriteArrayList<EventRecord2> pendingDispatches;
	/**
	 * Indexed by event id, so ids must stay in 0..188. A non-independent event's first broadcast
	 * or command firing adds one here, and an independent event consumes it.
	 */
	final int[]  broadcastCounts;
	final int[]  commandCounts;
	/**
	 * Sentinel returned by nextDueDelay when nothing is pending; rescheduleTimer then leaves the
	 * timer alone.
	 */
	final long maxDelay = Integer.MAX_VALUE;
    public EventProcessor(SysEventListener dispatcher)
    {
        pendingDispatches=new CopyOnWriteArrayList<EventRecord2>();
        commandQueue    = new Vector<SysEventListener.EventContext>();
        broadcastQueue  = new Vector<SysEventListener.EventContext>();
        emailQueue      = new Vector<SysEventListener.EventContext>();
        // This first task is never scheduled, but it lets stop and rescheduleTimer call cancel
        // before any schedule has happened.
        this.timerTask = new TimerTask()
        {
            public void run()
            {
                onTimerFired();
            }
        };
    	this.dispatcher = dispatcher;
    	listenersByCode = new HashMap<Integer,Vector<LegacyEventListener>>();
        broadcastCounts = new int[189];
        commandCounts   = new int[189];
    	
    	
    }
    
    
    public synchronized void start2()
    {
            // Threads start before the timer is rescheduled, so records that are already due find
            // consumers for their queues.
            startThreads();
        rescheduleTimer();
    }	
	
	synchronized void stop()
	{
		// Each invoker thread is joined before the timer task is cancelled. Pending records and
		// active events are kept.
		stopThreads();
		timerTask.cancel();
	}
	
	/** After an event is fired, it goes through the event scheduler, which may delay,repeat,ignore
	 * or dispatch it according to the action set configurations
	 * 
	 * Excluded events can ignore previous events according to the exclusion policy.  Time delayed
	 * dispatches happen asynchronously in the timer thread.   
	 * */
	public synchronized void fire(EventActionSet set,int  eventId)
	{
        // Uses the current time, no arguments, priority 0 and mode 0.
        fireAt(set, eventId, System.currentTimeMillis(), false, 0, null);
	}
    public synchronized void fireWithText(EventActionSet set,int  eventId,String text1, String text2)
    {
        fireAtWithText(set, eventId, System.currentTimeMillis(), false, 0, null,text1,text2);
    }

	public synchronized void fireWithArgs(EventActionSet set,int  eventId,ArrayList<String> args)
	{
		fireAt(set,eventId,System.currentTimeMillis(),false,0,args);
	}
	
	public synchronized void fireWithValue(EventActionSet set,int eventId,int val)
	{
		ArrayList<String> args=new ArrayList<String>();
		// A zero value adds no argument, so the event reports hasArgs false.
		if (val!=0)  args.add(String.valueOf(val));
		// val is passed as the priority, with mode 0.
		dispatch(set, eventId, System.currentTimeMillis(), false,args,val,0,"","");
	}
	
	public synchronized void fireWithArgsAndValue(EventActionSet set,int eventId,ArrayList<String> args,int val)
	{
        // val arrives at fireWithArgsAndText's priority parameter, which is passed on as the mode.
        fireWithArgsAndText(set, eventId, args, val, "", "");
	}
	public synchronized void fireWithArgsAndText(EventActionSet set,int eventId,ArrayList<String> args,int priority,String text1, String text2)
	{
		// The parameter named priority is passed as the mode, and the priority is 0.
		dispatch(set,eventId,System.currentTimeMillis(),false,args,0,priority,text1,text2);
	}
	
	public synchronized void fireWithArgsAndCount(EventActionSet set, int eventId, ArrayList<String> args, int priority, int mode)
	{
		fireFull(set, eventId, args, priority, mode, "", "");
	}
	
	public synchronized void fireFull(EventActionSet set, int eventId, ArrayList<String> args, int priority, int mode, String text1, String text2)
	{
		// The priority and mode are passed through unchanged.
		dispatch(set, eventId, System.currentTimeMillis(), false, args, priority, mode, text1, text2);
	}

	public synchronized void fireAt(EventActionSet set,int eventId,long time,boolean fromShutdownHandler,int mode,ArrayList<String> args)
	{
        fireAtWithText(set, eventId, time, fromShutdownHandler, mode, args, "", "");
    }
    public synchronized void fireAtWithText(EventActionSet set,int eventId,long time,boolean fromShutdownHandler,int mode,ArrayList<String> args, String text1, String text2)
    {
        // Fires with priority 0.
        dispatch(set, eventId, time, fromShutdownHandler, args,0, mode, text1, text2);
    }
	
	private synchronized void dispatch(EventActionSet set,int eventId,long time,boolean fromShutdownHandler,ArrayList<String> args, int priority, int mode,String text1, String text2)
    {	
		EventRegistry2 events=set.getEvents();
		EventActions actions=set.getActions();
		// The definition for eventId must exist; the name is read before anything is scheduled.
		Logger.println(2,"EVENT: "+events.getEvent(eventId).name);
		EventDefinition def=events.getEvent(eventId);
        ScheduledEvent ev = createEvent(def, actions.getConfig(def.actionId), set, time, args, priority, mode, text1, text2);
		// Cancelling runs before scheduling, so if an active event lists this id in its cancelIds
		// it is removed before the new event's duplicate check.
		cancelMatching(eventId,ev, fromShutdownHandler);
		scheduleEvent(def,ev);
	}
	
	public ScheduledEvent nextShutdown()
	{
		// The nextEvent == null test takes the first match whatever its time. After that, only an
		// earlier due time replaces it.
		long timeDiff = Integer.MAX_VALUE;
		long currTime= System.currentTimeMillis();
		ScheduledEvent nextEvent=null;
		// Iterating the CopyOnWriteArrayList walks a snapshot, so this method needs no lock.
		for (EventRecord2 eventrecod:this.pendingDispatches)
		{
			long totalDelay=eventrecod.getTime();
			// Only shutdown records that are still in the future count. The result is null if
			// there are none.
			if(eventrecod.getLevel()==2 && totalDelay > currTime)
				if(nextEvent==null || timeDiff > totalDelay)
				{
					timeDiff=totalDelay;
					nextEvent=eventrecod.getSource();
				}
		}
		return nextEvent;
	}
	
	/** cancel the active events whose definition lists the given eventId as a cancelling event */
	private void cancelMatching(int eventId,ScheduledEvent ev,boolean fromShutdownHandler)
	{
		// Called with this processor's monitor already held through dispatch, so activeEvents is
		// nested inside it.
		synchronized(activeEvents)
		{
		  for(Iterator<ScheduledEvent> it=activeEvents.iterator();it.hasNext();)
		  {
			  ScheduledEvent sche=it.next();
			  EventDefinition def=sche.getEvent();
			  for (int ide:def.cancelIds)
			  {
				 if(eventId==ide)
				 {
					 boolean paramMatched=true;
					 // When fired from the shutdown handler, an id that also appears in the active
					 // event's excludedIds does not cancel it.
					 if(fromShutdownHandler)
					 {
						 for(int exID:def.excludedIds)
						 {
						 if(eventId==exID)
						  {
							  paramMatched=false; 
							  break;
						  }	
						 }
					 }
					 // Priorities block a match only when both events are prioritized and differ.
					 // For example, active priority 3 against new priority 0 still matches if the
					 // modes are equal.
					 if(ev.isPrioritized()&&sche.isPrioritized()&&ev.getPriority()!=sche.getPriority())
							paramMatched=false;
					 if(ev.getMode()!=sche.getMode())
						 paramMatched=false;
					 if(paramMatched)
					 {
					    // Pending records go first, then the dispatcher is told, then the event
					    // leaves activeEvents.
					    removeFromPending(sche);
					    handOff(sche);
					    //Remove the sche event
					    it.remove();
					    // This leaves only the cancelIds loop. Other active events are still
					    // checked, so one firing can cancel several.
					    break;//avoid repeated removal
					 }	 
				 }
			  }
		  }
		}
	}

	
	private void scheduleEvent(EventDefinition def,ScheduledEvent ev)
	{
		boolean activecheck=false;
		// Listeners are told of every firing, including duplicates that are dropped below.
		notifyListeners(ev);// notify listeners registered for this event id.
		// Immediate definitions never enter activeEvents, so they are always processed and are
		// never cancelled or matched.
		if(!def.isImmediate())
		{
            synchronized (this.activeEvents)
            {
    			for(ScheduledEvent sche:activeEvents)
    			{
    				if(sche.getEvent().id==def.getId())
    				{
    				 // A firing is a duplicate when an active event has the same id, a compatible
    				 // priority and the same mode. Example: active id 12 with priority 2 drops a
    				 // new id 12 with priority 0, but not one with priority 3.
    				 if(!ev.isPrioritized() || !sche.isPrioritized() ||
    					ev.getPriority()==sche.getPriority())
    				 {
    					if(ev.getMode()== sche.getMode())
    					{
    					  activecheck=true;
    					  break;
    					}
    				 }
    				}
    			}
            }
			if(!activecheck)
			  addActive(ev);
		}
		if(!activecheck )
		 {
			process(ev);
            // event ids 170 and 171 also stop the dispatcher
            if(def.id == 170 ||
            		def.id == 171)
            {
                dispatcher.stop();
            }
		 }	
		// The timer is rescheduled even for dropped duplicates so that new due records are picked
		// up.
		rescheduleTimer();
	}
	
	private void notifyListeners(ScheduledEvent ev)
	{
		try
		{
			// The raw cast is needed because the map stores EventListener2 objects in lists typed
			// for LegacyEventListener.
			Vector<EventListener2> listeners = (Vector)listenersByCode.get(ev.event.getId());
			
			if(listeners!=null)
			 for(EventListener2 listener: listeners)
			 {
				listener.onScheduled(ev);
			 }
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void addLegacyListener(int eventId,LegacyEventListener listener)
	{
		Integer id=Integer.valueOf(eventId);
		
	    if(!listenersByCode.containsKey(id))
		 listenersByCode.put(id,new Vector<LegacyEventListener>());
	    
	    // The adapter forwards only the event id to the legacy listener.
	    class CallbackAdapter implements EventListener2
	    {
	    	LegacyEventListener listener;
	    	CallbackAdapter(LegacyEventListener listener)
	    	{
	    		this.listener=listener;
	    	}
	    	public void onScheduled(ScheduledEvent ev) 
	    	{
	    		listener.onEventId(ev.event.getId());
	    	}
	    }
	    ((Vector)listenersByCode.get(id)).add(new CallbackAdapter(listener));
	}
	
	public void addListener(int eventId,EventListener2 listener)
	{
		Integer id=Integer.valueOf(eventId);
		
	    if(!listenersByCode.containsKey(id))
		 listenersByCode.put(id,new Vector<LegacyEventListener>());
	    ((Vector)listenersByCode.get(id)).add(listener);
	}
	
	/** Remove all  scheduled and waiting ones*/
	public void clearAll()
	{
		synchronized (activeEvents)
		{
		  activeEvents.clear();
		}
		synchronized (pendingDispatches)
		{
		  pendingDispatches.clear();
		}
		// Records already handed to the invoker queues are not removed, and the broadcast and
		// command counts are kept.
		dispatcher.start();
	}
    /**cancel the event record in the index and priority and mode*/
	public void cancelByCodes(int eventId,Integer priority,Integer mode)
	{
		synchronized(activeEvents)
		{
	     for(Iterator<ScheduledEvent> it=activeEvents.iterator();it.hasNext();)
		  {
			  ScheduledEvent sche=it.next();
			  EventDefinition def=sche.getEvent();
			  if(def.id==eventId)
			  {
				boolean  paramMatched=true;
				if(priority!=null && sche.isPrioritized() && priority.intValue()!=sche.getPriority())
				 paramMatched=false;
				if(mode!=null && mode.intValue()!=sche.getMode())
				 paramMatched=false;
				if(paramMatched)
				 {
					 removeFromPending(sche);
					 handOff(sche);
					 it.remove();
					 // Only the first matching active event is cancelled per call.
					 break; 
				 }
			  }
		  }
		}
	}

   
	
    private void handOff(ScheduledEvent ev) 
	{
		dispatcher.onSource(ev);	
	}
   private void removeFromPending(ScheduledEvent ev)
   {
	   synchronized(pendingDispatches)
	   {
	      for(int i=0;i<pendingDispatches.size();i++)
	      {
		    EventRecord2 rec=pendingDispatches.get(i);
		    // Records are matched by identity against the ScheduledEvent.
		    if(rec.source==ev)
		    {
		        // A record that never fired and whose level has a zero delay is kept, so it still
		        // fires. Log records have no case below and so always count as zero delay.
		        if(rec.getCount() == 0)
		        {
		           long time = 0;
		           switch(rec.level)
		           {
		           case 2:
                       time = (rec.type.shutdown.delay.getValue());
                       break;
                   case 3:
                       time = (rec.type.command.delay.getValue());
                       break;
                   case 4:
                       time = (rec.type.broadcast.delay.getValue());
                       break;
                   case 5:
                       time = (rec.type.email.delay.getValue());
                       break;
		              default:
		                  break;
		           }
		           if(time == 0)
		               continue;
		        }
                pendingDispatches.remove(i);
                // Stepping back keeps the index on the element that moved into the removed slot.
                i--;//avoid repeated removal
		    }
	      }
	   }
	   return;
   }

	private void process(ScheduledEvent ev)
	{
		processWith(ev,false);
	}
	private void processWith(ScheduledEvent ev,boolean logonly)
	{
		long  now=System.currentTimeMillis();
		// The config is the one looked up when the event was fired, not the current one.
		EventConfig action=getActionFor(ev);
		// action levels: 0 log, 2 shutdown, 3 command, 4 broadcast, 5 email
		for(int i=0;i<6;i++)
		{
			long delay = 0;
			boolean addint = false;
			
            switch (i)
            {
            case 0:
 
                // fireNow passes logonly, which suppresses only this log level.
                addint = logonly ? false :action.log.invoke.getValue();
                break;
            case 2:
                if (!action.shutdown.disabled)
                {
                    addint = action.shutdown.invoke.getValue();
                    // Delays are configured in seconds; for example, a delay of 5 gives a due time
                    // of now + 5000.
                    delay = action.shutdown.delay.getValue() * 1000L;
                }
                break;
            case 3:
                addint = action.command.invoke.getValue();
                if (ev.event.independent)
                {
                    // The count is consumed even when invoke is off, because the call happens
                    // before the result is combined.
                    boolean bRet = consumeCommandCount(ev);
                    addint = addint && bRet;
                }
                delay = action.command.delay.getValue() * 1000L;
                break;
            case 4:
                addint = action.broadcast.invoke.getValue();
                if (ev.event.independent)
                {
                    boolean bRet = consumeBroadcastCount(ev);
                    addint = addint && bRet;
                }
                delay = action.broadcast.delay.getValue() * 1000L;
                break;
            case 5:
                addint = action.email.invoke.getValue();
                delay = action.email.delay.getValue() * 1000L;
                break;
            default:
                break;
            }
            if(addint==true)
			   addPending(action,i,ev,now+delay,logonly);
		}
	}
	
	private  boolean consumeBroadcastCount(ScheduledEvent ev)
	{
	    boolean addint = false;
        // Same lock as processDue, which increments these counts.
        synchronized(pendingDispatches)
        {
        // For each counted id with a positive count, one is taken. Example: counts 1 and 0 for ids
        // 40 and 41 leave 0 and 0 and return true.
        for(Integer eventId:ev.event.countedIds)
        {
            if (broadcastCounts[eventId.intValue()] > 0)
            {
                addint = true;
                broadcastCounts[eventId.intValue()]--;
            }
        }
        }
        return addint;
	}
	private  boolean consumeCommandCount(ScheduledEvent ev)
	{
	    boolean addint = false;
        // visited ends up holding exactly the ids whose command counts this call took.
        ev.clearVisited();
        synchronized(pendingDispatches)
        {
        for(Integer eventId:ev.event.countedIds)
        {
            boolean notVisit = true;
            // Ids that are also in excludedIds are never consumed.
            for(Integer vIndex:ev.event.excludedIds)
            {
                if (eventId.intValue() == vIndex.intValue())
                {
                    notVisit = false;
                    break;
                }
            }
            if (notVisit && commandCounts[eventId.intValue()] > 0)
            {
                ev.addVisited(eventId);
                addint = true;
                commandCounts[eventId.intValue()]--;
            }
        }
        }
        return addint;
	}
	private synchronized void rescheduleTimer()
	{
        long delay = nextDueDelay();
        
        // With nothing pending, the current task stays as it is; otherwise it is replaced by one
        // due after the shortest delay.
        if(delay != maxDelay)
        {
            timerTask.cancel();
            
            this.timerTask = new TimerTask()
            {
                public void run()
                {
                    onTimerFired();
                }
            };
            timer.schedule(timerTask, delay);
        }
	}
	private long nextDueDelay()
	{
        long time=System.currentTimeMillis();
        long delay = maxDelay; 
        synchronized(pendingDispatches)
        {
          for(int i=0;i<pendingDispatches.size();i++)
          {
            EventRecord2 rec=pendingDispatches.get(i);
            // Any due or overdue record ends the scan with 0. Example: records due in 3000 ms and
            // -200 ms give 0.
            long diff=rec.time-time;
            if(diff<delay) delay=diff;
            if(delay <=0) return 0;
            }
        }
        return delay;
	}
    
	void onTimerFired()
	{
        // Runs on the timer thread: due records are processed first, so the next delay is measured
        // from what remains.
        fireDue();
        rescheduleTimer();
	}
	
	private void fireDue()
	{
		processDue(System.currentTimeMillis());
	}
	/**	search through all the pending dispatches ,process all the due ones*/
	private void processDue(long time)
	{		
		synchronized(pendingDispatches)
		{
            for(int i = 0; i < pendingDispatches.size(); i++)
			{
				EventRecord2 rec = pendingDispatches.get(i);
				// Records not yet due are left in place, and their order in the list does not
				// matter.
				if(rec.time<=time) 
				{
			      rec.count++;
			      enqueueDispatch(rec);
                 // Counts rise only on a record's first firing, so repeats of a non-independent
                 // event do not add further credit.
                 if(rec.source.event.independent == false && rec.count == 1)
                 {
                     if(rec.level == 4)
                         broadcastCounts[rec.source.event.id]++;
                     else if(rec.level == 3)
                         commandCounts[rec.source.event.id]++;
                 }
                  EventConfig type = rec.getType();
                  int repeatCount = 0;
                  long period = 0;
                  boolean bIsRepeated = true;
                  switch(rec.level)
                  {
                  case 4:
                      repeatCount =(type.broadcast.repeatCount.getValue());
                      // A repeatCount of 0 means no repeat and -1 means repeat forever; any other
                      // value allows only the firing at count 1 to repeat, so such a record fires
                      // at most twice.
                      bIsRepeated = repeatCount != 0 && (repeatCount==-1||rec.count<=1);
                      period =(type.broadcast.period.getValue());
                      break;
                  case 3:
                      repeatCount =(type.command.repeatCount.getValue());
                      bIsRepeated = repeatCount != 0 && (repeatCount==-1||rec.count<=1);
                      period =(type.command.period.getValue());
                      break;
                  case 5:
                      repeatCount =(type.email.repeatCount.getValue());
                      bIsRepeated = repeatCount != 0 && (repeatCount==-1||rec.count<=1);
                      period =(type.email.period.getValue());
                      break;
                      default:
                          break;
                  }
                  // Log and shutdown levels keep period 0, so their records are removed after one
                  // firing.
                  if(bIsRepeated == false || period == 0)
                  {
                      this.pendingDispatches.remove(i);
                      i--;//avoid repeated removal
                  }
                  else
                   {
                       long delta = time-rec.time;
                       // Missed periods are skipped relative to the old due time. Example: period
                       // 30 s, rec.time 10000, time 75000 gives delta 65000, which divides to 2;
                       // the next time is 10000 + 3*30000 = 100000.
                       rec.time = rec.time+((delta/(period*1000L))+1)*period*1000L;
                   }
                }
            }
		}
	}
	private void enqueueDispatch(EventRecord2 rec)
	{
		ScheduledEvent source=rec.getSource();
		SysEventListener.EventContext ev = new SysEventListener.EventContext(rec,source,rec.getType(),source.getEvent());
		Logger.println(1, "Event id:"+source.getEvent().getId()+" Event.privated= "+source.event.privated+" Event.publicRestore"+source.event.publicRestore);
		// Private events are skipped here after processDue has already counted and rescheduled
		// them.
		if(source.event.privated && !source.event.publicRestore)//private events are skipped unless publicRestore is set
	      return;		
		switch(rec.level)
		 {
		   case 0:
             if(rec.type.log.invoke.getValue())
              {
                 Logger.println(1, "Event id:"+source.getEvent().getId()+" log info");
                 // Log records are delivered synchronously on the timer thread.
                 dispatcher.onEvent(ev);
              }
	        break;
		  case 2:
              if(rec.type.shutdown.invoke.getValue())
              { 
                final EventRecord2 rd = rec;
                // Each shutdown firing gets its own thread, so the dispatcher call does not hold
                // up the timer thread.
                Thread th = new Thread()
                {
                    public void run()
                    {
                        Logger.println(1, "Event id:"+rd.getSource().getEvent().getId()+" shutdown");
                        dispatcher.onEventUpdated(ev);
                    }
                };
                th.start();
              }
		     break;
		  case 3:
             synchronized (this.commandQueue)
             {
                 Logger.println(1, "Event id:"+source.getEvent().getId()+" commandInvoke");
                 commandQueue.add(ev);
                 // A single notify is enough because only the command invoker thread waits on this
                 // queue.
                 commandQueue.notify();
             }
             break;
          case 4:
             synchronized (this.broadcastQueue)
             {
                 Logger.println(1, "Event id:"+source.getEvent().getId()+" broadcastInvoke");
                 broadcastQueue.add(ev);
                 broadcastQueue.notify();
             }
             break;
          case 5:
             synchronized (this.emailQueue)
             {
                 Logger.println(1, "Event id:"+source.getEvent().getId()+" send email");
                 emailQueue.add(ev);
                 emailQueue.notify();
             }
             break;
	       default:
              break;
		 } 
	}

	/**
	 * Base class for the three queue consumers. Being an inner class, it needs an enclosing
	 * processor instance when constructed.
	 */
	class InvokerThread extends Thread
	{
		boolean stopRequested;
		InvokerThread(String name)
		{
			super(name);
		}
	}
	
	private ScheduledEvent createEvent(EventDefinition def,EventConfig action,EventActionSet set,long time,ArrayList<String> args, int priority, int mode, String textOne, String textTwo)
	{
		return new ScheduledEvent(def,action,set,time,args,priority,mode,textOne,textTwo);
	}
	private void addActive(ScheduledEvent ev)
	{
		synchronized(activeEvents)
		{
		  activeEvents.add(ev);
		}
	}
	private void addPending(EventConfig actionSet, int level, ScheduledEvent source,long time,boolean logonly)
	{
		// The record keeps the config, action level, source event, due time in milliseconds and
		// the logonly flag.
		EventRecord2 rec=new EventRecord2(actionSet,level,source,time,logonly);
		synchronized(pendingDispatches)
		{
		  pendingDispatches.add(rec);
		}
	}
	private EventConfig getActionFor(ScheduledEvent ev)
	{
		return ev.getAction();
	}
	
   void stopThreads()
   {
	   if(this.commandInvoker!=null)
	    {
           // Each invoker is flagged, woken through its queue and joined in turn: command, then
           // email, then broadcast. The caller blocks until each thread returns.
           this.commandInvoker.stopRequested = true;
           synchronized(this.commandQueue)
           {
               this.commandQueue.notify();
           }
	    	try{
               this.commandInvoker.join();
	    	}catch(InterruptedException ex)
	     	{
	     		Logger.println(4,ex.getMessage());
	     	}
	     	// Clearing the reference lets startThreads create a new thread later.
	     	this.commandInvoker=null;
	    }
	   
	   if(this.emailInvoker!=null)
		    {
               this.emailInvoker.stopRequested = true;
               synchronized(this.emailQueue)
               {
                   this.emailQueue.notify();
               }
		    	try{
	               this.emailInvoker.join();
		    	}catch(InterruptedException ex)
		     	{
		     		Logger.println(4,ex.getMessage());
		     	}
		     	this.emailInvoker=null;
		    }
	   	   
	   if(this.broadcastInvoker!=null)
		    {
               this.broadcastInvoker.stopRequested = true;
               synchronized(this.broadcastQueue)
               {
                   this.broadcastQueue.notify();
               }
		    	try{
	               this.broadcastInvoker.join();
		    	}catch(InterruptedException ex)
		     	{
		     		Logger.println(4,ex.getMessage());
		     	}
		    }
	   this.broadcastInvoker=null;
   }
   
   void startThreads()
   {
	   // Only missing threads are created. They are daemon threads, so they do not keep the JVM
	   // alive.
	   if(this.commandInvoker==null)
		{
		   commandInvoker = new CommandInvokerThread(this,"Command Action Invoker");
		   commandInvoker.setDaemon(true);
           commandInvoker.start();
		}
	    if(this.emailInvoker==null)
	    {
	       emailInvoker = new EmailInvokerThread(this, "Email Action Invoker");
           emailInvoker.setDaemon(true);
           emailInvoker.start();
	    }
	    if(this.broadcastInvoker==null)
	    {
	       this.broadcastInvoker = new BroadcastInvokerThread(this, "Broadcast Action Invoker");
           this.broadcastInvoker.setDaemon(true);
           this.broadcastInvoker.start();
	    }
      }
   
   /**
    * Each of these is null while its thread is not running.
    */
   InvokerThread commandInvoker;
   InvokerThread emailInvoker;
   InvokerThread broadcastInvoker;
   

	
	/** Processes the event at once, without its log action */
	public void fireNow(EventActionSet set,int eventId)
	{
        fireNowWithText(set, eventId, "", "");
	}
	public void fireNowWithText(EventActionSet set,int eventId,String textOne, String textTwo)
	{
		// This path skips cancelMatching, listeners and activeEvents, and it does not take the
		// processor's monitor.
		EventDefinition def=set.getEvents().getEvent(eventId);
		// No arguments, priority 0 and mode 0.
		ScheduledEvent ev=this.createEvent(def,set.getActions().getConfig(def.actionId),set,System.currentTimeMillis(),null,0,0,textOne,textTwo);
		processWith(ev,true);
		// Rescheduling lets any records with zero delay fire on the next timer run.
		rescheduleTimer();
	}
}
