/*
 * Carries EnergyWise settings between EnergyWiseOperator and the web layer as a plain mutable
 * bean; composeEnergyWiseSettingsData fills it from the stored record, while
 * applyEnergyWiseSettingsData reads back only the domain, secret, port and the three service
 * flags.
 */
package com.alroza.ppbe.agent.web.model.energyWise;

public class EnergyWiseSettingsData {

    private int     port;
    /**
     * Set by the operator only while the service is started; otherwise it stays 0.
     */
    private int     endpointPort;
    private String  domain;
    /**
     * Domain and secret must be non-null before the object is applied, since equals methods are
     * called on both.
     */
    private String  secret;
    private boolean sharedSecretEnable  = false;
    private boolean offStateCacheEnable = false;
    private boolean startService        = false;
    private boolean energywiseEnable;
    /**
     * Filled from the live self-test state, not from the stored record, and ignored when settings
     * are applied.
     */
    private boolean establishedComm;
    private String  sdkVersion;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getEndpointPort() {
        return endpointPort;
    }

    public void setEndpointPort(int endpointPort) {
        this.endpointPort = endpointPort;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public boolean isSharedSecretEnable() {
        return sharedSecretEnable;
    }

    public void setSharedSecretEnable(boolean sharedSecretEnable) {
        this.sharedSecretEnable = sharedSecretEnable;
    }

    public boolean isOffStateCacheEnable() {
        return offStateCacheEnable;
    }

    public void setOffStateCacheEnable(boolean offStateCacheEnable) {
        this.offStateCacheEnable = offStateCacheEnable;
    }

    public boolean isStartService() {
        return startService;
    }

    public void setStartService(boolean startService) {
        this.startService = startService;
    }


    public boolean isEnergywiseEnable() {
        return energywiseEnable;
    }

    public void setEnergywiseEnable(boolean energywiseEnable) {
        this.energywiseEnable = energywiseEnable;
    }

    public boolean isEstablishedComm() {
        return establishedComm;
    }

    public void setEstablishedComm(boolean establishedComm) {
        this.establishedComm = establishedComm;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
