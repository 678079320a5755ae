package com.alroza.ppbe.rules.p017;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Rules of a power device's settings: a watched value tells its listener only of real changes
 * and keeps a new value even when the listener fails; the shown name falls back to the agent
 * address; banks written to XML read back with their outlets.
 */
class DeviceSettingsRuleTest {

	@Test
	void theListenerHearsOnlyRealChangesAndCannotStopOne() {
		DeviceSettings settings = new DeviceSettings();
		List<String> heard = new ArrayList<>();
		settings.getUpsModel().setListener(new VaryAwarer() {
			@Override
			public boolean onChanged(String oldValue, String newValue) {
				heard.add(oldValue + ">" + newValue);
				throw new IllegalStateException("listener fails");
			}
		});
		settings.getUpsModel().setValue("A");
		settings.getUpsModel().setValue("A");
		settings.getUpsModel().setValue(null);

		assertEquals(List.of(">A"), heard);
		assertEquals("A", settings.getUpsModel().getValue());
	}

	@Test
	void theShownNameFallsBackToTheAgentAddress() {
		DeviceSettings settings = new DeviceSettings();
		settings.getName().setValue("");
		settings.getAgentAddress().setValue("127.0.0.1");
		assertEquals("127.0.0.1", settings.getDisplayName());
		settings.getAgentAddress().setValue(null);
		assertEquals("", settings.getDisplayName());
	}

	@Test
	void aWrittenBankReadsBackWithItsOutlets() throws Exception {
		DeviceSettings settings = new DeviceSettings();
		DeviceSettings.Bank bank = settings.new Bank();
		bank.setId(2);
		bank.addOutlet(3);
		bank.addOutlet(5);
		settings.getBanks().add(bank);

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("device");
		doc.appendChild(root);
		settings.writeXml(root, doc);

		Node written = root.getElementsByTagName("bank").item(0);
		DeviceSettings.Bank read = new DeviceSettings().new Bank();
		read.readXml(written);
		assertEquals(2, read.getId());
		assertEquals(2, read.getOutletCount());
		assertTrue(read.containsOutlet(3) && read.containsOutlet(5));
	}
}
