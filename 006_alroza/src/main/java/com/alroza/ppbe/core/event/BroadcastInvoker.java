/*
 * Worker thread that drains EventProcessor's broadcastQueue oldest first and passes each notice
 * whose broadcast action is set to invoke to the sink's onDelete, then waits on the queue.
 */
package com.alroza.ppbe.core.event;

class BroadcastInvoker extends EventProcessor.InvokerThread {
	final EventProcessor fw;

	BroadcastInvoker(EventProcessor fw, String name) {
		fw.super(name);
		this.fw = fw;
	}

	@Override
	public void run() {
		while (!stop) {
			while (true) {
				if (stop)
					break;

				EventSink.EventNotice instance;

				synchronized (fw.broadcastQueue) {
					if (fw.broadcastQueue.isEmpty())
						break;
					instance = fw.broadcastQueue.remove(0);
				}
				if (instance.action.getBroadcast().isInvoke()) {
					fw.dispatcher.onDelete(instance);
				}
			}
			// Rechecked under the lock, so a notice queued after the drain skips the wait.
			synchronized (fw.broadcastQueue) {
				if (!fw.broadcastQueue.isEmpty())
					continue;

				try {
					fw.broadcastQueue.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
