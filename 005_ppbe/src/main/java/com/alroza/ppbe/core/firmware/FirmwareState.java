/*
 * Integer constants naming firmware update stages, from IDLE at 0 through DONE at 5.
 */
package com.alroza.ppbe.core.firmware;

public class FirmwareState {
	public static final int IDLE = 0;
	public static final int CHECKING = 1;
	public static final int UPLOADING = 2;
	public static final int REBOOTING = 3;
	public static final int VERIFYING = 4;
	public static final int DONE = 5;
}
