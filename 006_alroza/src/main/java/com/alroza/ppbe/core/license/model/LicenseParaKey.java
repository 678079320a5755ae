/*
 * Holds the parameter set that LicenseResponse carries under "LicenseParaKey": a CPU id, one
 * String per category (Node, Map, Account, Authorization, Template, Dataloader) and an edit time.
 * These are the same six categories that LicenseTokenCodec.buildToken accepts as info, but here
 * each value is kept as an opaque String and is not interpreted. Any value the reply lacks stays
 * null.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class LicenseParaKey {
    /**
     * CPU_ID is the only upper-case key in this class; the others use capitalised names such as
     * "Node".
     */
    @JsonProperty("CPU_ID")
    private String cpuId;

    /**
     * Unlike LicenseDetail's int Node, this value is a String and stays null when absent rather
     * than becoming 0.
     */
    @JsonProperty("Node")
    private String node;

    @JsonProperty("Map")
    private String map;

    @JsonProperty("Account")
    private String account;

    @JsonProperty("Authorization")
    private String authorization;

    @JsonProperty("Template")
    private String template;

    @JsonProperty("Dataloader")
    private String dataloader;

    /**
     * EditTime is read as a Date according to the mapper's date settings.
     */
    @JsonProperty("EditTime")
    private Date editTime;

    public String getCpuId() {
        return cpuId;
    }

    public void setCpuId(String cpuId) {
        this.cpuId = cpuId;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getDataloader() {
        return dataloader;
    }

    public void setDataloader(String dataloader) {
        this.dataloader = dataloader;
    }

    public Date getEditTime() {
        return editTime;
    }

    public void setEditTime(Date editTime) {
        this.editTime = editTime;
    }
}
