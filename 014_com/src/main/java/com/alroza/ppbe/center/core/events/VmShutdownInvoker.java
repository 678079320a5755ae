/*
 * Consumes the VM shutdown queue on its own thread and calls the dispatcher's onRestore for
 * notices whose shutdown invoke flag is set. The flag comes from the per-host VM action when the
 * record carries one, and from the center action otherwise.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.core.event.EventSink.EventNotice;

class VmShutdownInvoker extends EventProcessor.InvokerThread {

	final EventProcessor processor;
	
	VmShutdownInvoker(EventProcessor processor, String name) {
		processor.super( name); this.processor = processor;
	}

	public void run() {
		
		while(!stopRequested) {
			
			while (!stopRequested) {
				
				EventNotice dis = null;
				synchronized(processor.vmShutdownQueue) {
					if (!processor.vmShutdownQueue.isEmpty()) 
							dis = processor.vmShutdownQueue.remove(0);
					else break;
				}
				
				// The cast requires every queued notice to carry a VmPowerEvent; the scheduler
				// enqueues VM shutdown entries only from records built by createHostEventTask.
				VmPowerEvent vmEvent = (VmPowerEvent)dis.device;
				if (vmEvent.getVmEventAction() != null) {
					if (vmEvent.getVmEventAction().getShutdown().isInvoke()) {
						processor.dispatcher.onRestore(dis);
					}
				} else if (dis.action.getShutdown().isInvoke())
				processor.dispatcher.onRestore(dis);
			}
			
			// Wait
			synchronized(processor.vmShutdownQueue) {
				if (!processor.vmShutdownQueue.isEmpty()) continue;
				try { processor.vmShutdownQueue.wait(); } catch (InterruptedException ex) { }
			}
		}
	}
}
