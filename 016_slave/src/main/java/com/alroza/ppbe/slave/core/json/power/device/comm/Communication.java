/*
 * Mutable holder for one action and a target address; both stay null until set, so readers must
 * expect null from either getter.
 */
package com.alroza.ppbe.slave.core.json.power.device.comm;

public class Communication
{

    protected Action action;
    protected String address;

    public Action getAction ()
    {
        return action;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAction ( Action value )
    {
        action = value;
    }

    public void setAddress ( String value )
    {
        address = value;
    }
}
