/*
 * Persists one connection settings row in DB_ENERGY_WISE: a configured port, domain, secret,
 * shared-secret and off-state flags, a start-service flag, and further state fields for sequence
 * id, connected-once flag, model name, SDK version, support flag and connection port. The no-arg
 * constructor gives every field except id a default, so a new instance is complete before any
 * setter runs. Fields tagged with the Normal JSON view form the profile subset, and unknown JSON
 * properties are ignored on read.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonView;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_ENERGY_WISE")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbEnergywise {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @JsonView(ProfileJsonView.Normal.class)
    private int port; // config port

    @JsonView(ProfileJsonView.Normal.class)
    private String domain;

    @JsonView(ProfileJsonView.Normal.class)
    private String secret;

    /**
     * The spelling sharedSecreteEnable is part of the bean and JSON property name, because Jackson
     * derives it from isSharedSecreteEnable, so renaming the field or accessors changes the
     * serialized key.
     */
    @JsonView(ProfileJsonView.Normal.class)
    private boolean sharedSecreteEnable;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean offstateEnable;

    /**
     * Not tagged with a JSON view, like everConnected, modelName, sdkVersion, supportEnergywise
     * and connectionPort; port, domain, secret, the two enable flags and startService are the only
     * fields carrying the Normal view.
     */
    private int seqId;

    private boolean everConnected;

    private String modelName;

    @JsonView(ProfileJsonView.Normal.class)
    private boolean startService;

    private String sdkVersion;

    private boolean supportEnergywise;

    /**
     * Kept apart from the configured port field; it starts at 0 from the constructor and changes
     * only through setConnectionPort.
     */
    private int connectionPort;

    /**
     * Fills defaults for everything but id: a fixed port, domain, secret and SDK version string,
     * shared secret on, off state off, seqId 0, never connected, empty model name, service not
     * started, support on and connection port 0. JPA builds entities through this constructor and
     * then writes the stored columns into the fields, so the defaults hold for instances created
     * in code.
     */
    public DbEnergywise() {
        this.port = 43440;
        this.domain = "cyber";
        this.secret = "cyber";
        this.sharedSecreteEnable = true;
        this.offstateEnable = false;
        this.seqId = 0;
        this.everConnected = false;
        this.modelName = "";
        this.startService = false;
        this.sdkVersion = "1.2.0";
        this.supportEnergywise = true;
        this.connectionPort = 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getConnectionPort() {
        return connectionPort;
    }

    public void setConnectionPort(int connectionPort) {
        this.connectionPort = connectionPort;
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

    public boolean isSharedSecreteEnable() {
        return sharedSecreteEnable;
    }

    public void setSharedSecreteEnable(boolean sharedSecreteEnable) {
        this.sharedSecreteEnable = sharedSecreteEnable;
    }

    public boolean isOffstateEnable() {
        return offstateEnable;
    }

    public void setOffstateEnable(boolean offstateEnable) {
        this.offstateEnable = offstateEnable;
    }

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public boolean isEverConnected() {
        return everConnected;
    }

    public void setEverConnected(boolean everConnected) {
        this.everConnected = everConnected;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public boolean isStartService() {
        return startService;
    }

    public void setStartService(boolean startService) {
        this.startService = startService;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public boolean isSupportEnergywise() {
        return supportEnergywise;
    }

    public void setSupportEnergywise(boolean supportEnergywise) {
        this.supportEnergywise = supportEnergywise;
    }

}
