/*
 * Runs one SNMP probe against an address, waiting until it ends, and copies its outcome
 * (reachability, the detected SNMP version and the product) into a ProbeResult.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.device.snmp.ProtocolSpec;

public class DeviceProber {

  public ProbeResult probe(String address, ProtocolSpec probeSettings) {

    SnmpProbe probe = new SnmpProbe(address, probeSettings);

    probe.runProbe();

    ProbeResult result = new ProbeResult();
    result.setConnected(probe.isSuccess());
    result.setSnmpVersion(probe.getSnmpVersion());
    result.setProduct(probe.getProduct());

    return result;

  }

}
