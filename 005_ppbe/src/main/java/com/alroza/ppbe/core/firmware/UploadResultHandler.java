package com.alroza.ppbe.core.firmware;

import com.alroza.ppbe.core.firmware.model.DeviceFirmwareData;

/**
 * Told the result of each connection check that FirmwareUploader runs for a device.
 */
public interface UploadResultHandler {
	void onSuccess(DeviceFirmwareData deviceData);
	void onFailure(DeviceFirmwareData deviceData, int errorCode);
}
