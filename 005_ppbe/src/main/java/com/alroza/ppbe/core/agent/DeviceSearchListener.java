/*
 * Declares the callbacks a device search consumer implements: found-device, progress, response and
 * finish notifications, plus getters for an encryption key and uid.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.xml.network.device.Progress;

public interface DeviceSearchListener {
    public void onDeviceFound(DeviceInfo deviceInfo);
    public void onProgress(Progress progress);
    public String getEncryptionKey();
    public String getUid();
    public void onResponse(String mac, String ip, String recvUid, String type, String message);
    public void finish();
}
