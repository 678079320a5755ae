/*
 * Names three SNMP vendors as constants, with no fields or methods.
 */
package com.alroza.ppbe.core.codec;

public enum SnmpVendor {
    CPS,
    APC_SNMP,
    EATON;
}
