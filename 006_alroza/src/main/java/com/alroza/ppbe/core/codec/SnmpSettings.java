/*
 * Pairs a host array with a list of SnmpConfig entries.
 */
package com.alroza.ppbe.core.codec;

import java.util.ArrayList;
import java.util.List;

public class SnmpSettings {

    /**
     * Starts as two null slots; setHosts may replace it with an array of any length.
     */
    String[] hosts = new String[2];

    List<SnmpConfig> snmpConfigs = new ArrayList<>();

    /**
     * Returns the stored array itself, so changes by the caller show here; getSnmpConfigs does the
     * same with the list.
     */
    public String[] getHosts() {
        return hosts;
    }

    public void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public List<SnmpConfig> getSnmpConfigs() {
        return snmpConfigs;
    }

    public void setSnmpConfigs(List<SnmpConfig> snmpConfigs) {
        this.snmpConfigs = snmpConfigs;
    }
}
