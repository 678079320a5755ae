package com.alroza.ppbe.agent.core.xml.log.event.record;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"available", "logId", "utility", "output", "battery", "system"})
@XmlRootElement(name = "loggingRecord")
public class LoggingRecord {

    // 是否可用
    protected boolean available;
    
    // The required flag only shows up in a schema generated from this class. Without a Schema set
    // on the marshaller or unmarshaller, JAXB neither rejects a missing logId nor writes one that
    // is null; it just leaves the element out. Field access binds the fields directly, and
    // propOrder fixes the child order as available, logId, utility, output, battery, system.
    // Renaming a field without updating propOrder makes JAXBContext creation fail.
    @XmlElement(required = true)
    protected String logId;
    
    // 市电
    protected Utility utility;
    
    // 输出
    protected Output output;
    
    // 电池
    protected Battery battery;
    
    // 系统
    protected System system;

    /**
     * Gets the value of the available property.
     */
    public boolean isAvailable() {
        // available is a primitive boolean, so it is always written, as false when never set. A
        // record read from XML without the element also reads false. The nested groups use Boolean
        // instead, where null means the element was absent.
        return available;
    }

    /**
     * Sets the value of the available property.
     */
    public void setAvailable(boolean value) {
        // With field access, unmarshalling assigns fields directly and never calls these setters,
        // so logic added to a setter does not run for parsed records.
        available = value;
    }

    /**
     * Gets the value of the logId property.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getLogId() {
        // Returns null on a record built with the no-argument constructor and on one parsed from
        // XML that lacked logId.
        return logId;
    }

    /**
     * Sets the value of the logId property.
     * 
     * @param value allowed object is
     *              {@link String }
     */
    public void setLogId(String value) {
        this.logId = value;
    }

    /**
     * Gets the value of the utility property.
     * 
     * @return possible object is
     *         {@link LoggingRecord.Utility }
     */
    public Utility getUtility() {
        // Null when the utility element was absent or never set, so callers must check it before
        // reading voltage or any flag. The same holds for getOutput, getBattery and getSystem.
        return utility;
    }

    /**
     * Sets the value of the utility property.
     * 
     * @param value allowed object is
     *              {@link LoggingRecord.Utility }
     */
    public void setUtility(Utility value) {
        // Passing null drops the whole utility element from the marshalled XML rather than writing
        // an empty one.
        this.utility = value;
    }

    /**
     * Gets the value of the output property.
     * 
     * @return possible object is
     *         {@link LoggingRecord.Output }
     */
    public Output getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     * @param value allowed object is
     *              {@link LoggingRecord.Output }
     */
    public void setOutput(Output value) {
        this.output = value;
    }

    /**
     * Gets the value of the battery property.
     * 
     * @return possible object is
     *         {@link LoggingRecord.Battery }
     */
    public Battery getBattery() {
        return battery;
    }

    /**
     * Sets the value of the battery property.
     * 
     * @param value allowed object is
     *              {@link LoggingRecord.Battery }
     */
    public void setBattery(Battery value) {
        this.battery = value;
    }

    /**
     * Gets the value of the system property.
     * 
     * @return possible object is
     *         {@link LoggingRecord.System }
     */
    public System getSystem() {
        // Inside LoggingRecord an unqualified System refers to this nested class, so any use of
        // java.lang.System in this file must be written out in full.
        return system;
    }

    /**
     * Sets the value of the system property.
     * 
     * @param value allowed object is
     *              {@link LoggingRecord.System }
     */
    public void setSystem(System value) {
        this.system = value;
    }

