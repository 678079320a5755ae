package com.alroza.ppbe.core.event;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/** 003's listener tasks, run on an executor as its event manager runs them: each kind goes to its callback while its option is on. */
class ListenerTaskTest {

    @Test
    void logKindsGoToOnAddedAndTheTipToOnRemovedWhileTheirOptionIsOn() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        ActionListener dispatcher = new ActionListener() {
            public void onAdded(ActionBinding b) { calls.add("added " + b.events.getLogKind() + " " + b.category.id()); }
            public void onRemoved(ActionBinding b) { calls.add("removed " + b.events.getLogKind() + " " + b.category.id()); }
        };
        EventActionSet set = new EventActionSet(new EventCatalog2(), mock(DbActionManager.class), DeviceType.NONE);
        EventRecord event = new EventRecord(set.getEvents().getEvent(1), null, set, 0L, null, 0, 7, 0, "ups", "10.0.0.9", false);
        EventTip config = new EventTip(EventType.ADD_DEVICE);
        config.getLogOption().value.setValue(false); // the log kinds are off, the tip stays on

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ListenerTask(config, ListenerTask.LogKind.UPDATE_LOG, event, dispatcher));
        executor.execute(new ListenerTask(config, ListenerTask.LogKind.MESSAGE_TIP, event, dispatcher));
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        config.getLogOption().value.setValue(true);
        executor = Executors.newSingleThreadExecutor();
        executor.execute(new ListenerTask(config, ListenerTask.LogKind.SYS_DETAIL_LOG, event, dispatcher));
        executor.shutdown();
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));

        assertEquals(List.of("removed MESSAGE_TIP 1", "added SYS_DETAIL_LOG 1"), calls);
    }
}
