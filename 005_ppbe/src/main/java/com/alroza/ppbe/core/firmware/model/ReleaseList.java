/*
 * Wraps the "body" array of releases found under the "msg" key of FirmwareResponse.
 */
package com.alroza.ppbe.core.firmware.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ReleaseList
{
    @JsonProperty("body")
    private List<FirmwareRelease> body;

    public List<FirmwareRelease> getBody()
    {
        return body;
    }

    public void setBody(List<FirmwareRelease> body)
    {
        this.body = body;
    }
}
