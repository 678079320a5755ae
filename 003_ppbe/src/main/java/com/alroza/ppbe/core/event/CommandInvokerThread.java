/*
 * Consumer thread for the processor's command queue. Contexts for due level-3 records are appended
 * and notified by enqueueDispatch, and this thread takes them one at a time from the head. It
 * hands each one to the dispatcher's onRestore when the command action's invoke setting is on. The
 * dispatcher call runs outside the queue lock.
 */
package com.alroza.ppbe.core.event;

class CommandInvokerThread extends EventProcessor.InvokerThread
  {
  	final com.alroza.ppbe.core.event.EventProcessor processor;
      CommandInvokerThread(EventProcessor processor,String name)
      {
          // The enclosing processor has to be given explicitly because InvokerThread is an inner
          // class of EventProcessor.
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
                  // The queue's own monitor guards both the removal and the wait, matching the
                  // notify done under the same lock by enqueueDispatch and stopThreads.
                  synchronized (processor.commandQueue)
                  {
                      if(!stop && processor.commandQueue.isEmpty() == false)
                      {
                          ev = processor.commandQueue.remove(0);
                      }
                      else
                      {
                          // After a wake-up the loop breaks out so the outer loop rechecks
                          // stop. Contexts still queued at stop are left unprocessed.
                          if(processor.commandQueue.isEmpty())
                          {
                              try
                              {
                                  processor.commandQueue.wait();
                              }
                              catch (InterruptedException e)
                              {
                              }
                          }
                          break;
                      }
                  }
                  // The command invoke flag is checked again at dispatch time from the context's
                  // action.
                  if(ev.action.getCommand().isInvoke())
                  {
                  	processor.dispatcher.onRestore(ev);
              	}
                  
              }
          }
      }
  }
