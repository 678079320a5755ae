/*
 * Carries the state of the current connection check to the caller. It holds the target address and
 * type, a progress value, running and stopped flags, one result text per check step, and the check
 * date. ConnectionCheckOperator.getConnectionCheckResult gets it from ConnectionCheckService,
 * which it passes the message bundle and locale read from the cookie language. The class adds no
 * logic and no checks.
 */
package com.alroza.ppbe.slave.web.model.connectionCheck;

public class ConnectionCheckFEResult {
    
    private String address;
    
    /**
     * Jackson writes this as its ordinal through ConnectionCheckFETargetType.toValue, so LOCAL
     * goes out as 0 and RMCARD as 1.
     */
    private ConnectionCheckFETargetType connectionType;
    
    /**
     * Plain int with no range check: the setter stores any value, and a new object starts at 0.
     */
    private int progressBar;
    
    /**
     * Set independently of stopped: nothing in this class ties the two flags together, and both
     * start false.
     */
    private boolean running;
    
    private boolean stopped;
    
    private String firewallResult;
    
    private String antivirusResult;
    
    private String networkPortTCPResult;
    
    /**
     * Kept apart from the TCP result because the UDP step is reported on its own.
     */
    private String networkPortUDPResult;
    
    private String powerPanelSecretPhraseResult;
    
    private String receivingDataResult;
    
    /**
     * Stored as text, so no date parsing or formatting happens here.
     */
    private String checkDate;

    
    public String getAddress() {
        return address;
    }

    
    public void setAddress(String address) {
        this.address = address;
    }

    
    public ConnectionCheckFETargetType getConnectionType() {
        return connectionType;
    }

    
    public void setConnectionType(ConnectionCheckFETargetType connectionType) {
        this.connectionType = connectionType;
    }

    
    public int getProgressBar() {
        return progressBar;
    }

    
    public void setProgressBar(int progressBar) {
        this.progressBar = progressBar;
    }

    
    public boolean isRunning() {
        return running;
    }

    
    public void setRunning(boolean running) {
        this.running = running;
    }

    
    public boolean isStopped() {
        return stopped;
    }

    
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    
    public String getFirewallResult() {
        return firewallResult;
    }

    
    public void setFirewallResult(String firewallResult) {
        this.firewallResult = firewallResult;
    }

    
    public String getAntivirusResult() {
        return antivirusResult;
    }

    
    public void setAntivirusResult(String antivirusResult) {
        this.antivirusResult = antivirusResult;
    }

    
    public String getNetworkPortTCPResult() {
        return networkPortTCPResult;
    }

    
    public void setNetworkPortTCPResult(String networkPortTCPResult) {
        this.networkPortTCPResult = networkPortTCPResult;
    }

    
    public String getNetworkPortUDPResult() {
        return networkPortUDPResult;
    }

    
    public void setNetworkPortUDPResult(String networkPortUDPResult) {
        this.networkPortUDPResult = networkPortUDPResult;
    }

    
    public String getPowerPanelSecretPhraseResult() {
        return powerPanelSecretPhraseResult;
    }

    
    public void setPowerPanelSecretPhraseResult(String powerPanelSecretPhraseResult) {
        this.powerPanelSecretPhraseResult = powerPanelSecretPhraseResult;
    }

    
    public String getReceivingDataResult() {
        return receivingDataResult;
    }

    
    public void setReceivingDataResult(String receivingDataResult) {
        this.receivingDataResult = receivingDataResult;
    }

    
    public String getCheckDate() {
        return checkDate;
    }

    
    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }
}
