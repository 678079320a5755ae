/*
 * Returns the stored system preference's encryption key with "ODM" appended.
 */
package com.alroza.ppbe.agent.core;

public class OdmIdentity {
	public static String getOdmName() {
		String uid = com.alroza.ppbe.agent.web.util.SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbSystemPreferenceService.class).getDbSystemPreference().getEncryptionKey();
		String uidn = uid + "ODM";
		return uidn;
	}
}
