/*
 * Drains the processor's broadcast queue on its own thread, passing each notice to the
 * dispatcher's onDelete when its action's broadcast invoke flag is set, and sleeping on the
 * queue's monitor while the queue is empty.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.core.event.EventSink.EventNotice;

class BroadcastInvoker extends EventProcessor.InvokerThread {

	final EventProcessor processor;
	
	BroadcastInvoker(EventProcessor processor, String name) {
		processor.super(name); this.processor = processor;
	}
	
	public void run() {
		
		while(!stopRequested) {
			
			while (!stopRequested) {
				
				EventNotice dis = null;
				synchronized(processor.broadcastQueue) {
					if (!processor.broadcastQueue.isEmpty())
						dis = processor.broadcastQueue.remove(0);
					else break;
				}
				
				if (dis.action.getBroadcast().isInvoke())
				processor.dispatcher.onDelete(dis);
				
			}
			
			// Wait
			synchronized(processor.broadcastQueue) {
				// Rechecked under the lock so that a notice added after the drain loop broke out
				// is handled instead of being missed by waiting.
				if (!processor.broadcastQueue.isEmpty()) continue;
				try { processor.broadcastQueue.wait(); } catch (InterruptedException ex) { }
			}
		}
	}
}
