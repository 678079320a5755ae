/*
 * Shared string constants that implementing classes such as SupportedOidChecker read without
 * qualification. pduSupportedOids is the prefix list that SupportedOidChecker matches model OIDs
 * against.
 */
package com.alroza.ppbe.core.snmp;

/**
 * This class provides SNMP OIDs as constants for easy reference.
 */
public interface SnmpOids {
    String pduModelOid = "1.3.6.1.4.1.318.1.3.4.5";
    String pduStatusOid = "1.3.6.1.4.1.318.1.3.4.6";

    String[] pduSupportedOids = {"1.3.6.1.4.1.318.1.3.2", "1.3.6.1.4.1.318.1.3.27", "1.3.6.1.4.1.318.1.3.30"};

    String cpsOidA = "1.3.6.1.4.1.3808.1.1.3";
    String cpsOidB = "1.3.6.1.4.1.3808.1.1.5";
    String cpsEnterpriseOid = "1.3.6.1.4.1.3808";

    String oidSelectorOne = "1";
    String oidSelectorTwo = "2";
}
