/*
 * Bank kinds, with NONE as an explicit no-bank value; fromValue matches constant names exactly,
 * case included.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public enum BankType
{
    CL, NCL, SURGE, BATTERY, NONE;

    public String value ()
    {
        return name();
    }

    public static BankType fromValue ( String v )
    {
        return valueOf( v );
    }
}
