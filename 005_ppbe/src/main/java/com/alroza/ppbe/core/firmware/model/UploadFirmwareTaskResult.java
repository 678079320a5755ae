/*
 * Progress of one device's firmware upload: a numeric step code together with the device it
 * applies to. The step codes run from -1 (none) through the stages of connecting, login,
 * preparation, upload, verification, installation and reboot, up to 8 (finished) and 9 (failed).
 */
package com.alroza.ppbe.core.firmware.model;

import com.alroza.ppbe.core.pdnc.DeviceInfo;

public class UploadFirmwareTaskResult
{
    /**
     * These codes are static but not final, so they are not compile-time constants and cannot be
     * used as switch case labels.
     */
    public static int STEP_NONE = -1;

    public static int STEP_IDLE = 0;

    public static int STEP_CONNECTING = 1;

    public static int STEP_LOGGING_IN = 2;

    public static int STEP_PREPARING = 3;

    public static int STEP_UPLOADING = 4;

    public static int STEP_VERIFYING = 5;

    public static int STEP_INSTALLING = 6;

    public static int STEP_REBOOTING = 7;

    public static int STEP_FINISHED = 8;

    public static int STEP_FAILED = 9;

    /**
     * A new result starts at 0, the value of STEP_IDLE.
     */
    private int processingStep = 0;

    private DeviceInfo networkDevice;

    public DeviceInfo getNetworkDevice()
    {
        return networkDevice;
    }

    public void setNetworkDevice(DeviceInfo networkDevice)
    {
        this.networkDevice = networkDevice;
    }

    public int getProcessingStep()
    {
        return processingStep;
    }

    public void setProcessingStep(int processingStep)
    {
        this.processingStep = processingStep;
    }

    @Override
    public String toString()
    {
        return "UploadFirmwareTaskResult [processingStep=" + processingStep + ", networkDevice=" + networkDevice + "]";
    }
}
