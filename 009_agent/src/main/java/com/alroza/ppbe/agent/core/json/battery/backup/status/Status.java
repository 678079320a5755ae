/*
 * Holds one snapshot of a device's status as a tree of plain value holders: a root with a device
 * id and two flags, plus nested groups for utility, bypass, output, battery, system and modules.
 * Callers build the tree by creating each nested object, filling it through setters and attaching
 * it to the root, and the getters hand those same objects and lists back. The root constructor
 * reads the device id from the shared SystemState singleton, so that service must be ready before
 * a Status is built. Readings are strings or boxed numbers, so any value never set reads as null.
 * The only logic is Module.decideState, which turns a DeviceStatusPoller.ModuleState's flags into
 * one comma-joined localized state text.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.status;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;

public class Status {

    /**
     * A primitive, so it reads false until setCommunicationAvaiable runs, unlike the boxed fields
     * of the nested groups, which read null.
     */
    protected boolean communicationAvaiable;
    /**
     * Also defaults to false. Nothing in this class reads it, so choosing between the single
     * values and the per-phase lists of the nested groups is left to the callers that read this
     * flag.
     */
    protected boolean onlyPhaseArch;

    /**
     * Each group starts as null and stays null until its setter runs, so readers must check a
     * group before reading from it. The setters store the given object itself, so later changes to
     * that object show through this Status.
     */
    protected Utility utility;
    protected Bypass bypass;
    protected Output output;
    protected Battery battery;
    protected UpsSystem upsSystem;
    protected Modules modules;
    /**
     * Filled once by the constructor and read only through getDeviceId; with no setter it keeps
     * the id read when this Status was built.
     */
    protected int deviceId;

    public Status() {
        // Every Status built looks up the singleton SystemState and asks a new command sender for
        // the device id. Constructing one therefore needs the device service ready. deviceId has
        // no setter and stays as read at construction.
        deviceId = SystemState
                .getInstance()
                .createBatteryTask()
                .getDeviceId();
    }

    public boolean isCommunicationAvaiable() {
        return communicationAvaiable;
    }


    public void setCommunicationAvaiable(boolean value) {
        this.communicationAvaiable = value;
    }

    public boolean isOnlyPhaseArch() {
        return onlyPhaseArch;
    }

    public void setOnlyPhaseArch(boolean value) {
        this.onlyPhaseArch = value;
    }


    public int getDeviceId() {
        return deviceId;
    }

    public Utility getUtility() {
        return utility;
    }

    public void setUtility(Utility value) {
        this.utility = value;
    }

    public Output getOutput() {
        return output;
    }

    public void setOutput(Output value) {
        this.output = value;
    }

    public Battery getBattery() {
        return battery;
    }

    public void setBattery(Battery value) {
        this.battery = value;
    }

    public UpsSystem getUpsSystem() {
        return upsSystem;
    }

    public void setUpsSystem(UpsSystem value) {
        this.upsSystem = value;
    }

    public Bypass getBypass() {
        return bypass;
    }

    public void setBypass(Bypass value) {
        this.bypass = value;
    }


    /**
     * Returns the Modules object itself, which is null until setModules runs; only a Modules that
     * exists is sure to carry a list.
     */
    public Modules getModules() {
        return modules;
    }


    public void setModules(Modules modules) {
        this.modules = modules;
    }

    /**
     * Battery readings as set by callers. Voltage, temperature and the high and low limits are
     * strings, so any formatting or units come from whoever fills them, and nothing here parses,
     * converts or range-checks them.
     */
    public static class Battery {

        protected String state;
        protected Boolean stateWarning;
        protected String voltage;

        /**
         * Boxed Short, so a capacity never set reads as null; nothing here bounds its range.
         */
        protected Short capacity;

        /**
         * Runtime is held as a format code plus separate hour and minute parts rather than one
         * duration. All three are set independently, so nothing here keeps them consistent with
         * each other.
         */
        protected Short runtimeFormat;
        /**
         * This and the other Boolean wrappers read null until set. Unboxing one in a condition, as
         * in if (battery.isStateWarning()), throws NullPointerException when it was never set.
         */
        protected Boolean modularUpsRuntimeZero;
        protected Boolean runtimeFormatWarning;

        /**
         * Separate Shorts: a caller that sets the hour and not the minute leaves the minute null
         * rather than zero.
         */
        protected Short runtimeHour;
        protected Short runtimeMinute;

        /**
         * Charge time follows the runtime layout: a format code with hour and minute parts, each
         * set on its own.
         */
        protected Short chargetimeFormat;

        protected Short chargetimeHour;
        protected Short chargetimeMinute;

        protected String temperatureCelsius;
        protected String highVoltage;
        protected String lowVoltage;
        protected String highCurrent;
        protected String lowCurrent;

        public void setState(String value) {
            this.state = value;
        }

        public void setStateWarning(Boolean value) {
            this.stateWarning = value;
        }

        public void setVoltage(String value) {
            this.voltage = value;
        }

        public void setCapacity(Short value) {
            this.capacity = value;
        }

        public void setRuntimeFormat(Short value) {
            this.runtimeFormat = value;
        }

        public void setModularUpsRuntimeZero(Boolean value) {
            this.modularUpsRuntimeZero = value;
        }


        public void setRuntimeFormatWarning(Boolean value) {
            this.runtimeFormatWarning = value;
        }

        public void setRuntimeHour(Short value) {
            this.runtimeHour = value;
        }

        public void setRuntimeMinute(Short value) {
            this.runtimeMinute = value;
        }

        public void setChargetimeFormat(Short value) {
            this.chargetimeFormat = value;
        }

        public void setChargetimeHour(Short value) {
            this.chargetimeHour = value;
        }

        public void setChargetimeMinute(Short value) {
            this.chargetimeMinute = value;
        }


        public void setTemperatureCelsius(String temperatureCelsius) {
            this.temperatureCelsius = temperatureCelsius;
        }

        public void setHighVoltage(String highVoltage) {
            this.highVoltage = highVoltage;
        }

        public void setLowVoltage(String lowVoltage) {
            this.lowVoltage = lowVoltage;
        }

        public void setHighCurrent(String highCurrent) {
            this.highCurrent = highCurrent;
        }

        public void setLowCurrent(String lowCurrent) {
            this.lowCurrent = lowCurrent;
        }

        public String getState() {
            return state;
        }

        /**
         * Named like a boolean getter but returns Boolean, so the result can be null.
         */
        public Boolean isStateWarning() {
            return stateWarning;
        }

        public String getVoltage() {
            return voltage;
        }

        public Short getCapacity() {
            return capacity;
        }

        public Short getRuntimeFormat() {
            return runtimeFormat;
        }

        public Boolean isModularUpsRuntimeZero() {
            return modularUpsRuntimeZero;
        }

        public Boolean isRuntimeFormatWarning() {
            return runtimeFormatWarning;
        }

        public Short getRuntimeHour() {
            return runtimeHour;
        }

        public Short getRuntimeMinute() {
            return runtimeMinute;
        }

        public Short getChargetimeFormat() {
            return chargetimeFormat;
        }

        public Short getChargetimeHour() {
            return chargetimeHour;
        }

        public Short getChargetimeMinute() {
            return chargetimeMinute;
        }

        public String getTemperatureCelsius() {
            return temperatureCelsius;
        }

        public String getHighVoltage() {
            return highVoltage;
        }

        public String getLowVoltage() {
            return lowVoltage;
        }

        public String getHighCurrent() {
            return highCurrent;
        }

        public String getLowCurrent() {
            return lowCurrent;
        }
    }


    /**
     * Output readings, held both as single values and as per-phase lists. The two sets sit side by
     * side and are filled independently, so a reader uses whichever the caller filled.
     */
    public static class Output {

        protected String state;
        protected Boolean stateWarning;
        protected String voltage;
        protected String frequency;
        protected Short load;
        /**
         * watt and va are whole Integers, while the active, apparent and reactive power fields
         * below are strings. They are separate fields, and nothing here converts between them or
         * keeps them in step.
         */
        protected Integer watt;
        protected Integer va;
        protected String current;
        protected Boolean outputLoadWarning;

        /**
         * Outlet states are stored as the strings given, with no check on their content.
         */
        protected String outlet1;
        protected String outlet2;

        /**
         * Power values are strings set as given; the three are independent, so nothing here
         * derives one from the other two.
         */
        protected String activePower;
        protected String apparentPower;
        protected String reactivePower;

        // for phase architecture
        protected ArrayList<String> voltages;
        /**
         * Each per-phase list is stored and returned as the same ArrayList the caller gave, not a
         * copy, so changing a list taken from a getter changes this Output. Nothing ties the lists
         * to one length.
         */
        protected ArrayList<String> currents;
        protected ArrayList<String> frequencies;
        protected ArrayList<String> powerFactors;
        protected ArrayList<String> loads;
        protected ArrayList<String> activePowers;
        protected ArrayList<String> apparentPowers;
        protected ArrayList<String> reactivePowers;

        protected Boolean emergencyOff;
        protected Boolean batteryExhausted;

        public String getState() {
            return state;
        }

        public Boolean getStateWarning() {
            return stateWarning;
        }

        public String getVoltage() {
            return voltage;
        }

        public String getFrequency() {
            return frequency;
        }

        public Short getLoad() {
            return load;
        }

        public Integer getWatt() {
            return watt;
        }

        public Integer getVa() {
            return va;
        }

        public String getCurrent() {
            return current;
        }

        public Boolean getOutputLoadWarning() {
            return outputLoadWarning;
        }

        /**
         * Gets the value of the outlet1 property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getOutlet1() {
            return outlet1;
        }

        /**
         * Gets the value of the outlet2 property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getOutlet2() {
            return outlet2;
        }

        public String getActivePower() {
            return activePower;
        }

        public String getApparentPower() {
            return apparentPower;
        }

        public String getReactivePower() {
            return reactivePower;
        }

        public ArrayList<String> getVoltages() {
            return voltages;
        }

        public ArrayList<String> getCurrents() {
            return currents;
        }

        public ArrayList<String> getFrequencies() {
            return frequencies;
        }

        public ArrayList<String> getPowerFactors() {
            return powerFactors;
        }

        public ArrayList<String> getLoads() {
            return loads;
        }

        public ArrayList<String> getActivePowers() {
            return activePowers;
        }

        public ArrayList<String> getApparentPowers() {
            return apparentPowers;
        }

        public ArrayList<String> getReactivePowers() {
            return reactivePowers;
        }

        public Boolean getEmergencyOff() {
            return emergencyOff;
        }

        public Boolean getBatteryExhausted() {
            return batteryExhausted;
        }


        public void setState(String value) {
            this.state = value;
        }

        public void setStateWarning(Boolean value) {
            this.stateWarning = value;
        }

        public void setVoltage(String value) {
            this.voltage = value;
        }

        public void setFrequency(String value) {
            this.frequency = value;
        }

        public void setLoad(Short value) {
            this.load = value;
        }

        public void setWatt(Integer value) {
            this.watt = value;
        }

        public void setVa(Integer value) {
            this.va = value;
        }

        public void setCurrent(String value) {
            this.current = value;
        }

        public void setOutputLoadWarning(Boolean value) {
            this.outputLoadWarning = value;
        }

        /**
         * Sets the value of the outlet1 property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setOutlet1(String value) {
            this.outlet1 = value;
        }

        /**
         * Sets the value of the outlet2 property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setOutlet2(String value) {
            this.outlet2 = value;
        }

        public void setActivePower(String value) {
            this.activePower = value;
        }

        public void setApparentPower(String value) {
            this.apparentPower = value;
        }

        public void setReactivePower(String value) {
            this.reactivePower = value;
        }

        public void setVoltages(ArrayList<String> voltages) {
            this.voltages = voltages;
        }

        public void setCurrents(ArrayList<String> currents) {
            this.currents = currents;
        }

        public void setFrequencies(ArrayList<String> frequencies) {
            this.frequencies = frequencies;
        }

        public void setPowerFactors(ArrayList<String> powerFactors) {
            this.powerFactors = powerFactors;
        }

        public void setLoads(ArrayList<String> loads) {
            this.loads = loads;
        }

        public void setActivePowers(ArrayList<String> power) {
            this.activePowers = power;
        }

        public void setApparentPowers(ArrayList<String> power) {
            this.apparentPowers = power;
        }

        public void setReactivePowers(ArrayList<String> power) {
            this.reactivePowers = power;
        }
    }

    /**
     * System-wide readings. Temperature is held twice, once per scale, as two independent strings,
     * so nothing converts one into the other or keeps the two equal.
     */
    public static class UpsSystem {

        protected String state;
        protected Boolean stateWarning;
        protected String temperatureCelsius;
        protected String temperatureFahrenheit;
        /**
         * The maintenance and fault flags are Boolean wrappers that read null until set.
         */
        protected Boolean maintenanceBreak;
        protected Boolean systemFaultDueBypass;
        protected Boolean systemFaultDueBypassFan;
        /**
         * Stored as the string given; nothing here parses or checks the code.
         */
        protected String originalHardwareFaultCode;

        public String getState() {
            return state;
        }

        public Boolean getStateWarning() {
            return stateWarning;
        }

        /**
         * Gets the value of the temperatureCelsius property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getTemperatureCelsius() {
            return temperatureCelsius;
        }

        /**
         * Gets the value of the temperatureFahrenheit property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getTemperatureFahrenheit() {
            return temperatureFahrenheit;
        }

        public Boolean getMaintenanceBreak() {
            return maintenanceBreak;
        }

        public Boolean getSystemFaultDueBypass() {
            return systemFaultDueBypass;
        }

        public Boolean getSystemFaultDueBypassFan() {
            return systemFaultDueBypassFan;
        }

        /**
         * Gets the value of the originalHardwareFaultCode property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getOriginalHardwareFaultCode() {
            return originalHardwareFaultCode;
        }

        /**
         * Sets the value of the state property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setState(String value) {
            this.state = value;
        }

        public void setStateWarning(Boolean value) {
            this.stateWarning = value;
        }

        /**
         * Sets the value of the temperatureCelsius property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setTemperatureCelsius(String value) {
            this.temperatureCelsius = value;
        }

        /**
         * Sets the value of the temperatureFahrenheit property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setTemperatureFahrenheit(String value) {
            this.temperatureFahrenheit = value;
        }

        public void setMaintenanceBreak(Boolean maintenanceBreak) {
            this.maintenanceBreak = maintenanceBreak;
        }


        public void setSystemFaultDueBypass(Boolean systemFaultDueBypass) {
            this.systemFaultDueBypass = systemFaultDueBypass;
        }


        public void setSystemFaultDueBypassFan(Boolean systemFaultDueBypassFan) {
            this.systemFaultDueBypassFan = systemFaultDueBypassFan;
        }

        /**
         * Sets the value of the originalHardwareFaultCode property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setOriginalHardwareFaultCode(String value) {
            this.originalHardwareFaultCode = value;
        }
    }

    /**
     * Input readings: a single voltage and frequency plus per-phase lists. Unlike Output and
     * Bypass it holds no single current value, only the per-phase currents list.
     */
    public static class Utility {

        protected String state;
        protected Boolean stateWarning;
        protected String voltage;
        protected String frequency;

        // for phase architecture
        protected ArrayList<String> voltages;
        /**
         * The lists are kept by reference as given, so a list read from a getter and then changed
         * alters this Utility.
         */
        protected ArrayList<String> currents;
        protected ArrayList<String> frequencies;
        protected ArrayList<String> powerFactors;

        /**
         * Gets the value of the state property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getState() {
            return state;
        }

        /**
         * Sets the value of the state property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setState(String value) {
            this.state = value;
        }

        /**
         * Gets the value of the stateWarning property.
         *
         * @return possible object is
         * {@link Boolean }
         */
        public Boolean getStateWarning() {
            return stateWarning;
        }

        /**
         * Sets the value of the stateWarning property.
         *
         * @param value allowed object is
         *              {@link Boolean }
         */
        public void setStateWarning(Boolean value) {
            this.stateWarning = value;
        }

        /**
         * Gets the value of the voltage property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getVoltage() {
            return voltage;
        }

        /**
         * Sets the value of the voltage property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setVoltage(String value) {
            this.voltage = value;
        }

        /**
         * Gets the value of the frequency property.
         *
         * @return possible object is
         * {@link String }
         */
        public String getFrequency() {
            return frequency;
        }

        /**
         * Sets the value of the frequency property.
         *
         * @param value allowed object is
         *              {@link String }
         */
        public void setFrequency(String value) {
            this.frequency = value;
        }

        public ArrayList<String> getVoltages() {
            return voltages;
        }

        public void setVoltages(ArrayList<String> voltages) {
            this.voltages = voltages;
        }

        public ArrayList<String> getCurrents() {
            return currents;
        }

        public void setCurrents(ArrayList<String> currents) {
            this.currents = currents;
        }

        public ArrayList<String> getFrequencies() {
            return frequencies;
        }

        public void setFrequencies(ArrayList<String> frequencies) {
            this.frequencies = frequencies;
        }

        public ArrayList<String> getPowerFactors() {
            return powerFactors;
        }

        public void setPowerFactors(ArrayList<String> powerFactors) {
            this.powerFactors = powerFactors;
        }
    }

    /**
     * Bypass readings with Utility's layout plus a single current value; each field reads null
     * until its setter runs.
     */
    public static class Bypass {
        protected String state;
        protected Boolean stateWarning;
        protected String voltage;
        protected String current;
        protected String frequency;
        // for phase architecture
        protected ArrayList<String> voltages;
        /**
         * Like the other groups, the lists are held by reference and nothing ties them to one
         * length.
         */
        protected ArrayList<String> currents;
        protected ArrayList<String> frequencies;
        protected ArrayList<String> powerFactors;

        public String getState() {
            return state;
        }

        public Boolean getStateWarning() {
            return stateWarning;
        }

        public ArrayList<String> getVoltages() {
            return voltages;
        }

        public ArrayList<String> getCurrents() {
            return currents;
        }

        public ArrayList<String> getFrequencies() {
            return frequencies;
        }

        public ArrayList<String> getPowerFactors() {
            return powerFactors;
        }

        public String getVoltage() {
            return voltage;
        }

        public String getCurrent() {
            return current;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateWarning(Boolean stateWarning) {
            this.stateWarning = stateWarning;
        }

        public void setVoltages(ArrayList<String> voltages) {
            this.voltages = voltages;
        }

        public void setCurrents(ArrayList<String> currents) {
            this.currents = currents;
        }

        public void setFrequencies(ArrayList<String> frequencies) {
            this.frequencies = frequencies;
        }

        public void setPowerFactors(ArrayList<String> powerFactors) {
            this.powerFactors = powerFactors;
        }

        public void setVoltage(String value) {
            this.voltage = value;
        }

        public void setCurrent(String value) {
            this.current = value;
        }

        public void setFrequency(String value) {
            this.frequency = value;
        }
    }

    /**
     * Wraps the list of module entries so the whole set can be attached to a Status as one group.
     */
    public static class Modules {

        /**
         * Entries stay in the order they were added; nothing here sorts them or checks ids for
         * duplicates.
         */
        protected ArrayList<Module> modules;

        /**
         * A new Modules starts with an empty list, so callers can add entries through getModules
         * at once. setModules later replaces that list with whatever it is given, null included.
         */
        public Modules() {
            if (modules == null) {
                modules = new ArrayList<>();
            }
        }

        /**
         * Returns the live list, so entries added to it belong to this Modules.
         */
        public ArrayList<Module> getModules() {
            return modules;
        }

        public void setModules(ArrayList<Module> modules) {
            this.modules = modules;
        }

        /**
         * One module entry: an id, a label and a state text, which decideState fills from flag
         * readings.
         */
        public static class Module {

            /**
             * These are message keys, not display texts. decideState looks each one up through
             * i18nMessages.getString when it builds the state, so the words shown come from that
             * lookup.
             */
            public static String I18N_NORMAL = "normal__status";
            public static String I18N_OFFLINE = "offline__status";
            public static String I18N_RECTIFIER_FAULT = "rectifier_fault";
            public static String I18N_INVERTER_FAULT = "inverter_fault";
            public static String I18N_INVERTER_PROTECTED = "inverter_protected";
            public static String I18N_RECTIFIER_OVERHEAT = "rectifier_overheat";
            public static String I18N_INVERTER_OVERHEAT = "inverter_overheat";
            public static String I18N_INVERTER_OVERLOAD = "inverter_overload";
            public static String I18N_INVERTER_OVERLOAD_EXPIRED = "inverter_extended_overload";
            public static String I18N_FAN_FAULT = "fan_fault";
            /**
             * A primitive int, so id reads 0 until setId runs.
             */
            protected int id;
            protected String label;
            protected String state;

            public int getId() {
                return id;
            }

            public String getLabel() {
                return label;
            }

            public String getState() {
                return state;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * decideState writes through this setter too, so whichever of the two runs last
             * decides the stored state.
             */
            public void setState(String state) {
                this.state = state;
            }

            // Joins the localized texts of all active faults, or "normal" when there are none.
            public void decideState(DeviceStatusPoller.ModuleState module, i18nMessages i18n) {
                // Both arguments are dereferenced without checks, so a null module or i18n throws
                // NullPointerException. Keys are collected first so the separator can be handled
                // once at the end instead of for each element.
                ArrayList<String> faultKeyList = new ArrayList<>();
                // Flags are tested in this fixed sequence, not in numeric order, and their texts
                // appear in the joined state in the same sequence, so reordering these blocks
                // changes the text shown. Several flags can be set at once, and each adds its own
                // key.
                if (module.getFlag(262)) {
                    faultKeyList.add(I18N_FAN_FAULT);
                }
                if (module.getFlag(256)) {
                    faultKeyList.add(I18N_INVERTER_FAULT);
                }
                if (module.getFlag(259)) {
                    faultKeyList.add(I18N_INVERTER_OVERHEAT);
                }
                if (module.getFlag(260)) {
                    faultKeyList.add(I18N_INVERTER_OVERLOAD);
                }
                if (module.getFlag(261)) {
                    faultKeyList.add(I18N_INVERTER_OVERLOAD_EXPIRED);
                }
                if (module.getFlag(257)) {
                    faultKeyList.add(I18N_INVERTER_PROTECTED);
                }
                if (module.getFlag(254)) {
                    faultKeyList.add(I18N_OFFLINE);
                }
                if (module.getFlag(255)) {
                    faultKeyList.add(I18N_RECTIFIER_FAULT);
                }
                if (module.getFlag(258)) {
                    faultKeyList.add(I18N_RECTIFIER_OVERHEAT);
                }
                // The normal key is added only when no flag matched, so from here on the list is
                // never empty.
                if (faultKeyList.isEmpty()) {
                    faultKeyList.add(I18N_NORMAL);
                }
                // Each text gets a comma and a space after it, the last one included; that final
                // separator is trimmed below.
                StringBuffer buffer = new StringBuffer();
                for (String faultKey : faultKeyList) {
                    // If getString returns null, StringBuffer appends the four characters null
                    // instead of failing.
                    buffer.append(i18n.getString(faultKey)).append(", ");
                }
                String state = buffer.toString();
                setState(state.substring(0, state.length() - 2));
            }
        }
    }
}
