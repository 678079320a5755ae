/*
 * Callback for one device's firmware update outcome, keyed by IP: reached version or error code.
 */
package com.alroza.ppbe.core.firmware;

public interface FirmwareListener {

	void onUpdateSuccess(final String ip, final String currentFirmware);
	void onUpdateFailure(final String ip, final String newFirmware, final int errorCode);
}
