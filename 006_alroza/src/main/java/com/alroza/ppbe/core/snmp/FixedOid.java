package com.alroza.ppbe.core.snmp;

/**
 * This class allows specifying a literal OID.
 * The enterprise passed into {@link #getOid(EnterpriseType)} is ignored and
 * the same OID is returned for every manufacturer.
 * 
 */
public class FixedOid implements OidKey {
	
	private String oid;
	
	/**
	 * The string is stored as given and returned for every enterprise, null included.
	 */
	public FixedOid(String o) {
		oid = o;
	}
	
	@Override
	public String getOid(EnterpriseType e) {
		return oid;
	}

	@Override
	public String name() {
		return "OID["+oid+"]";
	}

}
