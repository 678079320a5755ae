package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.awarer.VaryAwarer;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Device settings with their nested setting types, and an XML persister that writes and reads them.
public class DeviceProperties {

    /**
     * An int setting gated by the configurable flag that also checks an incoming value against a
     * fixed expected one.
     */
    public class ValueMatcher extends GatedFlag {

        public boolean matches(int value) {
            // Zero works as a wildcard: with expectedValue 0 every value matches. Otherwise only
            // the exact value matches, so expected 3 matches 3 but not 2.
            if (expectedValue == value || expectedValue == 0) return true; else return false;
        }

        ValueMatcher(boolean active, boolean configurable, int expected) {
            super(active, configurable);
            expectedValue = expected;
        }
        private int expectedValue;
    }

    class GatedFlag extends IntSetting {

        @Override
        public synchronized boolean isActive() {
            // A cleared configurable field hides the setting completely, so it reports inactive
            // even when active is true.
            if (!configurable) return false;
            return super.isActive();
        }

        @Override
        public synchronized boolean isConfigurable() {
            if (!configurable) return false;
            // In mode 1 with a source set, the answer comes live from the source instead of the
            // stored flag, but only after the configurable field has passed the check above. Any
            // other mode, or a null source, falls back to the stored flag.
            if ((mode == 1) && (source != null)) {
                return source.isAvailable();
            } else {
                return super.isConfigurable();
            }
        }

        GatedFlag(boolean active, boolean configurable) {
            super(active, configurable);
        }

        /**
         * isConfigurable consults this only when mode is 1.
         */
        Availability source;
        int mode;
    }

    /**
     * A string setting that holds a zero-padded value of at least six characters; every update
     * reloads the agent context.
     */
    public class DateField extends StringSetting {

        // Left-pads the value with zeros to six characters before storing it.
        @Override
        public synchronized void set(Object value) {
            // A null value becomes the text "null", and an empty or blank value pads to "000000".
            // Values of six characters or more are stored unchanged: "515" becomes "000515", while
            // "1234567" stays as it is.
            String s = String.valueOf(value);
            s = s.trim();
            String head = "";
            if (s.length() < 6) {
                // The bound is recomputed on each pass, but s does not change inside the loop, so
                // exactly 6 minus the length zeros are added.
                for (int ii = 0; ii < 6 - s.length(); ii++) {
                    head += "0";
                }
            }
            s = head + s;
            setValue(s);
            // The agent context reloads on every call, even when the stored text did not change.
            AgentContext.instance.reload();
        }

        DateField(boolean active, boolean configurable) {
            super(active, configurable);
        }
    }

    /**
     * A boolean setting that notifies an optional VaryAwarer whenever its flag actually flips.
     */
    public class AwarerFlag extends BooleanSetting {

        public VaryAwarer getAwarer() {
            return awarer;
        }

        public void setAwarer(VaryAwarer awarer) {
            this.awarer = awarer;
        }

        /**
         * This override makes reads take the same lock as setFlag.
         */
        @Override
        public synchronized boolean isFlag() {
            return flag;
        }

        @Override
        synchronized void setFlag(boolean value) {
            // The awarer is told only about real changes. Setting the same value again, or
            // changing it while no awarer is attached, notifies nothing.
            boolean changed = false;
            if (flag != value) {
                changed = true;
            }
            // The new value is stored before done() runs, so isFlag already returns it to anything
            // called on this thread during the notification.
            flag = value;
            if (changed && awarer != null) {
                awarer.done();
            }
        }

        AwarerFlag(boolean active, boolean configurable) {
            super(active, configurable);
        }

        VaryAwarer awarer;
    }

    public class ConditionalIntSetting extends IntSetting {

        public boolean accepts(int val) {
            // This follows the same rule as ValueMatcher.matches. An expected value of 0 accepts
            // any value, and any other expected value accepts only itself. The fields below are
            // built with 2 or 3.
            if (expected == val || expected == 0) return true; else return false;
        }

        ConditionalIntSetting(boolean active, boolean configurable, int expected) {
            super(active, configurable);
            this.expected = expected;
        }
        private int expected;
    }

