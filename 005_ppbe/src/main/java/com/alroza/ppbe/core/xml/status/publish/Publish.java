package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Publish complex type.
 * </p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * </p>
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
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Publish", propOrder =
{ "data", "auth" })
@XmlRootElement(name = "publish")
public class Publish
{
	/* Public Static Constants ************************************************************* */

	/**
	 * input status
	 */
	public final static String INPUT_STATUS_GOOD = "g";
	/**
	 * input status
	 */
	public final static String INPUT_STATUS_POWER_FAIL = "p";
	/**
	 * input status for voltage related power failure
	 */
	public final static String INPUT_STATUS_POWER_FAIL_VOLTAGE = "v";
	/**
	 * input status for blackout
	 */
	public final static String INPUT_STATUS_POWER_FAIL_BLACKOUT = "b";
	/**
	 * input status for low voltage
	 */
	public final static String INPUT_STATUS_POWER_FAIL_LOW_VOLT = "l";
	/**
	 * input status for high voltage
	 */
	public final static String INPUT_STATUS_POWER_FAIL_HIGH_VOLT = "h";
	/**
	 * input status for frequency related power failure
	 */
	public final static String INPUT_STATUS_POWER_FAIL_FREQ = "f";
	/**
	 * input status for low frequency
	 */
	public final static String INPUT_STATUS_POWER_FAIL_LOW_FREQ = "d";
	/**
	 * input status for high frequency
	 */
	public final static String INPUT_STATUS_POWER_FAIL_HIGH_FREQ = "o";

	/**
	 * input source status for normal
	 */
	public final static String SOURCE_STATUS_GOOD = "g";
	/**
	 * input source status for power fail with undefined reason
	 */
	public final static String SOURCE_STATUS_POWER_FAIL = "f";
	/**
	 * input source status for low voltage
	 */
	public final static String SOURCE_STATUS_POWER_FAIL_LOW_VOLT = "l";
	/**
	 * input source status for high voltage
	 */
	public final static String SOURCE_STATUS_POWER_FAIL_HIGH_VOLT = "h";
	/**
	 * input source status for low frequency
	 */
	public final static String SOURCE_STATUS_POWER_FAIL_LOW_FREQ = "d";
	/**
	 * input source status for high frequency
	 */
	public final static String SOURCE_STATUS_POWER_FAIL_HIGH_FREQ = "o";

	/**
	 * input load status for overload
	 */
	public final static String INPUT_STATUS_OVERLOAD = "t";
	/**
	 * input load status for near overload
	 */
	public final static String INPUT_STATUS_NEAR_OVERLOAD = "a";
	/**
	 * input load status for low load
	 */
	public final static String INPUT_STATUS_LOW_LOAD = "w";
	/**
	 * input load status for no load
	 */
	public final static String INPUT_STATUS_NO_LOAD = "n";
	/**
	 * input load status for normal
	 */
	public final static String INPUT_STATUS_NORMAL = "m";

	/**
	 * output status for battery power
	 */
	public final static String OUTPUT_STATUS_BATTERY_POWER = "b";
	/**
	 * output status for line power
	 */
	public final static String OUTPUT_STATUS_LINE_POWER = "l";
	/**
	 * output status for off
	 */
	public final static String OUTPUT_STATUS_OFF = "d";
	/**
	 * output status for boost
	 */
	public final static String OUTPUT_STATUS_BOOST = "t";
	/**
	 * output status for buck
	 */
	public final static String OUTPUT_STATUS_BUCK = "k";
	/**
	 * output status for overload
	 */
	public final static String OUTPUT_STATUS_OVERLOAD = "o";
	/**
	 * output status for shorted
	 */
	public final static String OUTPUT_STATUS_SHORTED = "s";
	/**
	 * output status for bypass
	 */
	public final static String OUTPUT_STATUS_BYPASS = "p";
	/**
	 * output status for bypass overload
	 */
	public final static String OUTPUT_STATUS_BYPASS_OVERLOAD = "r";
	/**
	 * output status for ECO mode
	 */
	public final static String OUTPUT_STATUS_ECO_MODE = "e";
	/**
	 * output status for emergency power off
	 */
	public final static String OUTPUT_STATUS_EMERGENCY_POWER_OFF = "m";
	/**
	 * output status for bypass power failure
	 */
	public final static String OUTPUT_STATUS_BYPASS_POWER_FAILURE = "f";
	/**
	 * output status for inverter capacity insufficient
	 */
	public final static String OUTPUT_STATUS_INVERTER_CAPACITY_INSUFFICIENT = "c";
	/**
	 * output status for bypass phase sequence error
	 */
	public final static String OUTPUT_STATUS_BYPASS_PAHSE_SEQUENCE_ERROR = "q";
	/**
	 * output status for bank overload
	 */
	public final static String OUTPUT_STATUS_BANK_OVERLOAD = "o";
	/**
	 * output status for bank near overload
	 */
	public final static String OUTPUT_STATUS_BANK_NEAR_OVERLOAD = "a";
	/**
	 * output status for bank low load
	 */
	public final static String OUTPUT_STATUS_BANK_LOW_LOAD = "w";
	/**
	 * output status for bank no load
	 */
	public final static String OUTPUT_STATUS_BANK_NO_LOAD = "n";
	/**
	 * output status for bank normal
	 */
	public final static String OUTPUT_STATUS_BANK_NORMAL = "g";

