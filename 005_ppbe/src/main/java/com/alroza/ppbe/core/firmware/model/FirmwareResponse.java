/*
 * Top level of the firmware query reply: a result flag, plus a release list under the key "msg".
 */
package com.alroza.ppbe.core.firmware.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class FirmwareResponse
{
    /**
     * "msg" holds an object that wraps the releases, not text.
     */
    @JsonProperty("msg")
    private ReleaseList message;

    @JsonProperty("result")
    private boolean result;

    public ReleaseList getMessage()
    {
        return message;
    }

    public void setMessage(ReleaseList message)
    {
        this.message = message;
    }

    public boolean isResult()
    {
        return result;
    }

    public void setResult(boolean result)
    {
        this.result = result;
    }
}
