package com.alroza.ppbe.core.firmware;

import com.alroza.ppbe.core.firmware.model.FirmwareDeviceRequest;

public interface FirmwareTaskListener {
    void notifyResult(FirmwareDeviceRequest request);
    void notifyResultCode(FirmwareDeviceRequest request, int resultCode);
}
