/*
 * Records status codes and messages per address, resets them, and maps codes to ActionStatus
 * values.
 */
package com.alroza.ppbe.core;

public interface StatusReporter {
    public void recordStatus(String address, int errorCode);
    public void recordMessage(String address, String message);
    public void reset();
    public ActionStatus currentStatus();
    public ActionStatus getStatus(int statusCode);
}
