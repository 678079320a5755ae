/*
 * Holds one logged set of readings as a mutable record made of an integer id, a long time and many
 * optional slots, each an integer or boolean value paired with an availability flag. Slots start
 * unavailable and become available only through setValue, so readers can tell a measured value
 * from one never set. writeXml turns the record into a record element holding id, time and only
 * the available named slots, and restore reads such an element back by matching child element
 * names. reset marks the named slots unavailable so the object can be refilled, and should run
 * before restore when the result must match the XML exactly. The spare slots take part in none of
 * this and are reachable only through their getters.
 */
package com.alroza.ppbe.core.logging;

/**
 * Plain data holder: code in the same package can write fields directly, while other code reads
 * through the getters and changes values through setTime or the returned slots' setValue.
 */
public class PowerLogRecord {
    
    /**
     * Record id; the constructor and reset set it to -1, and there is no public setter, so only
     * restore or same-package code can give it another value.
     */
    int id;
    
    /**
     * Time stored as a bare long with no availability flag, so after reset a value of 0 cannot be
     * told apart from a real time of 0; this class fixes no unit for it.
     */
    long time;
    
    /**
     * The constructor stores -1 straight into this slot's value without marking it available, so
     * value() reads -1 while available() stays false until setValue is called.
     */
    IntSlot logId;
    
    /**
     * Spare slots such as this one are built by the constructor and exposed by getters, but reset,
     * writeXml and restore never touch them, so anything put in them is neither cleared nor
     * persisted.
     */
    BooleanSlot spareFlag1;
    /**
     * Utility-side readings; these and every other named, non-spare slot below are cleared by
     * reset, written by writeXml under a snake_case element name and read back by restore under
     * that same name.
     */
    IntSlot utilityVolt;
    IntSlot spareInt1;
    IntSlot spareInt2;
    IntSlot utilityFreq;
    IntSlot spareInt3;
    IntSlot spareInt4;
    BooleanSlot utilityFailure;
    BooleanSlot utilityFreqFail;
    BooleanSlot utilityVoltFail;

    /**
     * A run of spare integer slots with no part in reset, XML output or restore.
     */
    IntSlot spareInt5;
    IntSlot spareInt6;
    IntSlot spareInt7;
    IntSlot spareInt8;
    IntSlot spareInt9;
    IntSlot spareInt10;
    IntSlot spareInt11;
    IntSlot spareInt12;
    IntSlot spareInt13;
    IntSlot spareInt14;
    IntSlot spareInt15;
    IntSlot spareInt16;
    IntSlot spareInt17;
    IntSlot spareInt18;
    IntSlot spareInt19;
    IntSlot spareInt20;
    IntSlot spareInt21;
    IntSlot spareInt22;

    /**
     * Output-side integer readings, interleaved with spare slots that the XML handling skips.
     */
    IntSlot outputVolt;
    IntSlot spareInt23;
    IntSlot spareInt24;
    IntSlot outputLoad;
    IntSlot spareInt25;
    IntSlot spareInt26;
    IntSlot outputFreq;
    IntSlot spareInt27;
    IntSlot spareInt28;
    IntSlot outputCurrent;
    IntSlot spareInt29;
    IntSlot spareInt30;
    
    /**
     * Output condition flags; each is written to XML as the text true or false, and only when
     * available.
     */
    BooleanSlot outputOff;
    BooleanSlot outputShorted;
    BooleanSlot outputHasLoad;
    BooleanSlot outputOverload;
    BooleanSlot outputFreqFail;
    BooleanSlot outputVoltFail;
    
    /**
     * Mode flags, handled by reset, writeXml and restore like the other named boolean slots.
     */
    BooleanSlot boostActive;
    BooleanSlot buckActive;
    BooleanSlot bypassActive;
    BooleanSlot bypassOverload;
    
    /**
     * Pending on/off flags; on restore any text other than a case-insensitive true becomes false
     * rather than an error.
     */
    BooleanSlot manualOffPending;
    BooleanSlot manualOnPending;
    BooleanSlot autoOffPending;
    BooleanSlot autoOnPending;
    
    /**
     * Outlet states are plain integers; this class assigns them no meaning or range.
     */
    IntSlot outlet1State;
    IntSlot outlet2State;
    IntSlot spareInt31;
    IntSlot spareInt32;
    IntSlot spareInt33;
    IntSlot spareInt34;
    IntSlot spareInt35;
    IntSlot spareInt36;
    IntSlot spareInt37;
    IntSlot spareInt38;
    IntSlot spareInt39;
    IntSlot spareInt40;
    IntSlot spareInt41;
    
    /**
     * spareInt42 sits next to the battery readings but, like every spare slot, stays outside reset
     * and the XML handling.
     */
    IntSlot spareInt42;
    IntSlot batteryCapacity;
    IntSlot batteryVolt;
    IntSlot spareInt45;
    IntSlot remainingRuntime;
    IntSlot remainingChargeTime;

    
    /**
     * Battery condition flags are independent slots; nothing in this class keeps them consistent
     * with one another, so for example charging and discharging can both be set true.
     */
    BooleanSlot batteryCapacityLow;
    BooleanSlot batteryCapacityWarn;
    BooleanSlot batteryTesting;
    BooleanSlot batteryCharging;
    BooleanSlot batteryDischarging;
    BooleanSlot batteryNeedReplace;
    BooleanSlot batteryNotPresent;
    
    /**
     * Two more spares precede temperature, an integer whose unit this class does not fix.
     */
    IntSlot spareInt43;
    IntSlot spareInt44;
    IntSlot temperature;
    
