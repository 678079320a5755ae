/*
 * Mutable record for one monitored device: a name used as its network address, a connection type
 * and status, a pending flag and an optional wrapped credential. Several Device objects may share
 * a name in DeviceRegistry. Sessions copy one and push type and status back to the registry
 * entries with that name.
 */
package com.alroza.ppbe.core.connection;

import com.alroza.utility.awarer.StringValue;

public class Device {
    public static final short STATUS_NONE      = 0;
    public static final short STATUS_FAILED    = 1;
    public static final short STATUS_CONNECTED = 2;

    public static final short TYPE_NONE   = 0;
    public static final short TYPE_FIRST  = 1;
    public static final short TYPE_SECOND = 2;

    String deviceName; // IP
    public String getDeviceName () { return deviceName; }

    short type;
    public short getType() { return type; }
    public void setType(short value) { type = value; }

    /**
     * Starts at STATUS_NONE; EventDispatcher changes it only on a transition to connected or
     * failed.
     */
    short status;
    boolean pending;
    public void setPending(boolean value) { pending = value; }
    public boolean isPending() { return pending; }

    StringValue credential;
    public void setCredential(StringValue credential) {
        this.credential = credential;
    }
    /**
     * Unwraps the stored StringValue, or returns null when none is set, which makes
     * ConnectionChecker reject the device.
     */
    public String getCredential() {
        if (credential == null) {
            return null;
        }
        return credential.value();
    }

    public int getStatus() {
        return status;
    }

    public Device(String deviceName) {
        this.deviceName = deviceName;
        this.status = 0;
    }
}