    /**
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"temperature", "overheat", "buzzerBeeping", "hardwareFault"})
    public static class System {

        // 温度
        @XmlSchemaType(name = "unsignedShort")
        protected Integer temperature;
        
        // 是否过热
        protected Boolean overheat;
        
        // 是否响铃
        protected Boolean buzzerBeeping;
        
        // 是否有硬件故障
        protected Boolean hardwareFault;

        /**
         * Gets the value of the temperature property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getTemperature() {
            // This nested class binds to an anonymous type and has no XmlRootElement, so it is
            // only marshalled as the system child of loggingRecord. Its field names are its
            // element names. unsignedShort allows 0 to 65535, which is why temperature is an
            // Integer: 40000 would not fit a Java short, whose maximum is 32767.
            return temperature;
        }

        /**
         * Sets the value of the temperature property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setTemperature(Integer value) {
            // No range check is done here. A negative value or one above 65535 is written as given
            // and only fails once the XML is validated against a schema.
            this.temperature = value;
        }

        /**
         * Gets the value of the overheat property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isOverheat() {
            // Returns the wrapper, which is null when the element was absent. Unboxing it directly
            // in a condition throws NullPointerException; Boolean.TRUE.equals(isOverheat()) treats
            // absent as false. With field access, the is prefix on a Boolean getter does not
            // affect binding, though bean tools that accept is only for primitive boolean may not
            // list these as properties.
            return overheat;
        }

        /**
         * Sets the value of the overheat property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setOverheat(Boolean value) {
            this.overheat = value;
        }

        /**
         * Gets the value of the buzzerBeeping property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isBuzzerBeeping() {
            // Same null rule as isOverheat: null means no buzzerBeeping element was present.
            return buzzerBeeping;
        }

        /**
         * Sets the value of the buzzerBeeping property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setBuzzerBeeping(Boolean value) {
            this.buzzerBeeping = value;
        }

        /**
         * Gets the value of the hardwareFault property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isHardwareFault() {
            // Same null rule as isOverheat: null means no hardwareFault element was present.
            return hardwareFault;
        }

        /**
         * Sets the value of the hardwareFault property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setHardwareFault(Boolean value) {
            this.hardwareFault = value;
        }

    }

    /**
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"voltage", "frequency", "load", "current", "outputOff", "shorted", "hasLoad", "overload", "frequencyFailure", "voltageFailure", "boostActive", "buckActive", "bypassActive", "bypassOverload", "manualOffPending", "manualOnPending", "autoOffPending", "autoOnPending", "outlet1State", "outlet2State"})
    public static class Output {

        // 电压
        @XmlSchemaType(name = "unsignedShort")
        protected Integer voltage;
        
        // 频率
        @XmlSchemaType(name = "unsignedShort")
        protected Integer frequency;
        
        // 负载
        @XmlSchemaType(name = "unsignedShort")
        protected Integer load;
        
        // 电流
        @XmlSchemaType(name = "unsignedShort")
        protected Integer current;
        // Every flag in this group is a Boolean wrapper, so null means absent and the element is
        // omitted on marshal, unlike the primitive available. The class does not check flags
        // against each other: boostActive and buckActive may both be true, or outputOff may be
        // true alongside hasLoad.
        protected Boolean outputOff;
        protected Boolean shorted;
        protected Boolean hasLoad;
        protected Boolean overload;
        protected Boolean frequencyFailure;
        protected Boolean voltageFailure;
        protected Boolean boostActive;
        protected Boolean buckActive;
        protected Boolean bypassActive;
        protected Boolean bypassOverload;
        protected Boolean manualOffPending;
        protected Boolean manualOnPending;
        protected Boolean autoOffPending;
        protected Boolean autoOnPending;
        
        // 输出接口1状态
        @XmlSchemaType(name = "unsignedByte")
        protected Short outlet1State;
        
        // 输出接口2状态
        @XmlSchemaType(name = "unsignedByte")
        protected Short outlet2State;

        /**
         * Gets the value of the voltage property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getVoltage() {
            // Each nested class maps its own voltage field to its own voltage child. This value is
            // read from the output element only and is independent of Utility and Battery voltage.
            return voltage;
        }

        /**
         * Sets the value of the voltage property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setVoltage(Integer value) {
            this.voltage = value;
        }

        /**
         * Gets the value of the frequency property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getFrequency() {
            return frequency;
        }

        /**
         * Sets the value of the frequency property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setFrequency(Integer value) {
            this.frequency = value;
        }

        /**
         * Gets the value of the load property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getLoad() {
            // load and current share the unsignedShort range of 0 to 65535. Nothing here ties them
            // to each other or to hasLoad and overload.
            return load;
        }

        /**
         * Sets the value of the load property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setLoad(Integer value) {
            this.load = value;
        }

        /**
         * Gets the value of the current property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getCurrent() {
            return current;
        }

        /**
         * Sets the value of the current property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setCurrent(Integer value) {
            this.current = value;
        }

        /**
         * Gets the value of the outputOff property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isOutputOff() {
            // Null means no outputOff element was read. Treating it as false must be done by the
            // caller.
            return outputOff;
        }

        /**
         * Sets the value of the outputOff property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setOutputOff(Boolean value) {
            this.outputOff = value;
        }

        /**
         * Gets the value of the shorted property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isShorted() {
            return shorted;
        }

        /**
         * Sets the value of the shorted property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setShorted(Boolean value) {
            this.shorted = value;
        }

        /**
         * Gets the value of the hasLoad property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isHasLoad() {
            return hasLoad;
        }

        /**
         * Sets the value of the hasLoad property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setHasLoad(Boolean value) {
            this.hasLoad = value;
        }

        /**
         * Gets the value of the overload property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isOverload() {
            return overload;
        }

        /**
         * Sets the value of the overload property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setOverload(Boolean value) {
            this.overload = value;
        }

        /**
         * Gets the value of the frequencyFailure property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isFrequencyFailure() {
            return frequencyFailure;
        }

        /**
         * Sets the value of the frequencyFailure property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setFrequencyFailure(Boolean value) {
            this.frequencyFailure = value;
        }

        /**
         * Gets the value of the voltageFailure property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isVoltageFailure() {
            return voltageFailure;
        }

        /**
         * Sets the value of the voltageFailure property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setVoltageFailure(Boolean value) {
            this.voltageFailure = value;
        }

        /**
         * Gets the value of the boostActive property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isBoostActive() {
            return boostActive;
        }

        /**
         * Sets the value of the boostActive property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setBoostActive(Boolean value) {
            this.boostActive = value;
        }

        /**
         * Gets the value of the buckActive property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isBuckActive() {
            return buckActive;
        }

        /**
         * Sets the value of the buckActive property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setBuckActive(Boolean value) {
            this.buckActive = value;
        }

        /**
         * Gets the value of the bypassActive property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isBypassActive() {
            return bypassActive;
        }

        /**
         * Sets the value of the bypassActive property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setBypassActive(Boolean value) {
            this.bypassActive = value;
        }

        /**
         * Gets the value of the bypassOverload property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isBypassOverload() {
            return bypassOverload;
        }

        /**
         * Sets the value of the bypassOverload property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setBypassOverload(Boolean value) {
            this.bypassOverload = value;
        }

        /**
         * Gets the value of the manualOffPending property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isManualOffPending() {
            return manualOffPending;
        }

        /**
         * Sets the value of the manualOffPending property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setManualOffPending(Boolean value) {
            this.manualOffPending = value;
        }

        /**
         * Gets the value of the manualOnPending property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isManualOnPending() {
            return manualOnPending;
        }

        /**
         * Sets the value of the manualOnPending property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setManualOnPending(Boolean value) {
            this.manualOnPending = value;
        }

        /**
         * Gets the value of the autoOffPending property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isAutoOffPending() {
            return autoOffPending;
        }

        /**
         * Sets the value of the autoOffPending property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setAutoOffPending(Boolean value) {
            this.autoOffPending = value;
        }

        /**
         * Gets the value of the autoOnPending property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isAutoOnPending() {
            return autoOnPending;
        }

        /**
         * Sets the value of the autoOnPending property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setAutoOnPending(Boolean value) {
            this.autoOnPending = value;
        }

        /**
         * Gets the value of the outlet1State property.
         * 
         * @return possible object is
         *         {@link Short }
         */
        public Short getOutlet1State() {
            // unsignedByte allows 0 to 255, which does not fit a Java byte (-128 to 127), so the
            // value is held in a Short. A state of 200, for example, is kept as 200 instead of
            // wrapping to -56.
            return outlet1State;
        }

