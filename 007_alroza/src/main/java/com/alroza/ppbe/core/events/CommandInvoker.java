/*
 * Worker thread that drains the processor's commandQueue in order. It calls onEventRecorded for
 * each context whose command invoke flag is set. It sleeps on the queue's monitor while the queue
 * is empty and ends when joinInvokers sets stopRequested and wakes it.
 */
package com.alroza.ppbe.core.events;

class CommandInvoker extends EventProcessor.InvokerThread {
    final EventProcessor eventProcessor;

    CommandInvoker(EventProcessor eventProcessor, String name) {
        eventProcessor.super(name);
        this.eventProcessor = eventProcessor;
    }

    @Override
    public void run() {
        while (stopRequested == false) {
            while (stopRequested == false) {
                ActionListener.ActionContext context;
                synchronized (eventProcessor.commandQueue) {
                    if (eventProcessor.commandQueue.isEmpty()) {
                        break;
                    }
                    context = eventProcessor.commandQueue.remove(0);
                }
                // The flag is checked here rather than in dispatchTask, which queues every command
                // context unconditionally.
                if (context.action.command.invoke.getValue()) {
                    eventProcessor.dispatcher.onEventRecorded(context);
                }
            }
            synchronized (eventProcessor.commandQueue) {
                if (eventProcessor.commandQueue.isEmpty()) {
                    // wait returns on a notify from dispatchTask or joinInvokers. An interrupt is
                    // ignored and the loop simply checks stopRequested again.
                    try {
                        eventProcessor.commandQueue.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }
    }
}
