/*
 * Vendors identified by enterprise OID; ordinals index the per-vendor code arrays.
 */
package com.alroza.ppbe.core.alert;

public enum EnterpriseVendor {
	// enterprise OID
	CPS("1.3.6.1.4.1.3808"),
	APC("1.3.6.1.4.1.318");

	String oid;

	EnterpriseVendor(String oid) {
		this.oid = oid;
	}
}
