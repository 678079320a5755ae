package com.alroza.ppbe.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RandomIdPoolTest {

    @Test
    void idsAreStoredAndReadThroughTheIndexRules() {
        assertEquals(19, RandomIdPool.getIdCount());
        String id = RandomIdPool.getId(18);
        assertEquals(24, id.length());
        assertTrue(id.endsWith("-"));

        String kept = RandomIdPool.getId(5);
        RandomIdPool.setId(5, "chosen-id");
        assertEquals("chosen-id", RandomIdPool.getId5());
        RandomIdPool.setId(5, kept);

        // index 19 and above read null and are ignored on write; a negative index throws
        assertNull(RandomIdPool.getId(19));
        RandomIdPool.setId(19, "ignored");
        assertNull(RandomIdPool.getId(19));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> RandomIdPool.getId(-1));
    }

    @Test
    void keysAndTextListingsRoundTrip() {
        String kept = RandomIdPool.getKeyA();
        RandomIdPool.setKeyA("key-a");
        assertEquals("key-a", RandomIdPool.getKeyA());
        RandomIdPool.setKeyA(kept);

        String all = RandomIdPool.getAllIdsText();
        assertEquals(19, all.split("\r\n").length);
        assertTrue(all.endsWith("\r\n"));
        assertEquals(20, RandomIdPool.randomUuidLines(8, 2).length());
        assertThrows(StringIndexOutOfBoundsException.class, () -> RandomIdPool.randomUuidPart(37));
    }
}
