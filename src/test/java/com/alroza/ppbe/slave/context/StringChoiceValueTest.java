package com.alroza.ppbe.slave.context;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alroza.ppbe.core.config.value.StringChoiceValue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The virtual-appliance preference takes only "true" or "false", as SlavePreference sets it up.
 */
class StringChoiceValueTest {

	private static StringChoiceValue trueFalse() {
		StringChoiceValue v = new StringChoiceValue();
		v.addOption("true");
		v.addOption("false");
		v.setValue("false");
		return v;
	}

	@Test
	void setValueKeepsTheOldValueForTextThatIsNoOption() {
		StringChoiceValue v = trueFalse();
		v.setValue("yes");
		assertEquals("false", v.value());
		v.setValue("true");
		assertEquals("true", v.value());
	}

	@Test
	void restoreIgnoresAStoredTextThatIsNoOption() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element node = doc.createElement("virtual_appliance");
		node.setTextContent("maybe");
		StringChoiceValue v = trueFalse();
		v.restore(node);
		assertEquals("false", v.value());
		node.setTextContent("true");
		v.restore(node);
		assertEquals("true", v.value());
	}
}
