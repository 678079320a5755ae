/*
 * Holds, per device manufacturer, the enterprise base OID and the base OIDs that the OID enums
 * append their suffixes to, and derives an enterprise id from the enterprise base. MAX_COUNT is a
 * sentinel whose ordinal sizes those enums' per-manufacturer arrays.
 */
package com.alroza.ppbe.core.snmp;

public enum Manufacturer {

    CPS("1.3.6.1.4.1.3808", "",
            ".1.1.3", ".1.1.1", ".1.1.2",
            ".1.3.6.1.4.1.3808.2.2.3", ".1.1.4", ".1.1.5", ".1.1.6"),

    APC("1.3.6.1.4.1.318", "",
            ".1.1.12", ".1.1.1", "",
            "1.3.6.1.4.1.318.2.3.3.0", "", "", ""),

    RFC1628("1.3.6.1.2.1.33", "",
            "", ".1", "",
            "1.3.6.1.2.1.33.2", "", "", ""),

    /**
     * Splitting its empty base yields one element, so enterpriseId stays null here.
     */
    MAX_COUNT("", "",
            "", "", "",
            "", "", "", "");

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

    private final int ENTERPRISE_NODE = 7;

    /**
     * Parameter order differs from field order: enterprise, master switch, PDU, UPS, e-switch,
     * trap description, environment, ATS, PDU2; for CPS that puts ".1.1.3" in pdu and ".1.1.1" in
     * ups.
     */
    private Manufacturer(String enterpriseBaseOid, String masterSwitchBaseOid,
            String pduBaseOid, String upsBaseOid, String eswitchBaseOid,
            String trapEventDescriptionOid, String environmentBaseOid, String atsOid, String pdu2BaseOid) {
        this.enterpriseBaseOid = enterpriseBaseOid;
        String [] tmp = this.enterpriseBaseOid.split("\\.");
        // Example: "1.3.6.1.4.1.3808" splits into 7 parts, so element 6, "3808", becomes
        // enterpriseId; RFC1628's base gives "33".
        if (tmp.length >= ENTERPRISE_NODE) {
            this.enterpriseId = tmp[ENTERPRISE_NODE - 1];
        }

        this.masterSwitchBaseOid = masterSwitchBaseOid;
        this.pduBaseOid = pduBaseOid;
        this.upsBaseOid = upsBaseOid;
        this.eswitchBaseOid = eswitchBaseOid;
        this.trapEventDescriptionOid = trapEventDescriptionOid;
        this.environmentBaseOid = environmentBaseOid;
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


    /**
     * @return the atsOid
     */
    public String getAtsOid() {
        return atsOid;
    }


    /**
     * @param atsOid the atsOid to set
     */
    public void setAtsOid(String atsOid) {
        this.atsOid = atsOid;
    }

    /**
     * @return the pdu2BaseOid
     */
    public String getPdu2BaseOid() {
        return pdu2BaseOid;
    }
}
