package com.alroza.ppbe.rules.p006;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.net.TrapRegistry;
import com.alroza.ppbe.core.snmp.EnterpriseType;

/** Trap code to event id, as SnmpTrapReceiver asks the registry: acceptsTrap, then mapEvent. */
class TrapRegistryTest {

    private final TrapRegistry registry = new TrapRegistry();

    @Test
    void cpsUpsAndPduTrapsMapToTheirEvents() {
        assertTrue(registry.acceptsTrap(0x5, EnterpriseType.CPS));
        assertEquals(5, registry.mapEvent(0x5, "127.0.0.1", EnterpriseType.CPS));     // on battery
        assertTrue(registry.acceptsTrap(102, EnterpriseType.CPS));
        assertEquals(53, registry.mapEvent(102, "127.0.0.1", EnterpriseType.CPS));    // outlet on
    }

    @Test
    void upsTrapCodesAreReadPerEnterprise() {
        assertEquals(5, registry.mapEvent(0x3, "127.0.0.1", EnterpriseType.EATON));
    }

    @Test
    void rebootSequenceCountsAsShutdownEvent() {
        assertEquals(41, registry.mapEvent(0xF, "127.0.0.1", EnterpriseType.CPS));
    }

    @Test
    void v1EnterpriseFoundByItsSeventhPartButNeverRfc1628() {
        assertEquals(EnterpriseType.APC, registry.findEnterprise("1.3.6.1.4.1.318.2.3"));
        assertNull(registry.findEnterprise("1.3.6.1.2.1.33.2"));
    }
}