        /**
         * Sets the value of the outlet1State property.
         * 
         * @param value allowed object is
         *              {@link Short }
         */
        public void setOutlet1State(Short value) {
            // Values outside 0 to 255 are not rejected here and are written as given.
            this.outlet1State = value;
        }

        /**
         * Gets the value of the outlet2State property.
         * 
         * @return possible object is
         *         {@link Short }
         */
        public Short getOutlet2State() {
            // Same range and null rules as getOutlet1State.
            return outlet2State;
        }

        /**
         * Sets the value of the outlet2State property.
         * 
         * @param value allowed object is
         *              {@link Short }
         */
        public void setOutlet2State(Short value) {
            this.outlet2State = value;
        }

    }

    /**
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"capacity", "voltage", "remainingRuntime", "remainingChargeTime", "capacityLow", "capacityWarn", "testing", "charging", "discharging", "needReplace", "notPresent"})
    public static class Battery {

        // All four numeric fields use unsignedShort, so the schema range is 0 to 65535 and they
        // are held as Integer because a Java short stops at 32767.
        @XmlSchemaType(name = "unsignedShort")
        protected Integer capacity;
        
        @XmlSchemaType(name = "unsignedShort")
        protected Integer voltage;
        
        @XmlSchemaType(name = "unsignedShort")
        protected Integer remainingRuntime;
        
        @XmlSchemaType(name = "unsignedShort")
        protected Integer remainingChargeTime;
        // Each flag is a wrapper and is null when the battery element lacked it. The class does
        // not enforce that charging and discharging exclude each other, or that notPresent clears
        // the other values.
        protected Boolean capacityLow;
        protected Boolean capacityWarn;
        protected Boolean testing;
        protected Boolean charging;
        protected Boolean discharging;
        protected Boolean needReplace;
        protected Boolean notPresent;

        /**
         * Gets the value of the capacity property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getCapacity() {
            // Null when the capacity element was absent. Unboxing it to int without a check throws
            // NullPointerException.
            return capacity;
        }

        /**
         * Sets the value of the capacity property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setCapacity(Integer value) {
            this.capacity = value;
        }

        /**
         * Gets the value of the voltage property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getVoltage() {
            return voltage;
        }

        /**
         * Sets the value of the voltage property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setVoltage(Integer value) {
            this.voltage = value;
        }

        /**
         * Gets the value of the remainingRuntime property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getRemainingRuntime() {
            // Like remainingChargeTime, this is an unsignedShort bound to Integer with no unit
            // conversion done here; the value is passed through as read.
            return remainingRuntime;
        }

        /**
         * Sets the value of the remainingRuntime property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setRemainingRuntime(Integer value) {
            this.remainingRuntime = value;
        }

        /**
         * Gets the value of the remainingChargeTime property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getRemainingChargeTime() {
            return remainingChargeTime;
        }

        /**
         * Sets the value of the remainingChargeTime property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setRemainingChargeTime(Integer value) {
            this.remainingChargeTime = value;
        }

        /**
         * Gets the value of the capacityLow property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isCapacityLow() {
            return capacityLow;
        }

        /**
         * Sets the value of the capacityLow property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setCapacityLow(Boolean value) {
            this.capacityLow = value;
        }

        /**
         * Gets the value of the capacityWarn property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isCapacityWarn() {
            return capacityWarn;
        }

        /**
         * Sets the value of the capacityWarn property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setCapacityWarn(Boolean value) {
            this.capacityWarn = value;
        }

        /**
         * Gets the value of the testing property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isTesting() {
            return testing;
        }

        /**
         * Sets the value of the testing property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setTesting(Boolean value) {
            this.testing = value;
        }

        /**
         * Gets the value of the charging property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isCharging() {
            return charging;
        }

        /**
         * Sets the value of the charging property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setCharging(Boolean value) {
            this.charging = value;
        }

        /**
         * Gets the value of the discharging property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isDischarging() {
            return discharging;
        }

        /**
         * Sets the value of the discharging property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setDischarging(Boolean value) {
            this.discharging = value;
        }

        /**
         * Gets the value of the needReplace property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isNeedReplace() {
            return needReplace;
        }

        /**
         * Sets the value of the needReplace property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setNeedReplace(Boolean value) {
            this.needReplace = value;
        }

        /**
         * Gets the value of the notPresent property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isNotPresent() {
            return notPresent;
        }

        /**
         * Sets the value of the notPresent property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setNotPresent(Boolean value) {
            this.notPresent = value;
        }

    }

    /**
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"voltage", "frequency", "utilityFailure", "frequencyFailure", "voltageFailure"})
    public static class Utility {

        // propOrder lists exactly these five fields. Adding a field without adding it to
        // propOrder, or leaving a name in propOrder with no field, makes JAXBContext creation
        // fail.
        @XmlSchemaType(name = "unsignedShort")
        protected Integer voltage;
        
        @XmlSchemaType(name = "unsignedShort")
        protected Integer frequency;
        
        // utilityFailure is stored separately from frequencyFailure and voltageFailure, and none
        // of the three is derived from the others or from the measured values.
        protected Boolean utilityFailure;
        protected Boolean frequencyFailure;
        protected Boolean voltageFailure;

        /**
         * Gets the value of the voltage property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getVoltage() {
            return voltage;
        }

        /**
         * Sets the value of the voltage property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setVoltage(Integer value) {
            this.voltage = value;
        }

        /**
         * Gets the value of the frequency property.
         * 
         * @return possible object is
         *         {@link Integer }
         */
        public Integer getFrequency() {
            return frequency;
        }

        /**
         * Sets the value of the frequency property.
         * 
         * @param value allowed object is
         *              {@link Integer }
         */
        public void setFrequency(Integer value) {
            this.frequency = value;
        }

        /**
         * Gets the value of the utilityFailure property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isUtilityFailure() {
            // Null when the element was absent, so unboxing it in a condition throws
            // NullPointerException.
            return utilityFailure;
        }

        /**
         * Sets the value of the utilityFailure property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setUtilityFailure(Boolean value) {
            this.utilityFailure = value;
        }

        /**
         * Gets the value of the frequencyFailure property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isFrequencyFailure() {
            return frequencyFailure;
        }

        /**
         * Sets the value of the frequencyFailure property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setFrequencyFailure(Boolean value) {
            this.frequencyFailure = value;
        }

        /**
         * Gets the value of the voltageFailure property.
         * 
         * @return possible object is
         *         {@link Boolean }
         */
        public Boolean isVoltageFailure() {
            return voltageFailure;
        }

        /**
         * Sets the value of the voltageFailure property.
         * 
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setVoltageFailure(Boolean value) {
            this.voltageFailure = value;
        }

    }

}
