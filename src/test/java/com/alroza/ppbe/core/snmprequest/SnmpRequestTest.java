package com.alroza.ppbe.core.snmprequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.snmp.AbstractSnmpDevice;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.Varbind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The SNMP session of core.snmp: stored groups, dispatch of each batch, and the varbind indexes. */
class SnmpRequestTest {

    /** A session that records the size of each batch handed to dispatch. */
    static class Session extends AbstractSnmpDevice {
        final List<Integer> dispatched = new ArrayList<>();

        Session(Manufacturer manufacturer, boolean open) {
            super(DemandType.SNMP_QUERY_DEMAND, "127.0.0.1", SnmpSettings.SnmpVersion.V1, null, manufacturer,
                    open, false);
        }

        @Override
        public void done() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void dispatch(String community, Vector<Varbind<?>> varbinds) {
            dispatched.add(varbinds.size());
        }
    }

    private static Varbind<String> varbind(SystemOid oid) {
        Varbind<String> v = new Varbind<>(String.class);
        v.oidEnum = oid;
        return v;
    }

    @Test
    void storedBatchesMergeUnderOneAddressAndTheWholeGroupIsDispatched() {
        Session session = new Session(Manufacturer.CPS, true);
        Vector<Varbind<?>> first = new Vector<>();
        first.add(varbind(SystemOid.NAME));
        first.add(varbind(SystemOid.CONTACT));
        Vector<Varbind<?>> second = new Vector<>();
        second.add(varbind(SystemOid.LOCATION));

        session.storeValues("127.0.0.2", first);
        session.storeValues("127.0.0.2", second);

        assertEquals(List.of(2, 3), session.dispatched);
        assertEquals(3, session.getStoredValues("127.0.0.2").size());
        assertNull(session.getStoredValues("127.0.0.3"));
        assertTrue(session.isOpen());
        assertFalse(session.isReady());
    }

    @Test
    void varbindWithoutOidForTheManufacturerIsSkipped() {
        Session session = new Session(Manufacturer.RFC1628, false);
        Varbind<Integer> battery = new Varbind<>(Integer.class);
        battery.oidEnum = UpsOid.BATTERY_STATUS;
        Varbind<String> name = varbind(SystemOid.NAME);

        session.addVariables(new Varbind<?>[] { battery, name });

        assertEquals(List.of(name), Collections.list(session.getVarbinds()));
        assertNull(session.getVarbind(UpsOid.BATTERY_STATUS));
        assertSame(name, session.getVarbindByOid("1.3.6.1.2.1.1.5"));
    }
}
