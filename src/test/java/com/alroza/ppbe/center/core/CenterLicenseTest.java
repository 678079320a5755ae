package com.alroza.ppbe.center.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.service.DbLicenseService;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.center.web.model.license.LicenseInfo;
import com.alroza.ppbe.center.web.model.license.LicenseOperator;
import com.alroza.ppbe.center.web.model.license.LicenseRegisterData;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.LicenseStatus;
import com.alroza.ppbe.license.example.LicenseServerExample;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The centre's licence: none stored, so it is not registered and not valid; an activation by
 * account, sent to the licence server its setting names (the stand-in, which refuses), is refused
 * and stores no licence. Opens TCP 8543: run it in a network namespace of its own. (Kept outside
 * the web app's packages, whose scan would take up this test's configuration.)
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, CenterLicenseTest.Services.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerLicense",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
class CenterLicenseTest {

	@Configuration
	@ComponentScan({ "com.alroza.ppbe.center.database.service", "com.alroza.ppbe.database.service" })
	@Import(LicenseOperator.class)
	static class Services {
		@Bean
		MockHttpServletRequest request() {
			return new MockHttpServletRequest();
		}

		@Bean
		SpringUtilCenter springUtilCenter() {
			return new SpringUtilCenter();
		}
	}

	@Autowired
	private LicenseOperator licence;
	@Autowired
	private DbLicenseService licences;

	@Test
	void withoutALicenceAnActivationIsRefusedAndNothingIsStored() throws Exception {
		licences.initDefaultData();
		assertFalse(LicenseStatus.isValidLicense());
		LicenseInfo info = licence.getLicenseInfo();
		assertFalse(info.isRegistered());
		assertFalse(info.isLicenceValid());

		try (LicenseServerExample server = new LicenseServerExample(8543)) {
			LicenseRegisterData activation = new LicenseRegisterData();
			activation.setActivateType("ByAccount");
			activation.setAccount("lab");
			activation.setPassword("secret");
			assertNotEquals("success", licence.registerLicense(activation));
		}
		assertNull(licences.getDbLicense());
		assertFalse(licence.getLicenseInfo().isRegistered());
		// no stored licence counts as valid for the licence check
		assertTrue(licence.checkLicense());
	}
}
