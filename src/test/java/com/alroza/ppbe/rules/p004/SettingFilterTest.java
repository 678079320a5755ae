package com.alroza.ppbe.rules.p004;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.setting.filter.IntChoice;
import com.alroza.ppbe.core.setting.filter.IntegerList;

/** Setting values arriving as text: only decimal ids in the allowed set match; "-0" is refused. */
class SettingFilterTest {

    @Test
    void integerListMatchesOnlyAllowedDecimalText() {
        IntegerList l = new IntegerList();
        l.addId(0);
        l.addId(5);
        l.addId(5);
        assertEquals(2, l.getIds().size());
        assertTrue(l.containsValue("5"));
        assertTrue(l.containsValue("0"));
        assertFalse(l.containsValue("-0"));
        assertFalse(l.containsValue("7"));
        assertFalse(l.containsValue("five"));
        assertFalse(l.containsValue(null));
    }

    @Test
    void intChoiceSelectsParsedTextAndKeepsValueOnBadText() {
        IntChoice c = new IntChoice();
        assertTrue(c.selectString("42"));
        assertEquals("42", c.getValue());
        assertFalse(c.selectString("-0"));
        assertFalse(c.selectString("x"));
        assertEquals("42", c.getValue());
    }
}
