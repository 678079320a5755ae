package com.alroza.ppbe.core.event;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.utility.Timer;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 003's event manager: a sent event is logged, tracked until its callback, then finished by its watcher. */
class EventManagerTest {

    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final ActionListener dispatcher = new ActionListener() {
        public void onAdded(ActionBinding b) {
            if (b.events.getLogKind() == ListenerTask.LogKind.SYS_LOG) b.actions.setSequence(42); // the log's row id
            calls.add("added " + b.events.getLogKind() + " " + b.actions.getState() + " " + b.actions.getFailReason());
        }
        public void onRemoved(ActionBinding b) { calls.add("removed " + b.events.getLogKind()); }
    };
    private final EventManager manager = new EventManager(new EventRegistry("."), dispatcher, new Timer(true), IntCallback.NOOP);

    private void awaitCalls(int n) throws InterruptedException {
        for (int i = 0; i < 100 && calls.size() < n; i++) Thread.sleep(50);
    }

    @Test
    void successOfTheOnlyChildFinishesTheEventWithUpdateLogAndTip() throws Exception {
        EventInfo info = new EventInfo(EventType.POWER_ON_INITIATE, 3, EventInfo.TargetKind.LOAD);
        manager.sendEvent(null, "ups", info);
        assertTrue(manager.isTracked(info));
        manager.new CallbackHandler().onSuccess(info);
        awaitCalls(4);

        assertFalse(manager.isTracked(info));
        assertEquals("added SYS_LOG PROCESS null", calls.get(0));
        assertTrue(calls.containsAll(List.of("added SYS_DETAIL_LOG SUCCESS null", "added UPDATE_LOG SUCCESS null", "removed MESSAGE_TIP")), calls.toString());
    }

    @Test
    void aFailedChildFailsTheEvent() throws Exception {
        EventInfo info = new EventInfo(EventType.POWER_ON_INITIATE, 4, EventInfo.TargetKind.LOAD);
        manager.sendEvent(null, "ups", info);
        manager.new CallbackHandler().onFail(info, FailReason.ABORT);
        awaitCalls(4);

        assertTrue(calls.containsAll(List.of("added SYS_DETAIL_LOG FAIL ABORT", "added UPDATE_LOG FAIL UNKNOWN")), calls.toString());
    }

    @Test
    void savedEventSettingsLoadBack(@TempDir Path dir) {
        String file = dir.resolve("sys_actions.xml").toString();
        EventRegistry saved = new EventRegistry(file);
        saved.getEvent(EventType.POWER_ON_INITIATE).getSettings().getTipOption().getValue().setValue(false);
        saved.save();

        EventRegistry loaded = new EventRegistry(file);
        loaded.load();
        assertFalse(loaded.getEvent(EventType.POWER_ON_INITIATE).getSettings().getTipOption().getValue().value());
    }
}
