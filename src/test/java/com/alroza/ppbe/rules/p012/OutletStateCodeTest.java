package com.alroza.ppbe.rules.p012;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alroza.ppbe.agent.core.xml.facility.ups.status.OutletStateType;
import org.junit.jupiter.api.Test;

/** How the XML status service turns a port's level code into the outlet state it reports. */
class OutletStateCodeTest {

    @Test
    void levelCodesCollapseToOnAndOffAndAnUnknownCodeIsRefused() {
        assertEquals(OutletStateType.OFF, OutletStateType.fromValue(0));
        assertEquals(OutletStateType.ON, OutletStateType.fromValue(1));
        assertEquals(OutletStateType.ON, OutletStateType.fromValue(2));
        assertEquals(OutletStateType.OFF, OutletStateType.fromValue(3));
        assertThrows(IllegalArgumentException.class, () -> OutletStateType.fromValue(4));
    }
}
