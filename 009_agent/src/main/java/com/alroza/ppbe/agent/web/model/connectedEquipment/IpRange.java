package com.alroza.ppbe.agent.web.model.connectedEquipment;

/**
 * The address range that the user asks the agent to search for devices: the first and last IP
 * address, and whether the custom range is used instead of the default scan.
 */
public class IpRange {

    private boolean customScan;
    private String startIp;
    private String endIp;

    public boolean isCustomScan() {
        return customScan;
    }

    public void setCustomScan(boolean customScan) {
        this.customScan = customScan;
    }

    public String getStartIp() {
        return startIp;
    }

    public void setStartIp(String startIp) {
        this.startIp = startIp;
    }

    public String getEndIp() {
        return endIp;
    }

    public void setEndIp(String endIp) {
        this.endIp = endIp;
    }
}