    BooleanSlot overheat;
    BooleanSlot buzzerBeeping;
    BooleanSlot hardwareFault;
    
    BooleanSlot spareFlag2;
    
    /**
     * class to represent a value that may not be measured
     */
    class OptionalSlot {
        /**
         * creates a new optional slot which is not available
         */
        OptionalSlot() {
            // Every slot in PowerLogRecord is built through this no-argument form, so all slots
            // begin unavailable.
            available = false;
        }
        
        /**
         * creates a new optional slot
         * 
         * @param b true if this slot is "available" (ie it holds valid data)
         */
        OptionalSlot(boolean b) {
            // With b true the slot is available at once while its value is still the type default
            // of 0 or false, which would then read as valid data.
            available = b;
        }
        
        /**
         * @return true if there is valid data in this slot
         */
        public boolean available() {
            // Reports availability only; value() in the subclasses does not consult it, so callers
            // must check this before trusting a value.
            return available;
        }
        
        /**
         * Clears the flag but leaves the stored value in place; after reset, value() therefore
         * still returns the previous number while available() says false.
         */
        void clearAvailable() {
            available = false;
        }
        
        /**
         * Called from the subclasses' setValue, the only method path in this class that makes a
         * slot available apart from the boolean constructor.
         */
        void markAvailable() {
            available = true;
        }
        
        /**
         * Package-visible, so same-package code can change it directly without going through
         * markAvailable or clearAvailable.
         */
        boolean available;
    }
    
    /**
     * represents possibly valid integer data
     */
    public class IntSlot extends OptionalSlot
    {
        /**
         * Last value set; it starts at 0 and is not cleared when availability is cleared.
         */
        int value;
        
        /**
         * IntSlot is a non-static inner class, so each instance keeps a reference to its enclosing
         * record and can only be created through one.
         */
        IntSlot() { super(); }
        IntSlot(boolean b) { super(b); }
        
        /**
         * Returns the raw value whether or not the slot is available: 0 for a fresh slot, -1 for a
         * fresh record's logId.
         */
        public int value() { return value; }
        /**
         * Marks the slot available and stores the value in one call, so a single setValue both
         * records a reading and makes writeXml include it.
         */
        public void setValue(int i) { markAvailable(); value = i; }
    }
    
    /**
     * represents possibly valid boolean data
     */
    public class BooleanSlot extends OptionalSlot
    {
        /**
         * Last value set; it starts false and survives clearAvailable.
         */
        boolean value;
        
        BooleanSlot() { super(); }
        BooleanSlot(boolean b) { super(b); }
        
        /**
         * For a fresh slot this returns false, which looks the same as a measured false unless
         * available() is checked.
         */
        public boolean value() { return value; }
        /**
         * Same contract as IntSlot.setValue: the slot becomes available and keeps b.
         */
        public void setValue(boolean b) { markAvailable(); value = b; }
    }
    
    /**
     * Builds a record whose slots all exist but are unavailable; each field gets its own fresh
     * slot, so no getter returns null on a newly built record.
     */
    public PowerLogRecord() {
        id = -1;
        logId = new IntSlot();
        spareFlag1 = new BooleanSlot();
        utilityVolt = new IntSlot();
        spareInt1 = new IntSlot();
        spareInt2 = new IntSlot();
        utilityFreq = new IntSlot();
        spareInt3 = new IntSlot();
        spareInt4 = new IntSlot();
        utilityFailure = new BooleanSlot();
        utilityFreqFail = new BooleanSlot();
        utilityVoltFail = new BooleanSlot();
        spareInt5 = new IntSlot();
        spareInt6 = new IntSlot();
        spareInt7 = new IntSlot();
        spareInt8 = new IntSlot();
        spareInt9 = new IntSlot();
        spareInt10 = new IntSlot();
        spareInt11 = new IntSlot();
        spareInt12 = new IntSlot();
        spareInt13 = new IntSlot();
        spareInt14 = new IntSlot();
        spareInt15 = new IntSlot();
        spareInt16 = new IntSlot();
        spareInt17 = new IntSlot();
        spareInt18 = new IntSlot();
        spareInt19 = new IntSlot();
        spareInt20 = new IntSlot();
        spareInt21 = new IntSlot();
        spareInt22 = new IntSlot();
        outputVolt = new IntSlot();
        spareInt23 = new IntSlot();
        spareInt24 = new IntSlot();
        outputLoad = new IntSlot();
        spareInt25 = new IntSlot();
        spareInt26 = new IntSlot();
        outputFreq = new IntSlot();
        spareInt27 = new IntSlot();
        spareInt28 = new IntSlot();
        outputCurrent = new IntSlot();
        spareInt29 = new IntSlot();
        spareInt30 = new IntSlot();
        outputOff = new BooleanSlot();
        outputShorted = new BooleanSlot();
        outputHasLoad = new BooleanSlot();
        outputOverload = new BooleanSlot();
        outputFreqFail = new BooleanSlot();
        outputVoltFail = new BooleanSlot();
        boostActive = new BooleanSlot();
        buckActive = new BooleanSlot();
        bypassActive = new BooleanSlot();
        bypassOverload = new BooleanSlot();
        manualOffPending = new BooleanSlot();
        manualOnPending = new BooleanSlot();
        autoOffPending = new BooleanSlot();
        autoOnPending = new BooleanSlot();
        outlet1State = new IntSlot();
        outlet2State = new IntSlot();
        spareInt31 = new IntSlot();
        spareInt32 = new IntSlot();
        spareInt33 = new IntSlot();
        spareInt34 = new IntSlot();
        spareInt35 = new IntSlot();
        spareInt36 = new IntSlot();
        spareInt37 = new IntSlot();
        spareInt38 = new IntSlot();
        spareInt39 = new IntSlot();
        spareInt40 = new IntSlot();
        spareInt41 = new IntSlot();
        spareInt42 = new IntSlot();
        batteryCapacity = new IntSlot();
        batteryVolt = new IntSlot();
        spareInt45 = new IntSlot();
        remainingRuntime = new IntSlot();
        remainingChargeTime = new IntSlot();
        batteryCapacityLow = new BooleanSlot();
        batteryCapacityWarn = new BooleanSlot();
        batteryTesting = new BooleanSlot();
        batteryCharging = new BooleanSlot();
        batteryDischarging = new BooleanSlot();
        batteryNeedReplace = new BooleanSlot();
        batteryNotPresent = new BooleanSlot();
        spareInt43 = new IntSlot();
        spareInt44 = new IntSlot();
        temperature = new IntSlot();
        overheat = new BooleanSlot();
        buzzerBeeping = new BooleanSlot();
        hardwareFault = new BooleanSlot();
        spareFlag2 = new BooleanSlot();
        id = -1;
        // Writes the value field directly rather than through setValue, so logId holds -1 but
        // stays unavailable and writeXml leaves out log_id.
        logId.value = -1;
    }

