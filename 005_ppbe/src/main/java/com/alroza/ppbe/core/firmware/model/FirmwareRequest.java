/*
 * JSON body for the firmware query, with the keys Code, Token and Beta.
 */
package com.alroza.ppbe.core.firmware.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FirmwareRequest
{
    /**
     * Starts as "", so the JSON that FirmwareFetcher signs contains an empty Code.
     */
    @JsonProperty("Code")
    private String code = "";

    @JsonProperty("Token")
    private String token = "";

    @JsonProperty("Beta")
    private boolean beta = false;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public boolean isBeta()
    {
        return beta;
    }

    public void setBeta(boolean beta)
    {
        this.beta = beta;
    }
}