    /**
     * Base for all settings, holding the active, configurable, instant, dirty and valid flags.
     */
    public class Setting {

        public synchronized boolean isActive() {
            return active;
        }

        public synchronized boolean isConfigurable() {
            return configurable;
        }

        public synchronized boolean isInstant() {
            return instant;
        }

        public synchronized boolean isDirty() {
            return dirty;
        }

        public synchronized boolean isValid() {
            return valid;
        }

        /**
         * This does nothing here; subclasses that accept values override it.
         */
        public synchronized void set(Object value) {
        }

        /**
         * A reset only clears the configurable flag. active, dirty, valid and instant keep their
         * values.
         */
        public synchronized void reset() {
            makeUnconfigurable();
        }

        void deactivate() {
            active = false;
        }

        void activate() {
            active = true;
        }

        void makeUnconfigurable() {
            configurable = false;
        }

        /**
         * This sets configurable to true, the opposite of makeUnconfigurable.
         */
        void lock() {
            configurable = true;
        }

        void clean() {
            dirty = false;
        }

        void markDirty() {
            dirty = true;
        }

        synchronized void setInstant(boolean value) {
            instant = value;
        }

        /**
         * instant is not assigned here and keeps Java's default of false. valid always starts true
         * and dirty starts false.
         */
        Setting(boolean active, boolean configurable) {
            this.active = active;
            this.configurable = configurable;
            this.dirty = false;
            this.valid = true;
        }

