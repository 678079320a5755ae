/*
 * Integer codes passed to FirmwareProgressListener.onUpdateFailure; NONE (0) means no failure
 * recorded.
 */
package com.alroza.ppbe.core.firmware;

public class FirmwareErrorCode {
    public static final int NONE = 0;
    public static final int ERR_CONNECT = 1;
    public static final int ERR_SCP_UPLOAD = 2;
    public static final int ERR_FTP_UPLOAD = 3;
    public static final int ERR_VERSION_MISMATCH = 4;
    public static final int ERR_TIMEOUT = 5;
}
