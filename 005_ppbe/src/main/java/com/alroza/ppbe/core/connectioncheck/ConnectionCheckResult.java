/*
 * Collects the outcome of each connection check step as a CheckState, plus the target address,
 * mode and check time. Every status starts at NOT_DO_YET. The manager overwrites them as steps
 * finish, then either calls cancelPending on abort or isAllPassed to choose its final log message.
 */
package com.alroza.ppbe.core.connectioncheck;

import java.util.Date;

public class ConnectionCheckResult
{
    private String address;
    private CheckMode mode;

    /**
     * NOT_DO_YET marks a step with no outcome yet, and cancelPending relies on it to find
     * unfinished steps.
     */
    private CheckState firewallStatus = CheckState.NOT_DO_YET;
    private CheckState antivirusStatus = CheckState.NOT_DO_YET;
    private CheckState authStatus = CheckState.NOT_DO_YET;
    private CheckState discoveryStatus = CheckState.NOT_DO_YET;
    private CheckState sessionStatus = CheckState.NOT_DO_YET;
    private CheckState publishStatus = CheckState.NOT_DO_YET;

    private Date checkTime;

    /**
     * Turns only statuses still at NOT_DO_YET into CANCELED; outcomes already set, such as PASS or
     * UNKONWN, are kept.
     */
    public void cancelPending()
    {
        // Each status must be non-null, since equals is called on it here and in isAllPassed.
        if(firewallStatus.equals(CheckState.NOT_DO_YET)) firewallStatus = CheckState.CANCELED;
        if(antivirusStatus.equals(CheckState.NOT_DO_YET)) antivirusStatus = CheckState.CANCELED;
        if(authStatus.equals(CheckState.NOT_DO_YET)) authStatus = CheckState.CANCELED;
        if(discoveryStatus.equals(CheckState.NOT_DO_YET)) discoveryStatus = CheckState.CANCELED;
        if(sessionStatus.equals(CheckState.NOT_DO_YET)) sessionStatus = CheckState.CANCELED;
        if(publishStatus.equals(CheckState.NOT_DO_YET)) publishStatus = CheckState.CANCELED;
    }

    /**
     * Needs PASS on auth, discovery, session and publish. Firewall and antivirus are not checked,
     * so an UNKONWN there cannot make the check fail.
     */
    public boolean isAllPassed()
    {
        return authStatus.equals(CheckState.PASS) &&
                discoveryStatus.equals(CheckState.PASS) &&
                    sessionStatus.equals(CheckState.PASS) &&
                        publishStatus.equals(CheckState.PASS);
    }

    public String getAddress()
    {
        return this.address;
    }
    public void setAddress(String address)
    {
        this.address = address;
    }

    public CheckMode getMode()
    {
        return this.mode;
    }
    public void setMode(CheckMode mode)
    {
        this.mode = mode;
    }

    public CheckState getFirewallStatus()
    {
        return firewallStatus;
    }
    public void setFirewallStatus(CheckState status)
    {
        firewallStatus = status;
    }

    public CheckState getAntivirusStatus()
    {
        return antivirusStatus;
    }
    public void setAntivirusStatus(CheckState status)
    {
        antivirusStatus = status;
    }

    public CheckState getAuthStatus()
    {
        return authStatus;
    }
    public void setAuthStatus(CheckState status)
    {
        authStatus = status;
    }

    public CheckState getDiscoveryStatus()
    {
        return discoveryStatus;
    }
    public void setDiscoveryStatus(CheckState status)
    {
        discoveryStatus = status;
    }

    public CheckState getSessionStatus()
    {
        return sessionStatus;
    }
    public void setSessionStatus(CheckState status)
    {
        sessionStatus = status;
    }

    public CheckState getPublishStatus()
    {
        return publishStatus;
    }
    public void setPublishStatus(CheckState status)
    {
        publishStatus = status;
    }

    public Date getCheckTime()
    {
        return this.checkTime;
    }
    public void setCheckTime(Date checkTime)
    {
        this.checkTime = checkTime;
    }
}
