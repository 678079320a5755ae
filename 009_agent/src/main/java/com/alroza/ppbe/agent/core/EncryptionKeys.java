/*
 * Supplies the seed used to encrypt and decrypt probe messages, built from the encryption key in
 * the stored system preference.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

public class EncryptionKeys {
	private static DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
			.getBean(DbSystemPreferenceService.class);


	/**
	 * Reads the preference on every call, so a changed key takes effect at once; a fixed suffix is
	 * appended to it.
	 */
	public static String getEncryptionSeed() {
		String key = dbSystemPreferenceService.getDbSystemPreference()
				.getEncryptionKey();
		return (key + "ODM");
	}
}
