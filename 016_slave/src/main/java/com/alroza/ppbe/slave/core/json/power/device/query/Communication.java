/*
 * Mutable holder for the parameters of one device query: target address, fetch type, model name,
 * outlet count, power supply index and action. Every field is read and written only through its
 * own getter and setter, with no checks, so the ints default to 0 and the strings to null until
 * set.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public class Communication
{
    protected String address;
    protected int fetchType;
    protected String modelName;
    protected int outletSize;
    protected int powerSupplyIndex;
    /**
     * Unlike the comm package, action here is a free string, not the Action enum, so no name check
     * happens when it is set.
     */
    protected String action;

    public String getAddress ()
    {
        return address;
    }

    public int getFetchType ()
    {
        return fetchType;
    }

    public String getModelName ()
    {
        return modelName;
    }

    public int getOutletSize ()
    {
        return outletSize;
    }

    public int getPowerSupplyIndex ()
    {
        return powerSupplyIndex;
    }

    public String getAction ()
    {
        return action;
    }

    public void setAddress ( String value )
    {
        this.address = value;
    }

    public void setFetchType ( int value )
    {
        fetchType = value;
    }

    public void setModelName ( String modelName )
    {
        this.modelName = modelName;
    }

    public void setOutletSize ( int outletSize )
    {
        this.outletSize = outletSize;
    }

    public void setPowerSupplyIndex ( int powerSupplyIndex )
    {
        this.powerSupplyIndex = powerSupplyIndex;
    }

    public void setAction ( String action )
    {
        this.action = action;
    }
}
