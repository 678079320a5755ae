/*
 * Runs a blocking SNMP probe for an address and copies the SnmpProbe state into a new ProbeResult.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.snmp.SnmpConfig;

import java.util.concurrent.ConcurrentHashMap;

public class SnmpProber {

	private ConcurrentHashMap<String, SnmpProbe> probes = new ConcurrentHashMap<String, SnmpProbe>();
	
	public ProbeResult probe(String address, SnmpConfig config) {

		// probes keeps the first SnmpProbe built for each address, but the probe actually run is a
		// new instance, so each call queries afresh.
		if (!probes.containsKey(address)) {
			probes.put(address, new SnmpProbe(address, config));
		}
		SnmpProbe snmpProbe = new SnmpProbe(address, config);
		snmpProbe.probe();
		ProbeResult result = new ProbeResult();
	    // supported mirrors isIdentified, so a device whose vendor was recognised but rejected
	    // yields supported false with vendor set.
	    result.setSupported(snmpProbe.isIdentified());
	    result.setVersion(snmpProbe.getVersion());
	    result.setVendor(snmpProbe.getVendor());
		
		return result;
	}
}
