/*
 * Read-only view of an SNMP user's name, authentication password and keys.
 */
package com.alroza.ppbe.core.snmp;

public interface SnmpUserCredentials {
    public String getUserName();
    public String getAuthPassword();
    public String getAuthenticationKey();
    public String getPrivacyKey();
}
