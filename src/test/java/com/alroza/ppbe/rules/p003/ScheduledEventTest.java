package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.ScheduledEvent;

/** A scheduled event takes catalog and category from its action set and keeps its own arguments. */
class ScheduledEventTest {

    @Test
    void takesCatalogFromActionSetAndCopiesArguments() {
        EventCatalog2 catalog = new EventCatalog2();
        EventActionSet set = new EventActionSet(catalog, null, DeviceType.UPS);
        ArrayList<String> args = new ArrayList<>(List.of("ups1"));
        ScheduledEvent ev = new ScheduledEvent(catalog.getEvent(5), null, set, 1000L, args,
                ScheduledEvent.DEFAULT_PRIORITY, ScheduledEvent.DEFAULT_MODE, "", "");
        args.add("added later");

        assertSame(catalog, ev.getEvents());
        assertEquals(DeviceType.UPS, ev.getCategory());
        assertEquals(5, ev.getEvent().id());
        assertTrue(ev.hasArgs());
        assertEquals(List.of("ups1"), ev.getArgs());
        assertFalse(ev.isPrioritized());
    }

    @Test
    void withoutArgumentsHasNoneAndCountsEachVisitOnce() {
        EventCatalog2 catalog = new EventCatalog2();
        ScheduledEvent ev = new ScheduledEvent(catalog.getEvent(0), null,
                new EventActionSet(catalog, null, DeviceType.SYSTEM), 0L, null, 2, 0, "", "");

        assertFalse(ev.hasArgs());
        assertTrue(ev.getArgs().isEmpty());
        assertTrue(ev.isPrioritized());
        ev.addVisited(3);
        ev.addVisited(3);
        assertEquals(List.of(3), ev.getVisited());
    }
}
