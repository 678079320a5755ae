/*
 * Groups a device id, a state and a raw list of DevicePropertyItem entries that TransactionHelper
 * writes as request lines or fills from a reply. The defaults of id -1 and state 0 stay in place
 * until a reply's first line sets them.
 */
package com.alroza.ppbe.agent.core.transaction;

import java.util.Vector;

public class DeviceRequest {

    private int deviceId;
    private Vector items;
    private int state;

    public DeviceRequest() {
        deviceId = -1;
        state = 0;
    }

    public void addItem(DevicePropertyItem item) {
        getItems().add(item);
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public Vector getItems() {
        if (items == null)
            items = new Vector();
        return items;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
