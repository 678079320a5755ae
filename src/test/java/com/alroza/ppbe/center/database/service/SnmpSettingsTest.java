package com.alroza.ppbe.center.database.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The centre's SNMP settings: a profile is added and removed; the default profile with id 1 keeps
 * MIB type 0 and cannot be removed.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, DbSNMPService.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerSnmpSettings",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class SnmpSettingsTest {

	@Autowired
	private DbSNMPService settings;

	@Test
	void aProfileIsAddedAndRemovedButTheDefaultOneStays() {
		settings.initDefaultData();
		DbSNMPSetting lab = new DbSNMPSetting();
		lab.setProfileName("lab");
		lab.setActivate(true);
		lab.setMibType(1);
		lab.setSnmpType(0);
		lab.setCommunity("lab");
		assertTrue(settings.addOrUpdateSNMPSetting(lab));
		DbSNMPSetting added = settings.getSNMPSettings().stream().filter(s -> "lab".equals(s.getProfileName())).findFirst().get();
		assertEquals("lab", settings.getSNMPSettingById(added.getId()).getCommunity());

		DbSNMPSetting first = settings.getSNMPSettingById(1L);
		first.setMibType(1);
		assertFalse(settings.addOrUpdateSNMPSetting(first));
		assertFalse(settings.deleteSNMPSetting(1L));
		assertTrue(settings.deleteSNMPSetting(added.getId()));
		assertEquals(2, settings.getSNMPSettings().size());
	}
}
