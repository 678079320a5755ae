package com.alroza.ppbe.rules.p012;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.core.MutableScheduleEntry;
import com.alroza.ppbe.agent.core.ScheduleEntry;
import org.junit.jupiter.api.Test;

class ScheduleEntryCopyTest {

    @Test
    void copyOfAnEditableEntryIsSeparateAndKeepsItsSettings() {
        MutableScheduleEntry entry = ScheduleEntry.createEditable();
        entry.setName("weekend");
        entry.setOffTime(5000L);
        entry.setOutletId(3);
        entry.setShutOs(true);

        MutableScheduleEntry copy = entry.copy();
        assertNotNull(copy, "copy() must not be refused");
        assertNotSame(entry, copy);
        assertEquals("weekend", copy.getName());
        assertEquals(5000L, copy.getOffTime());
        assertEquals(3, copy.getOutletId());
        assertTrue(copy.isShutOs());

        copy.setOutletId(1);
        assertEquals(3, entry.getOutletId());
    }

    @Test
    void copyOfAnEntryLoadedFromTheFileIsEditable() throws Exception {
        // The schedules file is read into plain ScheduleEntry objects, as Schedules.restore does.
        java.lang.reflect.Constructor<ScheduleEntry> ctor = ScheduleEntry.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        ScheduleEntry loaded = ctor.newInstance();

        MutableScheduleEntry copy = loaded.copy();
        assertNotNull(copy, "copy() must not be refused");
        assertNotSame(loaded, copy);
        assertEquals(loaded.getId(), copy.getId());
        assertEquals(loaded.isOnlyNcl(), copy.isOnlyNcl());
    }
}
