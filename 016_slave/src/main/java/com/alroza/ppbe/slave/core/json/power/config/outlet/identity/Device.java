/*
 * Plain holder pairing a device address with an outlet number; the address stays null and the
 * outlet stays 0 until their setters are called.
 */
package com.alroza.ppbe.slave.core.json.power.config.outlet.identity;

public class Device
{
    private String address;
    private int outlet;

    public String getAddress ()
    {
        return address;
    }

    public int getOutlet ()
    {
        return outlet;
    }

    public void setOutlet ( int outlet_ )
    {
        this.outlet = outlet_;
    }

    public void setAddress ( String address_ )
    {
        this.address = address_;
    }
}