    /**
     * @return the record id
     */
    public int id() {
        // No availability flag guards the id; -1 marks a record that has not yet been given one by
        // restore or same-package code.
        return id;
    }

    /**
     * @return the time
     */
    public long getTime() {
        // Returns 0 for a new record and after reset unless setTime or restore has assigned a
        // value.
        return time;
    }

    /**
     * @return the logId
     */
    public IntSlot getLogId() {
        // Returns the live slot rather than a copy, as every slot getter here does; calling
        // setValue on it changes this record and makes the value appear in writeXml output.
        return logId;
    }

    /**
     * @return the spareFlag1
     */
    public BooleanSlot getSpareFlag1() {
        // A spare flag can be read and set through this getter, but its value never reaches XML
        // and survives reset.
        return spareFlag1;
    }

    /**
     * @return the utilityVolt
     */
    public IntSlot getUtilityVolt() {
        // Utility voltage slot; once set it is written as the utility_volt element.
        return utilityVolt;
    }

    /**
     * @return the spareInt1
     */
    public IntSlot getSpareInt1() {
        return spareInt1;
    }

    /**
     * @return the spareInt2
     */
    public IntSlot getSpareInt2() {
        return spareInt2;
    }

    /**
     * @return the utilityFreq
     */
    public IntSlot getUtilityFreq() {
        // Utility frequency slot; written as utility_freq and restored from the same name.
        return utilityFreq;
    }

    /**
     * @return the spareInt3
     */
    public IntSlot getSpareInt3() {
        return spareInt3;
    }

    /**
     * @return the spareInt4
     */
    public IntSlot getSpareInt4() {
        return spareInt4;
    }

    /**
     * @return the utilityFailure
     */
    public BooleanSlot getUtilityFailure() {
        return utilityFailure;
    }

    /**
     * @return the utilityFreqFail
     */
    public BooleanSlot getUtilityFreqFail() {
        return utilityFreqFail;
    }

    /**
     * @return the utilityVoltFail
     */
    public BooleanSlot getUtilityVoltFail() {
        return utilityVoltFail;
    }

    /**
     * @return the spareInt5
     */
    public IntSlot getSpareInt5() {
        // Like every spare getter, this exposes a slot that restore never fills, so after a
        // restore it holds whatever it held before.
        return spareInt5;
    }

    /**
     * @return the spareInt6
     */
    public IntSlot getSpareInt6() {
        return spareInt6;
    }

    /**
     * @return the spareInt7
     */
    public IntSlot getSpareInt7() {
        return spareInt7;
    }

    /**
     * @return the spareInt8
     */
    public IntSlot getSpareInt8() {
        return spareInt8;
    }

    /**
     * @return the spareInt9
     */
    public IntSlot getSpareInt9() {
        return spareInt9;
    }

    /**
     * @return the spareInt10
     */
    public IntSlot getSpareInt10() {
        return spareInt10;
    }

    /**
     * @return the spareInt11
     */
    public IntSlot getSpareInt11() {
        return spareInt11;
    }

    /**
     * @return the spareInt12
     */
    public IntSlot getSpareInt12() {
        return spareInt12;
    }

    /**
     * @return the spareInt13
     */
    public IntSlot getSpareInt13() {
        return spareInt13;
    }

    /**
     * @return the spareInt14
     */
    public IntSlot getSpareInt14() {
        return spareInt14;
    }

    /**
     * @return the spareInt15
     */
    public IntSlot getSpareInt15() {
        return spareInt15;
    }

    /**
     * @return the spareInt16
     */
    public IntSlot getSpareInt16() {
        return spareInt16;
    }

    /**
     * @return the spareInt17
     */
    public IntSlot getSpareInt17() {
        return spareInt17;
    }

    /**
     * @return the spareInt18
     */
    public IntSlot getSpareInt18() {
        return spareInt18;
    }

    /**
     * @return the spareInt19
     */
    public IntSlot getSpareInt19() {
        return spareInt19;
    }

    /**
     * @return the spareInt20
     */
    public IntSlot getSpareInt20() {
        return spareInt20;
    }

