/*
 * Consumer thread for the processor's broadcast queue. enqueueDispatch appends a context for each
 * due level-4 record and notifies the queue; this thread takes contexts from the head in arrival
 * order. It passes each one to the dispatcher's onDelete when the broadcast action's invoke
 * setting is on. The queue lock is held only to take an item or wait, so the dispatcher call never
 * blocks producers.
 */
package com.alroza.ppbe.core.event;

/** Hands queued broadcast actions to the dispatcher */
class BroadcastInvokerThread extends EventProcessor.InvokerThread
  {
  	final EventProcessor processor;
      BroadcastInvokerThread(EventProcessor processor,String name)
      {
          // InvokerThread is an inner class of EventProcessor, so the enclosing processor instance
          // has to be supplied through processor.super(name).
          processor.super(name);
          this.processor=processor;
      }
      public void run()
      {
          for(;;)
          {
              if(stop)
              {
                  break;
              }
              for(;;)
              {
                  EventSink.EventNotice ev = null;
                  // Taking the item and deciding to wait happen under one lock, so a notify from
                  // enqueueDispatch cannot slip in between the empty check and the wait.
                  synchronized (processor.broadcastQueue)
                  {
                      if(!stop && processor.broadcastQueue.isEmpty() == false)
                      {
                          ev = processor.broadcastQueue.remove(0);
                      }
                      else
                      {
                          // After a wake-up the loop breaks out so the outer loop rechecks
                          // stop. Contexts still queued at stop are left unprocessed.
                          if(processor.broadcastQueue.isEmpty())
                          {
                              try
                              {
                                  processor.broadcastQueue.wait();
                              }
                              catch (InterruptedException e)
                              {
                              }
                          }
                          break;
                      }
                  }

                  // The broadcast invoke setting is read again here, when the context is
                  // dispatched, not when it was queued.
                  if(ev.action.getBroadcast().isInvoke())
                  {                     
                  	processor.dispatcher.onDelete(ev);
                  }            
              }
          }
      }
  }
