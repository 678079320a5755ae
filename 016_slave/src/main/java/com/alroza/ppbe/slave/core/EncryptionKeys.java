/*
 * Builds the shared encryption key from the encryption key stored in the system preference, with a
 * fixed suffix appended. NetworkProbeService uses it both to parse incoming probes and to build
 * replies.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

public class EncryptionKeys {
	/**
	 * Fetched once when the class is first loaded, so the Spring context must be ready before
	 * buildKey is first called.
	 */
	private static DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);

	public static String buildKey() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		String key = dbSystemPreference.getEncryptionKey();
		key = key + "ODM";
		return key;
	}
}
