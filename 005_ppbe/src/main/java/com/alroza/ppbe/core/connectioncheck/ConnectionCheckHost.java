/*
 * Callbacks through which the connection check manager reaches the target and the outside world.
 * The manager calls beginCheck first and endCheck last, even on failure, and reads target, probe
 * and authentication state in between.
 */
package com.alroza.ppbe.core.connectioncheck;

public interface ConnectionCheckHost
{
    public void beginCheck();
    public void endCheck();

    public String getTargetAddress();
    public CheckMode getMode();

    public boolean isReachable();
    public boolean isPublishReceived();
    public int getPacketCount();

    public CheckStatus getCheckStatus();
    public void authenticate();
    public void cleanupAuth();

    public void logMessage(boolean important, String infoCode, String msgKey);
    public void logDetail(boolean important, String infoCode, String msgKey, String parameter);
    public void flushLog();

    public void reportResult(ConnectionCheckResult result);
    public void persistCheck();

    public void notifyEvent(Long source, String seq, CheckMode mode);
}