    /**
     * @return the spareInt21
     */
    public IntSlot getSpareInt21() {
        return spareInt21;
    }

    /**
     * @return the spareInt22
     */
    public IntSlot getSpareInt22() {
        return spareInt22;
    }

    /**
     * @return the outputVolt
     */
    public IntSlot getOutputVolt() {
        // Output voltage slot, written as output_volt when available.
        return outputVolt;
    }

    /**
     * @return the spareInt23
     */
    public IntSlot getSpareInt23() {
        return spareInt23;
    }

    /**
     * @return the spareInt24
     */
    public IntSlot getSpareInt24() {
        return spareInt24;
    }

    /**
     * @return the outputLoad
     */
    public IntSlot getOutputLoad() {
        return outputLoad;
    }

    /**
     * @return the spareInt25
     */
    public IntSlot getSpareInt25() {
        return spareInt25;
    }

    /**
     * @return the spareInt26
     */
    public IntSlot getSpareInt26() {
        return spareInt26;
    }

    /**
     * @return the outputFreq
     */
    public IntSlot getOutputFreq() {
        return outputFreq;
    }

    /**
     * @return the spareInt27
     */
    public IntSlot getSpareInt27() {
        return spareInt27;
    }

    /**
     * @return the spareInt28
     */
    public IntSlot getSpareInt28() {
        return spareInt28;
    }

    /**
     * @return the outputCurrent
     */
    public IntSlot getOutputCurrent() {
        // Output current slot, written as output_current when available.
        return outputCurrent;
    }

    /**
     * @return the spareInt29
     */
    public IntSlot getSpareInt29() {
        return spareInt29;
    }

    /**
     * @return the spareInt30
     */
    public IntSlot getSpareInt30() {
        return spareInt30;
    }

    /**
     * @return the outputOff
     */
    public BooleanSlot getOutputOff() {
        // Output-off flag; restore sets it true only when the element text is true, ignoring case.
        return outputOff;
    }

    /**
     * @return the outputShorted
     */
    public BooleanSlot getOutputShorted() {
        return outputShorted;
    }

    /**
     * @return the outputHasLoad
     */
    public BooleanSlot getOutputHasLoad() {
        return outputHasLoad;
    }

    /**
     * @return the outputOverload
     */
    public BooleanSlot getOutputOverload() {
        return outputOverload;
    }

    /**
     * @return the outputFreqFail
     */
    public BooleanSlot getOutputFreqFail() {
        return outputFreqFail;
    }

    /**
     * @return the outputVoltFail
     */
    public BooleanSlot getOutputVoltFail() {
        return outputVoltFail;
    }

    /**
     * @return the boostActive
     */
    public BooleanSlot getBoostActive() {
        return boostActive;
    }

    /**
     * @return the buckActive
     */
    public BooleanSlot getBuckActive() {
        return buckActive;
    }

    /**
     * @return the bypassActive
     */
    public BooleanSlot getBypassActive() {
        return bypassActive;
    }

    /**
     * @return the bypassOverload
     */
    public BooleanSlot getBypassOverload() {
        return bypassOverload;
    }

    /**
     * @return the manualOffPending
     */
    public BooleanSlot getManualOffPending() {
        // Pending flags are independent slots; setting one does not change any other.
        return manualOffPending;
    }

    /**
     * @return the manualOnPending
     */
    public BooleanSlot getManualOnPending() {
        return manualOnPending;
    }

    /**
     * @return the autoOffPending
     */
    public BooleanSlot getAutoOffPending() {
        return autoOffPending;
    }

    /**
     * @return the autoOnPending
     */
    public BooleanSlot getAutoOnPending() {
        return autoOnPending;
    }

    /**
     * @return the outlet1State
     */
    public IntSlot getOutlet1State() {
        // Outlet states restore through Integer.valueOf, so any integer text is accepted, negative
        // values included.
        return outlet1State;
    }

    /**
     * @return the outlet2State
     */
    public IntSlot getOutlet2State() {
        return outlet2State;
    }

    /**
     * @return the spareInt31
     */
    public IntSlot getSpareInt31() {
        // Spare slot outside the XML and reset handling; values set here live only as long as this
        // object.
        return spareInt31;
    }

    /**
     * @return the spareInt32
     */
    public IntSlot getSpareInt32() {
        return spareInt32;
    }

    /**
     * @return the spareInt33
     */
    public IntSlot getSpareInt33() {
        return spareInt33;
    }

    /**
     * @return the spareInt34
     */
    public IntSlot getSpareInt34() {
        return spareInt34;
    }

    /**
     * @return the spareInt35
     */
    public IntSlot getSpareInt35() {
        return spareInt35;
    }

    /**
     * @return the spareInt36
     */
    public IntSlot getSpareInt36() {
        return spareInt36;
    }

    /**
     * @return the spareInt37
     */
    public IntSlot getSpareInt37() {
        return spareInt37;
    }

    /**
     * @return the spareInt38
     */
    public IntSlot getSpareInt38() {
        return spareInt38;
    }

    /**
     * @return the spareInt39
     */
    public IntSlot getSpareInt39() {
        return spareInt39;
    }

    /**
     * @return the spareInt40
     */
    public IntSlot getSpareInt40() {
        return spareInt40;
    }

    /**
     * @return the spareInt41
     */
    public IntSlot getSpareInt41() {
        return spareInt41;
    }

    /**
     * @return the spareInt42
     */
    public IntSlot getSpareInt42() {
        return spareInt42;
    }

