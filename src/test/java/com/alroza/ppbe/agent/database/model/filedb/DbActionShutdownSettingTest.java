package com.alroza.ppbe.agent.database.model.filedb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class DbActionShutdownSettingTest {

	@Test
	void theHostPasswordIsStoredEncryptedAndReadBackInClear() throws Exception {
		DbActionShutdownSetting setting = new DbActionShutdownSetting();
		setting.setShutdownAuthenticationPassword("esxi pw");
		Field stored = DbActionShutdownSetting.class.getDeclaredField("shutdownAuthenticationPassword");
		stored.setAccessible(true);
		assertNotEquals("esxi pw", stored.get(setting));
		assertEquals("esxi pw", setting.getShutdownAuthenticationPassword());

		// a row stored in clear by an older version still reads back
		stored.set(setting, "old pw");
		assertEquals("old pw", setting.getShutdownAuthenticationPassword());
	}
}
