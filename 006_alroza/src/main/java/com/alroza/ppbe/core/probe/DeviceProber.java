/*
 * Runs one blocking SNMP probe of a host, then copies whether it succeeded, the version that
 * answered and the product vendor into a new ProbeResult.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.snmp.ConnectionSettings;

public class DeviceProber {
    public ProbeResult probe(String host, ConnectionSettings config) {
        SnmpProber snmpProber = new SnmpProber(host, config);
        snmpProber.startup();

        ProbeResult result = new ProbeResult();
        result.setConnected(snmpProber.isSuccess());
        result.setSnmpVersion(snmpProber.getProbedVersion());
        result.setProductVendor(snmpProber.getProductVendor());

        return result;
    }
}