        /**
         * The defaults describe an active, non-configurable, non-instant setting.
         */
        Setting() {
            active = true;
            configurable = false;
            instant = false;
            dirty = false;
            valid = true;
        }
        boolean active;
        boolean configurable;
        boolean instant;
        boolean dirty;
        boolean valid;
    }
    static final String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";
    static final String configsPath = "etc/agent/device_configs.xml";
    /**
     * The constructor arguments are (active, configurable). For ConditionalIntSetting and
     * ValueMatcher the third argument is the expected value, where 0 would accept anything.
     */
    final IntSetting apparentPower = new IntSetting(true, false);
    final IntSetting inputVoltageHigh = new IntSetting(true, false);
    final IntSetting activePower = new IntSetting(true, false);
    final IntSetting outputFrequency = new IntSetting(true, false);
    final IntSetting ackFlag = new IntSetting(true, false);
    final IntSetting batteryVoltage = new IntSetting(true, false);
    final IntSetting batteryCharge = new IntSetting(true, false);
    final IntSetting batteryRuntime = new IntSetting(true, false);
    final IntSetting abortFlag = new IntSetting(true, false);
    final IntSetting idleFlag = new IntSetting(true, false);
    final ConditionalIntSetting batteryPackAmount = new ConditionalIntSetting(true, false, 2);
    final IntSetting alarmStatus = new IntSetting(true, false);
    final IntSetting batteryVoltage2 = new IntSetting(true, false);
    final IntSetting batteryLevel2 = new IntSetting(true, false);
    final IntSetting runtimeMinutes = new IntSetting(true, false);
    final IntSetting maxShutdownDelay = new IntSetting(true, false);
    final IntSetting firmwareVersion = new IntSetting(true, false);
    final IntSetting commitFlag = new IntSetting(true, false);
    final IntSetting externalCabinetCount = new IntSetting(true, false);
    final IntSetting currentFlag = new IntSetting(true, false);
    final IntSetting outputFrequency2 = new IntSetting(true, false);
    final IntSetting batteryType = new IntSetting(true, false);
    final StringSetting eventLog = new StringSetting(true, false);
    final StringSetting cycleCounter = new StringSetting(true, false);
    final StringSetting selfTestLog = new StringSetting(true, false);
    final StringSetting manufactureDate = new StringSetting(true, false);
    final ChoiceSetting inputRate = new ChoiceSetting(true, false);
    final ChoiceSetting listOutputFreq = new ChoiceSetting(true, false);
    final ChoiceSetting listInputVolt = new ChoiceSetting(true, false);
    final ChoiceSetting batteryLevel = new ChoiceSetting(true, false);
    final ChoiceSetting listBatteryVolt = new ChoiceSetting(true, false);
    final ChoiceSetting highBatteryAlarm = new ChoiceSetting(true, false);
    final ChoiceSetting listRuntime = new ChoiceSetting(true, false);
    final ChoiceSetting listEight = new ChoiceSetting(true, false);
    /**
     * These settings start inactive and not configurable.
     */
    final ChoiceSetting fixedModelFlagK = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagL = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagM = new ChoiceSetting(false, false);
    final ChoiceSetting faultAlarm = new ChoiceSetting(false, false);
    final ChoiceSetting bypassAlarm = new ChoiceSetting(false, false);
    final ChoiceSetting fixedModelFlagP = new ChoiceSetting(false, false);
    final ChoiceSetting chargerAlarm = new ChoiceSetting(true, false);
    final ChoiceSetting listFlagR = new ChoiceSetting(true, false);
    final ChoiceSetting autoRestart = new ChoiceSetting(true, false);
    final BooleanSetting autoRestartEnabled = new BooleanSetting(true, false);
    final BooleanSetting boolTwo = new BooleanSetting(true, false);
    final BooleanSetting alarmEnabled = new BooleanSetting(true, false);
    final IntSetting controlFlag = new IntSetting(true, false);
    final BooleanSetting boolFour = new BooleanSetting(false, false);
    final IntSetting batteryTestPeriod = new IntSetting(true, true);
    final ValueMatcher flagEighteen = new ValueMatcher(true, true, 3);
    final ConditionalIntSetting configuredOutputVolt = new ConditionalIntSetting(true, true, 2);
    final IntSetting ambientTemp = new IntSetting(true, true);
    final ConditionalIntSetting counterThree = new ConditionalIntSetting(true, true, 3);
    final IntSetting batteryOutputVolt = new IntSetting(true, true);
    final IntSetting bypassActive = new IntSetting(true, true);
    final IntSetting coolingFlag = new IntSetting(true, true);
    final IntSetting batteryCriticalThreshold = new IntSetting(true, true);
    final IntSetting alarmActive = new IntSetting(true, true);
    final IntSetting batteryRestoreRuntime = new IntSetting(true, true);
    final IntSetting buzzerFlag = new IntSetting(true, true);
    final IntSetting hvacFlag = new IntSetting(true, true);
    final IntSetting alarmFlag2 = new IntSetting(true, true);
    final BooleanSetting autoTest = new BooleanSetting(true, true);
    final BooleanSetting buzzerAllow = new BooleanSetting(true, true);
    final BooleanSetting ecoEnabled = new BooleanSetting(true, true);
    final BooleanSetting autoRestore = new BooleanSetting(true, true);
    final BooleanSetting autorestartAllow = new BooleanSetting(true, true);
    final BooleanSetting avoidOverrunAllow = new BooleanSetting(true, true);
    final BooleanSetting enableFlagG = new BooleanSetting(true, true);
    final BooleanSetting enableFlagH = new BooleanSetting(true, true);
    final BooleanSetting enableFlagI = new BooleanSetting(true, true);
    final BooleanSetting overloadBypassAllow = new BooleanSetting(true, true);
    final BooleanSetting forceBypassAllow = new BooleanSetting(true, true);
    final BooleanSetting detectWiringFaultAllow = new BooleanSetting(true, true);
    final IntSetting delayA = new IntSetting(true, true);
    final BooleanSetting enableFlagM = new BooleanSetting(true, true);
    final BooleanSetting emergencyPower = new BooleanSetting(true, true);
    final IntSetting delayB = new IntSetting(true, true);
    final IntSetting delayC = new IntSetting(true, true);
    final IntSetting bypassQualification = new IntSetting(true, true);
    final IntSetting battery2LineDelay = new IntSetting(true, true);
    final IntSetting detectedLowFreq = new IntSetting(true, true);
    final IntSetting detectedHighFreq = new IntSetting(true, true);
    final IntSetting bypassLowVolt = new IntSetting(true, true);
    final IntSetting bypassHighVolt = new IntSetting(true, true);
    final BooleanSetting bypassWhenOff = new BooleanSetting(true, true);
    final ConditionalIntSetting batteryTestLevel = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitG = new ConditionalIntSetting(true, true, 2);
    final DateField cacheKey = new DateField(true, true);
    final IntSetting bypassFlag = new IntSetting(false, false);
    final BooleanSetting boostCommand = new BooleanSetting(false, false);
    final BooleanSetting buzzerSupport = new BooleanSetting(true, true);
    final BooleanSetting enableFlagQ = new BooleanSetting(true, true);
    final BooleanSetting calibrateCommand = new BooleanSetting(true, true);
    final BooleanSetting enableFlagS = new BooleanSetting(true, true);
    final StringSetting ipAddress = new StringSetting(false, false);
    final StringSetting limitTwo = new StringSetting(false, false);
    final IntSetting bypassFrequencyTolerance = new IntSetting(true, true);
    final ChoiceSetting batteryStatus = new ChoiceSetting(true, false);
    final AwarerFlag awarerFlag = new AwarerFlag(true, true);
    final BooleanSetting alarmFlag = new BooleanSetting(true, true);
    final ChoiceSetting eventList = new ChoiceSetting(true, false);
    final OutletList outlets = new OutletList();
    final ConfigRegistry pageStore = new ConfigRegistry();
    final ConditionalIntSetting bypassDelay = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitI = new ConditionalIntSetting(true, true, 2);
    final IntSetting delayE = new IntSetting(true, true);
    final ConditionalIntSetting frequencyBoundary = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting batteryAHAmount = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting floatChargeCellVoltage = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting boostChargeCellVoltage = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting boostChargeTimeLimit = new ConditionalIntSetting(true, true, 2);
    final IntSetting boostChargePeriod = new IntSetting(true, true);
    final ConditionalIntSetting chargeCurrentLimit = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting compensateCharging = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitP = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting limitQ = new ConditionalIntSetting(true, true, 2);
    final IntSetting commandPending = new IntSetting(true, true);
    final ConditionalIntSetting detectingPeriod = new ConditionalIntSetting(true, true, 2);
    final ConditionalIntSetting detectingDuration = new ConditionalIntSetting(true, true, 2);
    final IntSetting delayG = new IntSetting(true, true);
    final IntSetting delayH = new IntSetting(true, true);
    final IntSetting cabinetId = new IntSetting(true, true);
    final IntSetting autoSave = new IntSetting(true, true);
    /**
     * ACTION_ codes run from 0 to 3 and MODE_ codes continue at 4 and 5, so the two groups never
     * share a value.
     */
    static final int ACTION_NONE = 0;
    static final int ACTION_START = 1;
    static final int ACTION_STOP = 2;
    static final int ACTION_RESET = 3;
    static final int MODE_BYPASS = 4;
    static final int MODE_FAULT = 5;
    final Map<Object, Object> opcodeHandlers = new HashMap<Object, Object>();
    private boolean lastUpdateOk = true;

