package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body of the loader calls (OpenLoader, UnbindLoaderInfo, LoaderCheck): the account and
 * product, and this machine as computer name, hashed CPU serial and hashed IP, with the user.
 * Keys are sent in PascalCase, as LicenseRequest does.
 */
public class LoaderRequest {

    @JsonProperty("Account")
    private String account;

    @JsonProperty("Product")
    private String product;

    @JsonProperty("ComputerName")
    private String computerName;

    @JsonProperty("CpuSeriesNo")
    private String cpuSeriesNo;

    @JsonProperty("Ip")
    private String ip;

    @JsonProperty("User")
    private String user;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getCpuSeriesNo() {
        return cpuSeriesNo;
    }

    public void setCpuSeriesNo(String cpuSeriesNo) {
        this.cpuSeriesNo = cpuSeriesNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
