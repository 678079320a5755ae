/*
 * Holds one probe outcome, filled by SnmpProber from an SnmpProbe. supported defaults to false and
 * version and vendor to null, so an unanswered probe reads as unsupported with no version.
 */
package com.alroza.ppbe.core.probe;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpConfig.ProbeVersion;

public class ProbeResult {
	private boolean supported = false;
	private SnmpConfig.ProbeVersion version = null;
	private Manufacturer vendor;
	
	public void setSupported(boolean set) {
		supported = set;
	}
	
	public void setVersion(ProbeVersion v) {
		version = v;
	}
	
	public void setVendor(Manufacturer v) {
		vendor = v;
	}
	
	public boolean isSupported() {
		return supported;
	}
	
	public ProbeVersion getVersion() {
		return version;
	}
	
	public Manufacturer getVendor() {
		return vendor;
	}
}
