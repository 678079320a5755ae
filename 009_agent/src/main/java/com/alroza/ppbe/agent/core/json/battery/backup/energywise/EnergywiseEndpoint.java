package com.alroza.ppbe.agent.core.json.battery.backup.energywise;

/**
 * The EnergyWise endpoint settings and state as carried by the JSON service.
 */
public class EnergywiseEndpoint {

    int port;
    String domain;
    String secret;
    boolean sharedSecretEnable;
    boolean offStateCacheEnable;
    boolean startService;
    boolean establishedComm;
    boolean energywiseEnable;
    String sdkVersion;
    int connectionPort;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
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

    public boolean isEstablishedComm() {
        return establishedComm;
    }

    public void setEstablishedComm(boolean establishedComm) {
        this.establishedComm = establishedComm;
    }

    public boolean isEnergywiseEnable() {
        return energywiseEnable;
    }

    public void setEnergywiseEnable(boolean energywiseEnable) {
        this.energywiseEnable = energywiseEnable;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getConnectionPort() {
        return connectionPort;
    }

    public void setConnectionPort(int connectionPort) {
        this.connectionPort = connectionPort;
    }
}