    private Persist persister;

    {
        // Only a subset of the settings is written, under element names that often differ from the
        // field names (eventLog is stored as "modelName", for example). restore maps the same
        // names back, so renaming an element on only one side silently drops that setting on the
        // next load.
        persister = new Persist() {

            // The local element variables reuse the field names, which is why the writes below go
            // through DeviceProperties.this. Without that qualifier the calls would target an
            // Element, which has no writeXml, and would not compile.
            public void store(Node node, Document doc) {
                try {
                    Element outlets = doc.createElement("outlets");
                    Element eventLog = doc.createElement("modelName");
                    Element cycleCounter = doc.createElement("hardwareVersion");
                    Element ipAddress = doc.createElement("lcdVersion");
                    Element limitTwo = doc.createElement("usbVersion");
                    Element selfTestLog = doc.createElement("serialNumber");
                    Element apparentPower = doc.createElement("apparentPower");
                    Element inputVoltageHigh = doc.createElement("moduleApparentPower");
                    Element activePower = doc.createElement("activePower");
                    Element outputFrequency = doc.createElement("ratingVolt");
                    Element ackFlag = doc.createElement("ratingCurrent");
                    Element batteryVoltage = doc.createElement("ratingFreqHighest");
                    Element batteryCharge = doc.createElement("ratingFreqHigher");
                    Element batteryRuntime = doc.createElement("ratingFreqLower");
                    Element abortFlag = doc.createElement("ratingFreqLowest");
                    Element maxShutdownDelay = doc.createElement("maxShutdownDelay");
                    Element firmwareVersion = doc.createElement("maxRestoreDelay");
                    Element commitFlag = doc.createElement("maxSleepDelay");
                    Element inputRate = doc.createElement("listOutputVolt");
                    Element controlFlag = doc.createElement("upsType");
                    Element overloadBypassAllow = doc.createElement("overloadBypassAllow");
                    Element forceBypassAllow = doc.createElement("forceBypassAllow");
                    Element bypassWhenOff = doc.createElement("bypassWhenOff");
                    Element bypassHighVolt = doc.createElement("bypassHighVolt");
                    Element bypassLowVolt = doc.createElement("bypassLowVolt");
                    Element buzzerSupport = doc.createElement("buzzerSupport");
                    Element buzzerAllow = doc.createElement("buzzerAllow");
                    // Each element is attached to the parent before it is filled. If a
                    // DOMException occurs partway through, the elements not yet filled stay in the
                    // document, present but empty.
                    node.appendChild(outlets);
                    node.appendChild(eventLog);
                    node.appendChild(cycleCounter);
                    node.appendChild(ipAddress);
                    node.appendChild(limitTwo);
                    node.appendChild(selfTestLog);
                    node.appendChild(apparentPower);
                    node.appendChild(inputVoltageHigh);
                    node.appendChild(activePower);
                    node.appendChild(outputFrequency);
                    node.appendChild(ackFlag);
                    node.appendChild(batteryVoltage);
                    node.appendChild(batteryCharge);
                    node.appendChild(batteryRuntime);
                    node.appendChild(abortFlag);
                    node.appendChild(maxShutdownDelay);
                    node.appendChild(firmwareVersion);
                    node.appendChild(commitFlag);
                    node.appendChild(inputRate);
                    node.appendChild(controlFlag);
                    node.appendChild(overloadBypassAllow);
                    node.appendChild(forceBypassAllow);
                    node.appendChild(bypassWhenOff);
                    node.appendChild(bypassHighVolt);
                    node.appendChild(bypassLowVolt);
                    node.appendChild(buzzerSupport);
                    node.appendChild(buzzerAllow);
                    DeviceProperties.this.outlets.writeXml(outlets, doc);
                    DeviceProperties.this.eventLog.writeXml(eventLog, doc);
                    DeviceProperties.this.cycleCounter.writeXml(cycleCounter, doc);
                    DeviceProperties.this.ipAddress.writeXml(ipAddress, doc);
                    DeviceProperties.this.limitTwo.writeXml(limitTwo, doc);
                    DeviceProperties.this.selfTestLog.writeXml(selfTestLog, doc);
                    DeviceProperties.this.apparentPower.writeXml(apparentPower, doc);
                    DeviceProperties.this.inputVoltageHigh.writeXml(inputVoltageHigh, doc);
                    DeviceProperties.this.activePower.writeXml(activePower, doc);
                    DeviceProperties.this.outputFrequency.writeXml(outputFrequency, doc);
                    DeviceProperties.this.ackFlag.writeXml(ackFlag, doc);
                    DeviceProperties.this.batteryVoltage.writeXml(batteryVoltage, doc);
                    DeviceProperties.this.batteryCharge.writeXml(batteryCharge, doc);
                    DeviceProperties.this.batteryRuntime.writeXml(batteryRuntime, doc);
                    DeviceProperties.this.abortFlag.writeXml(abortFlag, doc);
                    DeviceProperties.this.maxShutdownDelay.writeXml(maxShutdownDelay, doc);
                    DeviceProperties.this.firmwareVersion.writeXml(firmwareVersion, doc);
                    DeviceProperties.this.commitFlag.writeXml(commitFlag, doc);
                    DeviceProperties.this.inputRate.writeXml(inputRate, doc);
                    DeviceProperties.this.controlFlag.writeXml(controlFlag, doc);
                    DeviceProperties.this.overloadBypassAllow.writeXml(overloadBypassAllow, doc);
                    DeviceProperties.this.forceBypassAllow.writeXml(forceBypassAllow, doc);
                    DeviceProperties.this.bypassWhenOff.writeXml(bypassWhenOff, doc);
                    DeviceProperties.this.bypassHighVolt.writeXml(bypassHighVolt, doc);
                    DeviceProperties.this.bypassLowVolt.writeXml(bypassLowVolt, doc);
                    DeviceProperties.this.buzzerSupport.writeXml(buzzerSupport, doc);
                    DeviceProperties.this.buzzerAllow.writeXml(buzzerAllow, doc);
                } catch (DOMException e) {
                    Logger.println(4, e.getMessage() + " at class:DeviceProperties");
                }
            }

            // Child nodes are matched by exact name, and any other node, including whitespace text
            // between elements, is ignored. A setting whose element is absent keeps its current
            // value. A name that appears twice is passed to readXml twice, in document order.
            public void restore(Node node) {
                NodeList nl = node.getChildNodes();
                Node n;
                for (int i = 0; i < nl.getLength(); i++) {
                    n = nl.item(i);
                    String name = n.getNodeName();
                    if (name.equals("outlets")) {
                        outlets.readXml(n);
                    } else if (name.equals("modelName")) {
                        eventLog.readXml(n);
                    } else if (name.equals("hardwareVersion")) {
                        cycleCounter.readXml(n);
                    } else if (name.equals("lcdVersion")) {
                        ipAddress.readXml(n);
                    } else if (name.equals("usbVersion")) {
                        limitTwo.readXml(n);
                    } else if (name.equals("serialNumber")) {
                        selfTestLog.readXml(n);
                    } else if (name.equals("apparentPower")) {
                        apparentPower.readXml(n);
                    } else if (name.equals("moduleApparentPower")) {
                        inputVoltageHigh.readXml(n);
                    } else if (name.equals("activePower")) {
                        activePower.readXml(n);
                    } else if (name.equals("ratingVolt")) {
                        outputFrequency.readXml(n);
                    } else if (name.equals("ratingCurrent")) {
                        ackFlag.readXml(n);
                    } else if (name.equals("ratingFreqHighest")) {
                        batteryVoltage.readXml(n);
                    } else if (name.equals("ratingFreqHigher")) {
                        batteryCharge.readXml(n);
                    } else if (name.equals("ratingFreqLower")) {
                        batteryRuntime.readXml(n);
                    } else if (name.equals("ratingFreqLowest")) {
                        abortFlag.readXml(n);
                    } else if (name.equals("maxShutdownDelay")) {
                        maxShutdownDelay.readXml(n);
                    } else if (name.equals("maxRestoreDelay")) {
                        firmwareVersion.readXml(n);
                    } else if (name.equals("maxSleepDelay")) {
                        commitFlag.readXml(n);
                    } else if (name.equals("listOutputVolt")) {
                        inputRate.readXml(n);
                    } else if (name.equals("upsType")) {
                        controlFlag.readXml(n);
                    } else if (name.equals("overloadBypassAllow")) {
                        overloadBypassAllow.readXml(n);
                    } else if (name.equals("forceBypassAllow")) {
                        forceBypassAllow.readXml(n);
                    } else if (name.equals("bypassWhenOff")) {
                        bypassWhenOff.readXml(n);
                    } else if (name.equals("bypassHighVolt")) {
                        bypassHighVolt.readXml(n);
                    } else if (name.equals("bypassLowVolt")) {
                        bypassLowVolt.readXml(n);
                    } else if (name.equals("buzzerSupport")) {
                        buzzerSupport.readXml(n);
                    } else if (name.equals("buzzerAllow")) {
                        buzzerAllow.readXml(n);
                    }
                }
            }
        };
    }
}
