/*
 * Names four warning levels for XML binding and converts to them from either a string or an
 * AlertLevel.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.xml.management.present.AlertLevel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "WarningLevel")
@XmlEnum
public enum WarningLevel {

    UNTOUCHED, 
    SEVERE, 
    WARNING, 
    NORMAL ;
	 
	 public String value() {
        return name();
    }

    public static WarningLevel fromValue(String v) {
        return valueOf(v);
    }
    
    /**
     * Each ALERT_ constant maps to the level with the same suffix, so ALERT_SEVERE gives SEVERE;
     * any other AlertLevel throws IllegalArgumentException carrying its value.
     */
    public static WarningLevel fromValue (AlertLevel level) {
    	switch (level) {
    	case ALERT_NORMAL :
    		return NORMAL ;
    	case ALERT_SEVERE :
    		return SEVERE ;
    	case ALERT_WARNING :
    		return WARNING ;
    	case ALERT_UNTOUCHED :
    		return UNTOUCHED ;
    	default :
    		throw new IllegalArgumentException(level.value());
    	}
    }

}
