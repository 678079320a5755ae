package com.alroza.ppbe.core.settings;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IntSetMatcherTest {

    @Test
    void textMatchesOnlyAllowedNumbers() {
        IntSetMatcher matcher = new IntSetMatcher();
        matcher.addIfAbsent(0);
        matcher.addIfAbsent(30);
        matcher.addIfAbsent(30);

        assertEquals(2, matcher.getValues().size());
        assertTrue(matcher.containsString("30"));
        assertTrue(matcher.containsString("0"));
        assertFalse(matcher.containsString("-0"));
        assertFalse(matcher.containsString("31"));
        assertFalse(matcher.containsString("thirty"));
        assertFalse(matcher.containsString(null));
    }

    @Test
    void registryKeepsFirstMatcherForAKey() {
        SettingRegistry registry = new SettingRegistry();
        IntSetMatcher first = new IntSetMatcher();
        registry.register("delay", first);
        registry.register("delay", new IntSetMatcher());

        assertSame(first, registry.getEntry("delay"));
        assertTrue(registry.removeEntry("delay"));
        assertFalse(registry.removeEntry("delay"));
        assertNull(registry.getEntry("delay"));
    }
}