	/**
	 * outlet status for on
	 */
	public final static String OUTLET_STATUS_ON = "o";
	/**
	 * outlet status for off
	 */
	public final static String OUTLET_STATUS_OFF = "x";

	/**
	 * output phase status for overload
	 */
	public final static String PHASE_STATUS_OVERLOAD = "o";
	/**
	 * output phase status for near overload
	 */
	public final static String PHASE_STATUS_NEAR_OVERLOAD = "a";
	/**
	 * output phase status for low load
	 */
	public final static String PHASE_STATUS_LOW_LOAD = "w";
	/**
	 * output phase status for no load
	 */
	public final static String PHASE_STATUS_NO_LOAD = "n";
	/**
	 * output phase status for normal
	 */
	public final static String PHASE_STATUS_NORMAL = "g";

	/**
	 * outlet status for overload
	 */
	public final static String OUTLET_STATUS_OVERLOAD = "o";
	/**
	 * outlet status for near overload
	 */
	public final static String OUTLET_STATUS_NEAR_OVERLOAD = "a";
	/**
	 * outlet status for low load
	 */
	public final static String OUTLET_STATUS_LOW_LOAD = "w";
	/**
	 * outlet status for no load
	 */
	public final static String OUTLET_STATUS_NO_LOAD = "n";
	/**
	 * outlet status for normal
	 */
	public final static String OUTLET_STATUS_NORMAL = "g";

	/**
	 * outlet status for schedule on pending
	 */
	public final static String OUTLET_STATUS_SCHEDULE_ON_PENDING = "g";
	/**
	 * outlet status for schedule off pending
	 */
	public final static String OUTLET_STATUS_SCHEDULE_OFF_PENDING = "d";
	/**
	 * outlet status for return on pending
	 */
	public final static String OUTLET_STATUS_RETURN_ON_PENDING = "r";
	/**
	 * outlet status for no used
	 */
	public final static String OUTLET_STATUS_NO_USED = "n";

