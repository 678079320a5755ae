package com.alroza.ppbe.rules.p016;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.slave.core.DevicePreferences;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An imported preference file names its power supply layout by number: 4 is two-by-two, a number
 * the client does not know falls back to no device.
 */
class PowerSupplyPolicyRuleTest {

	private static PowerSupplyPolicy restorePolicy(Path dir, String body) throws Exception {
		Path file = dir.resolve("preference.xml");
		Files.write(file, ("<preference>" + body + "</preference>").getBytes(StandardCharsets.UTF_8));
		DevicePreferences preferences = new DevicePreferences(file.toString());
		assertEquals(0, preferences.restore2());
		return preferences.getPolicy();
	}

	@Test
	void numberFourIsTwoByTwoAndUnknownNumbersMeanNoDevice(@TempDir Path dir) throws Exception {
		assertEquals(PowerSupplyPolicy.TWO_TWO, restorePolicy(dir, "<powerSupplyPolicy>4</powerSupplyPolicy>"));
		assertEquals(PowerSupplyPolicy.NONE, restorePolicy(dir, "<powerSupplyPolicy>9</powerSupplyPolicy>"));
	}
}
