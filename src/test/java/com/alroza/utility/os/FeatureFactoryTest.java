package com.alroza.utility.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledOnOs;
import org.junit.jupiter.api.condition.OS;

/** The system's feature set on Linux, and the names of the command scripts that event actions run. */
@EnabledOnOs(OS.LINUX)
class FeatureFactoryTest {

	@Test
	void linuxGetsItsFeatureSetAndScriptNamesGainOrLoseShOnlyWhenNeeded() {
		FeatureFactory feature = FeatureFactory.getFeature();
		assertSame(LinuxFeature.getInstance(), feature);

		assertTrue(feature.isScriptNameValid("notify.SH"));
		assertFalse(feature.isScriptNameValid(".sh"), "an extension alone is no script name");
		assertFalse(feature.isScriptNameValid("notify.cmd"));
		assertEquals("notify", feature.filterScriptExtensionName("notify.sh"));
		assertEquals("notify.cmd", feature.filterScriptExtensionName("notify.cmd"));
		assertEquals("notify.sh", feature.appendScriptExtensionName("notify"));
		assertEquals("notify.sh", feature.appendScriptExtensionName("notify.sh"));
		assertNull(feature.appendScriptExtensionName(null));
	}
}
