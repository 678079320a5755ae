/*
 * Device kinds; fromValue throws for any string that is not exactly PDU, UPS or ATS.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public enum Type {
	PDU, UPS, ATS;
	
    public String value ()
    {
        return name();
    }

    public static Type fromValue ( String v )
    {
        return valueOf( v );
    }
}
