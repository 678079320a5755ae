package com.alroza.ppbe.rules.p005;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventTable;

/** The event table fills every id once, lists each in the display order, and resolves shared action ids to the lowest id. */
class EventTableTest {

    @Test
    void everyIdIsStoredInItsOwnSlotAndListedOnce() {
        EventTable table = new EventTable();
        Set<Integer> listed = new HashSet<>();
        for (EventDefinition e : table.getEvents()) {
            assertTrue(listed.add(e.id()), "listed twice: " + e.id());
        }
        assertEquals(216, listed.size());
        for (int id = 0; id < 216; id++) {
            assertEquals(id, table.getEvent(id).id());
        }
    }

    @Test
    void sharedActionIdResolvesToLowestEventIdAndUnknownToMinusOne() {
        EventTable table = new EventTable();
        assertEquals(1, table.getIdByActionId(2));
        assertEquals(3, table.getIdByActionId(44));
        assertEquals(-1, table.getIdByActionId(100000));
    }
}
