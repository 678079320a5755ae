package com.alroza.ppbe.center.database.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.center.CenterResources;
import com.alroza.ppbe.center.database.dao.filedb.DbActionEmailDao;
import com.alroza.ppbe.center.database.dao.filedb.DbActionSmsDao;
import com.alroza.ppbe.center.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.center.database.model.filedb.DbActionSms;
import com.alroza.ppbe.center.web.config.db.FileDbConfig;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;


import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The centre's notification settings seeded into its file database (FileDbConfig, here on an
 * in-memory database) as its start-up seeding does, and read back as the event and notification
 * code reads them.
 */
@SpringJUnitConfig(classes = { FileDbConfig.class, DbActionEmailService.class, DbActionSmsService.class,
		DbActionLogSettingService.class }, initializers = CenterResources.class)
@TestPropertySource(properties = { "spring.datasource.url.filedb=jdbc:hsqldb:mem:centerSeed",
		"spring.jpa.hibernate.ddl-auto.filedb=create-drop" })
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
class NotificationSettingsSeedTest {

	@Autowired
	private DbActionEmailService dbActionEmailService;
	@Autowired
	private DbActionSmsService dbActionSmsService;
	@Autowired
	private DbActionLogSettingService dbActionLogSettingService;
	@Autowired
	private DbActionEmailDao dbActionEmailDao;
	@Autowired
	private DbActionSmsDao dbActionSmsDao;

	@Test
	void seedsOneRecordOfEachAndKeepsThemOnTheNextStart() {
		for (int start = 0; start < 2; start++) {
			dbActionEmailService.initDefaultData();
			dbActionSmsService.initDefaultData();
			dbActionLogSettingService.initDefaultData();
		}
		assertEquals(1, dbActionEmailDao.count());
		DbActionEmail email = dbActionEmailService.getDbActionEmail();
		assertEquals(25, email.getPort());
		assertEquals(TLSType.AUTO, email.getTLSType());
		assertTrue(dbActionSmsService.getDbActionSms().isActivate());
		assertEquals("", dbActionSmsService.getDbActionSms().getEncode());
		assertFalse(dbActionLogSettingService.getDbActionLogSetting().isSyncEventViewer());
	}

	@Test
	void aStoredGmailSettingKeepsItsProviderAndGetsTheMissingTlsType() {
		DbActionEmail gmail = new DbActionEmail();
		gmail.setEmailServiceProvider(2);
		gmail.setGmailAccount("someone@example.com");
		gmail.setTlsType("");
		dbActionEmailDao.save(gmail);

		dbActionEmailService.initDefaultData();

		DbActionEmail stored = dbActionEmailService.getDbActionEmail();
		assertEquals(1, dbActionEmailDao.count());
		assertEquals(2, stored.getEmailServiceProvider());
		assertEquals("someone@example.com", stored.getGmailAccount());
		assertEquals(TLSType.AUTO, stored.getTLSType());
	}

	@Test
	void anSmsRecordFromBeforeTheNewClickatellApiGetsItsFieldsAndKeepsItsOwn() {
		DbActionSms old = new DbActionSms();
		old.setService(2);
		old.setClickatellUrl("");
		dbActionSmsDao.save(old);

		dbActionSmsService.initDefaultData();

		DbActionSms stored = dbActionSmsService.getDbActionSms();
		assertEquals(1, dbActionSmsDao.count());
		assertEquals(2, stored.getService());
		assertEquals("", stored.getClickatellUrl());
		assertEquals(1, stored.getClickatellAfter201611Type());
		assertTrue(stored.getClickatellAfter201611TwoWayMessageUrl().contains("%SENDER_PHONE_NUMBER%"));
		assertEquals("", stored.getClickatellAfter201611SenderPhone());
	}
}
