/*
 * Three request kinds, each carrying an explicit integer code from 0 to 2 returned by value().
 */
package com.alroza.ppbe.watchdog.model;

public enum WatchdogRequestType {

    REQUEST_PPB_UPDATE(0),
    REQUEST_PPB_DOWNGRADE(1),
    REQUEST_PPB_HEARTBEAT(2);

    private int value;

    WatchdogRequestType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

}
