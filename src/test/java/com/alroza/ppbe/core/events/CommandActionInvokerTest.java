package com.alroza.ppbe.core.events;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 002's command invoker in the processor's command slot: a fired event's command reaches the listener. */
class CommandActionInvokerTest {

    @Test
    void firedEventsCommandIsHandedToTheListenerByTheInvoker(@TempDir Path dir) throws Exception {
        BlockingQueue<Integer> commands = new ArrayBlockingQueue<>(4);
        ActionTable actions = new ActionTable(dir.toString() + File.separator);
        actions.getAction(5).getCommand().getInvoke().setValue(true); // utility power failure
        EventProcessor processor = new EventProcessor(new EventTable(), actions, new ActionListener() {
            public void onEventOccurred(ActionContext c) { }
            public void onEventNotified(ActionContext c) { }
            public void onEventRecorded(ActionContext c) { commands.add(c.source.code); }
            public void onEventDispatched(ActionContext c) { }
            public void onEventCompleted(ActionContext c) { }
        });
        processor.commandInvoker = new CommandActionInvoker(processor, "Command Action Invoker");
        processor.commandInvoker.setDaemon(true);
        processor.commandInvoker.start();
        processor.start(); // starts the timer and the invokers still missing

        processor.fire(5);

        assertEquals(5, commands.poll(10, TimeUnit.SECONDS));
        assertTrue(processor.commandInvoker instanceof CommandActionInvoker);
    }
}
