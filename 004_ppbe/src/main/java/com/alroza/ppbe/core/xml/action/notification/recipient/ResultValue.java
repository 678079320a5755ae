/*
 * Lists the result states that JAXB writes to XML as their constant names; fromName maps a
 * DeviceState onto them.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import com.alroza.ppbe.core.DeviceState;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResultValue")
@XmlEnum
public enum ResultValue {

    NONE,
    ONGOING,
    DENIED,
    FAIL,
    SENT;

    public String value() {
        return name();
    }

    public static ResultValue fromValue(String v) {
        // valueOf throws IllegalArgumentException for a string that matches no constant name.
        return valueOf(v);
    }
    
    public static ResultValue fromName(DeviceState testEmailResult) {
    	// A null state maps to FAIL, whereas any state not listed below maps to NONE.
    	if (testEmailResult == null) {
    		return FAIL;
    	}
    	switch (testEmailResult) {
    		case ONGOING:
    			return ONGOING;
    		case DENIED:
    			return DENIED;
    		case FAILED:
    			return FAIL;
    		case SENT:
    			return SENT;
    		default:
    			return NONE;
    	}
    }
}
