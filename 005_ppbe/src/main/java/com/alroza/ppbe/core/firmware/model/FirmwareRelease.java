/*
 * One firmware release entry as the service returns it in JSON. Jackson maps the capitalized keys
 * FWType, Version, Files, ReleaseNote and IsRelease onto these fields through @JsonProperty.
 */
package com.alroza.ppbe.core.firmware.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class FirmwareRelease
{
    @JsonProperty("FWType")
    private FirmwareType firmwareType;

    @JsonProperty("Version")
    private String version;

    @JsonProperty("Files")
    private List<String> files;

    @JsonProperty("ReleaseNote")
    private String releaseNote;

    /**
     * Bound to IsRelease. If the key is missing, the value stays at the boolean default, false.
     */
    @JsonProperty("IsRelease")
    private boolean release;

    public FirmwareType getFirmwareType()
    {
        return firmwareType;
    }

    public void setFirmwareType(FirmwareType firmwareType)
    {
        this.firmwareType = firmwareType;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public List<String> getFiles()
    {
        return files;
    }

    public void setFiles(List<String> files)
    {
        this.files = files;
    }

    public String getReleaseNote()
    {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote)
    {
        this.releaseNote = releaseNote;
    }

    public boolean isRelease()
    {
        return release;
    }

    public void setRelease(boolean release)
    {
        this.release = release;
    }
}
