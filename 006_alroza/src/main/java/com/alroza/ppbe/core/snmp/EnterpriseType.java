/*
 * Each constant holds the OID fragments of one SNMP enterprise: its full base OID, relative
 * suffixes for device families such as UPS, PDU and ATS, and a full trap event description OID.
 * The constructor also derives the enterprise id from the base OID, and MAX_COUNT's ordinal gives
 * the number of real enterprises, which UpsOid uses to size its per-enterprise arrays.
 */
package com.alroza.ppbe.core.snmp;

/**
 * EnterpriseType is the OID for PDU/UPS/Eswitch
 */
public enum EnterpriseType {
	/**
	 * Arguments go in constructor order: enterprise base, master switch, PDU, UPS, eswitch, trap
	 * description, environment, ATS, PDU2; an empty string means that enterprise has no such
	 * fragment.
	 */
	CPS("1.3.6.1.4.1.3808","", ".1.1.3", ".1.1.1", ".1.1.2","1.3.6.1.4.1.3808.2.2.3", ".1.1.4", ".1.1.5", ".1.1.6"), 
	APC("1.3.6.1.4.1.318", "", ".1.1.12", ".1.1.1", "", "1.3.6.1.4.1.318.2.3.3.0", "", "", ""),
	EATON("1.3.6.1.4.1.534", "", "", ".1" ,"", "1.3.6.1.4.1.534.1.11.3.0", "", "", ""), 
	RFC1628("1.3.6.1.2.1.33", "", "", ".1", "", "1.3.6.1.2.1.33.2", "", "", ""), 
	/**
	 * MAX_COUNT must stay last, since its ordinal (4) is used as the count of the constants before
	 * it.
	 */
	MAX_COUNT("", "", "", "","", "", "", "", ""); 

	private String upsBaseOid;

	private String pduBaseOid;

	private String pdu2BaseOid;

	private String masterSwitchBaseOid;

	private String enterpriseBaseOid;
	
	private String eswitchBaseOid;
	
	private String trapEventDescriptionOid;
	
	private String environmentBaseOid;
	
	private String atsOid;

	private String enterpriseId;
	
	/**
	 * The enterprise number is the seventh node of a base OID under 1.3.6.1.4.1.
	 */
	private final int ENTERPRISE_NODE = 7;
	
	EnterpriseType(String enterpriseBaseOid, String masterSwitchBaseOid, String pduBaseOid, String upsBaseOid, String eswitchBaseOid, String trapEventDescriptionOid, String environmentBaseOid, String atsOid, String pdu2BaseOid) {
		this.enterpriseBaseOid = enterpriseBaseOid;
		// The dot is escaped because split takes a regex; "1.3.6.1.4.1.3808" gives seven parts, so
		// index 6 yields "3808", while MAX_COUNT's "" gives one part and falls back to "-1".
		String tmp[] = this.enterpriseBaseOid.split("\\.");
		if(tmp.length >= ENTERPRISE_NODE){
			this.enterpriseId = tmp[ENTERPRISE_NODE - 1];
		} else {
			this.enterpriseId = "-1";
		}
		this.masterSwitchBaseOid = masterSwitchBaseOid;
		this.pduBaseOid = pduBaseOid;
		this.upsBaseOid = upsBaseOid;
		this.eswitchBaseOid = eswitchBaseOid;
		this.trapEventDescriptionOid = trapEventDescriptionOid;
		this.environmentBaseOid= environmentBaseOid;
		this.atsOid = atsOid;
		this.pdu2BaseOid = pdu2BaseOid;
	}

	public String getUpsBaseOid() {
		return upsBaseOid;
	}

	public String getPduBaseOid() {
		return pduBaseOid;
	}

	public String getMasterSwitchBaseOid() {
		return masterSwitchBaseOid;
	}

	public String getEnterpriseBaseOid() {
		return enterpriseBaseOid;
	}


	public String getEnterpriseId() {
		return enterpriseId;
	}
	
	public String getEswitchBaseOid() {
		return eswitchBaseOid;
	}

	public String getTrapEventDescriptionOid() {
		return trapEventDescriptionOid;
	}
	
	public String getEnvironmentBaseOid() {
		return environmentBaseOid;
	}

	public String getAtsOid() {
		return atsOid;
	}

	/**
	 * This changes the shared enum constant, so every later caller of getAtsOid on it sees the new
	 * value.
	 */
	public void setAtsOid(String atsOid) {
		this.atsOid = atsOid;
	}
	
	public String getPdu2BaseOid() {
		return pdu2BaseOid;
	}
}
