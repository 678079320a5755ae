/*
 * Maps the root "publish" element of a status message, which holds a data element followed by an
 * auth element, and defines one-letter string codes for status values. JAXB reads and writes the
 * two instance fields directly. The accessors only expose those fields. The codes are static, so
 * JAXB never binds them. Letters are reused across groups, so a code only has meaning together
 * with the group it is read against.
 */
package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB bind the data and auth fields themselves, so renaming a getter does not
 * change the XML. Static constants are never bound, so adding a code leaves the message format
 * unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Publish", propOrder = {"data", "auth"})
@XmlRootElement(name = "publish")
public class Publish {
    // Input power codes: "g" means good here and in the source group, but "f" marks a frequency
    // fault here while it means a generic power fail in the source group.
    public static final String INPUT_STATUS_GOOD = "g";
    public static final String INPUT_STATUS_POWER_FAIL = "p";
    public static final String INPUT_STATUS_POWER_FAIL_VOLTAGE = "v";
    public static final String INPUT_STATUS_POWER_FAIL_BLACKOUT = "b";
    public static final String INPUT_STATUS_POWER_FAIL_LOW_VOLT = "l";
    public static final String INPUT_STATUS_POWER_FAIL_HIGH_VOLT = "h";
    public static final String INPUT_STATUS_POWER_FAIL_FREQ = "f";
    public static final String INPUT_STATUS_POWER_FAIL_LOW_FREQ = "d";
    public static final String INPUT_STATUS_POWER_FAIL_HIGH_FREQ = "o";
    // Source codes share the letters "l", "h", "d" and "o" with the input sub-codes for the same
    // low or high voltage and frequency conditions.
    public static final String SOURCE_STATUS_GOOD = "g";
    public static final String SOURCE_STATUS_POWER_FAIL = "f";
    public static final String SOURCE_STATUS_POWER_FAIL_LOW_VOLT = "l";
    public static final String SOURCE_STATUS_POWER_FAIL_HIGH_VOLT = "h";
    public static final String SOURCE_STATUS_POWER_FAIL_LOW_FREQ = "d";
    public static final String SOURCE_STATUS_POWER_FAIL_HIGH_FREQ = "o";
    // These load levels carry the INPUT_STATUS prefix. Their "a", "w" and "n" match the phase,
    // outlet and bank load codes, but overload is "t" here and "o" there, and normal is "m" here
    // and "g" there.
    public static final String INPUT_STATUS_OVERLOAD = "t";
    public static final String INPUT_STATUS_NEAR_OVERLOAD = "a";
    public static final String INPUT_STATUS_LOW_LOAD = "w";
    public static final String INPUT_STATUS_NO_LOAD = "n";
    public static final String INPUT_STATUS_NORMAL = "m";
    public static final String OUTPUT_STATUS_BATTERY_POWER = "b";
    public static final String OUTPUT_STATUS_LINE_POWER = "l";
    public static final String OUTPUT_STATUS_OFF = "d";
    public static final String OUTPUT_STATUS_BOOST = "t";
    public static final String OUTPUT_STATUS_BUCK = "k";
    public static final String OUTPUT_STATUS_OVERLOAD = "o";
    public static final String OUTPUT_STATUS_SHORTED = "s";
    public static final String OUTPUT_STATUS_BYPASS = "p";
    public static final String OUTPUT_STATUS_BYPASS_OVERLOAD = "r";
    public static final String OUTPUT_STATUS_ECO_MODE = "e";
    public static final String OUTPUT_STATUS_EMERGENCY_POWER_OFF = "m";
    public static final String OUTPUT_STATUS_BYPASS_POWER_FAILURE = "f";
    public static final String OUTPUT_STATUS_INVERTER_CAPACITY_INSUFFICIENT = "c";
    public static final String OUTPUT_STATUS_BYPASS_PAHSE_SEQUENCE_ERROR = "q";
    // Bank load codes share the output status letter space. "o" is defined for both output
    // overload and bank overload, so a reader must know which attribute a letter came from.
    public static final String OUTPUT_STATUS_BANK_OVERLOAD = "o";
    public static final String OUTPUT_STATUS_BANK_NEAR_OVERLOAD = "a";
    public static final String OUTPUT_STATUS_BANK_LOW_LOAD = "w";
    public static final String OUTPUT_STATUS_BANK_NO_LOAD = "n";
    public static final String OUTPUT_STATUS_BANK_NORMAL = "g";
    // On and off use "o" and "x", the same pair that alarm enable and beep on and off use.
    public static final String OUTLET_STATUS_ON = "o";
    public static final String OUTLET_STATUS_OFF = "x";
    // Phase and outlet load levels use the same five letters, "o", "a", "w", "n" and "g", in the
    // same order.
    public static final String PHASE_STATUS_OVERLOAD = "o";
    public static final String PHASE_STATUS_NEAR_OVERLOAD = "a";
    public static final String PHASE_STATUS_LOW_LOAD = "w";
    public static final String PHASE_STATUS_NO_LOAD = "n";
    public static final String PHASE_STATUS_NORMAL = "g";
    public static final String OUTLET_STATUS_OVERLOAD = "o";
    public static final String OUTLET_STATUS_NEAR_OVERLOAD = "a";
    public static final String OUTLET_STATUS_LOW_LOAD = "w";
    public static final String OUTLET_STATUS_NO_LOAD = "n";
    public static final String OUTLET_STATUS_NORMAL = "g";
    public static final String OUTLET_STATUS_SCHEDULE_ON_PENDING = "g";
    public static final String OUTLET_STATUS_SCHEDULE_OFF_PENDING = "d";
    public static final String OUTLET_STATUS_RETURN_ON_PENDING = "r";
    public static final String OUTLET_STATUS_NO_USED = "n";
    // Output features are a separate code set. "s" means output shorted, as it does in the output
    // status group, but "o" here means module overload.
    public static final String OUTPUT_FEATURE_BOOST = "b";
    public static final String OUTPUT_FEATURE_BUCK = "k";
    public static final String OUTPUT_FEATURE_BYPASS_ACTIVE = "i";
    public static final String OUTPUT_FEATURE_BYPASS_OVERLOAD = "r";
    public static final String OUTPUT_FEATURE_BATTERY_EXHAUSTED = "h";
    public static final String OUTPUT_FEATURE_EMERGENCY_POWER_OFF = "g";
    public static final String OUTPUT_FEATURE_BYPASS_POWER_FAILURE = "p";
    public static final String OUTPUT_FEATURE_INVERTER_CAPACITY_INSUFFICIENT = "c";
    public static final String OUTPUT_FEATURE_LOSS_REDUNDANT = "l";
    public static final String OUTPUT_FEATURE_INPUT_NO_NEUTRAL = "n";
    public static final String OUTPUT_FEATURE_WIRING_FAULT = "w";
    public static final String OUTPUT_FEATURE_MODULE_OVERLOAD = "o";
    public static final String OUTPUT_FEATURE_OUTPUT_SHORTED = "s";
    public static final String OUTPUT_FEATURE_MODULE_RECTIFIER_OVERHEAT = "m";
    public static final String OUTPUT_FEATURE_MODULE_INVERTER_OVERHEAT = "v";
    public static final String OUTPUT_FEATURE_MODULE_INVERTER_PROTECTED = "d";
    public static final String OUTPUT_FEATURE_REVERSED_BATTERY_CONNECTION = "y";
    public static final String OUTPUT_FEATURE_BYPASS_PHASE_SEQUENCE_ERROR = "q";
    public static final String OUTPUT_FEATURE_BYPASS_FAN_FAULT = "f";
    public static final String OUTPUT_FEATURE_BYPASS_FAULT = "u";
    public static final String OUTPUT_FEATURE_MODULE_RECTIFIER_FAULT = "e";
    public static final String OUTPUT_FEATURE_MODULE_INVERTER_FAULT = "t";
    public static final String OUTPUT_FEATURE_MODULE_FAN_FAULT = "a";
    public static final String OUTPUT_FEATURE_REMAINING_RUNTIME = "j";
    // Battery states are single letters. "g" means charged here, where other groups use it for
    // good or normal.
    public static final String BATTERY_STATUS_MISS = "m";
    public static final String BATTERY_STATUS_CHARGED = "g";
    public static final String BATTERY_STATUS_LOW = "l";
    public static final String BATTERY_STATUS_CHARGING = "c";
    public static final String BATTERY_STATUS_DISCHARING = "d";
    public static final String BATTERY_STATUS_STANDY = "s";
    public static final String BATTERY_STATUS_QUICK_TEST = "q";
    public static final String BATTERY_STATUS_DEEP_TEST = "p";
    public static final String BATTERY_STATUS_EXHAUSTED = "e";
    public static final String BATTERY_STATUS_REVERSED_CONNECTION = "r";
    // System status letters are distinct from one another within this group, but "n" also marks
    // normal hardware and normal module state.
    public static final String SYSTEM_STATUS_NORMAL = "n";
    public static final String SYSTEM_STATUS_OVERHEAT = "h";
    public static final String SYSTEM_STATUS_FAULT = "f";
    public static final String SYSTEM_STATUS_WIRING_FAULT = "w";
    public static final String SYSTEM_STATUS_POWER_SUPPLY_FAILURE = "s";
    public static final String SYSTEM_STATUS_NO_NEUTRAL = "i";
    public static final String SYSTEM_STATUS_LOSS_REDUNDANT = "r";
    public static final String SYSTEM_STATUS_BYPASS_FAULT = "b";
    public static final String SYSTEM_HARDWARE_NORMAL = "n";
    public static final String SYSTEM_HARDWARE_BYPASS_FAN_FAULT = "f";
    public static final String SYSTEM_ALARM_ENABLE = "o";
    public static final String SYSTEM_ALARM_DISABLE = "x";
    public static final String SYSTEM_BEEP_ON = "o";
    public static final String SYSTEM_BEEP_OFF = "x";
    public static final String SYSTEM_BANK_CRITICAL_LOAD = "c";
    public static final String SYSTEM_BANK_NON_CRITICAL_LOAD = "n";
    // These two codes are digit characters rather than letters, but like every other code they are
    // compared as strings.
    public static final String SYSTEM_BANK_SWITCH_CONTROLLABLE = "1";
    public static final String SYSTEM_BANK_SWITCH_UNCONTROLLABLE = "0";
    // Environment normal is "m", not the "n" that system and module normal use.
    public static final String ENVIRONMENT_STATUS_NORMAL = "m";
    public static final String ENVIRONMENT_STATUS_NO_RESPONSE = "r";
    public static final String ENVIRONMENT_STATUS_HIGH_TEMPERATURE = "h";
    public static final String ENVIRONMENT_STATUS_LOW_TEMPERATURE = "l";
    public static final String ENVIRONMENT_STATUS_HIGH_HUMIDITY = "g";
    public static final String ENVIRONMENT_STATUS_LOW_HUMIDITY = "w";
    public static final String MODULE_STATUS_OVERLOAD = "o";
    public static final String MODULE_STATUS_RECTIFIER_OVERHEAT = "h";
    public static final String MODULE_STATUS_INVERTER_OVERHEAT = "i";
    public static final String MODULE_STATUS_INVERTER_PROTECTED = "p";
    public static final String MODULE_STATUS_RECTIFIER_FAULT = "r";
    public static final String MODULE_STATUS_INVERTER_FAULT = "f";
    public static final String MODULE_STATUS_FAN_FAULT = "m";
    public static final String MODULE_STATUS_NORMAL = "n";
    public static final String DAISY_CHAIN_GUEST_DEVICE_TYPE_ATS = "a";
    public static final String DAISY_CHAIN_GUEST_DEVICE_TYPE_PDU = "p";
    
    // required = true is schema metadata only. The setter below accepts null, and nothing in this
    // class rejects a missing element.
    @XmlElement(required = true)
    protected Data data;
    @XmlElement(required = true)
    protected Auth auth;

    // Returns null until the field is set or filled in by unmarshalling.
    public Data getData() {
        return data;
    }

    public void setData(Data value) {
        this.data = value;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth value) {
        this.auth = value;
    }


}
