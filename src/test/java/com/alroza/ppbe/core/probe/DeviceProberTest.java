package com.alroza.ppbe.core.probe;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.control.ControlDispatcher;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.snmp.example.SnmpDeviceExample;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The core's SNMP probe and outlet control against a device on 127.0.0.1 (the SNMP device stand-in). */
class DeviceProberTest {

    /** SNMP v1 with a community, as a network card is set up. */
    static ConnectionSettings v1(String community) {
        return new ConnectionSettings() {
            public void setSnmpId(Long snmpId) { }
            public Long getSnmpId() { return 1L; }
            public ProtocolPreference getSnmpUseProtocol() { return ProtocolPreference.V1; }
            public int getMibType() { return 0; }
            public String getCommunity() { return community; }
            public String getTrapCommunity() { return community; }
            public String getUserName() { return ""; }
            public SecurityLevel getSecurityLevel() { return SecurityLevel.values()[0]; }
            public String getContextName() { return ""; }
            public String getAuthKey() { return ""; }
            public String getPrivacyKey() { return ""; }
            public AuthProtocol getAuthProtocol() { return AuthProtocol.values()[0]; }
            public PrivacyProtocol getPrivacyProtocol() { return PrivacyProtocol.values()[0]; }
        };
    }

    @Test
    void probeFindsTheDeviceAndAnOutletCommandReachesIt() throws Exception {
        try (SnmpDeviceExample device = new SnmpDeviceExample(161, "public", "1.3.6.1.4.1.3808.1.1.1", "ups-lab")) {
            ProbeResult found = new DeviceProber().probe("127.0.0.1", v1("public"));
            assertTrue(found.isConnected());
            assertEquals(ConnectionSettings.SnmpVersion.V1, found.getSnmpVersion());
            assertEquals(EnterpriseType.CPS, found.getProductVendor());

            assertFalse(new DeviceProber().probe("127.0.0.1", v1("wrong")).isConnected());

            PowerSystem ups = new PowerSystem("client", "127.0.0.1", v1("public"), "ups-lab");
            CompletableFuture<Boolean> done = new CompletableFuture<>();
            new ControlDispatcher().dispatch(v1("public"), ups, 2, ControlDispatcher.OutletAction.OFF, new DemandListener<Object>(null) {
                public void demandDone(SnmpRequest request) { done.complete(true); }
                public void demandFailed(SnmpRequest request) { done.complete(false); }
            });
            assertTrue(done.get(15, TimeUnit.SECONDS));
            assertEquals(1, device.sets.size(), device.sets.toString());
            assertTrue(device.sets.get(0).startsWith("1.3.6.1.4.1.3808."), device.sets.toString());
        }
    }
}
