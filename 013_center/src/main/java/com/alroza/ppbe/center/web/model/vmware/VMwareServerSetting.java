package com.alroza.ppbe.center.web.model.vmware;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One VMware server of a group as the dashboard adds and lists it. The account and password are
 * only read from a request, never written back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VMwareServerSetting {

    private Long id;
    private String name;
    private String address;
    /** The vCenter's HTTPS port; an ESXi host is reached on the default port. */
    private int port = 443;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String userName;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;
    private VMwareServerType serverType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public VMwareServerType getServerType() {
        return serverType;
    }

    public void setServerType(VMwareServerType serverType) {
        this.serverType = serverType;
    }
}
