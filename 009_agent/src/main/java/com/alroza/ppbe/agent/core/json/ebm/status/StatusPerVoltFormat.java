/*
 * Holds the counts for one group, a temperature list, a list of BatteryPerVolts entries and a list
 * of EQStatus values. Unlike StatusRangeVoltFormat, each volts entry is itself a list of strings.
 */
package com.alroza.ppbe.agent.core.json.ebm.status;

import java.util.ArrayList;

public class StatusPerVoltFormat {
    /**
     * These are boxed Integers, so getters return null until a setter runs, and the int setters
     * autobox their argument.
     */
    Integer stringNum;
    Integer batteryNum;
    ArrayList<String> batteryTemp = new ArrayList<>();
    /**
     * The lists are created here and have no setters, so callers change them by mutating the lists
     * the getters return.
     */
    ArrayList<BatteryPerVolts> batteryVolts = new ArrayList<>();
    ArrayList<EQStatus> eqStatusList = new ArrayList<>();

    public  Integer getStringNum() {
        return stringNum;
    }

    public void setStringNum(int value) {
        this.stringNum = value;
    }

    public Integer getBatteryNum() {
        return batteryNum;
    }

    public void setBatteryNum(int value) {
        this.batteryNum = value;
    }

    public ArrayList<String> getBatteryTemp() {
        return batteryTemp;
    }

    public ArrayList<BatteryPerVolts> getBatteryVolts() {
        return batteryVolts;
    }

    public ArrayList<EQStatus> getEQStatus() {
        return eqStatusList;
    }
}
