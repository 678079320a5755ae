package com.alroza.ppbe.rules.p002;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.events.Device;
import com.alroza.ppbe.core.events.EventRegistry;

/** The event table has one entry per code 0..82, each in its own slot, clearing only known codes. */
class EventRegistryTest {

    @Test
    void everyCodeSitsInItsOwnSlotAndClearsOnlyKnownCodes() {
        EventRegistry registry = new EventRegistry();
        for (int code = 0; code <= 82; code++) {
            Device entry = registry.getEvent(code);
            assertNotNull(entry, "code " + code);
            assertEquals(code, entry.code);
            for (Integer cleared : entry.clearCodes) {
                assertTrue(cleared >= 0 && cleared <= 82, "code " + code + " clears " + cleared);
            }
        }
        assertEquals(83, registry.getEvents().size());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> registry.getEvent(83));
    }
}
