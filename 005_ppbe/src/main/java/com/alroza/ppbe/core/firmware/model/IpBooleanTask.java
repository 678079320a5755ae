/*
 * Pairs a device IP with a pending boolean result, so results gathered from futures can be
 * reported per address.
 */
package com.alroza.ppbe.core.firmware.model;

import java.util.concurrent.Future;

public class IpBooleanTask
{
    private final String ip;

    private Future<Boolean> future;

    public IpBooleanTask(String ip, Future<Boolean> future)
    {
        this.ip = ip;
        this.future = future;
    }

    public String getIp()
    {
        return ip;
    }

    public Future<Boolean> getFuture()
    {
        return future;
    }
}
