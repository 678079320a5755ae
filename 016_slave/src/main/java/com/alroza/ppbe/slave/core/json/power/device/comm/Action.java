/*
 * Three actions whose value is the constant name; fromValue rejects any other string through
 * valueOf.
 */
package com.alroza.ppbe.slave.core.json.power.device.comm;

public enum Action
{
    START, STOP, UPDATE;

    public String value ()
    {
        return name();
    }

    public static Action fromValue ( String v )
    {
        return valueOf( v );
    }
}