    /**
     * @return the batteryCapacity
     */
    public IntSlot getBatteryCapacity() {
        // Battery capacity slot; this class sets no range, so restore accepts any int.
        return batteryCapacity;
    }

    /**
     * @return the batteryVolt
     */
    public IntSlot getBatteryVolt() {
        return batteryVolt;
    }

    /**
     * @return the spareInt45
     */
    public IntSlot getSpareInt45() {
        return spareInt45;
    }

    /**
     * @return the remainingRuntime
     */
    public IntSlot getRemainingRuntime() {
        // Remaining runtime slot, an int with no unit fixed by this class.
        return remainingRuntime;
    }

    /**
     * @return the remainingChargeTime
     */
    public IntSlot getRemainingChargeTime() {
        return remainingChargeTime;
    }

    /**
     * @return the batteryCapacityLow
     */
    public BooleanSlot getBatteryCapacityLow() {
        return batteryCapacityLow;
    }

    /**
     * @return the batteryCapacityWarn
     */
    public BooleanSlot getBatteryCapacityWarn() {
        return batteryCapacityWarn;
    }

    /**
     * @return the batteryTesting
     */
    public BooleanSlot getBatteryTesting() {
        return batteryTesting;
    }

    /**
     * @return the batteryCharging
     */
    public BooleanSlot getBatteryCharging() {
        return batteryCharging;
    }

    /**
     * @return the batteryDischarging
     */
    public BooleanSlot getBatteryDischarging() {
        return batteryDischarging;
    }

    /**
     * @return the batteryNeedReplace
     */
    public BooleanSlot getBatteryNeedReplace() {
        return batteryNeedReplace;
    }

    /**
     * @return the batteryNotPresent
     */
    public BooleanSlot getBatteryNotPresent() {
        return batteryNotPresent;
    }

    /**
     * @return the spareInt43
     */
    public IntSlot getSpareInt43() {
        return spareInt43;
    }

    /**
     * @return the spareInt44
     */
    public IntSlot getSpareInt44() {
        return spareInt44;
    }

    /**
     * @return the temperature
     */
    public IntSlot getTemperature() {
        // Temperature slot; negative values are written with a leading minus sign and parse back
        // unchanged.
        return temperature;
    }

    /**
     * @return the overheat
     */
    public BooleanSlot getOverheat() {
        return overheat;
    }

    /**
     * @return the buzzerBeeping
     */
    public BooleanSlot getBuzzerBeeping() {
        return buzzerBeeping;
    }

    /**
     * @return the hardwareFault
     */
    public BooleanSlot getHardwareFault() {
        return hardwareFault;
    }

    /**
     * @return the spareFlag2
     */
    public BooleanSlot getSpareFlag2() {
        // spareFlag2, like spareFlag1, is a boolean spare that is never written to XML, restored
        // or reset.
        return spareFlag2;
    }
    
    /**
     * Prepares the record for reuse: id goes back to -1, time to 0 and every named slot is marked
     * unavailable, while stored values stay in place and the spare slots keep both value and flag.
     */
    void reset() {
        id = -1;
        time = 0;
        // logId becomes unavailable, but its value is whatever was last set, not necessarily the
        // -1 a new record starts with.
        logId.clearAvailable();
        utilityVolt.clearAvailable();
        utilityFreq.clearAvailable();
        utilityFailure.clearAvailable();
        utilityFreqFail.clearAvailable();
        utilityVoltFail.clearAvailable();
        // From here only availability changes, so any code reading value() without checking
        // available() still sees the old readings.
        outputVolt.clearAvailable();
        outputLoad.clearAvailable();
        outputFreq.clearAvailable();
        outputCurrent.clearAvailable();
        outputOff.clearAvailable();
        outputShorted.clearAvailable();
        outputHasLoad.clearAvailable();
        outputOverload.clearAvailable();
        outputFreqFail.clearAvailable();
        outputVoltFail.clearAvailable();
        boostActive.clearAvailable();
        buckActive.clearAvailable();
        bypassActive.clearAvailable();
        bypassOverload.clearAvailable();
        manualOffPending.clearAvailable();
        manualOnPending.clearAvailable();
        autoOffPending.clearAvailable();
        autoOnPending.clearAvailable();
        outlet1State.clearAvailable();
        outlet2State.clearAvailable();
        // Battery readings are cleared the same way; the old numbers remain and are hidden only by
        // the flag.
        batteryCapacity.clearAvailable();
        batteryVolt.clearAvailable();
        remainingRuntime.clearAvailable();
        remainingChargeTime.clearAvailable();
        batteryCapacityLow.clearAvailable();
        batteryCapacityWarn.clearAvailable();
        batteryTesting.clearAvailable();
        batteryCharging.clearAvailable();
        batteryDischarging.clearAvailable();
        batteryNeedReplace.clearAvailable();
        batteryNotPresent.clearAvailable();
        // temperature is the last integer slot cleared; spareInt43 and spareInt44 around it are
        // left as they were.
        temperature.clearAvailable();
        overheat.clearAvailable();
        buzzerBeeping.clearAvailable();
        hardwareFault.clearAvailable();
    }
    
