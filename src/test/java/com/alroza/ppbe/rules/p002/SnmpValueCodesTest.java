package com.alroza.ppbe.rules.p002;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.oid.value.TransferReason;
import com.alroza.ppbe.core.snmp.oid.value.UpsStatus;

/** SNMP value codes decode per manufacturer: the same number means different things on CPS and APC. */
class SnmpValueCodesTest {

    @Test
    void transferReasonDecodesByManufacturer() {
        assertEquals(TransferReason.SELF_TEST, TransferReason.fromCode(Manufacturer.CPS, 4));
        assertEquals(TransferReason.BLACKOUT, TransferReason.fromCode(Manufacturer.APC, 4));
        assertEquals(TransferReason.SELF_TEST, TransferReason.fromCode(Manufacturer.APC, 9));
        // a code the manufacturer does not define decodes to null, not to an APC-only entry
        assertNull(TransferReason.fromCode(Manufacturer.CPS, 5));
        assertEquals(Integer.valueOf(9), TransferReason.SELF_TEST.getCode(Manufacturer.APC));
    }

    @Test
    void upsStatusDecodesByManufacturer() {
        assertEquals(UpsStatus.OFF, UpsStatus.fromCode(Manufacturer.CPS, 6));
        assertEquals(UpsStatus.SOFTWARE_BYPASS, UpsStatus.fromCode(Manufacturer.APC, 6));
        assertEquals(UpsStatus.ON_BOOST, UpsStatus.fromCode(Manufacturer.CPS, 4));
        assertEquals(UpsStatus.ON_BUCK, UpsStatus.fromCode(Manufacturer.APC, 12));
        assertNull(UpsStatus.fromCode(Manufacturer.CPS, 8));
        assertNull(UpsStatus.ON_SLEEP.getCode(Manufacturer.APC));
    }
}
