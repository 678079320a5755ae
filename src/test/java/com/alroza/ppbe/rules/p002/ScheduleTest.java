package com.alroza.ppbe.rules.p002;

import static org.junit.jupiter.api.Assertions.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.alroza.ppbe.core.event.Weekday;
import com.alroza.ppbe.core.events.Schedule;

/** A schedule saved to XML loads back with the same days and times; setDays touches only the days given. */
class ScheduleTest {

    @Test
    void saveThenLoadKeepsDaysAndTimes() throws Exception {
        Schedule s = new Schedule();
        s.setDayFlags(new boolean[] {true, false, false, false, false, false, true});
        Weekday.SUNDAY.setActive(false);
        Weekday.MONDAY.setActive(true);
        try {
            s.setDays(Weekday.SUNDAY, Weekday.MONDAY);
        } finally {
            Weekday.MONDAY.setActive(false);
        }
        s.setStartTime(3600000L);
        s.setEndTime(7200000L);

        Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element node = dom.createElement("schedule");
        dom.appendChild(node);
        s.save(node, dom);

        Schedule loaded = new Schedule();
        loaded.load(node);
        assertArrayEquals(new boolean[] {false, true, false, false, false, false, true}, loaded.getDayFlags());
        assertEquals(3600000L, loaded.getStartTime());
        assertEquals(7200000L, loaded.getEndTime());
    }
}
