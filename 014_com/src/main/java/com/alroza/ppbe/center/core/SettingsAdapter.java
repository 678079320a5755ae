package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.comm.snmp.SnmpRequest;

/**
 * Presents the device SNMP settings of CenterPreference as an SnmpRequest. Each getter reads the
 * current setting on every call, so a changed setting applies to the next request without
 * rebuilding this adapter.
 */
public class SettingsAdapter implements SnmpRequest {

    private final CenterPreference settings;


    public SettingsAdapter(CenterPreference system) {
        this.settings = system;
    }
    
    public SnmpRequest.Version getVersion() {
    	String value = this.settings.getDevice().
                getSnmpVersion().value();
        return Version.fromValue(value);
    }

    public String getReadCommunity() {
        return this.settings.getDevice().getReadCommunity().value();
    }

    public String getWriteCommunity() {
    	return this.settings.getDevice().getWriteCommunity().value();
    }
    
    public String getUserName() {
        return this.settings.getDevice().getSnmpUser().value();
    }
    
    public SnmpRequest.SecurityLevel getSecurityLevel() {
        return SecurityLevel.fromValue(this.settings.getDevice().
        		getSecurityLevel().value());
    }
    
    public String getContextName() {
        return this.settings.getDevice().getContextName().value();
    }
    
    public String getAuthPassword() {
        return this.settings.getDevice().getAuthPassword().value();
    }
    
    public String getPrivPassword() {
        return this.settings.getDevice().getPrivPassword().value();
    }
    
    public SnmpRequest.AuthProtocol getAuthProtocol() {
        return AuthProtocol.fromValue(this.settings.getDevice().getAuthProtocol().value());
    }
    
    public SnmpRequest.PrivProtocol getPrivProtocol() {
        return PrivProtocol.fromValue(this.settings.getDevice().getPrivProtocol().value());
    }
}
