/*
 * Exposes the SNMP settings held in a SlavePreference's system section as ConnectionSettings. Each
 * getter reads from the source on every call, so later changes to the preference show through. The
 * SNMP id is the only state kept here, set and read by callers, and the MIB type is fixed at 0.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.snmp.ConnectionSettings;

public class DeviceInfoAdapter implements ConnectionSettings {
	private final SlavePreference source;
	/**
	 * Starts null and changes only through setSnmpId; it is never derived from the preference.
	 */
	private Long snmpId;
	
	public DeviceInfoAdapter(SlavePreference source) {
		this.source = source;
	}
	
	/**
	 * The protocol, security level and the two SNMPv3 protocols are converted from stored values
	 * through getValue on every call.
	 */
	@Override
	public ProtocolPreference getSnmpUseProtocol() {
		return ProtocolPreference.getValue(source.getSystem().snmpUseProtocol.value());
	}
	
	@Override
	public String getCommunity() {
		// The community comes from the SNMPv1 access setting, while the trap community comes from
		// the separate v1 trap setting.
		return source.getSystem().snmpV1Access.value();
	}
	
	@Override
	public String getTrapCommunity() {
		return source.getSystem().snmpV1Trap.value();
	}
	
	@Override
	public String getUserName() {
		return source.getSystem().snmpV3User.value();
	}
	
	@Override
	public SecurityLevel getSecurityLevel() {
		return SecurityLevel.getValue(source.getSystem().snmpV3SecurityLevel.value());
	}
	
	@Override
	public String getContextName() {
		return source.getSystem().snmpV3ContextName.value();
	}
	
	@Override
	public String getAuthKey() {
		return source.getSystem().snmpV3Auth.value();
	}
	
	@Override
	public String getPrivacyKey() {
		return source.getSystem().snmpV3Privacy.value();
	}
	
	@Override
	public AuthProtocol getAuthProtocol() {
		return AuthProtocol.getValue(source.getSystem().snmpV3AuthProtocol.value());
	}
	
	@Override
	public PrivacyProtocol getPrivacyProtocol() {
		return PrivacyProtocol.getValue(source.getSystem().snmpV3PrivacyProtocol.value());
	}

	@Override
	public void setSnmpId(Long snmpId) {
		this.snmpId = snmpId;
	}

	@Override
	public Long getSnmpId() {
		return snmpId;
	}

	@Override
	public int getMibType() {
		// Fixed at 0 whatever the preference holds.
		return 0;
	}
	
}
