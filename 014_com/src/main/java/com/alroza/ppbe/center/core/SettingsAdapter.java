/*
 * Adapts the center's stored device settings to the SNMP connection interface. String fields pass
 * through as stored, enum-like fields are converted through each type's getValue lookup, and the
 * SNMP id is held in this object.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.snmp.ConnectionSettings;

/**
 * Presents the device SNMP settings of CenterPreference as ConnectionSettings. Each getter reads the
 * current setting on every call, so a changed setting applies to the next request without
 * rebuilding this adapter.
 */
public class SettingsAdapter implements ConnectionSettings {

    private final CenterPreference settings;

    /**
     * Kept only in this object; nothing here derives it from the settings.
     */
    private Long snmpId;

    public SettingsAdapter(CenterPreference system) {
        this.settings = system;
    }

    public void setSnmpId(Long snmpId) {
        this.snmpId = snmpId;
    }

    public Long getSnmpId() {
        return snmpId;
    }

    public ProtocolPreference getSnmpUseProtocol() {
        // The protocol, security level, auth and privacy enums are converted from the stored value
        // through each type's getValue on every call.
        return ProtocolPreference.getValue(this.settings.getDevice().getSnmpUseProtocol().value());
    }

    public int getMibType() {
        // Fixed at 0, whatever the settings hold.
        return 0;
    }

    public String getCommunity() {
        return this.settings.getDevice().getSnmpV1Access().value();
    }

    public String getTrapCommunity() {
    	return this.settings.getDevice().getSnmpV1Trap().value();
    }
    
    public String getUserName() {
        return this.settings.getDevice().getSnmpV3User().value();
    }
    
    public SecurityLevel getSecurityLevel() {
        return SecurityLevel.getValue(this.settings.getDevice().getSnmpV3SecurityLevel().value());
    }
    
    public String getContextName() {
        return this.settings.getDevice().getSnmpV3ContextName().value();
    }
    
    public String getAuthKey() {
        return this.settings.getDevice().getSnmpV3Auth().value();
    }
    
    public String getPrivacyKey() {
        return this.settings.getDevice().getSnmpV3Privacy().value();
    }
    
    public AuthProtocol getAuthProtocol() {
        return AuthProtocol.getValue(this.settings.getDevice().getSnmpV3AuthProtocol().value());
    }
    
    public PrivacyProtocol getPrivacyProtocol() {
        return PrivacyProtocol.getValue(this.settings.getDevice().getSnmpV3PrivacyProtocol().value());
    }
}
