package com.alroza.ppbe.rules.p008;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.settings.IntSetting;
import com.alroza.ppbe.core.settings.StringSetting;
import org.junit.jupiter.api.Test;

class ConfigSettingTest {

    @Test
    void intSettingRefusesBadTextAndKeepsItsValue() {
        IntSetting s = new IntSetting();
        s.addIfAbsent(60);
        assertTrue(s.setString("-5"));
        assertEquals("-5", s.getValue());

        assertFalse(s.setString("-0"));
        assertFalse(s.setString("sixty"));
        assertFalse(s.setString(null));
        assertEquals("-5", s.getValue());

        assertTrue(s.containsString("60"));
        assertFalse(s.containsString("-5"));
        assertFalse(s.containsString("x"));
    }

    @Test
    void stringSettingComparesIntsAsDecimalText() {
        StringSetting s = new StringSetting();
        s.addString("7");
        s.addString("7");
        assertEquals(1, s.getValues().size());
        assertTrue(s.containsInt(7));
        assertFalse(s.containsInt(8));

        assertTrue(s.setInt(42));
        assertEquals("42", s.getValue());
    }
}
