package com.alroza.ppbe.core;

/**
 * How the last (re)start of the web server went. The SSL screens store its ordinal as the
 * keystore's last import result, so constants keep their order. UKNOWN_ERROR keeps the spelling
 * its callers use.
 */
public enum StartServiceResult {
	SUCCESS,
	PORT_OCCUPIED,
	KEYSTORE_NOT_FOUND,
	KEYSTORE_UNAVAILABLE_OR_KEYSTORE_PWD_INVALID,
	SSL_KEYPASSPHRASE_INVALID,
	UKNOWN_ERROR,
	WAITING_RESTART
}
