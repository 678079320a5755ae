package com.alroza.ppbe.core.events;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EventRegistryTest {

    @Test
    void everyCodeHasOneEntryReachableByCodeAndInTheListing() {
        EventRegistry registry = new EventRegistry();
        Set<Device> listed = new HashSet<>(registry.getEvents());

        assertEquals(83, registry.getEvents().size());
        assertEquals(83, listed.size(), "an entry is listed twice");
        for (int code = 0; code <= 82; code++) {
            Device device = registry.getEvent(code);
            assertNotNull(device, "code " + code);
            assertEquals(code, device.code);
            assertEquals(code, device.eventId);
            assertTrue(listed.contains(device), "code " + code + " missing from the listing");
        }
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> registry.getEvent(83));
    }

    @Test
    void clearAndCancelCodesPointAtKnownEvents() {
        EventRegistry registry = new EventRegistry();
        for (Device device : registry.getEvents()) {
            for (int other : device.clearCodes) {
                assertTrue(other >= 0 && other <= 82, device.code + " clears unknown " + other);
            }
            for (int other : device.cancelCodes) {
                assertTrue(other >= 0 && other <= 82, device.code + " cancels unknown " + other);
            }
        }
    }
}