    /**
     * Appends a record element as a direct child of the given document, so the document must not
     * have a root element yet: DOM forbids a second document element, and the resulting
     * DOMException is caught below, leaving nothing written. Example: with id 5, time 1000 and
     * only utilityVolt set to 230, the result is a record holding id 5, time 1000 and utility_volt
     * 230, in that order.
     */
    void writeXml(org.w3c.dom.Document document) {
        try {
            // The record element is attached before its children are filled, so if a later step
            // throws, the partly built element stays in the document.
            org.w3c.dom.Element recordElement = document.createElement("record");
            document.appendChild(recordElement);
            
            // All child elements are created up front; those whose slot is unavailable are never
            // appended and go unused.
            org.w3c.dom.Element idElement = document.createElement("id");
            org.w3c.dom.Element timeElement = document.createElement("time");
            org.w3c.dom.Element logIdElement = document.createElement("log_id");
            org.w3c.dom.Element utilityVoltElement = document.createElement("utility_volt");
            org.w3c.dom.Element utilityFreqElement = document.createElement("utility_freq");
            org.w3c.dom.Element utilityFailureElement = document.createElement("utility_failure");
            org.w3c.dom.Element utilityFreqFailElement = document.createElement("utility_freq_fail");
            org.w3c.dom.Element utilityVoltFailElement = document.createElement("utility_volt_fail");
            org.w3c.dom.Element outputVoltElement = document.createElement("output_volt");
            org.w3c.dom.Element outputLoadElement = document.createElement("output_load");
            org.w3c.dom.Element outputFreqElement = document.createElement("output_freq");
            org.w3c.dom.Element outputCurrentElement = document.createElement("output_current");
            org.w3c.dom.Element outputOffElement = document.createElement("output_off");
            org.w3c.dom.Element outputShortedElement = document.createElement("output_shorted");
            org.w3c.dom.Element outputHasLoadElement = document.createElement("output_has_load");
            org.w3c.dom.Element outputOverloadElement = document.createElement("output_overload");
            org.w3c.dom.Element outputFreqFailElement = document.createElement("output_freq_fail");
            org.w3c.dom.Element outputVoltFailElement = document.createElement("output_volt_fail");
            org.w3c.dom.Element boostActiveElement = document.createElement("boost_active");
            org.w3c.dom.Element buckActiveElement = document.createElement("buck_active");
            org.w3c.dom.Element bypassActiveElement = document.createElement("bypass_active");
            org.w3c.dom.Element bypassOverloadElement = document.createElement("bypass_overload");
            org.w3c.dom.Element manualOffPendingElement = document.createElement("manual_off_pending");
            org.w3c.dom.Element manualOnPendingElement = document.createElement("manual_on_pending");
            org.w3c.dom.Element autoOffPendingElement = document.createElement("auto_off_pending");
            org.w3c.dom.Element autoOnPendingElement = document.createElement("auto_on_pending");
            org.w3c.dom.Element outlet1StateElement = document.createElement("outlet1_state");
            org.w3c.dom.Element outlet2StateElement = document.createElement("outlet2_state");
            org.w3c.dom.Element batteryCapacityElement = document.createElement("battery_capacity");
            org.w3c.dom.Element batteryVoltElement = document.createElement("battery_volt");
            org.w3c.dom.Element remainingRuntimeElement = document.createElement("remaining_runtime");
            org.w3c.dom.Element remainingChargeTimeElement = document.createElement("remaining_charge_time");
            org.w3c.dom.Element batteryCapacityLowElement = document.createElement("battery_capacity_low");
            org.w3c.dom.Element batteryCapacityWarnElement = document.createElement("battery_capacity_warn");
            org.w3c.dom.Element batteryTestingElement = document.createElement("battery_testing");
            org.w3c.dom.Element batteryChargingElement = document.createElement("battery_charging");
            org.w3c.dom.Element batteryDischargingElement = document.createElement("battery_discharging");
            org.w3c.dom.Element batteryNeedReplaceElement = document.createElement("battery_need_replace");
            org.w3c.dom.Element batteryNotPresentElement = document.createElement("battery_not_present");
            org.w3c.dom.Element temperatureElement = document.createElement("temperature");
            org.w3c.dom.Element overheatElement = document.createElement("overheat");
            org.w3c.dom.Element buzzerBeepingElement = document.createElement("buzzer_beeping");
            org.w3c.dom.Element hardwareFaultElement = document.createElement("hardware_fault");
            
            
            // id and time are always written, even when id is -1 and time is 0, because they carry
            // no availability flag.
            recordElement.appendChild(idElement);
            idElement.setTextContent(String.valueOf(id));
            recordElement.appendChild(timeElement);
            timeElement.setTextContent(String.valueOf(time));
            
            // Each optional slot follows the same pattern: append its element only when available,
            // then set its text with String.valueOf, which gives decimal digits for integers and
            // true or false for booleans; element order in the output follows the order of these
            // blocks.
            if(logId.available()) {
                recordElement.appendChild(logIdElement);
                logIdElement.setTextContent(String.valueOf(logId.value()));
            }
            
            if(utilityVolt.available()) {
                recordElement.appendChild(utilityVoltElement);
                utilityVoltElement.setTextContent(String.valueOf(utilityVolt.value()));
            }
            
            if(utilityFreq.available()) {
                recordElement.appendChild(utilityFreqElement);
                utilityFreqElement.setTextContent(String.valueOf(utilityFreq.value()));
            }
            
            // Boolean slots are written as true or false, which restore maps back with
            // Boolean.valueOf.
            if(utilityFailure.available()) {
                recordElement.appendChild(utilityFailureElement);
                utilityFailureElement.setTextContent(String.valueOf(utilityFailure.value()));
            }
            
            if(utilityFreqFail.available()) {
                recordElement.appendChild(utilityFreqFailElement);
                utilityFreqFailElement.setTextContent(String.valueOf(utilityFreqFail.value()));
            }
            
            if(utilityVoltFail.available()) {
                recordElement.appendChild(utilityVoltFailElement);
                utilityVoltFailElement.setTextContent(String.valueOf(utilityVoltFail.value()));
            }
            
            if(outputVolt.available()) {
                recordElement.appendChild(outputVoltElement);
                outputVoltElement.setTextContent(String.valueOf(outputVolt.value()));
            }
            
            if(outputLoad.available()) {
                recordElement.appendChild(outputLoadElement);
                outputLoadElement.setTextContent(String.valueOf(outputLoad.value()));
            }
            
            // Output frequency follows output_volt and output_load in the written order.
            if(outputFreq.available()) {
                recordElement.appendChild(outputFreqElement);
                outputFreqElement.setTextContent(String.valueOf(outputFreq.value()));
            }
            
            if(outputCurrent.available()) {
                recordElement.appendChild(outputCurrentElement);
                outputCurrentElement.setTextContent(String.valueOf(outputCurrent.value()));
            }
            
            if(outputOff.available()) {
                recordElement.appendChild(outputOffElement);
                outputOffElement.setTextContent(String.valueOf(outputOff.value()));
            }
            
            if(outputShorted.available()) {
                recordElement.appendChild(outputShortedElement);
                outputShortedElement.setTextContent(String.valueOf(outputShorted.value()));
            }
            
            if(outputHasLoad.available()) {
                recordElement.appendChild(outputHasLoadElement);
                outputHasLoadElement.setTextContent(String.valueOf(outputHasLoad.value()));
            }
            
            if(outputOverload.available()) {
                recordElement.appendChild(outputOverloadElement);
                outputOverloadElement.setTextContent(String.valueOf(outputOverload.value()));
            }
            
            if(outputFreqFail.available()) {
                recordElement.appendChild(outputFreqFailElement);
                outputFreqFailElement.setTextContent(String.valueOf(outputFreqFail.value()));
            }
            
            if(outputVoltFail.available()) {
                recordElement.appendChild(outputVoltFailElement);
                outputVoltFailElement.setTextContent(String.valueOf(outputVoltFail.value()));
            }
            
            if(boostActive.available()) {
                recordElement.appendChild(boostActiveElement);
                boostActiveElement.setTextContent(String.valueOf(boostActive.value()));
            }
            
            if(buckActive.available()) {
                recordElement.appendChild(buckActiveElement);
                buckActiveElement.setTextContent(String.valueOf(buckActive.value()));
            }
            
            if(bypassActive.available()) {
                recordElement.appendChild(bypassActiveElement);
                bypassActiveElement.setTextContent(String.valueOf(bypassActive.value()));
            }
            
            if(bypassOverload.available()) {
                recordElement.appendChild(bypassOverloadElement);
                bypassOverloadElement.setTextContent(String.valueOf(bypassOverload.value()));
            }
            
            if(manualOffPending.available()) {
                recordElement.appendChild(manualOffPendingElement);
                manualOffPendingElement.setTextContent(String.valueOf(manualOffPending.value()));
            }
            
            if(manualOnPending.available()) {
                recordElement.appendChild(manualOnPendingElement);
                manualOnPendingElement.setTextContent(String.valueOf(manualOnPending.value()));
            }
            
            if(autoOffPending.available()) {
                recordElement.appendChild(autoOffPendingElement);
                autoOffPendingElement.setTextContent(String.valueOf(autoOffPending.value()));
            }
            
            if(autoOnPending.available()) {
                recordElement.appendChild(autoOnPendingElement);
                autoOnPendingElement.setTextContent(String.valueOf(autoOnPending.value()));
            }
            
            // Outlet states are written as plain integers, for example 2 becomes the text 2 under
            // outlet1_state.
            if(outlet1State.available()) {
                recordElement.appendChild(outlet1StateElement);
                outlet1StateElement.setTextContent(String.valueOf(outlet1State.value()));
            }
            
            if(outlet2State.available()) {
                recordElement.appendChild(outlet2StateElement);
                outlet2StateElement.setTextContent(String.valueOf(outlet2State.value()));
            }
            
            // Battery integers are written in decimal with a leading minus for negatives; restore
            // reads them back with Integer.valueOf.
            if(batteryCapacity.available()) {
                recordElement.appendChild(batteryCapacityElement);
                batteryCapacityElement.setTextContent(String.valueOf(batteryCapacity.value()));
            }
            
            if(batteryVolt.available()) {
                recordElement.appendChild(batteryVoltElement);
                batteryVoltElement.setTextContent(String.valueOf(batteryVolt.value()));
            }
            
            if(remainingRuntime.available()) {
                recordElement.appendChild(remainingRuntimeElement);
                remainingRuntimeElement.setTextContent(String.valueOf(remainingRuntime.value()));
            }
            
            if(remainingChargeTime.available()) {
                recordElement.appendChild(remainingChargeTimeElement);
                remainingChargeTimeElement.setTextContent(String.valueOf(remainingChargeTime.value()));
            }
            
            if(batteryCapacityLow.available()) {
                recordElement.appendChild(batteryCapacityLowElement);
                batteryCapacityLowElement.setTextContent(String.valueOf(batteryCapacityLow.value()));
            }
            
            if(batteryCapacityWarn.available()) {
                recordElement.appendChild(batteryCapacityWarnElement);
                batteryCapacityWarnElement.setTextContent(String.valueOf(batteryCapacityWarn.value()));
            }
            
            if(batteryTesting.available()) {
                recordElement.appendChild(batteryTestingElement);
                batteryTestingElement.setTextContent(String.valueOf(batteryTesting.value()));
            }
            
            if(batteryCharging.available()) {
                recordElement.appendChild(batteryChargingElement);
                batteryChargingElement.setTextContent(String.valueOf(batteryCharging.value()));
            }
            
            if(batteryDischarging.available()) {
                recordElement.appendChild(batteryDischargingElement);
                batteryDischargingElement.setTextContent(String.valueOf(batteryDischarging.value()));
            }
            
            if(batteryNeedReplace.available()) {
                recordElement.appendChild(batteryNeedReplaceElement);
                batteryNeedReplaceElement.setTextContent(String.valueOf(batteryNeedReplace.value()));
            }
            
            if(batteryNotPresent.available()) {
                recordElement.appendChild(batteryNotPresentElement);
                batteryNotPresentElement.setTextContent(String.valueOf(batteryNotPresent.value()));
            }
            
            // temperature is written only when available, so a record with it cleared has no
            // temperature element at all.
            if(temperature.available()) {
                recordElement.appendChild(temperatureElement);
                temperatureElement.setTextContent(String.valueOf(temperature.value()));
            }
            
            if(overheat.available()) {
                recordElement.appendChild(overheatElement);
                overheatElement.setTextContent(String.valueOf(overheat.value()));
            }
            
            if(buzzerBeeping.available()) {
                recordElement.appendChild(buzzerBeepingElement);
                buzzerBeepingElement.setTextContent(String.valueOf(buzzerBeeping.value()));
            }
            
            // Last optional slot; the spare slots have no block here and are never written.
            if(hardwareFault.available()) {
                recordElement.appendChild(hardwareFaultElement);
                hardwareFaultElement.setTextContent(String.valueOf(hardwareFault.value()));
            }
            

        } catch(org.w3c.dom.DOMException ex) { 
            // DOM errors are ignored; whatever was appended so far stays
        }
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        // Plain assignment with no range check; the value is written unchanged as the time
        // element.
        this.time = time;
    }
    
