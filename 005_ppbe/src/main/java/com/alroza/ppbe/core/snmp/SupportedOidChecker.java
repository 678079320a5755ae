package com.alroza.ppbe.core.snmp;

public class SupportedOidChecker implements SnmpOids {
    /**
     * Matches by string prefix, so "1.3.6.1.4.1.318.1.3.27" already returns true on the first
     * entry; a null argument throws NullPointerException.
     */
    public static boolean isSupportedOid(String pduModelOid) {
        for (String oid : pduSupportedOids) {
            if (pduModelOid.startsWith(oid) && pduModelOid.contains(oid)) {
                return true;
            }
        }
        return false;
    }
}
