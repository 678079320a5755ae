package com.alroza.ppbe.center.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.dao.filedb.DbUserDao;
import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.database.model.filedb.DbUser;
import com.alroza.ppbe.center.database.service.DbSNMPService;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.model.snmpSettings.SNMPType;
import com.alroza.ppbe.core.LicenseStatus;
import com.alroza.ppbe.core.auth.AuthConstants;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The centre's start-up seeding (StartupRunnerDbInitialize over its database services, here on an
 * in-memory database) run on two starts: the admin account, the preferences, the two SNMP profiles and
 * the licence state are written once and kept.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, CenterSeedingTest.Services.class,
		StartupRunnerDbInitialize.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerStartSeed",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class CenterSeedingTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	static class Services {
	}

	@Autowired
	private StartupRunnerDbInitialize seeding;
	@Autowired
	private DbUserDao dbUserDao;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	@Autowired
	private DbSNMPService dbSNMPService;

	@Test
	void seedsTheAdminPreferencesAndSnmpProfilesOnceAndNoLicence() throws Exception {
		LicenseStatus.setValidLicense(true);
		seeding.run();
		seeding.run();

		List<DbUser> users = dbUserDao.findAll();
		assertEquals(1, users.size());
		assertEquals("admin", users.get(0).getUserName());
		assertEquals("admin", users.get(0).getPassword());
		assertEquals(AuthConstants.getAdminAlias(), users.get(0).getRole());
		assertNotNull(dbSystemPreferenceService.getDbSystemPreference());
		List<DbSNMPSetting> profiles = dbSNMPService.getSNMPSettings();
		assertEquals(2, profiles.size());
		assertEquals(SNMPType.SNMPv1.getValue(), profiles.get(0).getSnmpType());
		assertEquals(SNMPType.SNMPv3.getValue(), profiles.get(1).getSnmpType());
		assertFalse(LicenseStatus.isValidLicense(), "no stored licence");
	}
}
