package com.alroza.ppbe.core.connectioncheck;

/**
 * Writes the steps of one connection check to its debug log; setup() names the log number,
 * address and mode that its entries carry.
 */
public interface ConnectionCheckLogger {
    public void setup(Long logNumber, String address, CheckMode type);

    public void writeDebugLog(boolean isSend, String port, String information, String hideInformation);
}