	/**
	 * output feature string for boost
	 */
	public final static String OUTPUT_FEATURE_BOOST = "b";
	/**
	 * output feature string for buck
	 */
	public final static String OUTPUT_FEATURE_BUCK = "k";
	/**
	 * output feature string for bypass active
	 */
	public final static String OUTPUT_FEATURE_BYPASS_ACTIVE = "i";
	/**
	 * output feature string for bypass overload
	 */
	public final static String OUTPUT_FEATURE_BYPASS_OVERLOAD = "r";
	/**
	 * output feature string for battery exhausted
	 */
	public final static String OUTPUT_FEATURE_BATTERY_EXHAUSTED = "h";
	/**
	 * output feature string for emergency power off
	 */
	public final static String OUTPUT_FEATURE_EMERGENCY_POWER_OFF = "g";
	/**
	 * output feature string for bypass power failure
	 */
	public final static String OUTPUT_FEATURE_BYPASS_POWER_FAILURE = "p";
	/**
	 * output feature string for inverter capacity is insufficient
	 */
	public final static String OUTPUT_FEATURE_INVERTER_CAPACITY_INSUFFICIENT = "c";
	/**
	 * output feature string for loss of redundancy
	 */
	public final static String OUTPUT_FEATURE_LOSS_REDUNDANT = "l";
	/**
	 * output feature string for input no neutral
	 */
	public final static String OUTPUT_FEATURE_INPUT_NO_NEUTRAL = "n";
	/**
	 * output feature string for wiring fault
	 */
	public final static String OUTPUT_FEATURE_WIRING_FAULT = "w";
	/**
	 * output feature string for module overload
	 */
	public final static String OUTPUT_FEATURE_MODULE_OVERLOAD = "o";
	/**
	 * output feature string for output shorted
	 */
	public final static String OUTPUT_FEATURE_OUTPUT_SHORTED = "s";
	/**
	 * output feature string for module rectifier overheat
	 */
	public final static String OUTPUT_FEATURE_MODULE_RECTIFIER_OVERHEAT = "m";
	/**
	 * output feature string for module inverter overheat
	 */
	public final static String OUTPUT_FEATURE_MODULE_INVERTER_OVERHEAT = "v";
	/**
	 * output feature string for module inverter protected
	 */
	public final static String OUTPUT_FEATURE_MODULE_INVERTER_PROTECTED = "d";
	/**
	 * output feature string for battery reverse connection
	 */
	public final static String OUTPUT_FEATURE_REVERSED_BATTERY_CONNECTION = "y";
	/**
	 * output feature string for bypass phase sequence error
	 */
	public final static String OUTPUT_FEATURE_BYPASS_PHASE_SEQUENCE_ERROR = "q";
	/**
	 * output feature string for bypass fan fault
	 */
	public final static String OUTPUT_FEATURE_BYPASS_FAN_FAULT = "f";
	/**
	 * output feature string for bypass fault
	 */
	public final static String OUTPUT_FEATURE_BYPASS_FAULT = "u";
	/**
	 * output feature string for module Rectifier fault
	 */
	public final static String OUTPUT_FEATURE_MODULE_RECTIFIER_FAULT = "e";
	/**
	 * output feature string for module inverter fault
	 */
	public final static String OUTPUT_FEATURE_MODULE_INVERTER_FAULT = "t";
	/**
	 * output feature string for module fan fault
	 */
	public final static String OUTPUT_FEATURE_MODULE_FAN_FAULT = "a";
	/**
	 * output feature string for remaining runtime
	 */
	public final static String OUTPUT_FEATURE_REMAINING_RUNTIME = "j";

	/**
	 * battery status for miss
	 */
	public final static String BATTERY_STATUS_MISS = "m";
	/**
	 * battery status for charged
	 */
	public final static String BATTERY_STATUS_CHARGED = "g";
	/**
	 * battery status for low
	 */
	public final static String BATTERY_STATUS_LOW = "l";
	/**
	 * battery status for charging
	 */
	public final static String BATTERY_STATUS_CHARGING = "c";
	/**
	 * battery status for discharging
	 */
	public final static String BATTERY_STATUS_DISCHARING = "d";
	/**
	 * battery status for standby
	 */
	public final static String BATTERY_STATUS_STANDY = "s";
	/**
	 * battery status for quick test
	 */
	public final static String BATTERY_STATUS_QUICK_TEST = "q";
	/**
	 * battery status for deep test
	 */
	public final static String BATTERY_STATUS_DEEP_TEST = "p";
	/**
	 * battery status for exhausted
	 */
	public final static String BATTERY_STATUS_EXHAUSTED = "e";
	/**
	 * battery status for reverse connection
	 */
	public final static String BATTERY_STATUS_REVERSED_CONNECTION = "r";

	/**
	 * system status for normal
	 */
	public final static String SYSTEM_STATUS_NORMAL = "n";
	/**
	 * system status for overheat
	 */
	public final static String SYSTEM_STATUS_OVERHEAT = "h";
	/**
	 * system status for fault
	 */
	public final static String SYSTEM_STATUS_FAULT = "f";
	/**
	 * system status for wiring fault
	 */
	public final static String SYSTEM_STATUS_WIRING_FAULT = "w";
	/**
	 * system status for power supply failure
	 */
	public final static String SYSTEM_STATUS_POWER_SUPPLY_FAILURE = "s";
	/**
	 * system status for no neutral
	 */
	public final static String SYSTEM_STATUS_NO_NEUTRAL = "i";
	/**
	 * system status for redundant loss
	 */
	public final static String SYSTEM_STATUS_LOSS_REDUNDANT = "r";
	/**
	 * system status for bypass fault
	 */
	public final static String SYSTEM_STATUS_BYPASS_FAULT = "b";

	/**
	 * system hardware for normal
	 */
	public final static String SYSTEM_HARDWARE_NORMAL = "n";
	/**
	 * system hardware for bypass fan fault
	 */
	public final static String SYSTEM_HARDWARE_BYPASS_FAN_FAULT = "f";

	/**
	 * system alarm for enable
	 */
	public final static String SYSTEM_ALARM_ENABLE = "o";
	/**
	 * system alarm for disable
	 */
	public final static String SYSTEM_ALARM_DISABLE = "x";

