package com.alroza.ppbe.core.snmp;

/**
 * Per-cell status that storeBinding sets when a response value cannot be converted to the cell's
 * valueType.
 */
public enum ValueError {

    /**
     * No error occurred.
     */
    NO_ERROR,

    /**
     * The response value could not be read as an integer.
     */
    ERR_NOT_INTEGER,

    /**
     * The response value could not be read as a boolean (1 or 0).
     */
    ERR_NOT_BOOLEAN,

    /**
     * The response value could not be read as a String.
     */
    ERR_NOT_STRING,

    /**
     * The response value could not be read as a long.
     */
    ERR_NOT_LONG,

    /**
     * The response value could not be read as an InetAddress.
     */
    ERR_NOT_IP,
}
