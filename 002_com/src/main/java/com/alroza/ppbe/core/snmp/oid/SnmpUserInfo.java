package com.alroza.ppbe.core.snmp.oid;

/**
 * One SNMPv3 user as UsmUserUpdater registers it: the engine id it is keyed by, the user name and
 * the MD5 authentication and DES privacy passphrases (shorter than 8 characters counts as unset).
 */
public interface SnmpUserInfo {
	String getEngineId();

	String getUserName();

	String getAuthPassphrase();

	String getPrivPassphrase();
}
