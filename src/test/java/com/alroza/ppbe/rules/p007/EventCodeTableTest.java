package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.alert.EnterpriseVendor;
import com.alroza.ppbe.core.alert.EventCodeMapper;
import com.alroza.ppbe.core.alert.EventCodeTable;
import org.junit.jupiter.api.Test;

class EventCodeTableTest {

    private final EventCodeTable table = new EventCodeTable();

    @Test
    void vendorTrapCodesMapToEventIds() {
        // OVERLOAD is 110 for CPS and 276 for APC; both reach event 61
        assertEquals(61, table.mapTrap(110, "t", EnterpriseVendor.CPS, "e"));
        assertEquals(61, table.mapTrap(276, "t", EnterpriseVendor.APC, "e"));
        // the vendors' codes are not interchangeable
        assertEquals(EventCodeMapper.NOT_FOUND, table.mapTrap(276, "t", EnterpriseVendor.CPS, "e"));
        assertFalse(table.isKnownTrap(276, EnterpriseVendor.CPS));
        assertTrue(table.isKnownTrap(276, EnterpriseVendor.APC));
    }

    @Test
    void knownTrapsWithoutAnEventAreNotFound() {
        // communication lost is a known trap but has no event id of its own
        assertTrue(table.isKnownTrap(267, EnterpriseVendor.APC));
        assertEquals(EventCodeMapper.NOT_FOUND, table.mapTrap(267, "t", EnterpriseVendor.APC, "e"));
    }
}
