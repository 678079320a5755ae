package com.alroza.ppbe.core.snmp;

/** Thrown when an OID is not defined for an enterprise. */
public class OidException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param oidName the name of the OID key
	 * @param enterpriseName the name of the enterprise
	 */
	public OidException(String oidName, String enterpriseName) {
		super("The OID of " + oidName + " with enterprise " + enterpriseName + " is not defined.");
	}
}
