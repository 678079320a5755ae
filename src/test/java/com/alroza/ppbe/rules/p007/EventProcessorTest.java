package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.events.ActionListener;
import com.alroza.ppbe.core.events.ActionTable;
import com.alroza.ppbe.core.events.EventProcessor;
import com.alroza.ppbe.core.events.EventTable;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventProcessorTest {

    /** Battery test successful: severity 0, clears nothing, so it is logged on every firing. */
    static final int SENTINEL = 18;

    final List<Integer> logged = new CopyOnWriteArrayList<>();
    final List<Integer> commands = new CopyOnWriteArrayList<>();
    final CountDownLatch sentinelLogged = new CountDownLatch(1);
    final CountDownLatch commandRun = new CountDownLatch(1);
    ActionTable actions;
    EventProcessor processor;

    @BeforeEach
    void setUp(@TempDir Path dir) {
        actions = new ActionTable(dir.toString() + File.separator);
        ActionListener listener = new ActionListener() {
            public void onEventOccurred(ActionContext c) {
                logged.add(c.source.code);
                if (c.source.code == SENTINEL) sentinelLogged.countDown();
            }
            public void onEventNotified(ActionContext c) { }
            public void onEventRecorded(ActionContext c) { commands.add(c.source.code); commandRun.countDown(); }
            public void onEventDispatched(ActionContext c) { }
            public void onEventCompleted(ActionContext c) { }
        };
        processor = new EventProcessor(new EventTable(), actions, listener);
        // Timer and invokers are daemon threads; the test leaves them, since stopping joins an
        // invoker that may still be running the command it just handed over.
        processor.start();
    }

    /**
     * Log tasks run in firing order on one timer pass, so once the sentinel fired last is logged,
     * every earlier firing's log task has run.
     */
    private List<Integer> logsBeforeSentinel() throws InterruptedException {
        processor.fire(SENTINEL);
        assertTrue(sentinelLogged.await(10, TimeUnit.SECONDS));
        return logged.subList(0, logged.size() - 1);
    }

    @Test
    void conditionIsActedOnOnceUntilItsClearingEventFires() throws Exception {
        processor.fire(2); // communication lost
        processor.fire(2); // still scheduled: no new tasks
        processor.fire(4); // communication has resumed, clears code 2
        processor.fire(2);
        assertEquals(List.of(2, 4, 2), logsBeforeSentinel());
    }

    @Test
    void clearingEventCancelsDelayedCommand() throws Exception {
        for (int code : new int[] {3, 5}) {
            actions.getAction(code).getCommand().getInvoke().setValue(true);
            actions.getAction(code).getCommand().getDelay().setValue(1L);
        }
        processor.fire(3); // communication lost due to power problem
        processor.fire(4); // resumed before the delay ran out
        processor.fire(5); // utility power failure, not cleared
        // Commands run in queue order on one invoker, so an uncancelled 3 would come first.
        assertTrue(commandRun.await(10, TimeUnit.SECONDS));
        assertEquals(5, commands.get(0));
    }
}
