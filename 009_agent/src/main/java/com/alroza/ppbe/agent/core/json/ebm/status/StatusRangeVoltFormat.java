/*
 * Mirrors StatusPerVoltFormat, but keeps volts as a flat list of strings and adds a stringVolt
 * string.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

import java.util.ArrayList;

public class StatusRangeVoltFormat {
    /**
     * Starts as an empty string rather than null.
     */
    String stringVolt = "";
    /**
     * Null until setStringNum is called, so unboxing getStringNum to int before then throws a
     * NullPointerException.
     */
    Integer stringNum;
    Integer batteryNum;
    /**
     * The lists have no setters; callers fill them through the lists the getters return.
     */
    ArrayList<String> batteryTemp = new ArrayList<>();
    ArrayList<String> batteryVolts = new ArrayList<>();
    ArrayList<EQStatus> eqStatusList = new ArrayList<>();

    public void setStringNum(int stringAmount) {
        stringNum = stringAmount;
    }

    public Integer getStringNum() {
        return stringNum;
    }

    public void setBatteryNum(int batteryAmount) {
        batteryNum = batteryAmount;
    }

    public Integer getBatteryNum() {
        return batteryNum;
    }

    public ArrayList<String> getBatteryTemp() {
        return batteryTemp;
    }

    public ArrayList<String> getBatteryVolts() {
        return batteryVolts;
    }

    public ArrayList<EQStatus> getEQStatus() {
        return eqStatusList;
    }
}
