/*
 * Checked exception for an absent OID value; its message includes the given method name.
 */
package com.alroza.ppbe.core.net;

public class OidNotFoundException extends Exception {

	private static final long serialVersionUID = -6723805244252261516L;

	public OidNotFoundException(String methodName) {
		super("The OID of " + methodName + " is not found.");
	}
}
