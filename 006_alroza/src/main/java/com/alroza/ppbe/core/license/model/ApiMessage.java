/*
 * Message part held by CheckResponse: Jackson reads a LicenseDetail from "body" and an error text
 * from "errormsg", and either stays null when absent.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApiMessage{
    @JsonProperty("body")
    private LicenseDetail body;

    @JsonProperty("errormsg")
    private String errorMsg;

    public LicenseDetail getBody() {
        return body;
    }

    public void setBody(LicenseDetail body) {
        this.body = body;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