	/**
	 * system beep for on
	 */
	public final static String SYSTEM_BEEP_ON = "o";
	/**
	 * system beep for off
	 */
	public final static String SYSTEM_BEEP_OFF = "x";

	/**
	 * system bank flag for critical load
	 */
	public final static String SYSTEM_BANK_CRITICAL_LOAD = "c";
	/**
	 * system bank flag for non-critical load
	 */
	public final static String SYSTEM_BANK_NON_CRITICAL_LOAD = "n";

	/**
	 * system bank switch flag, switch state can be controlled by operator
	 */
	public final static String SYSTEM_BANK_SWITCH_CONTROLLABLE = "1";
	/**
	 * system bank switch flag, switch state can not be controlled by operator
	 */
	public final static String SYSTEM_BANK_SWITCH_UNCONTROLLABLE = "0";

	/**
	 * Environment monitor status for normal
	 */
	public final static String ENVIRONMENT_STATUS_NORMAL = "m";
	/**
	 * Environment monitor status for no response
	 */
	public final static String ENVIRONMENT_STATUS_NO_RESPONSE = "r";
	/**
	 * Environment monitor status for high temperature
	 */
	public final static String ENVIRONMENT_STATUS_HIGH_TEMPERATURE = "h";
	/**
	 * Environment monitor status for low temperature
	 */
	public final static String ENVIRONMENT_STATUS_LOW_TEMPERATURE = "l";
	/**
	 * Environment monitor status for high humidity
	 */
	public final static String ENVIRONMENT_STATUS_HIGH_HUMIDITY = "g";
	/**
	 * Environment monitor status for low humidity
	 */
	public final static String ENVIRONMENT_STATUS_LOW_HUMIDITY = "w";

	/**
	 * Module Status for Overload
	 */
	public final static String MODULE_STATUS_OVERLOAD = "o";
	/**
	 * Module Status for Overheat in Rectifier
	 */
	public final static String MODULE_STATUS_RECTIFIER_OVERHEAT = "h";
	/**
	 * Module Status for Overheat in Inverter
	 */
	public final static String MODULE_STATUS_INVERTER_OVERHEAT = "i";
	/**
	 * Module Status for Inverter Protected
	 */
	public final static String MODULE_STATUS_INVERTER_PROTECTED = "p";
	/**
	 * Module Status for Fault in Rectifier
	 */
	public final static String MODULE_STATUS_RECTIFIER_FAULT = "r";
	/**
	 * Module Status for Fault in Inverter
	 */
	public final static String MODULE_STATUS_INVERTER_FAULT = "f";
	/**
	 * Module Status for Fault in Fan
	 */
	public final static String MODULE_STATUS_FAN_FAULT = "m";
	/**
	 * Module Status for Normal
	 */
	public final static String MODULE_STATUS_NORMAL = "n";

	/* Attributes ************************************************************************** */

	@XmlElement(required = true)
	protected Data data;
	// The status code constants above are one- or two-character strings, and many letters repeat
	// across groups. "o" means overload, outlet on, alarm enable and beep on. "g" appears in
	// outlet normal and outlet schedule-on pending. So a code only has meaning together with the
	// attribute it was read from, and a switch over codes from different groups can collide.
	// propOrder writes data before auth, matching the schema sequence. required = true is not
	// checked when unmarshalling unless a Schema is set on the Unmarshaller, so a document without
	// <data> or <auth> still loads with the field null.
	@XmlElement(required = true)
	protected Auth auth;

	/* Public Methods ********************************************************************** */

	/**
	 * <p>
	 * Gets the value of the data property.
	 * </p>
	 * 
	 * @return possible object is {@link Data }
	 */
	public Data getData()
	{
		// May return null when the document had no <data> element, since required is not enforced
		// without schema validation.
		return data;
	}

	/**
	 * <p>
	 * Sets the value of the data property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Data }
	 */
	public void setData(Data value)
	{
		// Setting null leaves the required data element out of the marshalled document.
		this.data = value;
	}

	/**
	 * <p>
	 * Gets the value of the auth property.
	 * </p>
	 * 
	 * @return possible object is {@link Auth }
	 */
	public Auth getAuth()
	{
		// May return null when the document had no <auth> element.
		return auth;
	}

	/**
	 * <p>
	 * Sets the value of the auth property.
	 * </p>
	 * 
	 * @param value
	 *            allowed object is {@link Auth }
	 */
	public void setAuth(Auth value)
	{
		// The value is stored as given, without a copy or a check.
		this.auth = value;
	}
}
