package com.alroza.ppbe.rules.p004;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.device.IpRangeList;

/** Scan ranges: ordered, expanded inclusively across octets, merged, chunked by 256, capped. */
class IpRangeListTest {

    private static IpRangeList list(String[]... ranges) {
        IpRangeList l = new IpRangeList();
        l.setEnabled(true);
        ArrayList<String[]> r = new ArrayList<>();
        for (String[] range : ranges)
            r.add(range);
        l.setRanges(r);
        return l;
    }

    private static List<String> all(IpRangeList l) {
        List<String> out = new ArrayList<>();
        for (IpRangeList.AddressChunk c : l.getChunks())
            out.addAll(c.getAddresses());
        return out;
    }

    @Test
    void reversedRangeIsOrderedAndExpandedAcrossOctetBoundary() {
        IpRangeList l = list(new String[] { "127.0.1.2", "127.0.0.254" });
        List<String> ips = all(l);
        assertEquals(5, l.getCount());
        assertEquals(List.of("127.0.0.254", "127.0.0.255", "127.0.1.0", "127.0.1.1", "127.0.1.2"), ips);
    }

    @Test
    void overlappingRangesMergeWithoutDuplicates() {
        IpRangeList l = list(new String[] { "127.0.1.0", "127.0.3.10" }, new String[] { "127.0.2.0", "127.0.5.0" });
        List<String> ips = all(l);
        assertEquals(4 * 256 + 1, ips.size());
        assertEquals(ips.size(), new HashSet<>(ips).size());
        assertTrue(ips.contains("127.0.1.0") && ips.contains("127.0.5.0"));
    }

    @Test
    void chunksHold256AndMoreThan20ChunksIsOverLimit() {
        IpRangeList small = list(new String[] { "127.0.0.0", "127.0.2.87" });
        ArrayList<IpRangeList.AddressChunk> chunks = small.getChunks();
        assertEquals(3, chunks.size());
        assertEquals(256, chunks.get(0).getAddresses().size());
        assertEquals(88, chunks.get(2).getAddresses().size());
        assertFalse(small.isOverLimit());

        assertFalse(list(new String[] { "127.0.0.0", "127.0.19.255" }).isOverLimit()); // exactly 20
        assertTrue(list(new String[] { "127.0.0.0", "127.0.20.0" }).isOverLimit());
    }

    @Test
    void disabledOrInvalidRangesYieldNothing() {
        IpRangeList off = list(new String[] { "127.0.0.1", "127.0.0.9" });
        off.setEnabled(false);
        off.setRanges(new ArrayList<>(List.of(new String[][] { { "127.0.0.1", "127.0.0.9" } })));
        assertTrue(off.getChunks().isEmpty());
        assertEquals(0, off.getCount());

        IpRangeList bad = list(new String[] { "localhost", "127.0.0.9" });
        assertTrue(bad.getChunks().isEmpty());
    }
}
