/*
 * Worker thread that drains EventProcessor's emailQueue oldest first and passes each notice whose
 * email action is set to invoke to the sink's onUpdate, then waits on the queue.
 */
package com.alroza.ppbe.core.event;

class EmailInvoker extends EventProcessor.InvokerThread {
	final EventProcessor fw;

	EmailInvoker(EventProcessor fw, String name) {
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

				synchronized (fw.emailQueue) {
					if (fw.emailQueue.isEmpty())
						break;
					instance = fw.emailQueue.remove(0);
				}
				if (instance.action.getEmail().isInvoke()) {
					fw.dispatcher.onUpdate(instance);
				}
			}
			// Rechecked under the lock, so a notice queued after the drain skips the wait.
			synchronized (fw.emailQueue) {
				if (!fw.emailQueue.isEmpty())
					continue;

				try {
					fw.emailQueue.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
