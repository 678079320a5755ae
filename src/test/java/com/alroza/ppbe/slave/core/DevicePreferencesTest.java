package com.alroza.ppbe.slave.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.core.device.Outlet2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A profile import reads an older client's preference.xml the way ProfileOperator does: a file
 * with no version is a 1.0 file whose single device fills outlet 1 of the master slot.
 */
class DevicePreferencesTest {

	@Test
	void versionlessFileFillsTheMasterOutletAndItsReceiverSchedule(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("preference.xml");
		Files.write(file, ("<preference><device>"
				+ "<agent_address>127.0.0.1</agent_address><agent_type>3</agent_type>"
				+ "<outlet><id>2</id></outlet></device>"
				+ "<action><receivers><receiver><name>ops</name>"
				+ "<activeOption><startTime>3600000</startTime><weekDay0>true</weekDay0></activeOption>"
				+ "</receiver></receivers></action>"
				+ "</preference>").getBytes(StandardCharsets.UTF_8));

		DevicePreferences preferences = new DevicePreferences(file.toString());
		assertEquals(0, preferences.restore2());

		Outlet2 outlet = preferences.getSlot(0).getOutlet(1);
		assertEquals("127.0.0.1", outlet.getAgentAddressValue().value());
		assertEquals(2, outlet.getOutletConfig().getIdValue().value());
		// agent type 3 (a PDU agent) makes the outlet an EPDU connection
		assertEquals(Outlet2.CONNECT_TYPE_EPDU, outlet.getConnectTypeValue().value());

		DevicePreferences.NotificationSettings.Receiver receiver =
				preferences.getNotificationSettings().getReceiverList().getReceivers().nextElement();
		assertEquals(3600000L, receiver.getEventFilter().getStartTime());
		assertTrue(receiver.getEventFilter().getDay(0).value());
	}

	@Test
	void theSystemsEquipmentNamesAreReadBackFromTheFile(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("preference.xml");
		Files.write(file, ("<preference><system><equipments>"
				+ "<equipment>rack A</equipment><equipment>rack B</equipment>"
				+ "</equipments></system></preference>").getBytes(StandardCharsets.UTF_8));

		DevicePreferences preferences = new DevicePreferences(file.toString());
		assertEquals(0, preferences.restore2());

		assertEquals("rack A", preferences.getSystemSettings().getEquipment(0).value());
		assertEquals("rack B", preferences.getSystemSettings().getEquipment(1).value());
	}
}
