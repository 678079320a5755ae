package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Publish complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Publish">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}data"/>
 *         &lt;element ref="{}auth"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Publish", propOrder = { "data", "auth" })
@XmlRootElement(name = "publish")
public class Publish {

	// "inp" field definition
	public static final String INPUT_STATUS_GOOD = "g";
	// Single-letter codes for the inp field. Letters mean other things in other fields, e.g. "b"
	// is blackout here but battery power for out.
	public static final String INPUT_STATUS_POWER_FAIL = "p";
	public static final String INPUT_STATUS_POWER_FAIL_VOLTAGE = "v";
	public static final String INPUT_STATUS_POWER_FAIL_BLACKOUT = "b";
	public static final String INPUT_STATUS_POWER_FAIL_LOW_VOLT = "l";
	public static final String INPUT_STATUS_POWER_FAIL_HIGH_VOLT = "h";
	public static final String INPUT_STATUS_POWER_FAIL_FREQ = "f";
	public static final String INPUT_STATUS_POWER_FAIL_LOW_FREQ = "d";
	public static final String INPUT_STATUS_POWER_FAIL_HIGH_FREQ = "o";
	public static final String INPUT_STATUS_OVERLOAD = "t";
	public static final String INPUT_STATUS_NEAR_OVERLOAD = "a";
	public static final String INPUT_STATUS_LOW_LOAD = "w";
	public static final String INPUT_STATUS_NO_LOAD = "n";
	public static final String INPUT_STATUS_NORMAL = "m";

	// "out" field definition
	public static final String OUTPUT_STATUS_BATTERY_POWER = "b";
	// Codes carry meaning only within one field. Compare with equals, since strings read from XML
	// are not guaranteed to be these instances.
	public static final String OUTPUT_STATUS_LINE_POWER = "l";
	public static final String OUTPUT_STATUS_OFF = "d";
	public static final String OUTPUT_STATUS_BOOST = "t";
	public static final String OUTPUT_STATUS_BUCK = "k";
	public static final String OUTPUT_STATUS_OVERLOAD = "o";
	public static final String OUTPUT_STATUS_SHORTED = "s";
	public static final String OUTPUT_STATUS_BYPASS = "p";
	public static final String OUTPUT_STATUS_BYPASS_OVERLOAD = "r";

	// This bank set reuses letters from other sets. "o" equals OUTPUT_STATUS_OVERLOAD and "g"
	// equals INPUT_STATUS_GOOD, so decode by which field the code came from.
	public static final String OUTPUT_STATUS_BANK_OVERLOAD = "o";
	public static final String OUTPUT_STATUS_BANK_NEAR_OVERLOAD = "a";
	public static final String OUTPUT_STATUS_BANK_LOW_LOAD = "w";
	public static final String OUTPUT_STATUS_BANK_NO_LOAD = "n";
	public static final String OUTPUT_STATUS_BANK_NORMAL = "g";

	// In outlet codes, "o" means on, not overload as in the output sets.
	public static final String OUTLET_STATUS_ON = "o";
	public static final String OUTLET_STATUS_OFF = "x";
	public static final String OUTLET_STATUS_SCHEDULE_ON_PENDING = "g";
	public static final String OUTLET_STATUS_SCHEDULE_OFF_PENDING = "d";
	public static final String OUTLET_STATUS_RETURN_ON_PENDING = "r";
	public static final String OUTLET_STATUS_NO_USED = "n";

	// Feature letters overlap the output status letters, e.g. "b" is also
	// OUTPUT_STATUS_BATTERY_POWER.
	public static final String OUTPUT_FEATURE_BOOST = "b";
	public static final String OUTPUT_FEATURE_BUCK = "k";
	public static final String OUTPUT_FEATURE_BYPASS_ACTIVE = "i";
	public static final String OUTPUT_FEATURE_BYPASS_OVERLOAD = "r";

	// "batt" field definition
	public static final String BATTERY_STATUS_MISS = "m";
	// "l" here is low battery, while the same letter is line power in the output codes.
	public static final String BATTERY_STATUS_CHARGED = "g";
	public static final String BATTERY_STATUS_LOW = "l";

	// A second battery set whose letters are separate from the three above. "d" also appears as
	// OUTPUT_STATUS_OFF.
	public static final String BATTERY_STATUS_CHARGING = "c";
	public static final String BATTERY_STATUS_DISCHARING = "d";
	public static final String BATTERY_STATUS_STANDY = "s";
	public static final String BATTERY_STATUS_QUICK_TEST = "q";
	public static final String BATTERY_STATUS_DEEP_TEST = "p";

	// "sys" field definition
	public static final String SYSTEM_STATUS_NORMAL = "n";
	// "f" here is fault, while in inp codes it is a frequency power fail.
	public static final String SYSTEM_STATUS_OVERHEAT = "h";
	public static final String SYSTEM_STATUS_FAULT = "f";
	// The alarm letters "o" and "x" are the same as the outlet on and off codes.
	public static final String SYSTEM_ALARM_ENABLE = "o";
	public static final String SYSTEM_ALARM_DISABLE = "x";

	// data and auth are both required and are written in that order, as propOrder sets.
	@XmlElement(required = true)
	protected Data data;
	@XmlElement(required = true)
	protected Auth auth;

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link Data }
	 * 
	 */
	public Data getData() {
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *            allowed object is {@link Data }
	 * 
	 */
	public void setData(Data value) {
		this.data = value;
	}

	/**
	 * Gets the value of the auth property.
	 * 
	 * @return possible object is {@link Auth }
	 * 
	 */
	public Auth getAuth() {
		return auth;
	}

	/**
	 * Sets the value of the auth property.
	 * 
	 * @param value
	 *            allowed object is {@link Auth }
	 * 
	 */
	public void setAuth(Auth value) {
		this.auth = value;
	}

}
