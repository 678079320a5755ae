package com.alroza.ppbe.agent.core.json.battery.backup.load;

/**
 * The address of a PDU whose model name is asked for.
 */
public class QueriedPduAddress {

    protected String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
