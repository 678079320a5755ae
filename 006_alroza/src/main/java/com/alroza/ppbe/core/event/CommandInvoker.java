/*
 * Worker thread that drains EventProcessor's commandQueue oldest first and passes each notice
 * whose command action is set to invoke to the sink's onRestore, then waits on the queue.
 */
package com.alroza.ppbe.core.event;

class CommandInvoker extends EventProcessor.InvokerThread {
	final EventProcessor fw;

	CommandInvoker(EventProcessor fw, String name) {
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

				synchronized (fw.commandQueue) {
					if (fw.commandQueue.isEmpty())
						break;
					instance = fw.commandQueue.remove(0);
				}
				if (instance.action.getCommand().isInvoke()) {
					fw.dispatcher.onRestore(instance);
				}
			}
			// Rechecked under the lock, so a notice queued after the drain skips the wait.
			synchronized (fw.commandQueue) {
				if (!fw.commandQueue.isEmpty())
					continue;

				try {
					fw.commandQueue.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
