/*
 * Checked exception whose message puts the given IP into a fixed sentence.
 */
package com.alroza.ppbe.center.core;

public class DeviceNotFoundException extends Exception
{
    private static final long serialVersionUID = -1210884104126466974L;

    public DeviceNotFoundException(String ip)
    {
        super("Device IP: %IP doesn't exist.".replace("%IP", ip));
    }
}
