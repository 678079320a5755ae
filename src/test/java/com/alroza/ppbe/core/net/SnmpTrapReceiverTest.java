package com.alroza.ppbe.core.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.event.TrapListener;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** A device on 127.0.0.1 sends SNMP v1 traps to the core services' trap receiver (port 162), whose event hub hands listeners the mapped event. */
class SnmpTrapReceiverTest {

    @Test
    void aTrapFromTheDeviceBecomesItsEventAndAnUnknownEnterpriseNone() throws Exception {
        EventBroadcaster events = CoreServices.getInstance().eventBus;
        BlockingQueue<Integer> received = new LinkedBlockingQueue<>();
        TrapListener listener = new TrapListener() {
            public void deliver(String address, int operationId, long time, TrapContext context) {
                received.add(operationId);
            }
            public void deliver(PowerSystem system, int oid, long time, boolean enableOff) {
            }
            public boolean accepts(String ipAddress) {
                return "127.0.0.1".equals(ipAddress);
            }
        };
        events.addListener(listener);
        try (Snmp device = new Snmp(new DefaultUdpTransportMapping())) {
            CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress("127.0.0.1/162"), new OctetString("public"));
            target.setVersion(SnmpConstants.version1);

            device.send(trap("1.3.6.1.4.1.9999.1", 5), target);
            device.send(trap("1.3.6.1.4.1.3808.1.1.1", 5), target);
            assertEquals(5, received.poll(10, TimeUnit.SECONDS));   // CPS trap 5: on battery
            assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            events.removeListener(listener);
        }
    }

    private static PDUv1 trap(String enterprise, int code) {
        PDUv1 trap = new PDUv1();
        trap.setType(PDU.V1TRAP);
        trap.setEnterprise(new OID(enterprise));
        trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        trap.setSpecificTrap(code);
        return trap;
    }
}
