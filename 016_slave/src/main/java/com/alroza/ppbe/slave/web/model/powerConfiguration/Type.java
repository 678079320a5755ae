/*
 * Device kinds that convert to and from their constant names, plus a mapping from the codec's
 * DeviceType.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

import com.alroza.ppbe.core.codec.DeviceType;

public enum Type
{
    UPS, CLIENT, PDU, ATS, ANY;

    public String value()
    {
        return name();
    }

    /**
     * valueOf throws for any text that is not an exact constant name, including null.
     */
    public static Type fromValue(String v)
    {
        return valueOf(v);
    }

    /**
     * A null input returns null. AGENT and PMU both become UPS, and any other value maps by its
     * toString text, which throws IllegalArgumentException when no constant has that name.
     */
    public static Type fromValue(DeviceType deviceType)
    {
    	if(deviceType == null)
    	{
    		return null;
    	}
    	switch (deviceType)
		{
	        case AGENT:
	        case PMU:
	        	return UPS;
	        default:
	        	return Type.valueOf(deviceType.toString());
		}
    }
}
