package com.alroza.ppbe.rules.p006;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SnmpConfig;
import com.alroza.ppbe.core.codec.SnmpSettings;

/** The unicast search expands its address ranges once each, merged and cut into groups of at most 256, as the explorers read them. */
class SearchTargetsTest {

    private static SnmpSettings range(String from, String to) {
        SnmpConfig config = new SnmpConfig();
        config.setMibType(0);
        SnmpSettings settings = new SnmpSettings();
        settings.setHosts(new String[] { from, to });
        settings.setSnmpConfigs(new ArrayList<>(List.of(config)));
        return settings;
    }

    private static SearchTargets targets(SnmpSettings... ranges) {
        SearchTargets targets = new SearchTargets();
        targets.setSettings(new ArrayList<>(List.of(ranges)));
        targets.setEnabled(true);
        return targets;
    }

    @Test
    void largeRangeIsCutIntoGroupsOf256() {
        ArrayList<SearchTargets.TargetGroup> groups = targets(range("127.0.0.1", "127.0.2.88")).getGroups();
        assertEquals(3, groups.size());
        assertEquals(256, groups.get(0).getAddresses().size());
        assertEquals(256, groups.get(1).getAddresses().size());
        assertEquals(88, groups.get(2).getAddresses().size());
        assertEquals("127.0.2.88", groups.get(2).getAddresses().get(87));
    }

    @Test
    void overlappingRangesAreProbedOnce() {
        SearchTargets targets = targets(range("127.0.0.1", "127.0.0.100"), range("127.0.0.50", "127.0.0.150"));
        Set<String> seen = new HashSet<>();
        for (SearchTargets.TargetGroup group : targets.getGroups()) {
            for (String address : group.getAddresses()) {
                assertTrue(seen.add(address), "probed twice: " + address);
            }
        }
        assertEquals(150, seen.size());
        assertEquals(150, targets.getCount());
    }

    @Test
    void disabledSearchHasNoTargets() {
        SearchTargets targets = targets(range("127.0.0.1", "127.0.0.10"));
        targets.setEnabled(false);
        assertTrue(targets.getGroups().isEmpty());
    }
}
