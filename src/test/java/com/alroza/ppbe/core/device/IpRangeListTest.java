package com.alroza.ppbe.core.device;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class IpRangeListTest {

    private static IpRangeList list(boolean enabled, String[]... ranges) {
        IpRangeList list = new IpRangeList();
        list.setEnabled(enabled);
        list.setRanges(new ArrayList<>(List.of(ranges)));
        return list;
    }

    @Test
    void reversedAndOverlappingRangesExpandOnceAcrossTheOctet() {
        IpRangeList list = list(true,
                new String[] { "10.0.1.5", "10.0.0.250" },
                new String[] { "10.0.0.254", "10.0.1.2" });

        List<String> addresses = list.getChunks().get(0).getAddresses();

        assertEquals(12, list.getCount());
        assertEquals("10.0.0.250", addresses.get(0));
        assertEquals("10.0.1.0", addresses.get(6));
        assertEquals("10.0.1.5", addresses.get(11));
    }

    @Test
    void overlappingRangesGiveEachAddressOnceAndOneElementPairsAreSkipped() {
        IpRangeList overlapping = list(true,
                new String[] { "10.0.0.1", "10.0.0.2" },
                new String[] { "10.0.5.1", "10.0.6.0" },
                new String[] { "10.0.9.1", "10.0.9.2" },
                new String[] { "10.0.5.7", "10.0.7.0" });
        List<String> addresses = new ArrayList<>();
        overlapping.getChunks().forEach(chunk -> addresses.addAll(chunk.getAddresses()));
        assertEquals(516, overlapping.getCount());
        assertEquals(516, new HashSet<>(addresses).size());

        IpRangeList withSingle = list(true, new String[] { "10.0.0.1" }, new String[] { "10.0.0.5", "10.0.0.9" });
        assertEquals(List.of("10.0.0.5", "10.0.0.6", "10.0.0.7", "10.0.0.8", "10.0.0.9"),
                withSingle.getChunks().get(0).getAddresses());
    }

    @Test
    void chunksHold256AndInvalidOrDisabledRangesGiveNothing() {
        IpRangeList big = list(true, new String[] { "10.1.0.0", "10.1.2.87" });
        assertEquals(3, big.getChunks().size());
        assertEquals(600, big.getCount());
        assertEquals(88, big.getChunks().get(2).getAddresses().size());
        assertFalse(big.isOverLimit());

        assertTrue(list(true, new String[] { "10.0.0.1", "host" }).getChunks().isEmpty());
        IpRangeList disabled = list(false, new String[] { "10.0.0.1", "10.0.0.9" });
        assertTrue(disabled.getChunks().isEmpty());
        assertEquals(0, disabled.getCount());
    }
}