    /**
     * Fills this record from an element built by writeXml. Slots missing from the XML keep their
     * current value and availability, so call reset first for an exact copy; if a child name
     * appears twice, the later one wins.
     */
    void restore(org.w3c.dom.Node recordElement) {
        // A node not named record is ignored and the record stays unchanged; the name check is
        // case-sensitive.
        if(!recordElement.getNodeName().equals("record"))
            return;
        
        // The child list includes text and comment nodes such as indentation whitespace; their
        // names, #text and #comment, match no branch below and are skipped.
        org.w3c.dom.NodeList children = recordElement.getChildNodes();
        
        // Children are handled in document order, which is what makes a later duplicate override
        // an earlier one.
        for(int i = 0; i < children.getLength(); i++) {
            org.w3c.dom.Node n = children.item(i);
            
            String nodeName = n.getNodeName();
            // getTextContent returns the text untrimmed, so a value such as " 230 " makes
            // Integer.valueOf throw NumberFormatException; it is not caught here, and fields
            // handled before that child stay updated.
            String contents = n.getTextContent();
            
            // Each element name maps to one slot; setValue marks that slot available, while id and
            // time are plain field assignments. Unknown names fall through with no effect. For
            // booleans, Boolean.valueOf returns true only for the text true in any letter case, so
            // yes or 1 becomes false rather than an error.
            if(nodeName.equals("id"))
                id = Integer.valueOf(contents);
            else if(nodeName.equals("time"))
                time = Long.valueOf(contents);
            else if(nodeName.equals("log_id"))
                logId.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("utility_volt"))
                utilityVolt.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("utility_freq"))
                utilityFreq.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("utility_failure"))
                utilityFailure.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("utility_freq_fail"))
                utilityFreqFail.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("utility_volt_fail"))
                utilityVoltFail.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("output_volt"))
                outputVolt.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("output_load"))
                outputLoad.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("output_freq"))
                outputFreq.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("output_current"))
                outputCurrent.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("output_off"))
                outputOff.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("output_shorted"))
                outputShorted.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("output_has_load"))
                outputHasLoad.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("output_overload"))
                outputOverload.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("output_freq_fail"))
                outputFreqFail.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("output_volt_fail"))
                outputVoltFail.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("boost_active"))
                boostActive.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("buck_active"))
                buckActive.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("bypass_active"))
                bypassActive.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("bypass_overload"))
                bypassOverload.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("manual_off_pending"))
                manualOffPending.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("manual_on_pending"))
                manualOnPending.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("auto_off_pending"))
                autoOffPending.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("auto_on_pending"))
                autoOnPending.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("outlet1_state"))
                outlet1State.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("outlet2_state"))
                outlet2State.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("battery_capacity"))
                batteryCapacity.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("battery_volt"))
                batteryVolt.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("remaining_runtime"))
                remainingRuntime.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("remaining_charge_time"))
                remainingChargeTime.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("battery_capacity_low"))
                batteryCapacityLow.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("battery_capacity_warn"))
                batteryCapacityWarn.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("battery_testing"))
                batteryTesting.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("battery_charging"))
                batteryCharging.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("battery_discharging"))
                batteryDischarging.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("battery_need_replace"))
                batteryNeedReplace.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("battery_not_present"))
                batteryNotPresent.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("temperature"))
                temperature.setValue(Integer.valueOf(contents));
            else if(nodeName.equals("overheat"))
                overheat.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("buzzer_beeping"))
                buzzerBeeping.setValue(Boolean.valueOf(contents));
            else if(nodeName.equals("hardware_fault"))
                hardwareFault.setValue(Boolean.valueOf(contents));
        }
    }
}
