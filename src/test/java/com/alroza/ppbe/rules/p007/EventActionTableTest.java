package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.events.ActionTable;
import com.alroza.ppbe.core.events.Device;
import com.alroza.ppbe.core.events.EventTable;
import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EventActionTableTest {

    @Test
    void everyCodeHasItsOwnEntryAndClearCodesResolve() {
        EventTable table = new EventTable();
        for (int code = 0; code < 75; code++) {
            Device e = table.getEvent(code);
            assertNotNull(e, "code " + code);
            // a repeated code would leave another slot empty
            assertEquals(code, e.code);
            for (Integer related : e.clearCodes) {
                assertNotNull(table.getEvent(related), "clear code " + related + " of " + code);
            }
        }
        assertEquals(75, table.getEvents().size());
        assertFalse(table.getEvents().contains(null));
        assertEquals("Communication lost", table.getEvent(2).name);
    }

    @Test
    void powerProblemActionsStartWithShorterShutdownDelay() {
        ActionTable actions = new ActionTable("unused" + File.separator);
        // communication lost in power problem, battery critically low, bypass overloaded
        for (int id : new int[] {3, 14, 19}) {
            assertEquals(60L, actions.getAction(id).getShutdown().getDelay().getValue(), "id " + id);
        }
        assertEquals(300L, actions.getAction(2).getShutdown().getDelay().getValue());
    }

    @Test
    void savedActionSettingsAreLoadedBack(@TempDir Path dir) {
        String root = dir.toString() + File.separator;
        ActionTable first = new ActionTable(root);
        first.getAction(5).getShutdown().getDelay().setValue(120L);
        first.save();

        ActionTable second = new ActionTable(root);
        assertEquals(300L, second.getAction(5).getShutdown().getDelay().getValue());
        second.load();
        assertEquals(120L, second.getAction(5).getShutdown().getDelay().getValue());
        assertEquals(60L, second.getAction(3).getShutdown().getDelay().getValue());
    }
}
