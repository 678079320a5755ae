/*
 * Worker thread for email actions: it takes contexts from the processor's emailQueue and calls
 * onEventCompleted for those whose email invoke flag is set. It blocks on the queue when it is
 * empty and stops after stopRequested is set and the queue is notified.
 */
package com.alroza.ppbe.core.events;

class EmailInvoker extends EventProcessor.InvokerThread {
    final EventProcessor eventProcessor;

    EmailInvoker(EventProcessor eventProcessor, String name) {
        eventProcessor.super(name);
        this.eventProcessor = eventProcessor;
    }

    @Override
    public void run() {
        while (stopRequested == false) {
            while (stopRequested == false) {
                ActionListener.ActionContext context;
                synchronized (eventProcessor.emailQueue) {
                    if (eventProcessor.emailQueue.isEmpty()) {
                        break;
                    }
                    context = eventProcessor.emailQueue.remove(0);
                }
                // Contexts are handled one at a time in queue order, so a slow onEventCompleted
                // delays every later email action.
                if (context.action.email.invoke.getValue()) {
                    eventProcessor.dispatcher.onEventCompleted(context);
                }
            }
            synchronized (eventProcessor.emailQueue) {
                if (eventProcessor.emailQueue.isEmpty()) {
                    try {
                        eventProcessor.emailQueue.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }
}
