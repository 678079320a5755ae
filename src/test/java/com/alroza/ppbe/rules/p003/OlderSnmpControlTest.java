package com.alroza.ppbe.rules.p003;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.core.control.SnmpOutletDemand;
import com.alroza.ppbe.core.control.SnmpUpsCommands;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.snmp.example.SnmpDeviceExample;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * 003's outlet demand and UPS commands against the SNMP device stand-in on 127.0.0.1: a system whose
 * vendor and version are not known yet is addressed as CPS over v1.
 */
class OlderSnmpControlTest {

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

	/** The outlet LED for all outlets goes to the per-outlet column at index 8. */
	@Test
	void outletLedForAllOutletsReachesTheDeviceAtIndexEight() throws Exception {
		try (SnmpDeviceExample device = new SnmpDeviceExample(161, "public", "1.3.6.1.4.1.3808.1.1.1", "pdu-lab")) {
			PowerSystem member = new PowerSystem("client", "127.0.0.1", v1("public"), "pdu-lab");
			CompletableFuture<Boolean> done = new CompletableFuture<>();
			new SnmpOutletDemand().send(v1("public"), member, SnmpOutletDemand.ALL_OUTLETS,
					SnmpOutletDemand.OutletAction.SHOW_OUTLET_LED, new DemandListener<Object>(null) {
						public void demandDone(SnmpRequest request) { done.complete(true); }
						public void demandFailed(SnmpRequest request) { done.complete(false); }
					});
			assertTrue(done.get(15, TimeUnit.SECONDS));
			assertEquals(1, device.sets.size(), device.sets.toString());
			assertTrue(device.sets.get(0).startsWith("1.3.6.1.4.1.3808."), device.sets.toString());
			assertTrue(device.sets.get(0).endsWith(".8=8"), device.sets.toString());
		}
	}

	/** Turning the UPS off sets the vendor's turn-off cell on the device. */
	@Test
	void upsTurnOffReachesTheDevice() throws Exception {
		try (SnmpDeviceExample device = new SnmpDeviceExample(161, "public", "1.3.6.1.4.1.3808.1.1.1", "ups-lab")) {
			PowerSystem ups = new PowerSystem("client", "127.0.0.1", v1("public"), "ups-lab");
			CompletableFuture<Boolean> done = new CompletableFuture<>();
			new SnmpUpsCommands(ups).turnOff(new DemandListener<Object>(null) {
				public void demandDone(SnmpRequest request) { done.complete(true); }
				public void demandFailed(SnmpRequest request) { done.complete(false); }
			});
			assertTrue(done.get(15, TimeUnit.SECONDS));
			assertEquals(1, device.sets.size(), device.sets.toString());
			assertTrue(device.sets.get(0).startsWith("1.3.6.1.4.1.3808."), device.sets.toString());
		}
	}
}
