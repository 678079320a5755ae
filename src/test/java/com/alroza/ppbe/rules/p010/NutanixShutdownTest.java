package com.alroza.ppbe.rules.p010;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.nutanix.example.NutanixPrismExample;
import com.alroza.utility.nutanix.NutanixOperation;

/** The agent's Nutanix client against the Prism stand-in: verification and the shutdown order. */
class NutanixShutdownTest {

	@Test
	void prismAcceptsOnlyItsAccountAndUserVmsGoDownBeforeTheVcenterVm() throws Exception {
		try (NutanixPrismExample prism = new NutanixPrismExample(0, "admin", "secret",
				Arrays.asList("vcenter", "db", "web"))) {
			String address = "http://127.0.0.1:" + prism.getPort();
			assertTrue(NutanixOperation.getInstance().verifyPrism(address, "admin", "secret"));
			assertFalse(NutanixOperation.getInstance().verifyPrism(address, "admin", "wrong"));

			Map<String, String> args = new HashMap<>();
			args.put("NUTANIX_PRISM_IP", address);
			args.put("NUTANIX_PRISM_USERNAME", "admin");
			args.put("NUTANIX_PRISM_PASSWORD", "secret");
			args.put("NUTANIX_PRISM_VCENTER_VM", "vcenter");
			NutanixOperation.getInstance().gracefulShutdownProcedure(args);
			assertEquals(Arrays.asList("db", "web", "vcenter"), prism.powerOffs);
		}
	}
}
