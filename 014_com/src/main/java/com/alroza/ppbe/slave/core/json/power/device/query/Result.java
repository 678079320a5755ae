/*
 * Holds what a device query found; query code fills it through setters, and the handler returns it
 * as the reply.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

import java.util.ArrayList;

public class Result {

    /**
     * Codes meant for psType, which starts at 0, the same value as POWER_SYSTEM_TYPE_UNKNOWN.
     */
    public static final short POWER_SYSTEM_TYPE_UNKNOWN = 0;
    public static final short POWER_SYSTEM_TYPE_AGENT = 1;
    public static final short POWER_SYSTEM_TYPE_RMC_PMU = 2;
    public static final short POWER_SYSTEM_TYPE_EPDU = 3;
    public static final short POWER_SYSTEM_TYPE_ATS = 3;

    protected boolean available;
    protected String modelName;
    protected Type type;
    protected Outlets outlets;
    /**
     * Starts true, so a Result that nothing updates reports itself unknown, while available starts
     * false.
     */
    protected boolean unknown = true;
    protected short psType = 0;

    /**
     * Boxed so it can stay null when switchability was not reported; isSwitchable returns that
     * null as is, and unboxing it to a boolean would throw NullPointerException.
     */
    protected Boolean switchable;

    /**
     * Null until setPdus is called; getPdus returns the stored list itself, so callers share and
     * can change the same list.
     */
    protected ArrayList<PDU> pdus;
    protected String firmwareVersion; // firmware
    protected int watt;

    public boolean isAvailable() {
        return available;
    }

    public String getModelName() {
        return modelName;
    }

    public Type getType() {
        return type;
    }

    public Outlets getOutlets() {
        return outlets;
    }

    public boolean isUnknown() {
        return unknown;
    }

    public Boolean isSwitchable() {
        return switchable;
    }

    public short getPsType() {
        return psType;
    }

    public ArrayList<PDU> getPdus() {
        return pdus;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getWatt() {
        return watt;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setModelName(String model) {
        this.modelName = model;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setOutlets(Outlets outlets) {
        this.outlets = outlets;
    }

    public void setUnknown(boolean unknown) {
        this.unknown = unknown;
    }

    public void setSwitchable(Boolean switchable) {
        this.switchable = switchable;
    }

    public void setPsType(short psType) {
        this.psType = psType;
    }

    public void setPdus(ArrayList<PDU> pdus) {
        this.pdus = pdus;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setWatt(int watt) {
        this.watt = watt;
    }
}
