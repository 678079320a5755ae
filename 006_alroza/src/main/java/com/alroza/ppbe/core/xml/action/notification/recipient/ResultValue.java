/*
 * JAXB enum for a recipient result, written to XML by constant name, with a converter from
 * TestEmailResult.
 */
package com.alroza.ppbe.core.xml.action.notification.recipient;

import com.alroza.ppbe.core.TestEmailResult;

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
        // valueOf throws IllegalArgumentException for any string that is not an exact constant
        // name, and NullPointerException for null.
        return valueOf(v);
    }
    
    /**
     * Null maps to FAIL, and any constant not listed below falls through to NONE; FAILED becoming
     * FAIL is the one renamed case.
     */
    public static ResultValue fromName(TestEmailResult testEmailResult){
    	if(testEmailResult == null)
    		return ResultValue.FAIL;
    	
    	switch(testEmailResult){
    		case ONGOING:
                return ResultValue.ONGOING;
    		case DENIED:
                return ResultValue.DENIED;
    		case FAILED:
                return ResultValue.FAIL;
    		case SENT:
                return ResultValue.SENT;
			default:
				break;
    	}

        return ResultValue.NONE;
    }
    
    
}
