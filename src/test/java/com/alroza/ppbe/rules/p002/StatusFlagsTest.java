package com.alroza.ppbe.rules.p002;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.ups.StatusFlags;

/** Each status accessor reads exactly its own bit of the raw field. */
class StatusFlagsTest {

    @Test
    void eachAccessorReadsOnlyItsBit() {
        StatusFlags odd = new StatusFlags(0x1 | 0x4 | 0x10);
        assertTrue(odd.hasFlag1());
        assertFalse(odd.hasFlag2());
        assertTrue(odd.hasFlag4());
        assertFalse(odd.hasFlag8());
        assertTrue(odd.hasFlag16());
        assertEquals(0, odd.getFlag32());

        StatusFlags even = new StatusFlags(0x2 | 0x8 | 0x20);
        assertFalse(even.hasFlag1());
        assertTrue(even.hasFlag2());
        assertFalse(even.hasFlag4());
        assertTrue(even.hasFlag8());
        assertFalse(even.hasFlag16());
        assertEquals(1, even.getFlag32());
    }
}
