/*
 * Carries the answer to a device query: availability, model, device Type, outlets, power-system
 * code, switchability, a nested PDU list, firmware version, a watt value and two further strings.
 * A new instance reports unknown as true and psType as POWER_SYSTEM_TYPE_UNKNOWN, so code filling
 * it in must clear unknown and set psType itself. Unlike Outlets.getOutlet, outlets and pdus are
 * not created lazily and stay null until their setters run.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

import java.util.ArrayList;

public class Result
{
    /**
     * Codes stored in psType as a short; only the values named here are defined in this class.
     */
    public final static short POWER_SYSTEM_TYPE_UNKNOWN = 0;
    public final static short POWER_SYSTEM_TYPE_AGENT = 1;
    public final static short POWER_SYSTEM_TYPE_RMC_PMU = 2;
    public final static short POWER_SYSTEM_TYPE_ATS = 3;
    public final static short POWER_SYSTEM_TYPE_EPDU = 3;

    protected boolean available;
    protected String modelName;
	protected Type type;
    protected Outlets outlets;
    protected boolean unknown = true;
    protected short	psType = POWER_SYSTEM_TYPE_UNKNOWN;
    /**
     * Boxed Boolean, so isSwitchable returns null when switchability was never set, a third state
     * beside true and false.
     */
    protected Boolean switchable;
    /**
     * Declared as ArrayList, so setPdus accepts only that type, not any List.
     */
    protected ArrayList<PDU> pdus;
    protected String firmwareVersion;
    protected int watt;
    protected String bks;
    protected String ob;

    public boolean isAvailable ()
    {
        return available;
    }

    public String getModelName ()
    {
        return modelName;
    }

    public Type getType()
    {
        return type;
    }

    public Outlets getOutlets ()
    {
        return outlets;
    }

    public boolean isUnknown ()
    {
        return unknown;
    }

    public Boolean isSwitchable()
    {
        return switchable;
    }

    public short getPsType ()
    {
        return psType;
    }

    public ArrayList<PDU> getPdus(){ return pdus; }

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    }

    public int getWatt()
    {
        return watt;
    }

    public String getBks()
    {
        return bks;
    }

    public String getOb()
    {
        return ob;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public void setOutlets(Outlets outlets)
    {
        this.outlets = outlets;
    }

    public void setUnknown(boolean unknown)
    {
        this.unknown = unknown;
    }

    public void setSwitchable(Boolean switchable)
    {
        this.switchable = switchable;
    }

    public void setPsType(short psType)
    {
        this.psType = psType;
    }

    public void setPdus(ArrayList<PDU> pdus)
    {
        this.pdus = pdus;
    }

    public void setFirmwareVersion(String firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public void setWatt(int watt)
    {
        this.watt = watt;
    }

    public void setBks(String bks)
    {
        this.bks = bks;
    }

    public void setOb(String ob)
    {
        this.ob = ob;
    }
}
