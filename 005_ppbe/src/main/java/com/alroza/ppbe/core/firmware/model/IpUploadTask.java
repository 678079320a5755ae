/*
 * Pairs a device IP with a pending DeviceInfo result, so each finished upload can be matched back
 * to the address it was started for.
 */
package com.alroza.ppbe.core.firmware.model;

import com.alroza.ppbe.core.pdnc.DeviceInfo;

import java.util.concurrent.Future;

public class IpUploadTask
{
    private final String ip;

    private Future<DeviceInfo> future;

    public IpUploadTask(String ip, Future<DeviceInfo> future)
    {
        this.ip = ip;
        this.future = future;
    }

    public String getIp()
    {
        return ip;
    }

    public Future<DeviceInfo> getFuture()
    {
        return future;
    }
}
