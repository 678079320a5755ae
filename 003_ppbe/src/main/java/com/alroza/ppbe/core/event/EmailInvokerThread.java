/*
 * Consumer thread for the processor's email queue. Contexts for due level-5 records are appended
 * by enqueueDispatch, and this thread removes them from the head in order. It passes each one to
 * the dispatcher's onUpdate when the email action's invoke setting is on. The queue lock is
 * released before the dispatcher is called.
 */
package com.alroza.ppbe.core.event;

class EmailInvokerThread extends EventProcessor.InvokerThread
  {
		final com.alroza.ppbe.core.event.EventProcessor processor;
      EmailInvokerThread(EventProcessor processor,String name)
      {
          // InvokerThread needs an enclosing EventProcessor instance, which is supplied through
          // processor.super(name).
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
                  // Removal and wait share the queue's monitor, so a notify from a producer cannot
                  // be lost between the empty check and the wait.
                  synchronized (processor.emailQueue)
                  {
                      if(!stop && processor.emailQueue.isEmpty() == false)
                      {
                          ev = processor.emailQueue.remove(0);
                      }
                      else
                      {
                          // After a wake-up the loop breaks out so the outer loop rechecks
                          // stop. Contexts still queued at stop are left unprocessed.
                          if(processor.emailQueue.isEmpty())
                          {
                              try
                              {
                                  processor.emailQueue.wait();
                              }
                              catch (InterruptedException e)
                              {
                              }
                          }
                          break;
                      }
                  }
                  // Only contexts whose email invoke setting is still on reach the dispatcher.
                  if(ev.action.getEmail().isInvoke())
                  {
                  	processor.dispatcher.onUpdate(ev);
              	}
                  
              }
          }
      }
  }
