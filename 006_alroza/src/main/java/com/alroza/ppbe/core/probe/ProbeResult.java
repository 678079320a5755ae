/*
 * Carries a probe's outcome: a connection flag, the SNMP version that answered and the product
 * vendor, each filled by DeviceProber through the setters.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.EnterpriseType;

public class ProbeResult {
    private boolean connected = false;
    /**
     * Version and vendor stay null when the prober recorded none, so read isConnected or check for
     * null before using them.
     */
    private SnmpVersion snmpVersion = null;
    private EnterpriseType productVendor;

    public ProbeResult() {
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setSnmpVersion(SnmpVersion version) {
        this.snmpVersion = version;
    }

    public void setProductVendor(EnterpriseType productVendor) {
        this.productVendor = productVendor;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public SnmpVersion getSnmpVersion() {
        return this.snmpVersion;
    }

    public EnterpriseType getProductVendor() {
        return this.productVendor;
    }
}
