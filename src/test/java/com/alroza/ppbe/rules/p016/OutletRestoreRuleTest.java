package com.alroza.ppbe.rules.p016;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.slave.core.DevicePreferences;
import com.alroza.ppbe.slave.core.device.Outlet2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In a stored device, a "pdu" element sets the outlet id only while no outlet was chosen (-1);
 * a "ups" element always sets it.
 */
class OutletRestoreRuleTest {

	private static Outlet2 restoreMasterOutlet(Path dir, String device) throws Exception {
		Path file = dir.resolve("preference.xml");
		Files.write(file, ("<preference><device>" + device + "</device></preference>")
				.getBytes(StandardCharsets.UTF_8));
		DevicePreferences preferences = new DevicePreferences(file.toString());
		assertEquals(0, preferences.restore2());
		return preferences.getSlot(0).getOutlet(1);
	}

	@Test
	void pduIdIsTakenOnlyWhenNoOutletIsChosen(@TempDir Path dir) throws Exception {
		assertEquals(5, restoreMasterOutlet(dir, "<outlet><id>-1</id></outlet><pdu><id>5</id></pdu>")
				.getOutletConfig().getIdValue().value());
		assertEquals(2, restoreMasterOutlet(dir, "<outlet><id>2</id></outlet><pdu><id>5</id></pdu>")
				.getOutletConfig().getIdValue().value());
	}

	@Test
	void upsIdAlwaysReplacesTheOutlet(@TempDir Path dir) throws Exception {
		assertEquals(4, restoreMasterOutlet(dir, "<outlet><id>2</id></outlet><ups><id>4</id></ups>")
				.getOutletConfig().getIdValue().value());
	}
}
