package com.alroza.ppbe.core.ppSoftwareService.message;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of a software version check. logType and triggerType stay null, and are then left out,
 * unless set; code carries the HMAC-SHA512 of the body serialised with an empty code.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LogRequest {

    private String clientId;
    private String systemId;
    private Integer logType;
    private Integer triggerType;
    private String product;
    private String module;
    private String version;
    private String lastVersion;
    private String os;
    private String locale;
    private String code;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public Integer getLogType() {
        return logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public Integer getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(Integer triggerType) {
        this.triggerType = triggerType;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
