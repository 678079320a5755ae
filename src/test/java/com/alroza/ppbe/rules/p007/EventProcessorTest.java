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
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventProcessorTest {

    final List<Integer> logged = new CopyOnWriteArrayList<>();
    final List<Integer> shutdowns = new CopyOnWriteArrayList<>();
    ActionTable actions;
    EventProcessor processor;

    @BeforeEach
    void setUp(@TempDir Path dir) {
        actions = new ActionTable(dir.toString() + File.separator);
        ActionListener listener = new ActionListener() {
            public void onEventOccurred(ActionContext c) { logged.add(c.source.code); }
            public void onEventNotified(ActionContext c) { shutdowns.add(c.source.code); }
            public void onEventRecorded(ActionContext c) { }
            public void onEventDispatched(ActionContext c) { }
            public void onEventCompleted(ActionContext c) { }
        };
        processor = new EventProcessor(new EventTable(), actions, listener);
        processor.start();
    }

    private void settle(int expectedLogs) throws InterruptedException {
        for (int i = 0; i < 100 && logged.size() < expectedLogs; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
    }

    @Test
    void conditionIsActedOnOnceUntilItsClearingEventFires() throws Exception {
        processor.fire(2); // communication lost
        processor.fire(2);
        settle(1);
        assertEquals(List.of(2), logged);

        processor.fire(4); // communication has resumed clears code 2
        processor.fire(2);
        settle(3);
        assertEquals(List.of(2, 4, 2), logged);
    }

    @Test
    void eventThatNothingClearsIsActedOnEveryTime() throws Exception {
        processor.fire(16); // battery test initiated
        processor.fire(16);
        settle(2);
        assertEquals(List.of(16, 16), logged);
    }

    @Test
    void clearingEventCancelsDelayedShutdown() throws Exception {
        for (int code : new int[] {3, 5}) {
            actions.getAction(code).getShutdown().getInvoke().setValue(true);
            actions.getAction(code).getShutdown().getDelay().setValue(1L);
        }
        processor.fire(3); // communication lost due to power problem
        processor.fire(4); // resumed before the delay ran out
        processor.fire(5); // utility power failure, not cleared
        Thread.sleep(1600);
        assertEquals(List.of(5), shutdowns);
    }
}
