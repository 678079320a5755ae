/*
 * Worker thread that takes broadcast contexts from the processor's broadcastQueue one at a time.
 * It passes each one to onEventDispatched if the context's broadcast invoke flag is set. When the
 * queue is empty it waits on it, and it exits once stopRequested is set and it is woken.
 */
package com.alroza.ppbe.core.events;

class BroadcastInvoker extends EventProcessor.InvokerThread {
    final EventProcessor eventProcessor;

    BroadcastInvoker(EventProcessor eventProcessor, String name) {
        eventProcessor.super(name);
        this.eventProcessor = eventProcessor;
    }

    @Override
    public void run() {
        while (stopRequested == false) {
            while (stopRequested == false) {
                ActionListener.ActionContext context;
                // Only the removal happens under the lock; the dispatcher call runs outside it, so
                // dispatchTask can keep adding meanwhile.
                synchronized (eventProcessor.broadcastQueue) {
                    if (eventProcessor.broadcastQueue.isEmpty()) {
                            break;
                        }
                    context = eventProcessor.broadcastQueue.remove(0);
                }
                if (context.action.broadcast.invoke.getValue()) {
                    eventProcessor.dispatcher.onEventDispatched(context);
                }
            }
            synchronized (eventProcessor.broadcastQueue) {
                // Emptiness is checked again under the lock before waiting, so an add and notify
                // made after the break above is not missed.
                if (eventProcessor.broadcastQueue.isEmpty() ) {
                    try {
                        eventProcessor.broadcastQueue.wait();
                    } catch (InterruptedException ex) {  }
                }
            }
        }
    }
}
