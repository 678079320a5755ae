/*
 * Receives each device upgrade's outcome; failures carry a FirmwareErrorCode value.
 */
package com.alroza.ppbe.core.firmware;

public interface FirmwareProgressListener
{
	void onUpdateSuccess(String ip, String newVersion);
	void onUpdateFailure(String ip,String targetVersion, int errorCode);
}
