/*
 * Receives connection check outcomes; FirmwareHelper passes -1 as the failure code.
 */
package com.alroza.ppbe.core.firmware;

import com.alroza.ppbe.core.firmware.model.DeviceFirmwareData;

public interface FirmwareTaskListener {
    void notifyResult(DeviceFirmwareData request);
    void notifyResultCode(DeviceFirmwareData request, int resultCode);
}
