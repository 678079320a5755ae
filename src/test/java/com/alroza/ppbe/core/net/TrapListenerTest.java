package com.alroza.ppbe.core.net;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.alroza.ppbe.core.event.EventBroadcaster;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.team.PowerSystem;

import java.net.DatagramSocket;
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

/** 003's trap listener on port 162: a CPS v1 trap reaches the event hub as its event with the trap's community and enterprise. */
class TrapListenerTest {

    @Test
    void aCpsTrapIsBroadcastAndAnUnknownEnterpriseIsNot() throws Exception {
        assumeTrue(portFree(), "port 162 is held by the core services' own trap receiver in this run");
        EventBroadcaster events = new EventBroadcaster();
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        events.addListener(new com.alroza.ppbe.core.event.TrapListener() {
            public void deliver(String address, int operationId, long time, TrapContext context) {
                received.add(operationId + " " + context.getSnmpV1Trap() + " " + context.getSession());
            }
            public void deliver(PowerSystem system, int oid, long time, boolean enableOff) {
            }
            public boolean accepts(String ipAddress) {
                return "127.0.0.1".equals(ipAddress);
            }
        });
        TrapListener listener = new TrapListener(events);
        listener.start();
        try (Snmp device = new Snmp(new DefaultUdpTransportMapping())) {
            CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress("127.0.0.1/162"), new OctetString("public"));
            target.setVersion(SnmpConstants.version1);
            device.send(trap("1.3.6.1.4.1.9999.1"), target);
            device.send(trap("1.3.6.1.4.1.3808.1.1.1"), target);
            assertEquals("5 public " + EnterpriseType.CPS, received.poll(10, TimeUnit.SECONDS));
            assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        } finally {
            listener.snmp.close();
        }
    }

    private static boolean portFree() {
        try (DatagramSocket s = new DatagramSocket(162)) { return true; } catch (Exception e) { return false; }
    }

    private static PDUv1 trap(String enterprise) {
        PDUv1 trap = new PDUv1();
        trap.setType(PDU.V1TRAP);
        trap.setEnterprise(new OID(enterprise));
        trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
        trap.setSpecificTrap(5);
        return trap;
    }
}
