/*
 * Runs the same consumer loop as the broadcast invoker, over the email queue: each notice is taken
 * under the queue lock, then sent to the dispatcher's onUpdate outside the lock if its action's
 * email invoke flag is set.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.core.event.EventSink.EventNotice;

class EmailInvoker extends EventProcessor.InvokerThread {
	
	final EventProcessor processor;
	
	EmailInvoker(EventProcessor processor, String name) {
		// InvokerThread is an inner class of EventProcessor, so its constructor needs an enclosing
		// instance, and the qualified processor.super call supplies it.
		processor.super( name); this.processor = processor;
	}
	
	public void run() {
		
		while(!stopRequested) {
			
			while (!stopRequested) {
				
				EventNotice dis = null;
				synchronized(processor.emailQueue) {
					if (!processor.emailQueue.isEmpty()) 
							dis = processor.emailQueue.remove(0);
					else break;
				}
				if (dis.action.getEmail().isInvoke())
					processor.dispatcher.onUpdate(dis);
			}
			
			// Wait
			synchronized(processor.emailQueue) {
				if (!processor.emailQueue.isEmpty()) continue;
				try { processor.emailQueue.wait(); } catch (InterruptedException ex) { }
			}
		}
	}
}
