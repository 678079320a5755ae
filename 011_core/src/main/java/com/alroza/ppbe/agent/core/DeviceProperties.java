/*
 * Holds the agent's cached copy of a device's settings, fills it from device replies, and saves
 * chosen parts of it to two XML files. applyProperties sends three read messages through a
 * TransactionHelper, then activates and stores every setting whose entry came back at position 0
 * with extras and deactivates the rest, before a fourth message of code-166 entries reads each
 * setting's configurable bit through IntFlag. sendAndDispatch handles a change notice: the opcodes
 * the device lists are looked up in opcodeHandlers, marked dirty, re-read by applyResponse, synced
 * through ConfigSyncer and then cleaned. Settings are updated while holding the setting's own
 * monitor, the same lock its synchronized accessors take. persister writes device_properties.xml
 * and devicePersist writes device_configs.xml, each pairing fields with fixed tag names that often
 * differ from the field names.
 */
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
import com.alroza.ppbe.agent.core.converse.ConverseMessage;
import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import java.util.Iterator;
import java.util.Vector;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentService;
import com.alroza.ppbe.core.flags.IntFlag;
import com.alroza.utility.PersistHelper;
import java.io.File;
import java.util.Collection;

// Device settings with their nested setting types, and an XML persister that writes and reads them.
public class DeviceProperties {

    /**
     * Gated integer setting that also carries an expected value, an enabled bit and a typeCode
     * field. applyProperties fills its configurable, enabled and mode fields from the device's
     * IntFlag reply for opcode 66, while matches compares a value against the expected value fixed
     * at construction.
     */
    public class ValueMatcher extends GatedFlag {

        /**
         * True when the expected value equals the argument or is 0, so 0 works as a wildcard. With
         * expected 3, as flagEighteen is built, matches(3) is true and matches(2) is false; with
         * expected 0 every value matches.
         */
        public boolean matches(int value) {
            if (expectedValue == value || expectedValue == 0) return true; else return false;
        }

        /**
         * Passes active and configurable up to Setting and keeps the expected value that matches
         * compares against; the expected value cannot change after construction.
         */
        ValueMatcher(boolean active, boolean configurable, int expected) {
            super(active, configurable);
            expectedValue = expected;
        }
        private int expectedValue;
        /**
         * Written only through setEnabled, which applyProperties calls with the IntFlag enabled
         * bit, or with false when the opcode 66 configurability reply is missing.
         */
        private boolean enabled;

        /**
         * Private, yet applyProperties can call it because members of a nested class are visible
         * to the enclosing DeviceProperties class.
         */
        private synchronized void setEnabled(boolean value) {
            enabled = value;
        }
		private int typeCode;
    }

    /**
     * Integer setting whose activity and configurability are both gated by its own configurable
     * field; with mode 1 and a linked source, configurability is decided by that source instead.
     */
    class GatedFlag extends IntSetting {

        @Override
        public synchronized boolean isActive() {
            // A non-configurable gated flag reports itself inactive even when active is true:
            // active true with configurable false gives false, and only when configurable is true
            // does the stored active flag decide.
            if (!configurable) return false;
            return super.isActive();
        }

        @Override
        public synchronized boolean isConfigurable() {
            if (!configurable) return false;
            // Mode 1 with a non-null source hands the answer to source.isAvailable(); any other
            // mode, or a null source, falls through to Setting.isConfigurable, which returns the
            // field already known to be true at this point.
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
         * Optional link; consulted only while mode is 1.
         */
        Availability source;
        /**
         * Set from the IntFlag mode by applyProperties for flagEighteen and reset to 0 when that
         * reply is missing; the default 0 means source is ignored.
         */
        int mode;
    }

    /**
     * String setting whose set left-pads the value to six characters and then asks AgentContext to
     * reload.
     */
    public class DateField extends StringSetting {

        // Left-pads the value with zeros to six characters before storing it.
        @Override
        public synchronized void set(Object value) {
            String s = String.valueOf(value);
            // Trimming comes before the length check, so surrounding blanks do not count toward
            // the six: " 3 " is stored as "000003".
            s = s.trim();
            String head = "";
            // Values already six characters or longer are kept whole, never cut: "1234567" is
            // stored unchanged.
            if (s.length() < 6) {
                // s does not change inside the loop, so the bound stays 6 minus the trimmed length
                // and exactly that many zeros are added; "123" gets "000" and becomes "000123".
                for (int ii = 0; ii < 6 - s.length(); ii++) {
                    head += "0";
                }
            }
            s = head + s;
            setValue(s);
            // The reload runs after every set, even when the padded text equals the value already
            // stored.
            AgentContext.instance.reload();
        }

        DateField(boolean active, boolean configurable) {
            super(active, configurable);
        }
    }

    /**
     * Boolean setting that notifies an optional VaryAwarer whenever its flag really changes;
     * applyProperties sets it from opcode 324 and then calls update on it.
     */
    public class AwarerFlag extends BooleanSetting {

        public VaryAwarer getAwarer() {
            return awarer;
        }

        public void setAwarer(VaryAwarer awarer) {
            this.awarer = awarer;
        }

        @Override
        public synchronized boolean isFlag() {
            return flag;
        }

        /**
         * done() fires only on a real change: setting true twice notifies once, and setting the
         * same value or having no awarer attached notifies nobody. The flag is stored before the
         * notification, so a listener that reads isFlag on the same thread sees the new value,
         * since the monitor is reentrant.
         */
        @Override
        synchronized void setFlag(boolean value) {
            boolean changed = false;
            if (flag != value) {
                changed = true;
            }
            flag = value;
            if (changed && awarer != null) {
                awarer.done();
            }
        }

        AwarerFlag(boolean active, boolean configurable) {
            super(active, configurable);
        }

        /**
         * Attached through setAwarer; while it is null, changes go unreported.
         */
        VaryAwarer awarer;
    }

    /**
     * Integer setting with an expected value tested by accepts. Every instance in this class is
     * built with expected 2 except counterThree, which is built with 3.
     */
    public class ConditionalIntSetting extends IntSetting {

        public boolean accepts(int val) {
            // Same wildcard rule as ValueMatcher.matches: expected 2 accepts 2 and rejects 5,
            // while expected 0 accepts anything.
            if (expected == val || expected == 0) return true; else return false;
        }

        ConditionalIntSetting(boolean active, boolean configurable, int expected) {
            super(active, configurable);
            this.expected = expected;
        }
        private int expected;
    }

    /**
     * Base state shared by every setting: active (set when the device answered the last full read,
     * saved as "available"), configurable, instant, dirty (queued for a re-read) and valid
     * (cleared when a saved number fails to parse). The fields are package-visible, and
     * applyProperties writes configurable straight into them.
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
         * Does nothing at this level; IntSetting, BooleanSetting and DateField override it to turn
         * the incoming Object into their own value type.
         */
        public synchronized void set(Object value) {
        }

        /**
         * Resetting only clears configurable; the stored value and the active and dirty flags are
         * left as they are.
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
         * Sets configurable to true, undoing makeUnconfigurable.
         */
        void lock() {
            configurable = true;
        }

        /**
         * Called by sendAndDispatch after ConfigSyncer has run, for every setting it marked dirty.
         */
        void clean() {
            dirty = false;
        }

        /**
         * Makes applyResponse include this setting's entry in its next round of reads; every dirty
         * check there is keyed to a specific field.
         */
        void markDirty() {
            dirty = true;
        }

        synchronized void setInstant(boolean value) {
            instant = value;
        }

        /**
         * instant keeps the Java default false; dirty starts false and valid true, so a new
         * setting is neither queued for a re-read nor marked as broken.
         */
        Setting(boolean active, boolean configurable) {
            this.active = active;
            this.configurable = configurable;
            this.dirty = false;
            this.valid = true;
        }

        /**
         * No-argument form: active, not configurable, not instant, not dirty and valid.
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
        /**
         * Saved and restored with each setting's XML; setInstant is its only other writer in this
         * class.
         */
        boolean instant;
        /**
         * Set by sendAndDispatch for every opcode named in a change notice and cleared again after
         * the sync.
         */
        boolean dirty;
        /**
         * Cleared by readXml when a saved number fails to parse; nothing in this class sets it
         * back to true afterwards.
         */
        boolean valid;
    }
    /**
     * Passed to PersistHelper by savePropertiesFile and loadPropertiesFile; it is a relative path.
     */
    static final String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";
    /**
     * The same text that saveConfigsFile, restoreConfigs, configFileExists and deleteConfigFile
     * each spell out as a literal.
     */
    static final String configsPath = "etc/agent/device_configs.xml";
    /**
     * Read-only status values: built active but not configurable, filled by the first message of
     * applyProperties, and each registered under an opcode in the constructor, e.g. apparentPower
     * under 38 and inputVoltageHigh under 317.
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
    /**
     * Opcode 47; besides its value, applyProperties also reads its configurable bit through
     * loadConfigurableFlag, and its expected value 2 plays no part in either read.
     */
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
    /**
     * String status values; applyProperties joins a multi-word reply with single spaces before
     * storing it.
     */
    final StringSetting eventLog = new StringSetting(true, false);
    final StringSetting cycleCounter = new StringSetting(true, false);
    final StringSetting selfTestLog = new StringSetting(true, false);
    final StringSetting manufactureDate = new StringSetting(true, false);
    /**
     * List settings: each successful reply clears and refills the whole Vector of integers instead
     * of setting a single value.
     */
    final ChoiceSetting inputRate = new ChoiceSetting(true, false);
    final ChoiceSetting listOutputFreq = new ChoiceSetting(true, false);
    final ChoiceSetting listInputVolt = new ChoiceSetting(true, false);
    final ChoiceSetting batteryLevel = new ChoiceSetting(true, false);
    final ChoiceSetting listBatteryVolt = new ChoiceSetting(true, false);
    final ChoiceSetting highBatteryAlarm = new ChoiceSetting(true, false);
    final ChoiceSetting listRuntime = new ChoiceSetting(true, false);
    final ChoiceSetting listEight = new ChoiceSetting(true, false);
    /**
     * Built inactive, unlike the list settings above; only a successful read of their opcode
     * activates them.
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
    /**
     * Boolean settings; a device reply of any non-zero integer means true.
     */
    final BooleanSetting autoRestartEnabled = new BooleanSetting(true, false);
    final BooleanSetting boolTwo = new BooleanSetting(true, false);
    final BooleanSetting alarmEnabled = new BooleanSetting(true, false);
    final IntSetting controlFlag = new IntSetting(true, false);
    /**
     * Built inactive; when its read fails, applyProperties forces its flag to false as well as
     * deactivating it.
     */
    final BooleanSetting boolFour = new BooleanSetting(false, false);
    /**
     * Configurable settings start with configurable true, but for each one that has a code-166
     * entry in applyProperties that value is replaced by the device's own answer on the first full
     * read.
     */
    final IntSetting batteryTestPeriod = new IntSetting(true, true);
    /**
     * The only ValueMatcher; its configurable, enabled and mode fields all come from the IntFlag
     * reply for opcode 66.
     */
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
    /**
     * DateField, so calling set pads to six characters and reloads; it is saved to
     * device_configs.xml under the tag replacedDate.
     */
    final DateField cacheKey = new DateField(true, true);
    /**
     * Built inactive and not configurable; opcode 323 is used for it in the constructor, in
     * applyProperties and in the code-166 read.
     */
    final IntSetting bypassFlag = new IntSetting(false, false);
    final BooleanSetting boostCommand = new BooleanSetting(false, false);
    final BooleanSetting buzzerSupport = new BooleanSetting(true, true);
    final BooleanSetting enableFlagQ = new BooleanSetting(true, true);
    final BooleanSetting calibrateCommand = new BooleanSetting(true, true);
    final BooleanSetting enableFlagS = new BooleanSetting(true, true);
    /**
     * Inactive until the opcode 227 read succeeds; saved in device_properties.xml under the tag
     * lcdVersion.
     */
    final StringSetting ipAddress = new StringSetting(false, false);
    final StringSetting limitTwo = new StringSetting(false, false);
    final IntSetting bypassFrequencyTolerance = new IntSetting(true, true);
    /**
     * Opcode 322; both read paths activate it when its list arrives.
     */
    final ChoiceSetting batteryStatus = new ChoiceSetting(true, false);
    /**
     * Opcode 324; changes reach the attached VaryAwarer through AwarerFlag.setFlag.
     */
    final AwarerFlag awarerFlag = new AwarerFlag(true, true);
    /**
     * Opcode 326; its value is derived from a device-type code rather than copied. It has no entry
     * in opcodeHandlers, so a change notice cannot mark it dirty and only applyProperties sets it.
     */
    final BooleanSetting alarmFlag = new BooleanSetting(true, true);
    final ChoiceSetting eventList = new ChoiceSetting(true, false);
    /**
     * Per-outlet registries keyed by outlet index; opcodes 91 and 172 both map to this one object.
     */
    final OutletList outlets = new OutletList();
    /**
     * A ConfigRegistry whose five IntSettings are registered for opcodes 92, 93, 94, 329 and 330;
     * marking them dirty makes applyResponse re-read those per-outlet values into the outlets map,
     * not into this registry.
     */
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
    static final int ACTION_NONE = 0;
    static final int ACTION_START = 1;
    static final int ACTION_STOP = 2;
    static final int ACTION_RESET = 3;
    static final int MODE_BYPASS = 4;
    static final int MODE_FAULT = 5;
    /**
     * Opcode to setting lookup, filled in the constructor. Keys are Integer, so a lookup must pass
     * an Integer, as sendAndDispatch does with Integer.valueOf on each reply string.
     */
    final Map<Object, Object> opcodeHandlers = new HashMap<Object, Object>();
    /**
     * Result of the last applyProperties read of opcode 188 (maxShutdownDelay); starts true, so
     * isReady reports ready before any read has run.
     */
    private boolean lastUpdateOk = true;

    /**
     * Saves and loads the device_properties.xml subset; assigned in the instance initializer
     * below, which runs before the constructor body.
     */
    private Persist persister;

    {
        persister = new Persist() {

            // Builds one child element per saved setting, appends them all to node, and only then
            // lets each setting fill its own element, so the file always holds every tag in this
            // fixed order.
            public void store(Node node, Document doc) {
                try {
                    // These locals share their names with the outer fields and hide them, which is
                    // why the writes below reach the fields through DeviceProperties.this; a plain
                    // name there would mean the Element.
                    Element outlets = doc.createElement("outlets");
                    // Tag names do not follow the field names: eventLog is saved as modelName,
                    // cycleCounter as hardwareVersion, ipAddress as lcdVersion, limitTwo as
                    // usbVersion and selfTestLog as serialNumber; restore uses the same pairs.
                    Element eventLog = doc.createElement("modelName");
                    Element cycleCounter = doc.createElement("hardwareVersion");
                    Element ipAddress = doc.createElement("lcdVersion");
                    Element limitTwo = doc.createElement("usbVersion");
                    Element selfTestLog = doc.createElement("serialNumber");
                    Element apparentPower = doc.createElement("apparentPower");
                    // inputVoltageHigh is saved as moduleApparentPower, outputFrequency as
                    // ratingVolt, ackFlag as ratingCurrent, and batteryVoltage, batteryCharge,
                    // batteryRuntime and abortFlag as the four ratingFreq tags from Highest to
                    // Lowest.
                    Element inputVoltageHigh = doc.createElement("moduleApparentPower");
                    Element activePower = doc.createElement("activePower");
                    Element outputFrequency = doc.createElement("ratingVolt");
                    Element ackFlag = doc.createElement("ratingCurrent");
                    Element batteryVoltage = doc.createElement("ratingFreqHighest");
                    Element batteryCharge = doc.createElement("ratingFreqHigher");
                    Element batteryRuntime = doc.createElement("ratingFreqLower");
                    Element abortFlag = doc.createElement("ratingFreqLowest");
                    Element maxShutdownDelay = doc.createElement("maxShutdownDelay");
                    // firmwareVersion and commitFlag go under maxRestoreDelay and maxSleepDelay,
                    // inputRate under listOutputVolt and controlFlag under upsType.
                    Element firmwareVersion = doc.createElement("maxRestoreDelay");
                    Element commitFlag = doc.createElement("maxSleepDelay");
                    Element inputRate = doc.createElement("listOutputVolt");
                    Element controlFlag = doc.createElement("upsType");
                    // The last seven tags are saved under their own field names, as are
                    // apparentPower, activePower and maxShutdownDelay.
                    Element overloadBypassAllow = doc.createElement("overloadBypassAllow");
                    Element forceBypassAllow = doc.createElement("forceBypassAllow");
                    Element bypassWhenOff = doc.createElement("bypassWhenOff");
                    Element bypassHighVolt = doc.createElement("bypassHighVolt");
                    Element bypassLowVolt = doc.createElement("bypassLowVolt");
                    Element buzzerSupport = doc.createElement("buzzerSupport");
                    Element buzzerAllow = doc.createElement("buzzerAllow");
                    // Every element is attached before any setting writes into it, so a setting
                    // that fails partway still leaves its empty tag in the document.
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
                    // OutletList.writeXml adds one outlet child per registry, so this single tag
                    // holds the whole outlet map.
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
                    // Logged at level 4; the elements added before the failure stay in node.
                    Logger.println(4, e.getMessage() + " at class:DeviceProperties");
                }
            }

            // Matches each child by tag name. Text nodes and unknown tags fall through every
            // branch and are ignored, a setting whose tag is missing keeps its current value, and
            // a tag that appears twice is read twice, the later copy winning for single values.
            public void restore(Node node) {
                NodeList nl = node.getChildNodes();
                Node n;
                for (int i = 0; i < nl.getLength(); i++) {
                    n = nl.item(i);
                    String name = n.getNodeName();
                    if (name.equals("outlets")) {
                        // Outlets are read into the existing map, updating registries with
                        // matching ids and adding new ones; registries not in the file are kept.
                        outlets.readXml(n);
                    } else if (name.equals("modelName")) {
                        // Here the names refer to the fields, because restore declares no locals
                        // that hide them.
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
                        // ratingVolt restores outputFrequency, the same pairing store used.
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
                        // maxShutdownDelay is restored under its own name; restoring it does not
                        // change lastUpdateOk.
                        maxShutdownDelay.readXml(n);
                    } else if (name.equals("maxRestoreDelay")) {
                        firmwareVersion.readXml(n);
                    } else if (name.equals("maxSleepDelay")) {
                        commitFlag.readXml(n);
                    } else if (name.equals("listOutputVolt")) {
                        inputRate.readXml(n);
                    } else if (name.equals("upsType")) {
                        // upsType restores controlFlag.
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
                        // buzzerSupport and buzzerAllow are restored last; their saved available
                        // and configurable states come back with them.
                        buzzerSupport.readXml(n);
                    } else if (name.equals("buzzerAllow")) {
                        buzzerAllow.readXml(n);
                    }
                }
            }
        };
    }
	
	/**
	 * Saves and restores the larger configurable subset to device_configs.xml. Its element
	 * variables end in Node, so unlike persister the fields are reached here without
	 * qualification.
	 */
	private Persist devicePersist = new Persist() {
		
		// Same create, append, then write order as persister.store, over the configurable settings
		// and the outlet map.
		public void store(Node node, Document document) {
			
			try {
				
				// One declaration creates every element. The tag text is what restore matches
				// later, so renaming a tag here without changing restore drops that setting on the
				// next load.
				Element
				
				outletsNode = document.createElement("outlets"),
				
				outputVoltNode = document.createElement("outputVolt"),
           	
            	configuredOutputVoltNode = document.createElement("configuredOutputVolt"),
            	
            	voltSensitivityNode = document.createElement("voltSensitivity"),
            	
            	batteryOutputVoltNode = document.createElement("batteryOutputVolt"),
            	
            	highTransferVoltNode = document.createElement("highTransferVolt"),
            	
            	lowTransferVoltNode = document.createElement("lowTransferVolt"),
            	
            	autorestartAllowNode = document.createElement("autorestartAllow"),
            	
            	coldstartAllowNode = document.createElement("coldstartAllow"),
            	
            	batteryTestPeriodNode = document.createElement("batteryTestPeriod"),
            	
            	buzzerAllowNode = document.createElement("buzzerAllow"),
            	
            	avoidOverrunAllowNode = document.createElement("avoidOverrunAllow"),
            	
            	energySavingAllowNode = document.createElement("energySavingAllow"),
            	
            	shortedRestoreAllowNode = document.createElement("shortedRestoreAllow"),
            	
            	overloadBypassAllowNode = document.createElement("overloadBypassAllow"),
            	
            	forceRebootAllowNode = document.createElement("forceRebootAllow"),
            	
            	forceBypassAllowNode = document.createElement("forceBypassAllow"),
            	
            	freqFollowupAllowNode = document.createElement("freqFollowupAllow"),
            	
            	outputFreqNode = document.createElement("outputFreq"),
            	
            	modularUPSNode = document.createElement("modularUPS"),
            	
            	detectedHighFreqNode = document.createElement("detectedHighFreq"),
            	
            	detectedLowFreqNode = document.createElement("detectedLowFreq"),
            	
            	bypassHighVoltNode = document.createElement("bypassHighVolt"),
            	
            	bypassLowVoltNode = document.createElement("bypassLowVolt"),
            	
            	highBypassVoltWindowNode = document.createElement("highBypassVoltWindow"),
            	
            	lowBypassVoltWindowNode = document.createElement("lowBypassVoltWindow"),
            	
            	overloadThresholdNode = document.createElement("overloadThreshold"),
            	
            	batteryRestoreCapacityNode = document.createElement("batteryRestoreCapacity"),
            	
            	batteryRestoreRuntimeNode = document.createElement("batteryRestoreRuntime"),
            	
            	turnOnDelayNode = document.createElement("turnOnDelay"),
            	
            	bypassWhenOffNode = document.createElement("bypassWhenOff"),
            	
            	listBatteryCriticalThresholdNode = document.createElement("listBatteryCriticalThreshold"),
            	
            	batteryCriticalThresholdNode = document.createElement("batteryCriticalThreshold"),
            	
            	externalCabinetCountNode = document.createElement("externalCabinetCount"),
            	
            	replacedDateNode = document.createElement("replacedDate"),
            	
            	detectWiringFaultAllowNode = document.createElement("detectWiringFaultAllow"),
            	
            	enterECOModeThresholdNode = document.createElement("enterECOModeThreshold"),
            	
            	enterManualBypassAllowNode = document.createElement("enterManualBypassAllow"),
            	
            	enterGeneratorModeAllowNode = document.createElement("enterGeneratorModeAllow"),
            	
            	screenSaverDelayNode = document.createElement("screenSaverDelay"),
            	
            	dryRelayFunctionNode = document.createElement("dryRelayFunction"),
            	
            	bypassQualificationNode = document.createElement("bypassQualification"),
            	
            	battery2LineDelayNode = document.createElement("battery2LineDelay"),
            	
            	threePhaseFollowUpToleranceNode = document.createElement("threePhaseFollowUpTolerance"),
	            	
	            threePhaseFollowUpSpeedNode = document.createElement("threePhaseFollowUpSpeed"),
	            	
	            ecoParallelNode = document.createElement("ecoParallel"),
	            	
	            restoreModeNode = document.createElement("restoreMode"),
            	
	            frequencyBoundaryNode = document.createElement("frequencyBoundary"),
	            	
	            batteryPackAmountNode = document.createElement("batteryPackAmount"),
            	
	            batteryAHAmountNode = document.createElement("batteryAHAmount"),
	            floatChargeCellVoltageNode = document.createElement("floatChargeCellVoltage"),
	            boostChargeCellVoltageNode = document.createElement("boostChargeCellVoltage"),
	            boostChargeTimeLimitNode = document.createElement("boostChargeTimeLimit"),
	            boostChargePeriodNode = document.createElement("boostChargePeriod"),
	            
	            chargeCurrentLimitNode = document.createElement("chargeCurrentLimit"),
	            compensateChargingNode = document.createElement("compensateCharging"),
	            stopDischargeCellVoltage06CNode = document.createElement("stopDischargeCellVoltage06C"),
	            stopDischargeCellVoltage015CNode = document.createElement("stopDischargeCellVoltage015C"),
	            dischargeDurationLimitNode = document.createElement("dischargeDurationLimit"),
            	
	            detectingPeriodNode = document.createElement("detectingPeriod"),
	            detectingDurationNode = document.createElement("detectingDuration"),
            	
	            lcdBackLightSavingNode = document.createElement("lcdBackLightSaving"),
	            
	            redundantQuantityNode = document.createElement("redundantQuantity"),
	            
	            cabinetIdNode = document.createElement("cabinetId"),
	            
	            bypassFrequencyToleranceNode = document.createElement("bypassFrequencyTolerance")
	            	
            	
            	;
			
			// The append order fixes the order of tags in device_configs.xml; restore does not
			// depend on it.
			node.appendChild(outletsNode);
	     	
	     	node.appendChild(outputVoltNode);
	     	
			node.appendChild(configuredOutputVoltNode);
			
			node.appendChild(voltSensitivityNode);

			node.appendChild(batteryOutputVoltNode);

			node.appendChild(highTransferVoltNode);

			node.appendChild(lowTransferVoltNode);

			node.appendChild(autorestartAllowNode);

			node.appendChild(coldstartAllowNode);

			node.appendChild(batteryTestPeriodNode);

			node.appendChild(buzzerAllowNode);

			node.appendChild(avoidOverrunAllowNode);

			node.appendChild(energySavingAllowNode);

			node.appendChild(shortedRestoreAllowNode);

			node.appendChild(overloadBypassAllowNode);

			node.appendChild(forceRebootAllowNode);

			node.appendChild(forceBypassAllowNode);

			node.appendChild(freqFollowupAllowNode);

			node.appendChild(outputFreqNode);

			node.appendChild(modularUPSNode);

			node.appendChild(detectedHighFreqNode);

			node.appendChild(detectedLowFreqNode);

			node.appendChild(bypassHighVoltNode);
			
			node.appendChild(bypassLowVoltNode);

			node.appendChild(highBypassVoltWindowNode);

			node.appendChild(lowBypassVoltWindowNode);
			
			node.appendChild(overloadThresholdNode);

			node.appendChild(batteryRestoreCapacityNode);

			node.appendChild(batteryRestoreRuntimeNode);

			node.appendChild(turnOnDelayNode);

			node.appendChild(bypassWhenOffNode);

			node.appendChild(listBatteryCriticalThresholdNode);

			node.appendChild(batteryCriticalThresholdNode);

			node.appendChild(externalCabinetCountNode);

			node.appendChild(replacedDateNode);

			node.appendChild(detectWiringFaultAllowNode);

			node.appendChild(enterECOModeThresholdNode);

			node.appendChild(enterManualBypassAllowNode);

			node.appendChild(enterGeneratorModeAllowNode);

			node.appendChild(screenSaverDelayNode);

			node.appendChild(dryRelayFunctionNode);

			node.appendChild(bypassQualificationNode);
			
			node.appendChild(battery2LineDelayNode);
			
			node.appendChild(threePhaseFollowUpToleranceNode);
			
			node.appendChild(threePhaseFollowUpSpeedNode);
			
			node.appendChild(ecoParallelNode);
			
			node.appendChild(restoreModeNode);
			
			node.appendChild(frequencyBoundaryNode);
			
			node.appendChild(batteryPackAmountNode);
			
			node.appendChild(batteryAHAmountNode);
			
			node.appendChild(floatChargeCellVoltageNode);
		    
			node.appendChild(boostChargeCellVoltageNode);
		    
			node.appendChild(boostChargeTimeLimitNode);
			
			node.appendChild(boostChargePeriodNode);
		    
		    node.appendChild(chargeCurrentLimitNode);
		    
		    node.appendChild(compensateChargingNode);
		    
		    node.appendChild(stopDischargeCellVoltage06CNode);
		    
		    node.appendChild(stopDischargeCellVoltage015CNode);
			
			node.appendChild(dischargeDurationLimitNode);
			
			node.appendChild(detectingPeriodNode);
			
			node.appendChild(detectingDurationNode);
			
			node.appendChild(lcdBackLightSavingNode);
			
			node.appendChild(redundantQuantityNode);
			
			node.appendChild(cabinetIdNode);
			
			node.appendChild(bypassFrequencyToleranceNode);
	     	
	     	// Tags and fields differ by name again: outputVolt holds flagEighteen, voltSensitivity
	     	// holds ambientTemp, highTransferVolt holds bypassActive and lowTransferVolt holds
	     	// coolingFlag.
	     	outlets.writeXml(outletsNode, document);
	     	
	     	flagEighteen.writeXml(outputVoltNode, document);
	     	
	     	configuredOutputVolt.writeXml(configuredOutputVoltNode, document);

	     	ambientTemp.writeXml(voltSensitivityNode, document);

	     	batteryOutputVolt.writeXml(batteryOutputVoltNode, document);

	     	bypassActive.writeXml(highTransferVoltNode, document);

	     	coolingFlag.writeXml(lowTransferVoltNode, document);

	     	autorestartAllow.writeXml(autorestartAllowNode, document);

	     	// coldstartAllow holds autoRestore; energySavingAllow, shortedRestoreAllow and
	     	// freqFollowupAllow hold enableFlagG, enableFlagI and enableFlagH; forceRebootAllow
	     	// holds ecoEnabled.
	     	autoRestore.writeXml(coldstartAllowNode, document);

	     	batteryTestPeriod.writeXml(batteryTestPeriodNode, document);

	     	buzzerAllow.writeXml(buzzerAllowNode, document);

	     	avoidOverrunAllow.writeXml(avoidOverrunAllowNode, document);

	     	enableFlagG.writeXml(energySavingAllowNode, document);

	     	enableFlagI.writeXml(shortedRestoreAllowNode, document);

	     	overloadBypassAllow.writeXml(overloadBypassAllowNode, document);

	     	ecoEnabled.writeXml(forceRebootAllowNode, document);

	     	forceBypassAllow.writeXml(forceBypassAllowNode, document);

	     	enableFlagH.writeXml(freqFollowupAllowNode, document);

		    // outputFreq holds counterThree and modularUPS holds boolFour.
		    counterThree.writeXml(outputFreqNode, document);

		    boolFour.writeXml(modularUPSNode, document);

		    detectedHighFreq.writeXml(detectedHighFreqNode, document);

		    detectedLowFreq.writeXml(detectedLowFreqNode, document);

		    bypassHighVolt.writeXml(bypassHighVoltNode, document);

		    bypassLowVolt.writeXml(bypassLowVoltNode, document);

		    // The two bypass voltage window tags hold batteryTestLevel and limitG;
		    // overloadThreshold, batteryRestoreCapacity and turnOnDelay hold alarmFlag2,
		    // alarmActive and buzzerFlag.
		    batteryTestLevel.writeXml(highBypassVoltWindowNode, document);

		    limitG.writeXml(lowBypassVoltWindowNode, document);

		    alarmFlag2.writeXml(overloadThresholdNode, document);

		    alarmActive.writeXml(batteryRestoreCapacityNode, document);

		    batteryRestoreRuntime.writeXml(batteryRestoreRuntimeNode, document);

		    buzzerFlag.writeXml(turnOnDelayNode, document);

		    bypassWhenOff.writeXml(bypassWhenOffNode, document);

		    // listBatteryCriticalThreshold holds the ChoiceSetting batteryLevel, written as one
		    // value element per list entry.
		    batteryLevel.writeXml(listBatteryCriticalThresholdNode, document);

		    batteryCriticalThreshold.writeXml(batteryCriticalThresholdNode, document);

		    externalCabinetCount.writeXml(externalCabinetCountNode, document);

		    // cacheKey is written exactly as stored; the six-character padding belongs to
		    // DateField.set only, not to writeXml or readXml.
		    cacheKey.writeXml(replacedDateNode, document);

		    detectWiringFaultAllow.writeXml(detectWiringFaultAllowNode, document);

		    // enterECOModeThreshold, screenSaverDelay and dryRelayFunction hold delayA, delayB and
		    // delayC.
		    delayA.writeXml(enterECOModeThresholdNode, document);

		    enableFlagM.writeXml(enterManualBypassAllowNode, document);

		    emergencyPower.writeXml(enterGeneratorModeAllowNode, document);

		    delayB.writeXml(screenSaverDelayNode, document);

		    delayC.writeXml(dryRelayFunctionNode, document);

		    bypassQualification.writeXml(bypassQualificationNode, document);

		    battery2LineDelay.writeXml(battery2LineDelayNode, document);

		    // The two three-phase tags hold limitI and bypassDelay; ecoParallel holds autoSave and
		    // restoreMode holds delayE.
		    limitI.writeXml(threePhaseFollowUpToleranceNode, document);

		    bypassDelay.writeXml(threePhaseFollowUpSpeedNode, document);

		    autoSave.writeXml(ecoParallelNode, document);

		    delayE.writeXml(restoreModeNode, document);

		    frequencyBoundary.writeXml(frequencyBoundaryNode, document);

		    batteryPackAmount.writeXml(batteryPackAmountNode, document);

		    batteryAHAmount.writeXml(batteryAHAmountNode, document);

		    floatChargeCellVoltage.writeXml(floatChargeCellVoltageNode, document);

		    boostChargeCellVoltage.writeXml(boostChargeCellVoltageNode, document);

		    boostChargeTimeLimit.writeXml(boostChargeTimeLimitNode, document);
		    
		    boostChargePeriod.writeXml(boostChargePeriodNode, document);
		    
		    chargeCurrentLimit.writeXml(chargeCurrentLimitNode, document);

		    compensateCharging.writeXml(compensateChargingNode, document);
		    
		    // The two stop-discharge tags hold limitP and limitQ, and dischargeDurationLimit holds
		    // commandPending.
		    limitP.writeXml(stopDischargeCellVoltage06CNode, document);
		    
		    limitQ.writeXml(stopDischargeCellVoltage015CNode, document);
			
		    commandPending.writeXml(dischargeDurationLimitNode, document);
			
			detectingPeriod.writeXml(detectingPeriodNode, document);
			
			detectingDuration.writeXml(detectingDurationNode, document);
			
			// lcdBackLightSaving holds delayG and redundantQuantity holds delayH.
			delayG.writeXml(lcdBackLightSavingNode, document);
			
			delayH.writeXml(redundantQuantityNode, document);
			
			cabinetId.writeXml(cabinetIdNode, document);
			
			bypassFrequencyTolerance.writeXml(bypassFrequencyToleranceNode, document);
		
		} catch (DOMException e) {
			// Same level-4 log as persister; the elements added before the failure remain in node.
			Logger.println(
					4,
					e.getMessage() + " at class:DeviceProperties"
					);
		}
	}
	
	// Dispatches each child of node by tag name, the reverse of store; unmatched names, including
	// whitespace text nodes, are skipped and their settings keep their values.
	public void restore(Node node) {
		
		String nodeStr;
		
		NodeList list = node.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {
		
			// The parameter is reused as the loop variable; this works because the child list was
			// taken from the original node before the first reassignment.
			node = list.item(i);
			
			nodeStr = node.getNodeName();
			
			if(nodeStr.equals("outlets")){
				
				outlets.readXml(node);
			
			}else if(nodeStr.equals("outputVolt")){
				
				// outputVolt restores flagEighteen, mirroring store; changing a pairing in one
				// method but not the other moves values between settings across a save and load.
				flagEighteen.readXml(node);
				
			}else if(nodeStr.equals("configuredOutputVolt")){
				
				configuredOutputVolt.readXml(node);
				
			}else if(nodeStr.equals("voltSensitivity")){
				
				// voltSensitivity restores ambientTemp, and the transfer voltage tags below
				// restore bypassActive and coolingFlag.
				ambientTemp.readXml(node);
				
			}else if(nodeStr.equals("batteryOutputVolt")){
				
				batteryOutputVolt.readXml(node);
				
			}else if(nodeStr.equals("highTransferVolt")){
				
				bypassActive.readXml(node);
				
			}else if(nodeStr.equals("lowTransferVolt")){
				
				coolingFlag.readXml(node);
				
			}else if(nodeStr.equals("autorestartAllow")){
				
				autorestartAllow.readXml(node);	
				
			}else if(nodeStr.equals("coldstartAllow")){
				
				// coldstartAllow restores autoRestore.
				autoRestore.readXml(node);
				
			}else if(nodeStr.equals("batteryTestPeriod")){
				
				batteryTestPeriod.readXml(node);	
				
			}else if(nodeStr.equals("buzzerAllow")){
				
				buzzerAllow.readXml(node);
				
			}else if(nodeStr.equals("avoidOverrunAllow")){
				
				avoidOverrunAllow.readXml(node);
				
			}else if(nodeStr.equals("energySavingAllow")){
				
				enableFlagG.readXml(node);
				
			}else if(nodeStr.equals("shortedRestoreAllow")){ 
				
				enableFlagI.readXml(node);
				
			}else if(nodeStr.equals("overloadBypassAllow")){
				
				overloadBypassAllow.readXml(node);
				
			}else if(nodeStr.equals("forceRebootAllow")){
				
				// forceRebootAllow restores ecoEnabled.
				ecoEnabled.readXml(node);
				
			}else if(nodeStr.equals("forceBypassAllow")){
				
				forceBypassAllow.readXml(node);	
				
			}else if(nodeStr.equals("freqFollowupAllow")){
				
				enableFlagH.readXml(node);
				
			}else if(nodeStr.equals("outputFreq")){
				
				// outputFreq restores counterThree and modularUPS restores boolFour.
				counterThree.readXml(node);
				
			}else if(nodeStr.equals("modularUPS")){
				
				boolFour.readXml(node);
				
			}else if(nodeStr.equals("detectedHighFreq")){

				detectedHighFreq.readXml(node);
				
			}else if(nodeStr.equals("detectedLowFreq")){ 
				
				detectedLowFreq.readXml(node);
				
			}else if(nodeStr.equals("bypassHighVolt")){
				
				bypassHighVolt.readXml(node);
				
			}else if(nodeStr.equals("bypassLowVolt")){
				
				bypassLowVolt.readXml(node);
				
			}else if(nodeStr.equals("highBypassVoltWindow")){
				
				// The bypass voltage window tags restore batteryTestLevel and limitG.
				batteryTestLevel.readXml(node);	
				
			}else if(nodeStr.equals("lowBypassVoltWindow")){
				
				limitG.readXml(node);
				
			}else if(nodeStr.equals("overloadThreshold")){
				
				alarmFlag2.readXml(node);
				
			}else if(nodeStr.equals("batteryRestoreCapacity")){
				
				alarmActive.readXml(node);
				
			}else if(nodeStr.equals("batteryRestoreRuntime")){
				
				// Restored as saved, without the tens rounding applied to device replies for this
				// setting.
				batteryRestoreRuntime.readXml(node);
				
			}else if(nodeStr.equals("turnOnDelay")){ 
			
				// turnOnDelay restores buzzerFlag without the 0 to 600 clamp that device reads
				// apply.
				buzzerFlag.readXml(node);
				
			}else if(nodeStr.equals("bypassWhenOff")){
				
				bypassWhenOff.readXml(node);
				
			}else if(nodeStr.equals("listBatteryCriticalThreshold")){
				
				// batteryLevel's saved values are appended to whatever list it already holds;
				// ChoiceSetting.readXml does not clear it first.
				batteryLevel.readXml(node);
				
			}else if(nodeStr.equals("batteryCriticalThreshold")){
				
				batteryCriticalThreshold.readXml(node);
				
			}else if(nodeStr.equals("externalCabinetCount")){   
				
				externalCabinetCount.readXml(node);
				
			}else if(nodeStr.equals("replacedDate")){
				
				// replacedDate is read through readXml, which stores the string directly, with no
				// padding and no reload.
				cacheKey.readXml(node);
				
			}else if(nodeStr.equals("detectWiringFaultAllow")){
				
				detectWiringFaultAllow.readXml(node);
				
			}else if(nodeStr.equals("enterECOModeThreshold")){
				
				delayA.readXml(node);
				
			}else if(nodeStr.equals("enterManualBypassAllow")){
				
				enableFlagM.readXml(node);
				
			}else if(nodeStr.equals("enterGeneratorModeAllow")){
				
				emergencyPower.readXml(node);
				
			}else if(nodeStr.equals("screenSaverDelay")){
				
				delayB.readXml(node);
				
			}else if(nodeStr.equals("dryRelayFunction")){
				
				delayC.readXml(node);
				
			}else if(nodeStr.equals("bypassQualification")){ 
				
				bypassQualification.readXml(node);
				
			}else if(nodeStr.equals("battery2LineDelay")){ 
				
				battery2LineDelay.readXml(node);
						
			}else if(nodeStr.equals("threePhaseFollowUpTolerance")){ 
				
				// The three-phase tags restore limitI and bypassDelay.
				limitI.readXml(node);
					
			}else if(nodeStr.equals("threePhaseFollowUpSpeed")){ 
				bypassDelay.readXml(node);
				
			}else if(nodeStr.equals("ecoParallel")){ 
				
				autoSave.readXml(node);
				
			}else if(nodeStr.equals("restoreMode")){ 
				
				delayE.readXml(node);
				
			}else if(nodeStr.equals("frequencyBoundary")){ 
				
				frequencyBoundary.readXml(node);
					
			}else if (nodeStr.equals("batteryPackAmount")) {
				
				batteryPackAmount.readXml(node);
				
			}else if(nodeStr.equals("batteryAHAmount")){	
				
				batteryAHAmount.readXml(node);
				
			}else if(nodeStr.equals("floatChargeCellVoltage")){
				
				floatChargeCellVoltage.readXml(node);
				
			}else if(nodeStr.equals("boostChargeCellVoltage")){
				
				boostChargeCellVoltage.readXml(node);
				
			}else if(nodeStr.equals("boostChargeTimeLimit")){
				
				// The saved value is already in seconds, since device reads multiply by 3600
				// before storing, so no scaling happens on restore.
				boostChargeTimeLimit.readXml(node);
				
			}else if(nodeStr.equals("boostChargePeriod")){	
				
				boostChargePeriod.readXml(node);
				
			}else if(nodeStr.equals("chargeCurrentLimit")){	
				
				chargeCurrentLimit.readXml(node);
				
			}else if(nodeStr.equals("compensateCharging")){
				
				compensateCharging.readXml(node);
				
			}else if(nodeStr.equals("stopDischargeCellVoltage06C")){ 
				
				limitP.readXml(node);
				
			}else if(nodeStr.equals("stopDischargeCellVoltage015C")){	
				
				limitQ.readXml(node);
				
			}else if(nodeStr.equals("dischargeDurationLimit")){	
							
				// dischargeDurationLimit restores commandPending.
				commandPending.readXml(node);
				
			}else if(nodeStr.equals("detectingPeriod")){
				
				detectingPeriod.readXml(node);
				
			}else if(nodeStr.equals("detectingDuration")){
				
				detectingDuration.readXml(node);
				
			}else if(nodeStr.equals("lcdBackLightSaving")){
				
				delayG.readXml(node);
				
			}else if(nodeStr.equals("redundantQuantity")){
				delayH.readXml(node);
				
			}else if(nodeStr.equals("cabinetId")){
				
				cabinetId.readXml(node);
				
			}else if(nodeStr.equals("bypassFrequencyTolerance")){
				bypassFrequencyTolerance.readXml(node);
			}
			
		}
	}
	
	} ;
    /**
     * Opcode 214; applyResponse reads it through the entry named resettableChoiceEntry, and both
     * read paths activate it when a list arrives.
     */
    final ChoiceSetting outletAlarm = new ChoiceSetting(true, false);

    /**
     * An integer setting that is only available while supported and, in mode 1,
     * defers its availability to a linked source.
     */
    class DependentIntSetting extends IntSetting
    {
        /**
         * Consulted only while mode is 1.
         */
        ValueSource source;
        /**
         * 1 hands availability to source; any other value keeps the parent's answer.
         */
        int mode;

        DependentIntSetting(boolean z, boolean z1)
        {
            super(z, z1);
        }

        @Override
        public synchronized boolean isSettable()
        {
            // supported gates both answers: while it is false the setting is neither settable nor
            // available, whatever the parent class would say.
            if (!supported)
            {
                return false;
            }
            return super.isSettable();
        }

        @Override
        public synchronized boolean isAvailable()
        {
            if (!supported)
            {
                return false;
            }
            // Same mode-1 deferral as GatedFlag.isConfigurable, applied to availability instead.
            if (mode == 1 && source != null)
            {
                return source.isAvailable();
            }
            return super.isAvailable();
        }
    }

    /**
     * Creates a DeviceProperties object and registers every setting under its opcode.
     */
    DeviceProperties()
    {
        // Each opcode here matches the ExchangeEntry code that applyProperties and applyResponse
        // use for the same setting, so a change notice naming an opcode re-reads the right field.
        // Registering a new setting needs an entry here and matching code in both read methods.
        opcodeHandlers.put(new Integer(39), activePower);
        opcodeHandlers.put(new Integer(38), apparentPower);
        opcodeHandlers.put(new Integer(317), inputVoltageHigh);
        opcodeHandlers.put(new Integer(79), autorestartAllow);
        opcodeHandlers.put(new Integer(80), avoidOverrunAllow);
        opcodeHandlers.put(new Integer(70), batteryCriticalThreshold);
        opcodeHandlers.put(new Integer(49), batteryVoltage2);
        opcodeHandlers.put(new Integer(159), batteryOutputVolt);
        opcodeHandlers.put(new Integer(48), alarmStatus);
        opcodeHandlers.put(new Integer(47), batteryPackAmount);
        opcodeHandlers.put(new Integer(181), cacheKey);
        opcodeHandlers.put(new Integer(323), bypassFlag);
        opcodeHandlers.put(new Integer(28), boostCommand);
        opcodeHandlers.put(new Integer(65), batteryTestPeriod);
        opcodeHandlers.put(new Integer(46), idleFlag);
        opcodeHandlers.put(new Integer(61), autoRestartEnabled);
        opcodeHandlers.put(new Integer(62), boolTwo);
        opcodeHandlers.put(new Integer(76), buzzerAllow);
        opcodeHandlers.put(new Integer(185), buzzerSupport);
        opcodeHandlers.put(new Integer(143), bypassHighVolt);
        opcodeHandlers.put(new Integer(142), bypassLowVolt);
        opcodeHandlers.put(new Integer(148), bypassWhenOff);
        opcodeHandlers.put(new Integer(78), autoRestore);
        opcodeHandlers.put(new Integer(55), manufactureDate);
        opcodeHandlers.put(new Integer(141), detectedHighFreq);
        opcodeHandlers.put(new Integer(140), detectedLowFreq);
        opcodeHandlers.put(new Integer(81), enableFlagG);
        opcodeHandlers.put(new Integer(170), batteryType);
        opcodeHandlers.put(new Integer(169), outputFrequency2);
        opcodeHandlers.put(new Integer(168), currentFlag);
        opcodeHandlers.put(new Integer(167), externalCabinetCount);
        opcodeHandlers.put(new Integer(85), forceBypassAllow);
        opcodeHandlers.put(new Integer(77), ecoEnabled);
        opcodeHandlers.put(new Integer(82), enableFlagH);
        opcodeHandlers.put(new Integer(73), hvacFlag);
        opcodeHandlers.put(new Integer(53), cycleCounter);
        opcodeHandlers.put(new Integer(186), enableFlagQ);
        opcodeHandlers.put(new Integer(224), calibrateCommand);
        opcodeHandlers.put(new Integer(59), batteryLevel);
        opcodeHandlers.put(new Integer(161), fixedModelFlagK);
        opcodeHandlers.put(new Integer(165), listEight);
        opcodeHandlers.put(new Integer(164), listRuntime);
        opcodeHandlers.put(new Integer(163), highBatteryAlarm);
        opcodeHandlers.put(new Integer(162), listBatteryVolt);
        opcodeHandlers.put(new Integer(56), inputRate);
        opcodeHandlers.put(new Integer(57), listOutputFreq);
        opcodeHandlers.put(new Integer(58), listInputVolt);
        opcodeHandlers.put(new Integer(209), fixedModelFlagL);
        opcodeHandlers.put(new Integer(206), fixedModelFlagM);
        opcodeHandlers.put(new Integer(211), faultAlarm);
        opcodeHandlers.put(new Integer(199), bypassAlarm);
        opcodeHandlers.put(new Integer(200), fixedModelFlagP);
        opcodeHandlers.put(new Integer(213), chargerAlarm);
        opcodeHandlers.put(new Integer(214), outletAlarm);
        opcodeHandlers.put(new Integer(202), autoRestart);
        opcodeHandlers.put(new Integer(197), batteryTestLevel);
        opcodeHandlers.put(new Integer(198), limitG);
        opcodeHandlers.put(new Integer(212), battery2LineDelay);
        opcodeHandlers.put(new Integer(52), eventLog);
        opcodeHandlers.put(new Integer(63), alarmEnabled);
        // Opcode 172 and opcode 91 further down both point at outlets, so a notice naming either
        // marks the whole outlet map dirty and applyResponse then asks for both 91 and 172.
        opcodeHandlers.put(new Integer(172), outlets);
        // The per-outlet timing opcodes map to pageStore's IntSettings; applyResponse checks those
        // same objects' dirty flags before re-reading 92, 93, 94, 329 and 330.
        opcodeHandlers.put(new Integer(93), pageStore.onTime);
        opcodeHandlers.put(new Integer(92), pageStore.offTime);
        opcodeHandlers.put(new Integer(330), pageStore.onTimeMax);
        opcodeHandlers.put(new Integer(329), pageStore.offTimeMax);
        opcodeHandlers.put(new Integer(94), pageStore.offLevel);
        opcodeHandlers.put(new Integer(91), outlets);
        opcodeHandlers.put(new Integer(67), counterThree);
        // Opcode 66 goes to the ValueMatcher flagEighteen, whose configurability also brings mode
        // and enabled bits in applyProperties.
        opcodeHandlers.put(new Integer(66), flagEighteen);
        opcodeHandlers.put(new Integer(318), configuredOutputVolt);
        opcodeHandlers.put(new Integer(84), overloadBypassAllow);
        opcodeHandlers.put(new Integer(74), alarmFlag2);
        opcodeHandlers.put(new Integer(51), runtimeMinutes);
        opcodeHandlers.put(new Integer(41), ackFlag);
        opcodeHandlers.put(new Integer(43), batteryCharge);
        opcodeHandlers.put(new Integer(42), batteryVoltage);
        opcodeHandlers.put(new Integer(45), abortFlag);
        opcodeHandlers.put(new Integer(44), batteryRuntime);
        opcodeHandlers.put(new Integer(50), batteryLevel2);
        opcodeHandlers.put(new Integer(40), outputFrequency);
        opcodeHandlers.put(new Integer(188), maxShutdownDelay);
        opcodeHandlers.put(new Integer(189), firmwareVersion);
        opcodeHandlers.put(new Integer(191), commitFlag);
        opcodeHandlers.put(new Integer(72), batteryRestoreRuntime);
        opcodeHandlers.put(new Integer(71), alarmActive);
        opcodeHandlers.put(new Integer(54), selfTestLog);
        opcodeHandlers.put(new Integer(83), enableFlagI);
        opcodeHandlers.put(new Integer(75), autoTest);
        opcodeHandlers.put(new Integer(68), bypassActive);
        opcodeHandlers.put(new Integer(69), coolingFlag);
        opcodeHandlers.put(new Integer(178), buzzerFlag);
        opcodeHandlers.put(new Integer(174), controlFlag);
        opcodeHandlers.put(new Integer(175), ambientTemp);
        opcodeHandlers.put(new Integer(204), detectWiringFaultAllow);
        opcodeHandlers.put(new Integer(201), delayA);
        opcodeHandlers.put(new Integer(203), enableFlagM);
        opcodeHandlers.put(new Integer(207), emergencyPower);
        opcodeHandlers.put(new Integer(208), delayB);
        opcodeHandlers.put(new Integer(205), delayC);
        opcodeHandlers.put(new Integer(210), bypassQualification);
        opcodeHandlers.put(new Integer(226), enableFlagS);
        opcodeHandlers.put(new Integer(227), ipAddress);
        opcodeHandlers.put(new Integer(228), limitTwo);
        opcodeHandlers.put(new Integer(229), boolFour);
        opcodeHandlers.put(new Integer(265), bypassDelay);
        opcodeHandlers.put(new Integer(266), limitI);
        opcodeHandlers.put(new Integer(267), delayE);
        opcodeHandlers.put(new Integer(268), frequencyBoundary);
        opcodeHandlers.put(new Integer(269), batteryAHAmount);
        opcodeHandlers.put(new Integer(270), floatChargeCellVoltage);
        opcodeHandlers.put(new Integer(271), boostChargeCellVoltage);
        opcodeHandlers.put(new Integer(272), boostChargeTimeLimit);
        opcodeHandlers.put(new Integer(273), boostChargePeriod);
        opcodeHandlers.put(new Integer(274), chargeCurrentLimit);
        opcodeHandlers.put(new Integer(275), compensateCharging);
        opcodeHandlers.put(new Integer(276), limitP);
        opcodeHandlers.put(new Integer(277), limitQ);
        opcodeHandlers.put(new Integer(278), commandPending);
        opcodeHandlers.put(new Integer(279), detectingPeriod);
        opcodeHandlers.put(new Integer(280), detectingDuration);
        opcodeHandlers.put(new Integer(281), delayG);
        opcodeHandlers.put(new Integer(282), delayH);
        opcodeHandlers.put(new Integer(283), cabinetId);
        opcodeHandlers.put(new Integer(284), autoSave);
        opcodeHandlers.put(new Integer(320), bypassFrequencyTolerance);
        opcodeHandlers.put(new Integer(322), batteryStatus);
        opcodeHandlers.put(new Integer(324), awarerFlag);
        opcodeHandlers.put(new Integer(327), eventList);
    }

    //Mapping methods
    public ConditionalIntSetting getTimerTwo()
    {
        // Each getter below returns the field in its body, whose name often differs from the
        // getter's own: getTimerTwo gives limitI and getTimerOne gives bypassDelay, so check the
        // body rather than the name when wiring a caller.
        return limitI;
    }
    public ConditionalIntSetting getTimerOne()
    {
        return bypassDelay;
    }
    public IntSetting getTimerThree()
    {
        return delayE;
    }
    public ConditionalIntSetting getTimerFour()
    {
        return frequencyBoundary;
    }
    public ConditionalIntSetting getTimerFive()
    {
        return batteryAHAmount;
    }
    public ConditionalIntSetting getTimerSix()
    {
        return floatChargeCellVoltage;
    }
    public ConditionalIntSetting getTimerSeven()
    {
        return boostChargeCellVoltage;
    }
    public ConditionalIntSetting getTimerEight()
    {
        return boostChargeTimeLimit;
    }
    public IntSetting getTimerNine()
    {
        return boostChargePeriod;
    }
    public ConditionalIntSetting getTimerTen()
    {
        return chargeCurrentLimit;
    }
    public ConditionalIntSetting getTimerEleven()
    {
        return compensateCharging;
    }
    public ConditionalIntSetting getTimerTwelve()
    {
        return limitP;
    }
    public ConditionalIntSetting getTimerThirteen()
    {
        return limitQ;
    }
    public IntSetting getTimerFourteen()
    {
        return commandPending;
    }
    public ConditionalIntSetting getTimerFifteen()
    {
        return detectingPeriod;
    }
    public ConditionalIntSetting getTimerSixteen()
    {
        return detectingDuration;
    }
    public IntSetting getTimerSeventeen()
    {
        return delayG;
    }
    public IntSetting getTimerEighteen()
    {
        return delayH;
    }
    public IntSetting getTimerNineteen()
    {
        return cabinetId;
    }
    public IntSetting getTimerTwenty()
    {
        return autoSave;
    }
    
    /**
     * Returns apparentPower, the opcode 38 value, not a field named after the getter.
     */
    public IntSetting getConnectFlag()
    {
        return apparentPower;
    }
    
    public IntSetting getPollFlag()
    {
        return inputVoltageHigh;
    }
    
    /**
     * Returns activePower (opcode 39), whose full read also sets EndpointAgentService's minimum
     * threshold.
     */
    public IntSetting getPingFlag()
    {
        return activePower;
    }
    
    public IntSetting getResetFlag()
    {
        return outputFrequency;
    }
    
    public IntSetting getAckFlag()
    {
        return ackFlag;
    }
    
    public IntSetting getNakFlag()
    {
        return batteryVoltage;
    }
    
    public IntSetting getTimeoutFlag()
    {
        return batteryCharge;
    }
    
    public IntSetting getRetryFlag()
    {
        return batteryRuntime;
    }
    
    public IntSetting getAbortFlag()
    {
        return abortFlag;
    }
    
    public IntSetting getIdleFlag()
    {
        return idleFlag;
    }
    
    /**
     * Returns batteryPackAmount, a ConditionalIntSetting built with expected value 2.
     */
    public ConditionalIntSetting getCounter()
    {
        return batteryPackAmount;
    }
    
    public IntSetting getSendFlag()
    {
        return alarmStatus;
    }
    
    public IntSetting getRecvFlag()
    {
        return batteryVoltage2;
    }
    
    public IntSetting getLockFlag()
    {
        return batteryLevel2;
    }
    
    public IntSetting getSyncFlag()
    {
        return runtimeMinutes;
    }
    
    /**
     * Returns maxShutdownDelay, whose read result in applyProperties drives isReady.
     */
    public IntSetting getReadTagFlag()
    {
        return maxShutdownDelay;
    }
    
    public IntSetting getWriteTagFlag()
    {
        return firmwareVersion;
    }
    
    public IntSetting getCommitFlag()
    {
        return commitFlag;
    }
    
    public IntSetting getVoltageFlag()
    {
        return externalCabinetCount;
    }
    
    /**
     * Returns eventList (opcode 327), filled as a list in applyProperties's second message.
     */
    public ChoiceSetting getLoadStatus()
    {
        return eventList;
    }
    
    public IntSetting getCurrentFlag()
    {
        return currentFlag;
    }
    
    public IntSetting getPowerFlag()
    {
        return outputFrequency2;
    }
    
    public IntSetting getFrequencyFlag()
    {
        return batteryType;
    }
    
    /**
     * Returns eventLog, saved in device_properties.xml under the tag modelName.
     */
    public StringSetting getEventLogValue()
    {
        return eventLog;
    }
    
    public StringSetting getCycleCounter()
    {
        return cycleCounter;
    }
    
    public StringSetting getTickCounter()
    {
        return selfTestLog;
    }
    
    /**
     * Returns manufactureDate; both read paths join its multi-word reply with single spaces.
     */
    public StringSetting getRunCounter()
    {
        return manufactureDate;
    }
    
    public ChoiceSetting getInputRate()
    {
        return inputRate;
    }
    
    public ChoiceSetting getOutputRate()
    {
        return listOutputFreq;
    }
    
    public ChoiceSetting getPeakRate()
    {
        return listInputVolt;
    }
    
    public ChoiceSetting getBatteryLevel()
    {
        return batteryLevel;
    }
    
    public ChoiceSetting getLowBatteryAlarm()
    {
        return listBatteryVolt;
    }
    
    public ChoiceSetting getHighBatteryAlarm()
    {
        return highBatteryAlarm;
    }
    
    public ChoiceSetting getOverloadAlarm()
    {
        return listRuntime;
    }
    
    public ChoiceSetting getOvertempAlarm()
    {
        return listEight;
    }
    
    public ChoiceSetting getSensorAlarm()
    {
        return fixedModelFlagK;
    }
    
    public ChoiceSetting getModeAlarm()
    {
        return fixedModelFlagL;
    }
    
    public ChoiceSetting getRelayAlarm()
    {
        return fixedModelFlagM;
    }
    
    public ChoiceSetting getFaultAlarm()
    {
        return faultAlarm;
    }
    
    public ChoiceSetting getBypassAlarm()
    {
        return bypassAlarm;
    }
    
    public ChoiceSetting getInverterAlarm()
    {
        return fixedModelFlagP;
    }
    
    public ChoiceSetting getChargerAlarm()
    {
        return chargerAlarm;
    }
    
    /**
     * Returns outletAlarm, read from opcode 214.
     */
    public ChoiceSetting getOutletAlarm()
    {
        return outletAlarm;
    }
    
    public ChoiceSetting getTestAlarm()
    {
        return autoRestart;
    }
    
    public BooleanSetting getStartTest()
    {
        return autoRestartEnabled;
    }
    
    public BooleanSetting getStopTest()
    {
        return boolTwo;
    }

    public BooleanSetting getResetTest()
    {
        return alarmEnabled;
    }
    
    public IntSetting getControlFlag()
    {
        return controlFlag;
    }
    
    /**
     * Returns batteryTestPeriod, opcode 65.
     */
    public IntSetting getLoginFlag()
    {
        return batteryTestPeriod;
    }
    
    /**
     * Returns flagEighteen, the only ValueMatcher.
     */
    public ValueMatcher getSetupTask()
    {
        return flagEighteen;
    }
    
    public ConditionalIntSetting getReportCounter()
    {
        return configuredOutputVolt;
    }
    
    public IntSetting getStopFlag()
    {
        return ambientTemp;
    }
    
    public ConditionalIntSetting getStartCounter()
    {
        return counterThree;
    }
    
    public IntSetting getFanFlag()
    {
        return batteryOutputVolt;
    }
    
    public IntSetting getHeaterFlag()
    {
        return bypassActive;
    }
    
    public IntSetting getCoolingFlag()
    {
        return coolingFlag;
    }
    
    public IntSetting getMotorFlag()
    {
        return batteryCriticalThreshold;
    }
    
    public IntSetting getDoorFlag()
    {
        return alarmActive;
    }
    
    /**
     * Returns batteryRestoreRuntime, whose reads round values from 1 to 59 down to whole tens.
     */
    public IntSetting getLampFlag()
    {
        return batteryRestoreRuntime;
    }
    
    /**
     * Returns buzzerFlag, whose reads are clamped to 0 to 600.
     */
    public IntSetting getBuzzerFlag()
    {
        return buzzerFlag;
    }
    
    public IntSetting getHvacFlag()
    {
        return hvacFlag;
    }
    
    public IntSetting getAlarmFlag()
    {
        return alarmFlag2;
    }
    
    public BooleanSetting getMenuCommand()
    {
        return autoTest;
    }
    
    public BooleanSetting getMenuReply()
    {
        return buzzerAllow;
    }
    
    public BooleanSetting getMenuPage()
    {
        return ecoEnabled;
    }
    
    public BooleanSetting getMenuBack()
    {
        return autoRestore;
    }
    
    public BooleanSetting getMenuHome()
    {
        return autorestartAllow;
    }
    
    public BooleanSetting getMenuExit()
    {
        return avoidOverrunAllow;
    }
    
    public BooleanSetting getMenuNext()
    {
        return enableFlagG;
    }
    
    public BooleanSetting getMenuPrev()
    {
        return enableFlagH;
    }
    
    public BooleanSetting getMenuSelect()
    {
        return enableFlagI;
    }
    
    public BooleanSetting getMenuRefresh()
    {
        return overloadBypassAllow;
    }
    
    public BooleanSetting getMenuOpen()
    {
        return forceBypassAllow;
    }
    
    public BooleanSetting getMenuClose()
    {
        return detectWiringFaultAllow;
    }
    
    public IntSetting getMenuFlag()
    {
        return delayA;
    }
    
    public BooleanSetting getMenuOption()
    {
        return enableFlagM;
    }
    
    public BooleanSetting getMenuDetail()
    {
        return emergencyPower;
    }
    
    public IntSetting getSensorFlag()
    {
        return delayB;
    }
    
    public IntSetting getSensorReset()
    {
        return delayC;
    }
    
    public IntSetting getSensorTest()
    {
        return bypassQualification;
    }
    
    public BooleanSetting getResetCommand()
    {
        return enableFlagS;
    }
    
    public IntSetting getSensorRead()
    {
        return detectedLowFreq;
    }
    
    public IntSetting getSensorWrite()
    {
        return detectedHighFreq;
    }
    
    public IntSetting getSensorSync()
    {
        return bypassLowVolt;
    }
    
    public IntSetting getSensorCheck()
    {
        return bypassHighVolt;
    }
    public BooleanSetting getPortFlag()
    {
        return bypassWhenOff;
    }
    
    public ConditionalIntSetting getPortCounterOne()
    {
        return batteryTestLevel;
    }
    
    public ConditionalIntSetting getPortCounterTwo()
    {
        return limitG;
    }
    
    public IntSetting getSensorEnable()
    {
        return battery2LineDelay;
    }
    
    /**
     * Returns the outlet map object itself, so callers see later rebuilds of its contents.
     */
    public OutletList getHistoryLog()
    {
        return outlets;
    }
    
    /**
     * Returns cacheKey typed as StringSetting; calling set on it still runs DateField's padding
     * and reload, since the override is chosen at run time.
     */
    public StringSetting getEventLog()
    {
        return cacheKey;
    }
    
    public IntSetting getBypassFlag()
    {
        return bypassFlag;
    }
    
    public BooleanSetting getBoostCommand()
    {
        return boostCommand;
    }
    
    /**
     * Returns buzzerSupport, which a failed read both deactivates and forces to false.
     */
    public BooleanSetting getShutdownCommand()
    {
        return buzzerSupport;
    }
    
    public BooleanSetting getRebootCommand()
    {
        return enableFlagQ;
    }

    public BooleanSetting getCalibrateCommand()
    {
        return calibrateCommand;
    }
    
    public StringSetting getLimitOne()
    {
        return ipAddress;
    }
    
    public StringSetting getLimitTwo()
    {
        return limitTwo;
    }
    
    /**
     * Returns boolFour, forced to false as well as deactivated when its read fails.
     */
    public BooleanSetting getLastCommand()
    {
        return boolFour;
    }

    public IntSetting getExitFlag()
    {
        return bypassFrequencyTolerance;
    }

    public ChoiceSetting getBatteryStatus()
    {
        return batteryStatus;
    }

    /**
     * Returns awarerFlag typed as BooleanSetting; its setFlag override still notifies the
     * VaryAwarer.
     */
    public BooleanSetting getDiagnosticsTask()
    {
        return awarerFlag;
    }

    /**
     * Returns alarmFlag, which is true unless the device-type code read from opcode 326 is 0, 3, 4
     * or 5.
     */
    public BooleanSetting getDiagnosticsReport()
    {
        return alarmFlag;
    }

    /**
     * True after applyProperties last read opcode 188 successfully, false after that read failed,
     * and true before any read.
     */
    public boolean isReady()
    {
        return lastUpdateOk;
    }
    
    /**
     * Handles one change notice for an opcode and returns whether the device listed settings to
     * refresh. Example: a reply at position 0 with extras "76" and "84" marks buzzerAllow and
     * overloadBypassAllow dirty, applyResponse re-reads just those two under messageId,
     * ConfigSyncer syncs, both are cleaned and the method returns true.
     */
    boolean sendAndDispatch(TransactionHelper transaction, int messageId, int opcode)
    {
        ConverseMessage request = new ConverseMessage();
        request.setMessageId(messageId);
        
        // Code 184 carries the opcode as its single value; refresh fills this same entry object
        // with the device's position and extras.
        ExchangeEntry entry = new ExchangeEntry(184);
        entry.getValues().add(new Integer(opcode));

        request.addEntry(entry);
        transaction.refresh(request);

        /* only a zero position with extras lists the settings to refresh */
        if (entry.getPosition() != 0 || !entry.hasExtras() )
            return false;

        ConverseMessage response = new ConverseMessage();
        response.setMessageId(messageId);

        // Each extra is a String opcode. A non-numeric key, an opcode missing from opcodeHandlers
        // (get returns null, so markDirty throws) or a value that is not a Setting is logged and
        // skipped, and the remaining keys are still handled.
        for( Iterator updater = entry.getExtras().iterator(); updater.hasNext(); )
        {
            try
            {
                Object key = updater.next();
                Setting setting = (Setting)opcodeHandlers.get(Integer.valueOf((String)key));
                setting.markDirty();
            }
            catch( Exception e)
            {
                Logger.println( e );
            }
        }

        // Must follow the marking loop, because applyResponse sends entries only for settings that
        // are dirty.
        applyResponse(transaction,messageId);

        // Runs while the listed settings are still dirty; cleaning waits until this sync has
        // finished.
        ConfigSyncer syncService = new ConfigSyncer(true);
        syncService.syncAll();

        // The same extras list is walked again, so exactly the settings marked above are cleaned;
        // a key that failed to resolve fails again and is logged a second time.
        for( Iterator prune = entry.getExtras().iterator(); prune.hasNext(); )
        {
            try
            {
                Object key = prune.next();
                Setting setting = (Setting)opcodeHandlers.get(Integer.valueOf((String)key));
                setting.clean();
            }
            catch( Exception e)
            {
                Logger.println( e );
            }
        }
        return true;
    }
    final ChoiceSetting resettableChoice  = new ChoiceSetting(true, false);

    /**
     * Re-reads only the dirty settings in three messages tagged with the transaction id, grouped
     * much like applyProperties's reads, and then applies whatever came back. Unlike
     * applyProperties it never deactivates on a missing reply, so an unanswered setting keeps its
     * old value and active state.
     */
    private void applyResponse(TransactionHelper helper, int transId) {
        ConverseMessage statusRequest = new ConverseMessage();
        statusRequest.setTransaction(transId);
        // Entries are built for every opcode up front, but only those for dirty settings are added
        // to a message; the parse step further down checks all of them.
        ExchangeEntry apparentPowerEntry = new ExchangeEntry(38);
        ExchangeEntry inputVoltageHighEntry = new ExchangeEntry(317);
        ExchangeEntry activePowerEntry = new ExchangeEntry(39);
        ExchangeEntry outputFrequencyEntry = new ExchangeEntry(40);
        ExchangeEntry ackFlagEntry = new ExchangeEntry(41);
        ExchangeEntry batteryVoltageEntry = new ExchangeEntry(42);
        ExchangeEntry batteryChargeEntry = new ExchangeEntry(43);
        ExchangeEntry batteryRuntimeEntry = new ExchangeEntry(44);
        ExchangeEntry abortFlagEntry = new ExchangeEntry(45);
        ExchangeEntry idleFlagEntry = new ExchangeEntry(46);
        ExchangeEntry batteryPackAmountEntry = new ExchangeEntry(47);
        ExchangeEntry alarmStatusEntry = new ExchangeEntry(48);
        ExchangeEntry batteryVoltage2Entry = new ExchangeEntry(49);
        ExchangeEntry batteryLevel2Entry = new ExchangeEntry(50);
        ExchangeEntry runtimeMinutesEntry = new ExchangeEntry(51);
        ExchangeEntry maxShutdownDelayEntry = new ExchangeEntry(188);
        ExchangeEntry firmwareVersionEntry = new ExchangeEntry(189);
        ExchangeEntry commitFlagEntry = new ExchangeEntry(191);
        ExchangeEntry externalCabinetCountEntry = new ExchangeEntry(167);
        ExchangeEntry currentFlagEntry = new ExchangeEntry(168);
        ExchangeEntry outputFrequency2Entry = new ExchangeEntry(169);
        ExchangeEntry batteryTypeEntry = new ExchangeEntry(170);
        ExchangeEntry eventLogEntry = new ExchangeEntry(52);
        ExchangeEntry cycleCounterEntry = new ExchangeEntry(53);
        ExchangeEntry selfTestLogEntry = new ExchangeEntry(54);
        ExchangeEntry manufactureDateEntry = new ExchangeEntry(55);
        ExchangeEntry inputRateEntry = new ExchangeEntry(56);
        ExchangeEntry listOutputFreqEntry = new ExchangeEntry(57);
        ExchangeEntry listInputVoltEntry = new ExchangeEntry(58);
        ExchangeEntry batteryLevelEntry = new ExchangeEntry(59);
        ExchangeEntry listBatteryVoltEntry = new ExchangeEntry(162);
        ExchangeEntry highBatteryAlarmEntry = new ExchangeEntry(163);
        ExchangeEntry listRuntimeEntry = new ExchangeEntry(164);
        ExchangeEntry listEightEntry = new ExchangeEntry(165);
        ExchangeEntry fixedModelFlagLEntry = new ExchangeEntry(209);
        ExchangeEntry fixedModelFlagMEntry = new ExchangeEntry(206);
        ExchangeEntry faultAlarmEntry = new ExchangeEntry(211);
        ExchangeEntry bypassAlarmEntry = new ExchangeEntry(199);
        ExchangeEntry fixedModelFlagPEntry = new ExchangeEntry(200);
        ExchangeEntry chargerAlarmEntry = new ExchangeEntry(213);
        ExchangeEntry resettableChoiceEntry = new ExchangeEntry(214);
        ExchangeEntry autoRestartEntry = new ExchangeEntry(202);
        ExchangeEntry autoRestartEnabledEntry = new ExchangeEntry(61);
        ExchangeEntry boolTwoEntry = new ExchangeEntry(62);
        ExchangeEntry alarmEnabledEntry = new ExchangeEntry(63);
        ExchangeEntry controlFlagEntry = new ExchangeEntry(174);
        ExchangeEntry batteryTestPeriodEntry = new ExchangeEntry(65);
        ExchangeEntry flagEighteenEntry = new ExchangeEntry(66);
        ExchangeEntry configuredOutputVoltEntry = new ExchangeEntry(318);
        ExchangeEntry ambientTempEntry = new ExchangeEntry(175);
        ExchangeEntry counterThreeEntry = new ExchangeEntry(67);
        ExchangeEntry batteryOutputVoltEntry = new ExchangeEntry(159);
        ExchangeEntry bypassActiveEntry = new ExchangeEntry(68);
        ExchangeEntry coolingFlagEntry = new ExchangeEntry(69);
        ExchangeEntry batteryCriticalThresholdEntry = new ExchangeEntry(70);
        ExchangeEntry alarmActiveEntry = new ExchangeEntry(71);
        ExchangeEntry batteryRestoreRuntimeEntry = new ExchangeEntry(72);
        ExchangeEntry buzzerFlagEntry = new ExchangeEntry(178);
        ExchangeEntry hvacFlagEntry = new ExchangeEntry(73);
        ExchangeEntry alarmFlag2Entry = new ExchangeEntry(74);
        ExchangeEntry autoTestEntry = new ExchangeEntry(75);
        ExchangeEntry buzzerAllowEntry = new ExchangeEntry(76);
        ExchangeEntry ecoEnabledEntry = new ExchangeEntry(77);
        ExchangeEntry autoRestoreEntry = new ExchangeEntry(78);
        ExchangeEntry autorestartAllowEntry = new ExchangeEntry(79);
        ExchangeEntry avoidOverrunAllowEntry = new ExchangeEntry(80);
        ExchangeEntry enableFlagGEntry = new ExchangeEntry(81);
        ExchangeEntry enableFlagHEntry = new ExchangeEntry(82);
        ExchangeEntry enableFlagIEntry = new ExchangeEntry(83);
        ExchangeEntry overloadBypassAllowEntry = new ExchangeEntry(84);
        ExchangeEntry forceBypassAllowEntry = new ExchangeEntry(85);
        ExchangeEntry outletSwitchEntry = new ExchangeEntry(91);
        ExchangeEntry offTimeEntry = new ExchangeEntry(92);
        ExchangeEntry offTimeMaxEntry = new ExchangeEntry(329);
        ExchangeEntry offLevelEntry = new ExchangeEntry(94);
        ExchangeEntry onTimeEntry = new ExchangeEntry(93);
        ExchangeEntry onTimeMaxEntry = new ExchangeEntry(330);
        ExchangeEntry outletCriticalEntry = new ExchangeEntry(172);
        ExchangeEntry detectedLowFreqEntry = new ExchangeEntry(140);
        ExchangeEntry detectedHighFreqEntry = new ExchangeEntry(141);
        ExchangeEntry bypassLowVoltEntry = new ExchangeEntry(142);
        ExchangeEntry bypassHighVoltEntry = new ExchangeEntry(143);
        ExchangeEntry bypassWhenOffEntry = new ExchangeEntry(148);
        ExchangeEntry batteryTestLevelEntry = new ExchangeEntry(197);
        ExchangeEntry limitGEntry = new ExchangeEntry(198);
        ExchangeEntry battery2LineDelayEntry = new ExchangeEntry(212);
        ExchangeEntry cacheKeyEntry = new ExchangeEntry(181);
        ExchangeEntry buzzerSupportEntry = new ExchangeEntry(185);
        ExchangeEntry enableFlagQEntry = new ExchangeEntry(186);
        ExchangeEntry calibrateCommandEntry = new ExchangeEntry(224);
        ExchangeEntry detectWiringFaultAllowEntry = new ExchangeEntry(204);
        ExchangeEntry delayAEntry = new ExchangeEntry(201);
        ExchangeEntry enableFlagMEntry = new ExchangeEntry(203);
        ExchangeEntry emergencyPowerEntry = new ExchangeEntry(207);
        ExchangeEntry delayBEntry = new ExchangeEntry(208);
        ExchangeEntry delayCEntry = new ExchangeEntry(205);
        ExchangeEntry bypassQualificationEntry = new ExchangeEntry(210);
        ExchangeEntry enableFlagSEntry = new ExchangeEntry(226);
        ExchangeEntry ipAddressEntry = new ExchangeEntry(227);
        ExchangeEntry limitTwoEntry = new ExchangeEntry(228);
        ExchangeEntry boolFourEntry = new ExchangeEntry(229);
        ExchangeEntry bypassDelayEntry = new ExchangeEntry(265);
        ExchangeEntry limitIEntry = new ExchangeEntry(266);
        ExchangeEntry delayEEntry = new ExchangeEntry(267);
        ExchangeEntry frequencyBoundaryEntry = new ExchangeEntry(268);
        ExchangeEntry batteryAHAmountEntry = new ExchangeEntry(269);
        ExchangeEntry floatChargeCellVoltageEntry = new ExchangeEntry(270);
        ExchangeEntry boostChargeCellVoltageEntry = new ExchangeEntry(271);
        ExchangeEntry boostChargeTimeLimitEntry = new ExchangeEntry(272);
        ExchangeEntry boostChargePeriodEntry = new ExchangeEntry(273);
        ExchangeEntry chargeCurrentLimitEntry = new ExchangeEntry(274);
        ExchangeEntry compensateChargingEntry = new ExchangeEntry(275);
        ExchangeEntry limitPEntry = new ExchangeEntry(276);
        ExchangeEntry limitQEntry = new ExchangeEntry(277);
        ExchangeEntry commandPendingEntry = new ExchangeEntry(278);
        ExchangeEntry detectingPeriodEntry = new ExchangeEntry(279);
        ExchangeEntry detectingDurationEntry = new ExchangeEntry(280);
        ExchangeEntry delayGEntry = new ExchangeEntry(281);
        ExchangeEntry delayHEntry = new ExchangeEntry(282);
        ExchangeEntry cabinetIdEntry = new ExchangeEntry(283);
        ExchangeEntry autoSaveEntry = new ExchangeEntry(284);
        ExchangeEntry bypassFrequencyToleranceEntry = new ExchangeEntry(320);
        ExchangeEntry batteryStatusEntry = new ExchangeEntry(322);
        ExchangeEntry awarerFlagEntry = new ExchangeEntry(324);

        // A setting that is not dirty adds no entry, so a notice naming a single opcode produces a
        // one-entry message.
        if (apparentPower.isDirty()) {
            statusRequest.add(apparentPowerEntry);
        }
        if (inputVoltageHigh.isDirty()) {
            statusRequest.add(inputVoltageHighEntry);
        }
        if (activePower.isDirty()) {
            statusRequest.add(activePowerEntry);
        }
        if (outputFrequency.isDirty()) {
            statusRequest.add(outputFrequencyEntry);
        }
        if (ackFlag.isDirty()) {
            statusRequest.add(ackFlagEntry);
        }
        if (batteryVoltage.isDirty()) {
            statusRequest.add(batteryVoltageEntry);
        }
        if (batteryCharge.isDirty()) {
            statusRequest.add(batteryChargeEntry);
        }
        if (batteryRuntime.isDirty()) {
            statusRequest.add(batteryRuntimeEntry);
        }
        if (abortFlag.isDirty()) {
            statusRequest.add(abortFlagEntry);
        }
        if (idleFlag.isDirty()) {
            statusRequest.add(idleFlagEntry);
        }
        // batteryPackAmount uses opcode 47, the same code as in applyProperties and the
        // constructor.
        if (batteryPackAmount.isDirty()) {
            statusRequest.add(batteryPackAmountEntry);
        }
        if (alarmStatus.isDirty()) {
            statusRequest.add(alarmStatusEntry);
        }
        if (batteryVoltage2.isDirty()) {
            statusRequest.add(batteryVoltage2Entry);
        }
        if (batteryLevel2.isDirty()) {
            statusRequest.add(batteryLevel2Entry);
        }
        if (runtimeMinutes.isDirty()) {
            statusRequest.add(runtimeMinutesEntry);
        }
        if (maxShutdownDelay.isDirty()) {
            statusRequest.add(maxShutdownDelayEntry);
        }
        if (firmwareVersion.isDirty()) {
            statusRequest.add(firmwareVersionEntry);
        }
        if (commitFlag.isDirty()) {
            statusRequest.add(commitFlagEntry);
        }
        // Opcodes 167 to 170 also have configurable bits read by applyProperties, but this re-read
        // refreshes only their values.
        if (externalCabinetCount.isDirty()) {
            statusRequest.add(externalCabinetCountEntry);
        }
        if (currentFlag.isDirty()) {
            statusRequest.add(currentFlagEntry);
        }
        if (outputFrequency2.isDirty()) {
            statusRequest.add(outputFrequency2Entry);
        }
        if (batteryType.isDirty()) {
            statusRequest.add(batteryTypeEntry);
        }
        // The four strings close the status message.
        if (eventLog.isDirty()) {
            statusRequest.add(eventLogEntry);
        }
        if (cycleCounter.isDirty()) {
            statusRequest.add(cycleCounterEntry);
        }
        if (selfTestLog.isDirty()) {
            statusRequest.add(selfTestLogEntry);
        }
        if (manufactureDate.isDirty()) {
            statusRequest.add(manufactureDateEntry);
        }
        // An empty message is not sent at all, so no round trip happens when no status setting is
        // dirty.
        if (!statusRequest.getEntries().isEmpty()) {
            helper.refresh(statusRequest);
        }
        ConverseMessage choiceRequest = new ConverseMessage();
        choiceRequest.setTransaction(transId);
        // The second message opens with the list settings, opcodes 56 to 59 and 162 to 165,
        // followed by the fixed-model and alarm lists.
        if (inputRate.isDirty()) {
            choiceRequest.add(inputRateEntry);
        }
        if (listOutputFreq.isDirty()) {
            choiceRequest.add(listOutputFreqEntry);
        }
        if (listInputVolt.isDirty()) {
            choiceRequest.add(listInputVoltEntry);
        }
        if (batteryLevel.isDirty()) {
            choiceRequest.add(batteryLevelEntry);
        }
        if (listBatteryVolt.isDirty()) {
            choiceRequest.add(listBatteryVoltEntry);
        }
        if (highBatteryAlarm.isDirty()) {
            choiceRequest.add(highBatteryAlarmEntry);
        }
        if (listRuntime.isDirty()) {
            choiceRequest.add(listRuntimeEntry);
        }
        if (listEight.isDirty()) {
            choiceRequest.add(listEightEntry);
        }
        if (fixedModelFlagL.isDirty()) {
            choiceRequest.add(fixedModelFlagLEntry);
        }
        if (fixedModelFlagM.isDirty()) {
            choiceRequest.add(fixedModelFlagMEntry);
        }
        if (faultAlarm.isDirty()) {
            choiceRequest.add(faultAlarmEntry);
        }
        if (bypassAlarm.isDirty()) {
            choiceRequest.add(bypassAlarmEntry);
        }
        if (fixedModelFlagP.isDirty()) {
            choiceRequest.add(fixedModelFlagPEntry);
        }
        if (chargerAlarm.isDirty()) {
            choiceRequest.add(chargerAlarmEntry);
        }
        // outletAlarm's dirty flag selects the 214 entry named resettableChoiceEntry; opcode 214
        // maps to outletAlarm in the constructor.
        if (outletAlarm.isDirty()) {
            choiceRequest.add(resettableChoiceEntry);
        }
        if (autoRestart.isDirty()) {
            choiceRequest.add(autoRestartEntry);
        }
        // Boolean settings 61 to 63 and controlFlag ride in this second message, as in
        // applyProperties.
        if (autoRestartEnabled.isDirty()) {
            choiceRequest.add(autoRestartEnabledEntry);
        }
        if (boolTwo.isDirty()) {
            choiceRequest.add(boolTwoEntry);
        }
        if (alarmEnabled.isDirty()) {
            choiceRequest.add(alarmEnabledEntry);
        }
        if (controlFlag.isDirty()) {
            choiceRequest.add(controlFlagEntry);
        }
        // The strings at 227 and 228 and boolFour at 229 share this message with the lists.
        if (ipAddress.isDirty()) {
            choiceRequest.add(ipAddressEntry);
        }
        if (limitTwo.isDirty()) {
            choiceRequest.add(limitTwoEntry);
        }
        if (boolFour.isDirty()) {
            choiceRequest.add(boolFourEntry);
        }
        // The group from 265 to 284, each registered in the constructor, is re-read in the same
        // message.
        if (bypassDelay.isDirty()) {
            choiceRequest.add(bypassDelayEntry);
        }
        if (limitI.isDirty()) {
            choiceRequest.add(limitIEntry);
        }
        if (delayE.isDirty()) {
            choiceRequest.add(delayEEntry);
        }
        if (frequencyBoundary.isDirty()) {
            choiceRequest.add(frequencyBoundaryEntry);
        }
        if (batteryAHAmount.isDirty()) {
            choiceRequest.add(batteryAHAmountEntry);
        }
        if (floatChargeCellVoltage.isDirty()) {
            choiceRequest.add(floatChargeCellVoltageEntry);
        }
        if (boostChargeCellVoltage.isDirty()) {
            choiceRequest.add(boostChargeCellVoltageEntry);
        }
        if (boostChargeTimeLimit.isDirty()) {
            choiceRequest.add(boostChargeTimeLimitEntry);
        }
        if (boostChargePeriod.isDirty()) {
            choiceRequest.add(boostChargePeriodEntry);
        }
        if (chargeCurrentLimit.isDirty()) {
            choiceRequest.add(chargeCurrentLimitEntry);
        }
        if (compensateCharging.isDirty()) {
            choiceRequest.add(compensateChargingEntry);
        }
        if (limitP.isDirty()) {
            choiceRequest.add(limitPEntry);
        }
        if (limitQ.isDirty()) {
            choiceRequest.add(limitQEntry);
        }
        if (commandPending.isDirty()) {
            choiceRequest.add(commandPendingEntry);
        }
        if (detectingPeriod.isDirty()) {
            choiceRequest.add(detectingPeriodEntry);
        }
        if (detectingDuration.isDirty()) {
            choiceRequest.add(detectingDurationEntry);
        }
        if (delayG.isDirty()) {
            choiceRequest.add(delayGEntry);
        }
        if (delayH.isDirty()) {
            choiceRequest.add(delayHEntry);
        }
        if (cabinetId.isDirty()) {
            choiceRequest.add(cabinetIdEntry);
        }
        if (autoSave.isDirty()) {
            choiceRequest.add(autoSaveEntry);
        }
        if (bypassFrequencyTolerance.isDirty()) {
            choiceRequest.add(bypassFrequencyToleranceEntry);
        }
        // batteryStatus and awarerFlag close the second message; alarmFlag and eventList get no
        // entry in this method.
        if (batteryStatus.isDirty()) {
            choiceRequest.add(batteryStatusEntry);
        }
        if (awarerFlag.isDirty()) {
            choiceRequest.add(awarerFlagEntry);
        }
        if (!choiceRequest.getEntries().isEmpty()) {
            helper.refresh(choiceRequest);
        }
        ConverseMessage configRequest = new ConverseMessage();
        configRequest.setTransaction(transId);
        // The third message holds the configurable settings in much the same order as
        // applyProperties's third message.
        if (batteryTestPeriod.isDirty()) {
            configRequest.add(batteryTestPeriodEntry);
        }
        if (flagEighteen.isDirty()) {
            configRequest.add(flagEighteenEntry);
        }
        if (configuredOutputVolt.isDirty()) {
            configRequest.add(configuredOutputVoltEntry);
        }
        if (ambientTemp.isDirty()) {
            configRequest.add(ambientTempEntry);
        }
        if (counterThree.isDirty()) {
            configRequest.add(counterThreeEntry);
        }
        if (batteryOutputVolt.isDirty()) {
            configRequest.add(batteryOutputVoltEntry);
        }
        if (bypassActive.isDirty()) {
            configRequest.add(bypassActiveEntry);
        }
        if (coolingFlag.isDirty()) {
            configRequest.add(coolingFlagEntry);
        }
        if (batteryCriticalThreshold.isDirty()) {
            configRequest.add(batteryCriticalThresholdEntry);
        }
        if (alarmActive.isDirty()) {
            configRequest.add(alarmActiveEntry);
        }
        if (batteryRestoreRuntime.isDirty()) {
            configRequest.add(batteryRestoreRuntimeEntry);
        }
        if (buzzerFlag.isDirty()) {
            configRequest.add(buzzerFlagEntry);
        }
        if (hvacFlag.isDirty()) {
            configRequest.add(hvacFlagEntry);
        }
        if (alarmFlag2.isDirty()) {
            configRequest.add(alarmFlag2Entry);
        }
        if (autoTest.isDirty()) {
            configRequest.add(autoTestEntry);
        }
        if (buzzerAllow.isDirty()) {
            configRequest.add(buzzerAllowEntry);
        }
        if (ecoEnabled.isDirty()) {
            configRequest.add(ecoEnabledEntry);
        }
        if (autoRestore.isDirty()) {
            configRequest.add(autoRestoreEntry);
        }
        if (autorestartAllow.isDirty()) {
            configRequest.add(autorestartAllowEntry);
        }
        if (avoidOverrunAllow.isDirty()) {
            configRequest.add(avoidOverrunAllowEntry);
        }
        if (enableFlagG.isDirty()) {
            configRequest.add(enableFlagGEntry);
        }
        if (enableFlagH.isDirty()) {
            configRequest.add(enableFlagHEntry);
        }
        if (enableFlagI.isDirty()) {
            configRequest.add(enableFlagIEntry);
        }
        if (overloadBypassAllow.isDirty()) {
            configRequest.add(overloadBypassAllowEntry);
        }
        if (forceBypassAllow.isDirty()) {
            configRequest.add(forceBypassAllowEntry);
        }
        // The timing entries are selected by pageStore's settings, since those are what opcodes
        // 92, 93, 94, 329 and 330 mark dirty; the replies are then applied to the registries in
        // outlets.
        if (pageStore.offTime.isDirty()) {
            configRequest.add(offTimeEntry);
        }
        if (pageStore.offTimeMax.isDirty()) {
            configRequest.add(offTimeMaxEntry);
        }
        if (pageStore.offLevel.isDirty()) {
            configRequest.add(offLevelEntry);
        }
        if (pageStore.onTime.isDirty()) {
            configRequest.add(onTimeEntry);
        }
        if (pageStore.onTimeMax.isDirty()) {
            configRequest.add(onTimeMaxEntry);
        }
        // A dirty outlet map asks for both the switchable list (91) and the critical-load list
        // (172).
        if (outlets.isDirty()) {
            configRequest.add(outletSwitchEntry);
            configRequest.add(outletCriticalEntry);
        }
        if (detectedLowFreq.isDirty()) {
            configRequest.add(detectedLowFreqEntry);
        }
        if (detectedHighFreq.isDirty()) {
            configRequest.add(detectedHighFreqEntry);
        }
        if (bypassLowVolt.isDirty()) {
            configRequest.add(bypassLowVoltEntry);
        }
        if (bypassHighVolt.isDirty()) {
            configRequest.add(bypassHighVoltEntry);
        }
        if (bypassWhenOff.isDirty()) {
            configRequest.add(bypassWhenOffEntry);
        }
        if (batteryTestLevel.isDirty()) {
            configRequest.add(batteryTestLevelEntry);
        }
        if (limitG.isDirty()) {
            configRequest.add(limitGEntry);
        }
        if (battery2LineDelay.isDirty()) {
            configRequest.add(battery2LineDelayEntry);
        }
        // A re-read of cacheKey (181) also triggers AgentContext.instance.reload when it is
        // applied below.
        if (cacheKey.isDirty()) {
            configRequest.add(cacheKeyEntry);
        }
        if (buzzerSupport.isDirty()) {
            configRequest.add(buzzerSupportEntry);
        }
        if (enableFlagQ.isDirty()) {
            configRequest.add(enableFlagQEntry);
        }
        if (calibrateCommand.isDirty()) {
            configRequest.add(calibrateCommandEntry);
        }
        if (detectWiringFaultAllow.isDirty()) {
            configRequest.add(detectWiringFaultAllowEntry);
        }
        if (delayA.isDirty()) {
            configRequest.add(delayAEntry);
        }
        if (enableFlagM.isDirty()) {
            configRequest.add(enableFlagMEntry);
        }
        if (emergencyPower.isDirty()) {
            configRequest.add(emergencyPowerEntry);
        }
        if (delayB.isDirty()) {
            configRequest.add(delayBEntry);
        }
        if (delayC.isDirty()) {
            configRequest.add(delayCEntry);
        }
        if (bypassQualification.isDirty()) {
            configRequest.add(bypassQualificationEntry);
        }
        // enableFlagS (226) is the last entry of the third message.
        if (enableFlagS.isDirty()) {
            configRequest.add(enableFlagSEntry);
        }
        if (!configRequest.getEntries().isEmpty()) {
            helper.refresh(configRequest);
        }
        // From here every entry is checked, sent or not; only a reply at position 0 with extras
        // changes a setting, and for single values the first extra is used.
        if (apparentPowerEntry.getPosition() == 0) {
            if (apparentPowerEntry.hasExtras()) {
                synchronized (apparentPower) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric reply and the
                    // cast throws on a non-String extra; nothing here catches either, so they
                    // propagate out through sendAndDispatch and later entries stay unapplied.
                    apparentPower.setIntValue(Integer.valueOf((String) apparentPowerEntry.getExtras().firstElement()));
                }
            }
        }
        if (inputVoltageHighEntry.getPosition() == 0) {
            if (inputVoltageHighEntry.hasExtras()) {
                synchronized (inputVoltageHigh) {
                    inputVoltageHigh.setIntValue(Integer.valueOf((String) inputVoltageHighEntry.getExtras().firstElement()));
                }
            }
        }
        // This re-read stores activePower only; the EndpointAgentService threshold is set only by
        // applyProperties.
        if (activePowerEntry.getPosition() == 0) {
            if (activePowerEntry.hasExtras()) {
                synchronized (activePower) {
                    activePower.setIntValue(Integer.valueOf((String) activePowerEntry.getExtras().firstElement()));
                }
            }
        }
        if (outputFrequencyEntry.getPosition() == 0) {
            if (outputFrequencyEntry.hasExtras()) {
                synchronized (outputFrequency) {
                    outputFrequency.setIntValue(Integer.valueOf((String) outputFrequencyEntry.getExtras().firstElement()));
                }
            }
        }
        if (ackFlagEntry.getPosition() == 0) {
            if (ackFlagEntry.hasExtras()) {
                synchronized (ackFlag) {
                    ackFlag.setIntValue(Integer.valueOf((String) ackFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryVoltageEntry.getPosition() == 0) {
            if (batteryVoltageEntry.hasExtras()) {
                synchronized (batteryVoltage) {
                    batteryVoltage.setIntValue(Integer.valueOf((String) batteryVoltageEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryChargeEntry.getPosition() == 0) {
            if (batteryChargeEntry.hasExtras()) {
                synchronized (batteryCharge) {
                    batteryCharge.setIntValue(Integer.valueOf((String) batteryChargeEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryRuntimeEntry.getPosition() == 0) {
            if (batteryRuntimeEntry.hasExtras()) {
                synchronized (batteryRuntime) {
                    batteryRuntime.setIntValue(Integer.valueOf((String) batteryRuntimeEntry.getExtras().firstElement()));
                }
            }
        }
        if (abortFlagEntry.getPosition() == 0) {
            if (abortFlagEntry.hasExtras()) {
                synchronized (abortFlag) {
                    abortFlag.setIntValue(Integer.valueOf((String) abortFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (idleFlagEntry.getPosition() == 0) {
            if (idleFlagEntry.hasExtras()) {
                synchronized (idleFlag) {
                    idleFlag.setIntValue(Integer.valueOf((String) idleFlagEntry.getExtras().firstElement()));
                }
            }
        }
        // The raw reply is stored; accepts and its expected value are not consulted.
        if (batteryPackAmountEntry.getPosition() == 0) {
            if (batteryPackAmountEntry.hasExtras()) {
                synchronized (batteryPackAmount) {
                    batteryPackAmount.setIntValue(Integer.valueOf((String) batteryPackAmountEntry.getExtras().firstElement()));
                }
            }
        }
        if (alarmStatusEntry.getPosition() == 0) {
            if (alarmStatusEntry.hasExtras()) {
                synchronized (alarmStatus) {
                    alarmStatus.setIntValue(Integer.valueOf((String) alarmStatusEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryVoltage2Entry.getPosition() == 0) {
            if (batteryVoltage2Entry.hasExtras()) {
                synchronized (batteryVoltage2) {
                    batteryVoltage2.setIntValue(Integer.valueOf((String) batteryVoltage2Entry.getExtras().firstElement()));
                }
            }
        }
        if (batteryLevel2Entry.getPosition() == 0) {
            if (batteryLevel2Entry.hasExtras()) {
                synchronized (batteryLevel2) {
                    batteryLevel2.setIntValue(Integer.valueOf((String) batteryLevel2Entry.getExtras().firstElement()));
                }
            }
        }
        if (runtimeMinutesEntry.getPosition() == 0) {
            if (runtimeMinutesEntry.hasExtras()) {
                synchronized (runtimeMinutes) {
                    runtimeMinutes.setIntValue(Integer.valueOf((String) runtimeMinutesEntry.getExtras().firstElement()));
                }
            }
        }
        // maxShutdownDelay's re-read does not change lastUpdateOk; only applyProperties does.
        if (maxShutdownDelayEntry.getPosition() == 0) {
            if (maxShutdownDelayEntry.hasExtras()) {
                synchronized (maxShutdownDelay) {
                    maxShutdownDelay.setIntValue(Integer.valueOf((String) maxShutdownDelayEntry.getExtras().firstElement()));
                }
            }
        }
        if (firmwareVersionEntry.getPosition() == 0) {
            if (firmwareVersionEntry.hasExtras()) {
                synchronized (firmwareVersion) {
                    firmwareVersion.setIntValue(Integer.valueOf((String) firmwareVersionEntry.getExtras().firstElement()));
                }
            }
        }
        if (commitFlagEntry.getPosition() == 0) {
            if (commitFlagEntry.hasExtras()) {
                synchronized (commitFlag) {
                    commitFlag.setIntValue(Integer.valueOf((String) commitFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (externalCabinetCountEntry.getPosition() == 0) {
            if (externalCabinetCountEntry.hasExtras()) {
                synchronized (externalCabinetCountEntry) {
                    externalCabinetCount.setIntValue(Integer.valueOf((String) externalCabinetCountEntry.getExtras().firstElement()));
                }
            }
        }
        if (currentFlagEntry.getPosition() == 0) {
            if (currentFlagEntry.hasExtras()) {
                synchronized (currentFlagEntry) {
                    currentFlag.setIntValue(Integer.valueOf((String) currentFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (outputFrequency2Entry.getPosition() == 0) {
            if (outputFrequency2Entry.hasExtras()) {
                synchronized (outputFrequency2Entry) {
                    outputFrequency2.setIntValue(Integer.valueOf((String) outputFrequency2Entry.getExtras().firstElement()));
                }
            }
        }
        if (batteryTypeEntry.getPosition() == 0) {
            if (batteryTypeEntry.hasExtras()) {
                synchronized (batteryTypeEntry) {
                    batteryType.setIntValue(Integer.valueOf((String) batteryTypeEntry.getExtras().firstElement()));
                }
            }
        }
        if (eventLogEntry.getPosition() == 0) {
            if (eventLogEntry.hasExtras()) {
                synchronized (eventLog) {
                    // Stores only the first extra; applyProperties joins every extra for this
                    // setting.
                    eventLog.setValue((String) eventLogEntry.getExtras().firstElement());
                }
            }
        }
        if (cycleCounterEntry.getPosition() == 0) {
            if (cycleCounterEntry.hasExtras()) {
                synchronized (cycleCounter) {
                    cycleCounter.setValue((String) cycleCounterEntry.getExtras().firstElement());
                }
            }
        }
        if (selfTestLogEntry.getPosition() == 0) {
            if (selfTestLogEntry.hasExtras()) {
                synchronized (selfTestLog) {
                    selfTestLog.setValue((String) selfTestLogEntry.getExtras().firstElement());
                }
            }
        }
        if (manufactureDateEntry.getPosition() == 0) {
            if (manufactureDateEntry.hasExtras()) {
                synchronized (manufactureDate) {
                    // joins all returned words with single spaces
                    String joined = null;
                    Iterator iterator = manufactureDateEntry.getExtras().iterator();
                    while (iterator.hasNext()) {
                        // The first word starts the string and each later one is added after a
                        // space: "AB" and "12" become "AB 12".
                        if (joined == null) {
                            joined = (String) iterator.next();
                        } else {
                            joined += " " + ((String) iterator.next());
                        }
                    }
                    manufactureDate.setValue(joined);
                }
            }
        }
        if (inputRateEntry.getPosition() == 0) {
            if (inputRateEntry.hasExtras()) {
                synchronized (inputRate) {
                    // Only inputRate, outletAlarm and batteryStatus are activated when their
                    // list arrives. The other choice settings have their lists replaced without
                    // activation.
                    inputRate.activate();
                    // getValues returns the live Vector, so clearing and refilling it under the
                    // setting's lock replaces the list in place for every holder of that
                    // reference; a non-numeric extra throws midway and leaves the list partly
                    // filled.
                    Vector<Integer> list = inputRate.getValues();
                    list.clear();
                    for (String string : (Vector<String>) inputRateEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        // No activate call here: a list setting that applyProperties deactivated stays inactive
        // after this refill.
        if (listOutputFreqEntry.getPosition() == 0) {
            if (listOutputFreqEntry.hasExtras()) {
                synchronized (listOutputFreq) {
                    Vector<Integer> list = listOutputFreq.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listOutputFreqEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listInputVoltEntry.getPosition() == 0) {
            if (listInputVoltEntry.hasExtras()) {
                synchronized (listInputVolt) {
                    Vector<Integer> list = listInputVolt.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listInputVoltEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (batteryLevelEntry.getPosition() == 0) {
            if (batteryLevelEntry.hasExtras()) {
                synchronized (batteryLevel) {
                    Vector<Integer> list = batteryLevel.getValues();
                    list.clear();
                    for (String string : (Vector<String>) batteryLevelEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listBatteryVoltEntry.getPosition() == 0) {
            if (listBatteryVoltEntry.hasExtras()) {
                synchronized (listBatteryVolt) {
                    Vector<Integer> list = listBatteryVolt.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listBatteryVoltEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (highBatteryAlarmEntry.getPosition() == 0) {
            if (highBatteryAlarmEntry.hasExtras()) {
                synchronized (highBatteryAlarm) {
                    Vector<Integer> list = highBatteryAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) highBatteryAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listRuntimeEntry.getPosition() == 0) {
            if (listRuntimeEntry.hasExtras()) {
                synchronized (listRuntime) {
                    Vector<Integer> list = listRuntime.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listRuntimeEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (listEightEntry.getPosition() == 0) {
            if (listEightEntry.hasExtras()) {
                synchronized (listEight) {
                    Vector<Integer> list = listEight.getValues();
                    list.clear();
                    for (String string : (Vector<String>) listEightEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (fixedModelFlagLEntry.getPosition() == 0) {
            if (fixedModelFlagLEntry.hasExtras()) {
                synchronized (fixedModelFlagL) {
                    Vector<Integer> list = fixedModelFlagL.getValues();
                    list.clear();
                    for (String string : (Vector<String>) fixedModelFlagLEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (fixedModelFlagMEntry.getPosition() == 0) {
            if (fixedModelFlagMEntry.hasExtras()) {
                synchronized (fixedModelFlagM) {
                    Vector<Integer> list = fixedModelFlagM.getValues();
                    list.clear();
                    for (String string : (Vector<String>) fixedModelFlagMEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (faultAlarmEntry.getPosition() == 0) {
            if (faultAlarmEntry.hasExtras()) {
                synchronized (faultAlarm) {
                    Vector<Integer> list = faultAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) faultAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (bypassAlarmEntry.getPosition() == 0) {
            if (bypassAlarmEntry.hasExtras()) {
                synchronized (bypassAlarm) {
                    Vector<Integer> list = bypassAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) bypassAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (fixedModelFlagPEntry.getPosition() == 0) {
            if (fixedModelFlagPEntry.hasExtras()) {
                synchronized (fixedModelFlagP) {
                    Vector<Integer> list = fixedModelFlagP.getValues();
                    list.clear();
                    for (String string : (Vector<String>) fixedModelFlagPEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (chargerAlarmEntry.getPosition() == 0) {
            if (chargerAlarmEntry.hasExtras()) {
                synchronized (chargerAlarm) {
                    Vector<Integer> list = chargerAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) chargerAlarmEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        // The 214 list is applied to outletAlarm and activates it, like inputRate.
        if (resettableChoiceEntry.getPosition() == 0) {
            if (resettableChoiceEntry.hasExtras()) {
                synchronized (outletAlarm) {
                    outletAlarm.activate();
                    Vector<Integer> list = outletAlarm.getValues();
                    list.clear();
                    for (String string : (Vector<String>) resettableChoiceEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (autoRestartEntry.getPosition() == 0) {
            if (autoRestartEntry.hasExtras()) {
                synchronized (autoRestart) {
                    Vector<Integer> list = autoRestart.getValues();
                    list.clear();
                    for (String string : (Vector<String>) autoRestartEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (autoRestartEnabledEntry.getPosition() == 0) {
            if (autoRestartEnabledEntry.hasExtras()) {
                synchronized (autoRestartEnabled) {
                    // Any non-zero integer is true: "0" gives false, while "1" or "2" give true.
                    autoRestartEnabled.setFlag(Integer.valueOf((String) autoRestartEnabledEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (boolTwoEntry.getPosition() == 0) {
            if (boolTwoEntry.hasExtras()) {
                synchronized (boolTwo) {
                    boolTwo.setFlag(Integer.valueOf((String) boolTwoEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (alarmEnabledEntry.getPosition() == 0) {
            if (alarmEnabledEntry.hasExtras()) {
                synchronized (alarmEnabled) {
                    alarmEnabled.setFlag(Integer.valueOf((String) alarmEnabledEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (controlFlagEntry.getPosition() == 0) {
            if (controlFlagEntry.hasExtras()) {
                synchronized (controlFlag) {
                    controlFlag.setIntValue(Integer.valueOf((String) controlFlagEntry.getExtras().firstElement()));
                }
            }
        }
        // Configuration values are stored raw, apart from the rounding, clamping and hour scaling
        // cases below.
        if (batteryTestPeriodEntry.getPosition() == 0) {
            if (batteryTestPeriodEntry.hasExtras()) {
                synchronized (batteryTestPeriod) {
                    batteryTestPeriod.setIntValue(Integer.valueOf((String) batteryTestPeriodEntry.getExtras().firstElement()));
                }
            }
        }
        if (flagEighteenEntry.getPosition() == 0) {
            if (flagEighteenEntry.hasExtras()) {
                synchronized (flagEighteen) {
                    flagEighteen.setIntValue(Integer.valueOf((String) flagEighteenEntry.getExtras().firstElement()));
                }
            }
        }
        if (configuredOutputVoltEntry.getPosition() == 0) {
            if (configuredOutputVoltEntry.hasExtras()) {
                synchronized (configuredOutputVolt) {
                    configuredOutputVolt.setIntValue(Integer.valueOf((String) configuredOutputVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (ambientTempEntry.getPosition() == 0) {
            if (ambientTempEntry.hasExtras()) {
                synchronized (ambientTemp) {
                    ambientTemp.setIntValue(Integer.valueOf((String) ambientTempEntry.getExtras().firstElement()));
                }
            }
        }
        if (counterThreeEntry.getPosition() == 0) {
            if (counterThreeEntry.hasExtras()) {
                synchronized (counterThree) {
                    counterThree.setIntValue(Integer.valueOf((String) counterThreeEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryOutputVoltEntry.getPosition() == 0) {
            if (batteryOutputVoltEntry.hasExtras()) {
                synchronized (batteryOutputVolt) {
                    batteryOutputVolt.setIntValue(Integer.valueOf((String) batteryOutputVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassActiveEntry.getPosition() == 0) {
            if (bypassActiveEntry.hasExtras()) {
                synchronized (bypassActive) {
                    bypassActive.setIntValue(Integer.valueOf((String) bypassActiveEntry.getExtras().firstElement()));
                }
            }
        }
        if (coolingFlagEntry.getPosition() == 0) {
            if (coolingFlagEntry.hasExtras()) {
                synchronized (coolingFlag) {
                    coolingFlag.setIntValue(Integer.valueOf((String) coolingFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryCriticalThresholdEntry.getPosition() == 0) {
            if (batteryCriticalThresholdEntry.hasExtras()) {
                synchronized (batteryCriticalThreshold) {
                    batteryCriticalThreshold.setIntValue(Integer.valueOf((String) batteryCriticalThresholdEntry.getExtras().firstElement()));
                }
            }
        }
        if (alarmActiveEntry.getPosition() == 0) {
            if (alarmActiveEntry.hasExtras()) {
                synchronized (alarmActive) {
                    alarmActive.setIntValue(Integer.valueOf((String) alarmActiveEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryRestoreRuntimeEntry.getPosition() == 0) {
            if (batteryRestoreRuntimeEntry.hasExtras()) {
                synchronized (batteryRestoreRuntime) {
                    // batteryRestoreRuntime is activated here, unlike most settings in this
                    // method.
                    batteryRestoreRuntime.activate();
                    int val = Integer.valueOf((String) batteryRestoreRuntimeEntry.getExtras().firstElement());
                    // values below a minute are rounded down to whole tens
                    if ((val > 0) && (val < 60)) {
                        // Integer division drops the units digit: 37 becomes 30 and 5 becomes 0,
                        // while 0, negatives and 60 or more pass unchanged.
                        val = val / 10 * 10;
                    }
                    batteryRestoreRuntime.setIntValue(val);
                }
            }
        }
        if (buzzerFlagEntry.getPosition() == 0) {
            if (buzzerFlagEntry.hasExtras()) {
                synchronized (buzzerFlag) {
                    int val = Integer.valueOf((String) buzzerFlagEntry.getExtras().firstElement());
                    // Clamped to 0 to 600: -5 becomes 0, 900 becomes 600 and 120 is kept.
                    if (val < 0) {
                        val = 0;
                    } else if (val > 600) {
                        val = 600;
                    }
                    buzzerFlag.setIntValue(val);
                }
            }
        }
        if (hvacFlagEntry.getPosition() == 0) {
            if (hvacFlagEntry.hasExtras()) {
                synchronized (hvacFlag) {
                    hvacFlag.setIntValue(Integer.valueOf((String) hvacFlagEntry.getExtras().firstElement()));
                }
            }
        }
        if (alarmFlag2Entry.getPosition() == 0) {
            if (alarmFlag2Entry.hasExtras()) {
                synchronized (alarmFlag2) {
                    alarmFlag2.setIntValue(Integer.valueOf((String) alarmFlag2Entry.getExtras().firstElement()));
                }
            }
        }
        // The booleans of the third message use the same non-zero rule.
        if (autoTestEntry.getPosition() == 0) {
            if (autoTestEntry.hasExtras()) {
                synchronized (autoTest) {
                    autoTest.setFlag(Integer.valueOf((String) autoTestEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (buzzerAllowEntry.getPosition() == 0) {
            if (buzzerAllowEntry.hasExtras()) {
                synchronized (buzzerAllow) {
                    buzzerAllow.setFlag(Integer.valueOf((String) buzzerAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (ecoEnabledEntry.getPosition() == 0) {
            if (ecoEnabledEntry.hasExtras()) {
                synchronized (ecoEnabled) {
                    ecoEnabled.setFlag(Integer.valueOf((String) ecoEnabledEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (autoRestoreEntry.getPosition() == 0) {
            if (autoRestoreEntry.hasExtras()) {
                synchronized (autoRestore) {
                    autoRestore.setFlag(Integer.valueOf((String) autoRestoreEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (autorestartAllowEntry.getPosition() == 0) {
            if (autorestartAllowEntry.hasExtras()) {
                synchronized (autorestartAllow) {
                    autorestartAllow.setFlag(Integer.valueOf((String) autorestartAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (avoidOverrunAllowEntry.getPosition() == 0) {
            if (avoidOverrunAllowEntry.hasExtras()) {
                synchronized (avoidOverrunAllow) {
                    avoidOverrunAllow.setFlag(Integer.valueOf((String) avoidOverrunAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagGEntry.getPosition() == 0) {
            if (enableFlagGEntry.hasExtras()) {
                synchronized (enableFlagG) {
                    enableFlagG.setFlag(Integer.valueOf((String) enableFlagGEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagHEntry.getPosition() == 0) {
            if (enableFlagHEntry.hasExtras()) {
                synchronized (enableFlagH) {
                    enableFlagH.setFlag(Integer.valueOf((String) enableFlagHEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagIEntry.getPosition() == 0) {
            if (enableFlagIEntry.hasExtras()) {
                synchronized (enableFlagI) {
                    enableFlagI.setFlag(Integer.valueOf((String) enableFlagIEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (overloadBypassAllowEntry.getPosition() == 0) {
            if (overloadBypassAllowEntry.hasExtras()) {
                synchronized (overloadBypassAllow) {
                    overloadBypassAllow.setFlag(Integer.valueOf((String) overloadBypassAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (forceBypassAllowEntry.getPosition() == 0) {
            if (forceBypassAllowEntry.hasExtras()) {
                synchronized (forceBypassAllow) {
                    forceBypassAllow.setFlag(Integer.valueOf((String) forceBypassAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        // The switchable list is handled first, so the timing blocks that follow find any
        // registries it creates.
        if (outletSwitchEntry.getPosition() == 0) {
            if (outletSwitchEntry.hasExtras()) {
                synchronized (outlets) {
                    // Rebuilds the map from the reply: outlet id is the position in the extras
                    // list, an existing registry for that id is reused so its timings survive, and
                    // outlets beyond the reply's length are dropped. With outlets 0 to 3 stored
                    // and a two-value reply, only 0 and 1 remain.
                    Vector<ConfigRegistry> cfg = new Vector<ConfigRegistry>();
                    int id = 0;
                    for (String string : (Vector<String>) outletSwitchEntry.getExtras()) {
                        boolean switchable = Integer.valueOf(string) != 0;
                        ConfigRegistry entry = outlets.getOutlet(id);
                        if (entry == null) {
                            entry = new ConfigRegistry();
                            entry.id = id;
                        }
                        entry.setSwitchable(switchable);
                        cfg.add(entry);
                        id++;
                    }
                    // Clearing comes after the new list is built, because getOutlet above still
                    // had to find the old registries.
                    outlets.outlets.clear();
                    for (ConfigRegistry ns : cfg) {
                        outlets.outlets.put(ns.id, ns);
                    }
                }
            }
        }
        if (offTimeEntry.getPosition() == 0) {
            if (offTimeEntry.hasExtras()) {
                // Only outlets already in the map are updated and extras past the last known id
                // are ignored; this runs after the 91 rebuild, so outlets added there are found.
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) offTimeEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            int val = Integer.valueOf(string);
                            entry.offTime.active = true;
                            // setOffTime turns the NO_VALUE sentinel into -1 and clears
                            // offTimeSet.
                            entry.setOffTime(val);
                        }
                    }
                }
            }
        }
        if (offLevelEntry.getPosition() == 0) {
            if (offLevelEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) offLevelEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            entry.offLevel.active = true;
                            // setOffLevel sets offLevelSet for any non-zero level.
                            entry.setOffLevel(Integer.valueOf(string));
                        }
                    }
                }
            }
        }
        if (onTimeEntry.getPosition() == 0) {
            if (onTimeEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) onTimeEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            int val = Integer.valueOf(string);
                            // Same tens rounding as batteryRestoreRuntime: 45 becomes 40.
                            if ((val > 0) && (val < 60)) {
                                val = val / 10 * 10;
                            }
                            entry.onTime.active = true;
                            entry.setOnTime(val);
                        }
                    }
                }
            }
        }
        if (offTimeMaxEntry.getPosition() == 0) {
            if (offTimeMaxEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) offTimeMaxEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            entry.offTimeMax.active = true;
                            // setOffTimeMax maps 0 and anything outside 0 to 65535 onto 65535.
                            entry.setOffTimeMax(Integer.valueOf(string));
                        }
                    }
                }
            }
        }
        if (onTimeMaxEntry.getPosition() == 0) {
            if (onTimeMaxEntry.hasExtras()) {
                synchronized (outlets) {
                    int id = 0;
                    for (String string : (Vector<String>) onTimeMaxEntry.getExtras()) {
                        ConfigRegistry entry = outlets.getOutlet(id++);
                        if (entry != null) {
                            int val = Integer.valueOf(string);
                            if ((val > 0) && (val < 60)) {
                                val = val / 10 * 10;
                            }
                            entry.onTimeMax.active = true;
                            entry.setOnTimeMax(val);
                        }
                    }
                }
            }
        }
        if (outletCriticalEntry.getPosition() == 0) {
            if (outletCriticalEntry.hasExtras()) {
                synchronized (outlets) {
                    // known outlets are updated in place; only outlets beyond the known count are added
                    Vector<ConfigRegistry> cfg = new Vector<ConfigRegistry>();
                    int id = 0;
                    for (String string : (Vector<String>) outletCriticalEntry.getExtras()) {
                        boolean val = Integer.valueOf(string) != 0;
                        ConfigRegistry entry = outlets.getOutlet(id);
                        // Ids below the current map size update criticalLoad in place and higher
                        // ids collect registries to add. Example: with 2 outlets and a 4-value
                        // reply, ids 0 and 1 are updated and registries 2 and 3 are created with
                        // their critical flags.
                        if ((id + 1) <= outlets.outlets.size()) {
                            if (entry != null) {
                                entry.criticalLoad = val;
                            }
                        } else {
                            if (entry == null) {
                                entry = new ConfigRegistry();
                                entry.id = id;
                                entry.criticalLoad = val;
                            }
                            cfg.add(entry);
                        }
                        id++;
                    }
                    // New registries are added only when the reply is longer than the map, which
                    // is exactly when cfg can hold anything.
                    if (outletCriticalEntry.getExtras().size() > outlets.outlets.size()) {
                        for (ConfigRegistry ns : cfg) {
                            outlets.outlets.put(ns.id, ns);
                        }
                    }
                }
            }
        }
        // Frequency and voltage limits are stored as received.
        if (detectedLowFreqEntry.getPosition() == 0) {
            if (detectedLowFreqEntry.hasExtras()) {
                synchronized (detectedLowFreq) {
                    detectedLowFreq.setIntValue(Integer.valueOf((String) detectedLowFreqEntry.getExtras().firstElement()));
                }
            }
        }
        if (detectedHighFreqEntry.getPosition() == 0) {
            if (detectedHighFreqEntry.hasExtras()) {
                synchronized (detectedHighFreq) {
                    detectedHighFreq.setIntValue(Integer.valueOf((String) detectedHighFreqEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassLowVoltEntry.getPosition() == 0) {
            if (bypassLowVoltEntry.hasExtras()) {
                synchronized (bypassLowVolt) {
                    bypassLowVolt.setIntValue(Integer.valueOf((String) bypassLowVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassHighVoltEntry.getPosition() == 0) {
            if (bypassHighVoltEntry.hasExtras()) {
                synchronized (bypassHighVolt) {
                    bypassHighVolt.setIntValue(Integer.valueOf((String) bypassHighVoltEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryTestLevelEntry.getPosition() == 0) {
            if (batteryTestLevelEntry.hasExtras()) {
                synchronized (batteryTestLevel) {
                    batteryTestLevel.setIntValue(Integer.valueOf((String) batteryTestLevelEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitGEntry.getPosition() == 0) {
            if (limitGEntry.hasExtras()) {
                synchronized (limitG) {
                    limitG.setIntValue(Integer.valueOf((String) limitGEntry.getExtras().firstElement()));
                }
            }
        }
        if (battery2LineDelayEntry.getPosition() == 0) {
            if (battery2LineDelayEntry.hasExtras()) {
                synchronized (battery2LineDelay) {
                    battery2LineDelay.setIntValue(Integer.valueOf((String) battery2LineDelayEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassWhenOffEntry.getPosition() == 0) {
            if (bypassWhenOffEntry.hasExtras()) {
                synchronized (bypassWhenOff) {
                    bypassWhenOff.setFlag(Integer.valueOf((String) bypassWhenOffEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (cacheKeyEntry.getPosition() == 0) {
            if (cacheKeyEntry.hasExtras()) {
                synchronized (cacheKey) {
                    // setValue stores the reply as given, without DateField's six-character
                    // padding, so the reload is called here explicitly.
                    cacheKey.setValue((String) cacheKeyEntry.getExtras().firstElement());
                    AgentContext.instance.reload();
                }
            }
        }
        if (buzzerSupportEntry.getPosition() == 0) {
            if (buzzerSupportEntry.hasExtras()) {
                synchronized (buzzerSupport) {
                    buzzerSupport.setFlag(Integer.valueOf((String) buzzerSupportEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (enableFlagQEntry.getPosition() == 0) {
            if (enableFlagQEntry.hasExtras()) {
                synchronized (enableFlagQ) {
                    enableFlagQ.setFlag(Integer.valueOf((String) enableFlagQEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (calibrateCommandEntry.getPosition() == 0) {
            if (calibrateCommandEntry.hasExtras()) {
                synchronized (calibrateCommand) {
                    calibrateCommand.setFlag(Integer.valueOf((String) calibrateCommandEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (detectWiringFaultAllowEntry.getPosition() == 0) {
            if (detectWiringFaultAllowEntry.hasExtras()) {
                synchronized (detectWiringFaultAllow) {
                    detectWiringFaultAllow.setFlag(Integer.valueOf((String) detectWiringFaultAllowEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (delayAEntry.getPosition() == 0) {
            if (delayAEntry.hasExtras()) {
                synchronized (delayA) {
                    delayA.setIntValue(Integer.valueOf((String) delayAEntry.getExtras().firstElement()));
                }
            }
        }
        if (enableFlagMEntry.getPosition() == 0) {
            if (enableFlagMEntry.hasExtras()) {
                synchronized (enableFlagM) {
                    enableFlagM.setFlag(Integer.valueOf((String) enableFlagMEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (emergencyPowerEntry.getPosition() == 0) {
            if (emergencyPowerEntry.hasExtras()) {
                synchronized (emergencyPower) {
                    emergencyPower.setFlag(Integer.valueOf((String) emergencyPowerEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        // delayB, delayC and bypassQualification pass through a local but are stored unchanged.
        if (delayBEntry.getPosition() == 0) {
            if (delayBEntry.hasExtras()) {
                synchronized (delayB) {
                    int val = Integer.valueOf((String) delayBEntry.getExtras().firstElement());
                    delayB.setIntValue(val);
                }
            }
        }
        if (delayCEntry.getPosition() == 0) {
            if (delayCEntry.hasExtras()) {
                synchronized (delayC) {
                    int val = Integer.valueOf((String) delayCEntry.getExtras().firstElement());
                    delayC.setIntValue(val);
                }
            }
        }
        if (bypassQualificationEntry.getPosition() == 0) {
            if (bypassQualificationEntry.hasExtras()) {
                synchronized (bypassQualification) {
                    int val = Integer.valueOf((String) bypassQualificationEntry.getExtras().firstElement());
                    bypassQualification.setIntValue(val);
                }
            }
        }
        if (enableFlagSEntry.getPosition() == 0) {
            if (enableFlagSEntry.hasExtras()) {
                synchronized (enableFlagS) {
                    enableFlagS.setFlag(Integer.valueOf((String) enableFlagSEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        if (ipAddressEntry.getPosition() == 0) {
            if (ipAddressEntry.hasExtras()) {
                synchronized (ipAddress) {
                    ipAddress.setValue((String) ipAddressEntry.getExtras().firstElement());
                }
            }
        }
        if (limitTwoEntry.getPosition() == 0) {
            if (limitTwoEntry.hasExtras()) {
                synchronized (limitTwo) {
                    limitTwo.setValue((String) limitTwoEntry.getExtras().firstElement());
                }
            }
        }
        if (boolFourEntry.getPosition() == 0) {
            if (boolFourEntry.hasExtras()) {
                synchronized (boolFour) {
                    boolFour.setFlag(Integer.valueOf((String) boolFourEntry.getExtras().firstElement()) != 0);
                }
            }
        }
        // Values from 265 to 284 are stored raw, except the two boost-charge values scaled from
        // hours to seconds below.
        if (bypassDelayEntry.getPosition() == 0) {
            if (bypassDelayEntry.hasExtras()) {
                synchronized (bypassDelay) {
                    bypassDelay.setIntValue(Integer.valueOf((String) bypassDelayEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitIEntry.getPosition() == 0) {
            if (limitIEntry.hasExtras()) {
                synchronized (limitI) {
                    limitI.setIntValue(Integer.valueOf((String) limitIEntry.getExtras().firstElement()));
                }
            }
        }
        if (delayEEntry.getPosition() == 0) {
            if (delayEEntry.hasExtras()) {
                synchronized (delayE) {
                    delayE.setIntValue(Integer.valueOf((String) delayEEntry.getExtras().firstElement()));
                }
            }
        }
        if (frequencyBoundaryEntry.getPosition() == 0) {
            if (frequencyBoundaryEntry.hasExtras()) {
                synchronized (frequencyBoundary) {
                    frequencyBoundary.setIntValue(Integer.valueOf((String) frequencyBoundaryEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryAHAmountEntry.getPosition() == 0) {
            if (batteryAHAmountEntry.hasExtras()) {
                synchronized (batteryAHAmount) {
                    batteryAHAmount.setIntValue(Integer.valueOf((String) batteryAHAmountEntry.getExtras().firstElement()));
                }
            }
        }
        if (floatChargeCellVoltageEntry.getPosition() == 0) {
            if (floatChargeCellVoltageEntry.hasExtras()) {
                synchronized (floatChargeCellVoltage) {
                    floatChargeCellVoltage.setIntValue(Integer.valueOf((String) floatChargeCellVoltageEntry.getExtras().firstElement()));
                }
            }
        }
        if (boostChargeCellVoltageEntry.getPosition() == 0) {
            if (boostChargeCellVoltageEntry.hasExtras()) {
                synchronized (boostChargeCellVoltage) {
                    boostChargeCellVoltage.setIntValue(Integer.valueOf((String) boostChargeCellVoltageEntry.getExtras().firstElement()));
                }
            }
        }
        if (boostChargeTimeLimitEntry.getPosition() == 0) {
            if (boostChargeTimeLimitEntry.hasExtras()) {
                synchronized (boostChargeTimeLimit) {
                    // hours to seconds
                    boostChargeTimeLimit.setIntValue(Integer.valueOf((String) boostChargeTimeLimitEntry.getExtras().firstElement()) * 3600);
                }
            }
        }
        if (boostChargePeriodEntry.getPosition() == 0) {
            if (boostChargePeriodEntry.hasExtras()) {
                synchronized (boostChargePeriod) {
                    // Also scaled by 3600, so a reply of 2 is stored as 7200.
                    boostChargePeriod.setIntValue(Integer.valueOf((String) boostChargePeriodEntry.getExtras().firstElement()) * 3600);
                }
            }
        }
        if (chargeCurrentLimitEntry.getPosition() == 0) {
            if (chargeCurrentLimitEntry.hasExtras()) {
                synchronized (chargeCurrentLimit) {
                    chargeCurrentLimit.setIntValue(Integer.valueOf((String) chargeCurrentLimitEntry.getExtras().firstElement()));
                }
            }
        }
        if (compensateChargingEntry.getPosition() == 0) {
            if (compensateChargingEntry.hasExtras()) {
                synchronized (compensateCharging) {
                    compensateCharging.setIntValue(Integer.valueOf((String) compensateChargingEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitPEntry.getPosition() == 0) {
            if (limitPEntry.hasExtras()) {
                synchronized (limitP) {
                    limitP.setIntValue(Integer.valueOf((String) limitPEntry.getExtras().firstElement()));
                }
            }
        }
        if (limitQEntry.getPosition() == 0) {
            if (limitQEntry.hasExtras()) {
                synchronized (limitQ) {
                    limitQ.setIntValue(Integer.valueOf((String) limitQEntry.getExtras().firstElement()));
                }
            }
        }
        if (commandPendingEntry.getPosition() == 0) {
            if (commandPendingEntry.hasExtras()) {
                synchronized (commandPending) {
                    commandPending.setIntValue(Integer.valueOf((String) commandPendingEntry.getExtras().firstElement()));
                }
            }
        }
        if (detectingPeriodEntry.getPosition() == 0) {
            if (detectingPeriodEntry.hasExtras()) {
                synchronized (detectingPeriod) {
                    detectingPeriod.setIntValue(Integer.valueOf((String) detectingPeriodEntry.getExtras().firstElement()));
                }
            }
        }
        if (detectingDurationEntry.getPosition() == 0) {
            if (detectingDurationEntry.hasExtras()) {
                synchronized (detectingDuration) {
                    detectingDuration.setIntValue(Integer.valueOf((String) detectingDurationEntry.getExtras().firstElement()));
                }
            }
        }
        if (delayGEntry.getPosition() == 0) {
            if (delayGEntry.hasExtras()) {
                synchronized (delayG) {
                    delayG.setIntValue(Integer.valueOf((String) delayGEntry.getExtras().firstElement()));
                }
            }
        }
        if (delayHEntry.getPosition() == 0) {
            if (delayHEntry.hasExtras()) {
                synchronized (delayH) {
                    delayH.setIntValue(Integer.valueOf((String) delayHEntry.getExtras().firstElement()));
                }
            }
        }
        if (cabinetIdEntry.getPosition() == 0) {
            if (cabinetIdEntry.hasExtras()) {
                synchronized (cabinetId) {
                    cabinetId.setIntValue(Integer.valueOf((String) cabinetIdEntry.getExtras().firstElement()));
                }
            }
        }
        if (autoSaveEntry.getPosition() == 0) {
            if (autoSaveEntry.hasExtras()) {
                synchronized (autoSave) {
                    autoSave.setIntValue(Integer.valueOf((String) autoSaveEntry.getExtras().firstElement()));
                }
            }
        }
        if (bypassFrequencyToleranceEntry.getPosition() == 0) {
            if (bypassFrequencyToleranceEntry.hasExtras()) {
                synchronized (bypassFrequencyTolerance) {
                    bypassFrequencyTolerance.setIntValue(Integer.valueOf((String) bypassFrequencyToleranceEntry.getExtras().firstElement()));
                }
            }
        }
        if (batteryStatusEntry.getPosition() == 0) {
            if (batteryStatusEntry.hasExtras()) {
                synchronized (batteryStatus) {
                    // This choice setting is activated before its list is refilled, like inputRate
                    // and outletAlarm.
                    batteryStatus.activate();
                    Vector<Integer> list = batteryStatus.getValues();
                    list.clear();
                    for (String string : (Vector<String>) batteryStatusEntry.getExtras()) {
                        list.add(Integer.valueOf(string));
                    }
                }
            }
        }
        if (awarerFlagEntry.getPosition() == 0) {
            if (awarerFlagEntry.hasExtras()) {
                synchronized (awarerFlag) {
                    // Goes through AwarerFlag.setFlag, so a changed value notifies the VaryAwarer;
                    // update is called only in applyProperties.
                    awarerFlag.setFlag(Integer.valueOf((String) awarerFlagEntry.getExtras().firstElement()) != 0);
                }
            }
        }
    }
	final ChoiceSetting integerList = new ChoiceSetting(true,false);

	/**
	 * Device-type codes compared against the opcode 326 reply to decide alarmFlag.
	 */
	enum DeviceType{
		OTHER(0x00),TITAN(0x01),V1(0x02),V2E(0x03),HID(0x04),INVT(0x05);
		int value;
		private DeviceType(int value){
			this.value=value;
		}

		public int getCode(){
			return value;
		}	
	}

	/**
	 * Reads every setting from node nid in three messages, activating and storing each answered
	 * setting and deactivating each unanswered one, then reads configurability in a fourth
	 * message. Replies are applied only after all three reads, so the per-outlet entries in the
	 * third message see the outlet map rebuilt from opcode 91 first.
	 */
	void applyProperties(TransactionHelper th, int nid)
	{
		ConverseMessage m=new ConverseMessage();
		m.setNodeId(nid);

		// Entries are created once and added to the messages below; refresh fills each entry in
		// place with its position and extras.
		ExchangeEntry e1=new ExchangeEntry(38);//apparent power
		ExchangeEntry e2=new ExchangeEntry(317);//input voltage high
		ExchangeEntry e3=new ExchangeEntry(39);//active power
		ExchangeEntry e4=new ExchangeEntry(40);//output frequency
		ExchangeEntry e5=new ExchangeEntry(41);//ack flag
		ExchangeEntry e6=new ExchangeEntry(42);//battery voltage
		ExchangeEntry e7=new ExchangeEntry(43);//battery charge
		ExchangeEntry e8=new ExchangeEntry(44);//battery runtime
		ExchangeEntry e9=new ExchangeEntry(45);//abort flag
		ExchangeEntry e10=new ExchangeEntry(46);//idle flag
		ExchangeEntry e11=new ExchangeEntry(47);//battery pack amount
		ExchangeEntry e12=new ExchangeEntry(48);//alarm status
		ExchangeEntry e13=new ExchangeEntry(49);//battery voltage 2
		ExchangeEntry e14=new ExchangeEntry(50);//battery level 2
		ExchangeEntry e15=new ExchangeEntry(51);//runtime minutes
		ExchangeEntry e16=new ExchangeEntry(188);//max shutdown delay
		ExchangeEntry e17=new ExchangeEntry(189);//firmware version
		ExchangeEntry e18=new ExchangeEntry(191);//commit flag
		ExchangeEntry e19=new ExchangeEntry(167);//external cabinet count
		ExchangeEntry e20=new ExchangeEntry(168);//current flag
		ExchangeEntry e21=new ExchangeEntry(169);//output frequency 2
		ExchangeEntry e22=new ExchangeEntry(170);//battery type
		ExchangeEntry e242=new ExchangeEntry(52);//event log
		ExchangeEntry e243=new ExchangeEntry(53);//cycle counter
		ExchangeEntry e244=new ExchangeEntry(54);//self test log
		ExchangeEntry e245=new ExchangeEntry(55);//manufacture date
		ExchangeEntry e246=new ExchangeEntry(56);//input rate
		ExchangeEntry e247=new ExchangeEntry(57);//list output freq
		ExchangeEntry e248=new ExchangeEntry(58);//list input volt
		ExchangeEntry e249=new ExchangeEntry(59);//battery level
		ExchangeEntry e250=new ExchangeEntry(162);//list battery volt
		ExchangeEntry e251=new ExchangeEntry(163);//high battery alarm
		ExchangeEntry e252=new ExchangeEntry(164);//list runtime
		ExchangeEntry e253=new ExchangeEntry(165);//list eight

		ExchangeEntry e257=new ExchangeEntry(209);//fixed model flag L
		ExchangeEntry e258=new ExchangeEntry(206);//fixed model flag M
		ExchangeEntry e259=new ExchangeEntry(211);//fault alarm
		ExchangeEntry e260=new ExchangeEntry(199);//bypass alarm
		ExchangeEntry e261=new ExchangeEntry(200);//fixed model flag P
		ExchangeEntry e262=new ExchangeEntry(213);//charger alarm
		ExchangeEntry e263=new ExchangeEntry(214);//integer list
		ExchangeEntry e264=new ExchangeEntry(202);//auto restart
		ExchangeEntry e265=new ExchangeEntry(61);//auto restart enabled
		ExchangeEntry e266=new ExchangeEntry(62);//bool two
		ExchangeEntry e267=new ExchangeEntry(63);//alarm enabled
		ExchangeEntry e268=new ExchangeEntry(174);//control flag
		ExchangeEntry e269=new ExchangeEntry(65);//battery test period
		ExchangeEntry e270=new ExchangeEntry(66);//flag eighteen
		ExchangeEntry e271=new ExchangeEntry(318);//configured output volt
		ExchangeEntry e272=new ExchangeEntry(175);//ambient temp
		ExchangeEntry e273=new ExchangeEntry(67);//counter 3
		ExchangeEntry e274=new ExchangeEntry(159);//battery output volt
		ExchangeEntry e275=new ExchangeEntry(68);//bypass active
		ExchangeEntry e276=new ExchangeEntry(69);//cooling flag
		ExchangeEntry e277=new ExchangeEntry(70);//battery critical threshold
		ExchangeEntry e278=new ExchangeEntry(71);//alarm active
		ExchangeEntry e279=new ExchangeEntry(72);//battery restore runtime
		ExchangeEntry e280=new ExchangeEntry(178);//buzzer flag
		ExchangeEntry e281=new ExchangeEntry(73);//hvac flag
		ExchangeEntry e282=new ExchangeEntry(74);//alarm flag 2
		ExchangeEntry e283=new ExchangeEntry(75);//auto test
		ExchangeEntry e284=new ExchangeEntry(76);//buzzer allow
		ExchangeEntry e285=new ExchangeEntry(77);//eco enabled
		ExchangeEntry e286=new ExchangeEntry(78);//auto restore
		ExchangeEntry e287=new ExchangeEntry(79);//autorestart allow
		ExchangeEntry e288=new ExchangeEntry(80);//avoid overrun allow
		ExchangeEntry e289=new ExchangeEntry(81);//enable flag g
		ExchangeEntry e290=new ExchangeEntry(82);//enable flag h
		ExchangeEntry e291=new ExchangeEntry(83);//enable flag i
		ExchangeEntry e292=new ExchangeEntry(84);//overload bypass allow
		ExchangeEntry e293=new ExchangeEntry(85);//force bypass allow
		ExchangeEntry e295=new ExchangeEntry(91);//outlet switchable
		ExchangeEntry e296=new ExchangeEntry(92);//outlet off time
		ExchangeEntry e297=new ExchangeEntry(329);//outlet off time max
		ExchangeEntry e298=new ExchangeEntry(94);//outlet off level
		ExchangeEntry e299=new ExchangeEntry(93);//outlet on time
		ExchangeEntry e300=new ExchangeEntry(330);//outlet on time max
		ExchangeEntry e294=new ExchangeEntry(172);//outlet critical load
		ExchangeEntry e301=new ExchangeEntry(140);//detected low freq
		ExchangeEntry e302=new ExchangeEntry(141);//detected high freq
		ExchangeEntry e303=new ExchangeEntry(142);//bypass low volt
		ExchangeEntry e304=new ExchangeEntry(143);//bypass high volt
		ExchangeEntry e305=new ExchangeEntry(148);//bypass when off
		ExchangeEntry e306=new ExchangeEntry(197);//battery test level
		ExchangeEntry e307=new ExchangeEntry(198);//limit g
		ExchangeEntry e308=new ExchangeEntry(212);//battery 2 line delay
		ExchangeEntry e309=new ExchangeEntry(181);//cache key
		ExchangeEntry e310=new ExchangeEntry(323);//bypass flag

		ExchangeEntry e3101=new ExchangeEntry(28);//boost command
		ExchangeEntry e3102=new ExchangeEntry(185);//buzzer support
		ExchangeEntry e3103=new ExchangeEntry(186);//enable flag q
		ExchangeEntry e3110=new ExchangeEntry(224);//calibrate command
		ExchangeEntry e3111=new ExchangeEntry(204);//detect wiring fault allow
		ExchangeEntry e3112=new ExchangeEntry(201);//delay a
		ExchangeEntry e3113=new ExchangeEntry(203);//enable flag m
		ExchangeEntry e3114=new ExchangeEntry(207);//emergency power
		ExchangeEntry e3115=new ExchangeEntry(208);//delay b
		ExchangeEntry e3116=new ExchangeEntry(205);//delay c
		ExchangeEntry e3117=new ExchangeEntry(210);//bypass qualification

		ExchangeEntry e3118=new ExchangeEntry(226);//enable flag s
		ExchangeEntry e311=new ExchangeEntry(227);//ip address
		ExchangeEntry e312=new ExchangeEntry(228);//limit two
		ExchangeEntry e313=new ExchangeEntry(229);//bool four

		ExchangeEntry e320=new ExchangeEntry(265);//bypassDelay
		ExchangeEntry e321=new ExchangeEntry(266);//limitI
		ExchangeEntry e322=new ExchangeEntry(267);//delayE
		ExchangeEntry e323=new ExchangeEntry(268);//frequencyBoundary
		ExchangeEntry e324=new ExchangeEntry(269);//batteryAHAmount
		ExchangeEntry e325=new ExchangeEntry(270);//floatChargeCellVoltage
		ExchangeEntry e326=new ExchangeEntry(271);//boostChargeCellVoltage
		ExchangeEntry e327=new ExchangeEntry(272);//boostChargeTimeLimit
		ExchangeEntry e328=new ExchangeEntry(273);//boostChargePeriod
		ExchangeEntry e329=new ExchangeEntry(274);//chargeCurrentLimit
		ExchangeEntry e330=new ExchangeEntry(275);//compensateCharging
		ExchangeEntry e331=new ExchangeEntry(276);//limitP
		ExchangeEntry e332=new ExchangeEntry(277);//limitQ
		ExchangeEntry e333=new ExchangeEntry(278);//commandPending
		ExchangeEntry e334=new ExchangeEntry(279);//detectingPeriod
		ExchangeEntry e335=new ExchangeEntry(280);//detectingDuration
		ExchangeEntry e336=new ExchangeEntry(281);//delayG
		ExchangeEntry e337=new ExchangeEntry(282);//delayH
		ExchangeEntry e338=new ExchangeEntry(283);//cabinetId
		ExchangeEntry e339=new ExchangeEntry(284);//autoSave
		ExchangeEntry e340 = new ExchangeEntry(320);//bypassFrequencyTolerance
		ExchangeEntry e341=new ExchangeEntry(322);//batteryStatus
		ExchangeEntry e342 = new ExchangeEntry(324);//awarerFlag
		// alarmFlag's entry has no counterpart in opcodeHandlers or applyResponse, so only this
		// full read sets it.
		ExchangeEntry e343 = new ExchangeEntry(326);//alarmFlag
		ExchangeEntry e344=new ExchangeEntry(327);//eventList
		// First message: status integers and the four strings, opcodes 38 to 55 and 317 plus 167
		// to 170 and 188 to 191.
		m.addEntry(e1);
		m.addEntry(e2);
		m.addEntry(e3);
		m.addEntry(e4);

		m.addEntry(e5);
		m.addEntry(e6);
		m.addEntry(e7);
		m.addEntry(e8);

		m.addEntry(e9);
		m.addEntry(e10);
		m.addEntry(e11);
		m.addEntry(e12);
		
		m.addEntry(e13);
		m.addEntry(e14);
		m.addEntry(e15);
		m.addEntry(e16);

		m.addEntry(e17);
		m.addEntry(e18);
		m.addEntry(e19);
		m.addEntry(e20);	

		m.addEntry(e21);
		m.addEntry(e22);
		m.addEntry(e242);
		m.addEntry(e243);	

		m.addEntry(e244);
		m.addEntry(e245);
		
		th.refresh(m);
		// Replaced rather than cleared, so the entries already sent keep their replies and the
		// next message starts empty.
		m=new ConverseMessage();

		m.setNodeId(nid);	
		// Second message: the list settings, three booleans, controlFlag, the strings at 227 and
		// 228, boolFour, the 265 to 284 group and the entries from 320 to 327.
		m.addEntry(e246);
		m.addEntry(e247);
		m.addEntry(e248);
		m.addEntry(e249);

		m.addEntry(e250);
		m.addEntry(e251);
		m.addEntry(e252);
		m.addEntry(e253);

		m.addEntry(e257);
		m.addEntry(e258);
		m.addEntry(e259);
		m.addEntry(e260);

		m.addEntry(e261);
		m.addEntry(e262);
		m.addEntry(e263);
		m.addEntry(e264);

		m.addEntry(e265);
		m.addEntry(e266);
		m.addEntry(e267);
		m.addEntry(e268);

		m.addEntry(e311);
		m.addEntry(e312);
		m.addEntry(e313);
		m.addEntry(e320);

		m.addEntry(e321);
		m.addEntry(e322);
		m.addEntry(e323);
		m.addEntry(e324);

		m.addEntry(e325);
		m.addEntry(e326);
		m.addEntry(e327);
		m.addEntry(e328);

		m.addEntry(e329);
		m.addEntry(e330);
		m.addEntry(e331);
		m.addEntry(e332);

		m.addEntry(e333);
		m.addEntry(e334);
		m.addEntry(e335);
		m.addEntry(e336);

		m.addEntry(e337);
		m.addEntry(e338);
		m.addEntry(e339);
		m.addEntry(e340);
		m.addEntry(e341);
		m.addEntry(e342);
		m.addEntry(e343);
		m.addEntry(e344);
		
		th.refresh(m);
		
		m=new ConverseMessage();
		m.setNodeId(nid);
		// Third message: configurable integers and booleans, the outlet lists, and the remaining
		// flags and commands.
		m.addEntry(e269);
		m.addEntry(e270);
		m.addEntry(e271);
		m.addEntry(e272);

		m.addEntry(e273);
		m.addEntry(e274);
		m.addEntry(e275);
		m.addEntry(e276);

		m.addEntry(e277);
		m.addEntry(e278);
		m.addEntry(e279);
		m.addEntry(e280);

		m.addEntry(e281);
		m.addEntry(e282);
		m.addEntry(e283);
		m.addEntry(e284);

		m.addEntry(e285);
		m.addEntry(e286);
		m.addEntry(e287);
		m.addEntry(e288);

		m.addEntry(e289);
		m.addEntry(e290);
		m.addEntry(e291);
		m.addEntry(e292);
		m.addEntry(e293);

		// The outlet timing entries are added ahead of 91 and 172, but the parsing below handles
		// 91 first whatever the message order.
		m.addEntry(e296);
		m.addEntry(e297);
		m.addEntry(e298);
		m.addEntry(e299);
		m.addEntry(e300);
		m.addEntry(e295);
		m.addEntry(e294);

		m.addEntry(e301);
		m.addEntry(e302);
		m.addEntry(e303);
		m.addEntry(e304);

		m.addEntry(e305);
		m.addEntry(e306);
		m.addEntry(e307);
		m.addEntry(e308);
		m.addEntry(e309);
		m.addEntry(e310);

		m.addEntry(e3101);
		m.addEntry(e3102);
		m.addEntry(e3103);

		m.addEntry(e3110);		
		m.addEntry(e3111);
		m.addEntry(e3112);
		m.addEntry(e3113);		

		m.addEntry(e3114);		
		m.addEntry(e3115);
		m.addEntry(e3116);
		m.addEntry(e3117);		

		m.addEntry(e3118);
		
		th.refresh(m);
		
		//abstract the data now
		if(e1.getPosition()==0&&e1.hasExtras())
		{
			// Pattern used for every setting below: position 0 with extras means answered, so the
			// setting is activated and its first extra stored; otherwise it is deactivated and its
			// old value kept.
			synchronized(apparentPower)
			{
				apparentPower.activate();
				apparentPower.setIntValue(Integer.valueOf((String)e1.getExtras().firstElement()));
			}
		}
		else
			apparentPower.deactivate();

		// Opcode 317, read with the status group in the first message.
		if(e2.getPosition()==0&&e2.hasExtras())
		{
			synchronized(inputVoltageHigh)
			{
				inputVoltageHigh.activate();
				inputVoltageHigh.setIntValue(Integer.valueOf((String)e2.getExtras().firstElement()));
			}
		}
		else
			inputVoltageHigh.deactivate();

		if(e3.getPosition()==0&&e3.hasExtras())
		{
			synchronized(activePower)
			{
				activePower.activate();
				activePower.setIntValue(Integer.valueOf((String)e3.getExtras().firstElement()));
				// The device's activePower value also becomes EndpointAgentService's minimum
				// threshold, set while the same lock is held.
				EndpointAgentService.getInstance().setMinThreshold(activePower.getIntValue());
			}
		}
		else
			activePower.deactivate();

		if(e4.getPosition()==0&&e4.hasExtras())
		{
			synchronized(outputFrequency)
			{
				outputFrequency.activate();
				outputFrequency.setIntValue(Integer.valueOf((String)e4.getExtras().firstElement()));
			}
		}
		else
			outputFrequency.deactivate();

		if(e5.getPosition()==0&&e5.hasExtras())
		{
			synchronized(ackFlag)
			{
				ackFlag.activate();
				ackFlag.setIntValue(Integer.valueOf((String)e5.getExtras().firstElement()));
			}
		}	
		else
			ackFlag.deactivate();


		if(e6.getPosition()==0&&e6.hasExtras())
		{
			synchronized(batteryVoltage)
			{
				batteryVoltage.activate();
				batteryVoltage.setIntValue(Integer.valueOf((String)e6.getExtras().firstElement()));
			}
		}
		else
			batteryVoltage.deactivate();

		if(e7.getPosition()==0&&e7.hasExtras())
		{
			synchronized(batteryCharge)
			{
				batteryCharge.activate();
				batteryCharge.setIntValue(Integer.valueOf((String)e7.getExtras().firstElement()));

			}
		}
		else
			batteryCharge.deactivate();

		if(e8.getPosition()==0&&e8.hasExtras())
		{
			synchronized(batteryRuntime)
			{
				batteryRuntime.activate();
				batteryRuntime.setIntValue(Integer.valueOf((String)e8.getExtras().firstElement()));
			}
		}
		else
			batteryRuntime.deactivate();


		if(e9.getPosition()==0&&e9.hasExtras())
		{
			synchronized(abortFlag)
			{
				abortFlag.activate();

				abortFlag.setIntValue(Integer.valueOf((String)e9.getExtras().firstElement()));
			}
		}
		else
			abortFlag.deactivate();


		if(e10.getPosition()==0&&e10.hasExtras())
		{
			synchronized(idleFlag)
			{
				idleFlag.activate();
				idleFlag.setIntValue(Integer.valueOf((String)e10.getExtras().firstElement()));
			}
		}
		else
			idleFlag.deactivate();

		// The raw reply is stored; the expected value 2 plays no part in the read.
		if(e11.getPosition()==0&&e11.hasExtras())
		{
			synchronized(batteryPackAmount)
			{
				batteryPackAmount.activate();
				batteryPackAmount.setIntValue(Integer.valueOf((String)e11.getExtras().firstElement()));
			}
		}
		else
			batteryPackAmount.deactivate();

		if(e12.getPosition()==0&&e12.hasExtras())
		{
			synchronized(alarmStatus)
			{
				alarmStatus.activate();
				alarmStatus.setIntValue(Integer.valueOf((String)e12.getExtras().firstElement()));
			}
		}
		else
			alarmStatus.deactivate();

		if(e13.getPosition()==0&&e13.hasExtras())
		{
			synchronized(batteryVoltage2)
			{
				batteryVoltage2.activate();
				batteryVoltage2.setIntValue(Integer.valueOf((String)e13.getExtras().firstElement()));
			}
		}
		else
			batteryVoltage2.deactivate();

		if(e14.getPosition()==0&&e14.hasExtras())
		{
			synchronized(batteryLevel2)
			{
				batteryLevel2.activate();
				batteryLevel2.setIntValue(Integer.valueOf((String)e14.getExtras().firstElement()));
			}
		}
		else
			batteryLevel2.deactivate();

		if(e15.getPosition()==0&&e15.hasExtras())
		{
			synchronized(runtimeMinutes)
			{
				runtimeMinutes.activate();
				runtimeMinutes.setIntValue(Integer.valueOf((String)e15.getExtras().firstElement()));
			}
		}
		else
			runtimeMinutes.deactivate();

		if(e16.getPosition()==0&&e16.hasExtras())
		{
			synchronized(maxShutdownDelay)
			{
				maxShutdownDelay.activate();
				maxShutdownDelay.setIntValue(Integer.valueOf((String)e16.getExtras().firstElement()));
			}
			// isReady follows only this one entry: a lost 188 reply makes the whole read count as
			// failed even when every other entry succeeded.
			lastUpdateOk=true;
		}
		else
		{
			maxShutdownDelay.deactivate();
			lastUpdateOk=false;
		}

		// firmwareVersion and commitFlag (189 and 191) do not affect lastUpdateOk.
		if(e17.getPosition()==0&&e17.hasExtras())
		{
			synchronized(firmwareVersion)
			{
				firmwareVersion.activate();
				firmwareVersion.setIntValue(Integer.valueOf((String)e17.getExtras().firstElement()));
			}
		}
		else
			firmwareVersion.deactivate();

		if(e18.getPosition()==0&&e18.hasExtras())
		{
			synchronized(commitFlag)
			{
				commitFlag.activate();
				commitFlag.setIntValue(Integer.valueOf((String)e18.getExtras().firstElement()));
			}
		}
		else
			commitFlag.deactivate();

		if(e19.getPosition()==0&&e19.hasExtras())
		{
			synchronized(externalCabinetCount)
			{
				externalCabinetCount.activate();
				externalCabinetCount.setIntValue(Integer.valueOf((String)e19.getExtras().firstElement()));
			}
		}
		else
			externalCabinetCount.deactivate();

		if(e20.getPosition()==0&&e20.hasExtras())
		{
			synchronized(currentFlag)
			{
				currentFlag.activate();
				currentFlag.setIntValue(Integer.valueOf((String)e20.getExtras().firstElement()));
			}
		}
		else
			currentFlag.deactivate();

		if(e21.getPosition()==0&&e21.hasExtras())
		{
			synchronized(outputFrequency2)
			{
				outputFrequency2.activate();
				outputFrequency2.setIntValue(Integer.valueOf((String)e21.getExtras().firstElement()));
			}
		}
		else
			outputFrequency2.deactivate();
		
		// eventList (327) is parsed here between outputFrequency2 and batteryType; each block
		// touches only its own setting, so this place in the order has no effect.
		if(e344.getPosition() == 0 && e344.hasExtras()) {
			synchronized(eventList) {
				eventList.activate();
				Vector<Integer> evL = eventList.getValues();
				evL.clear();
				for(String x : (Vector<String>)e344.getExtras()) {
					int value = Integer.valueOf(x);		
					evL.add(value);
				}
			}
		}else {
			eventList.deactivate();
		}

		if(e22.getPosition()==0&&e22.hasExtras())
		{
			synchronized(batteryType)
			{
				batteryType.activate();
				batteryType.setIntValue(Integer.valueOf((String)e22.getExtras().firstElement()));
			}
		}
		else
			batteryType.deactivate();

		if(e242.getPosition()==0&&e242.hasExtras())
		{
			synchronized(eventLog)
			{
				eventLog.activate();
				// All extras are joined with single spaces, so a reply of "ABC" and "123" stores
				// "ABC 123".
				String value=null;
				for(String v:(Vector<String>)e242.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				eventLog.setValue(value);
			}
		}
		else
			eventLog.deactivate();

		if(e243.getPosition()==0&&e243.hasExtras())
		{
			synchronized(cycleCounter)
			{
				cycleCounter.activate();
				String value=null;
				for(String v:(Vector<String>)e243.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				cycleCounter.setValue(value);
			}
		}
		else
			cycleCounter.deactivate();

		if(e244.getPosition()==0&&e244.hasExtras())
		{
			synchronized(selfTestLog)
			{
				selfTestLog.activate();
				String value=null;
				for(String v:(Vector<String>)e244.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				selfTestLog.setValue(value);
			}
		}
		else
			selfTestLog.deactivate();

		// manufactureDate is joined the same way as in applyResponse.
		if(e245.getPosition()==0&&e245.hasExtras())
		{
			synchronized(manufactureDate)
			{
				manufactureDate.activate();
				String value=null;
				for(String v:(Vector<String>)e245.getExtras()){
					if(value==null)
						value=v;
					else
						value+=" "+v;
				}
				manufactureDate.setValue(value);
			}
		}
		else
			manufactureDate.deactivate();

		if(e246.getPosition()==0&&e246.hasExtras())
		{
			synchronized(inputRate)
			{
				inputRate.activate();
				// The list is cleared and refilled in place, so a reply of "1" and "3" leaves
				// exactly [1, 3].
				Vector<Integer> ir=inputRate.getValues();
				ir.clear();
				for(String x:(Vector<String>)e246.getExtras())
				{
					int value=Integer.valueOf(x);		
					ir.add(value);
				}
			}
		}
		else
			inputRate.deactivate();

		if(e247.getPosition()==0&&e247.hasExtras())
		{
			synchronized(listOutputFreq)
			{
				listOutputFreq.activate();
				Vector<Integer> of=listOutputFreq.getValues();			
				of.clear();
				for(String x:(Vector<String>)e247.getExtras())
				{
					int value=Integer.valueOf(x);		
					of.add(value);
				}
			}
		}
		else
			listOutputFreq.deactivate();

		if(e248.getPosition()==0&&e248.hasExtras())
		{
			synchronized(listInputVolt)
			{
				listInputVolt.activate();
				Vector<Integer> iv=listInputVolt.getValues();			
				iv.clear();
				for(String x:(Vector<String>)e248.getExtras())
				{
					int value=Integer.valueOf(x);		
					iv.add(value);
				}
			}
		}
		else
			listInputVolt.deactivate();

		if(e249.getPosition()==0&&e249.hasExtras())
		{
			synchronized(batteryLevel)
			{
				batteryLevel.activate();
				Vector<Integer> bl=batteryLevel.getValues();			
				bl.clear();
				for(String x:(Vector<String>)e249.getExtras())
				{
					int value=Integer.valueOf(x);		
					bl.add(value);
				}
			}
		}
		else
			batteryLevel.deactivate();

		if(e250.getPosition()==0&&e250.hasExtras())
		{
			synchronized(listBatteryVolt)
			{
				listBatteryVolt.activate();
				Vector<Integer> bv=listBatteryVolt.getValues();			
				bv.clear();
				for(String x:(Vector<String>)e250.getExtras())
				{
					int value=Integer.valueOf(x);		
					bv.add(value);
				}
			}
		}
		else
			listBatteryVolt.deactivate();

		if(e251.getPosition()==0&&e251.hasExtras())
		{
			synchronized(highBatteryAlarm)
			{
				highBatteryAlarm.activate();
				Vector<Integer> al=highBatteryAlarm.getValues();			
				al.clear();
				for(String x:(Vector<String>)e251.getExtras())
				{
					int value=Integer.valueOf(x);		
					al.add(value);
				}
			}
		}
		else
			highBatteryAlarm.deactivate();

		if(e252.getPosition()==0&&e252.hasExtras())
		{
			synchronized(listRuntime)
			{
				listRuntime.activate();
				Vector<Integer> lr=listRuntime.getValues();			
				lr.clear();
				for(String x:(Vector<String>)e252.getExtras())
				{
					int value=Integer.valueOf(x);		
					lr.add(value);
				}
			}
		}
		else
			listRuntime.deactivate();

		if(e253.getPosition()==0&&e253.hasExtras())
		{
			synchronized(listEight)
			{
				listEight.activate();
				Vector<Integer> le=listEight.getValues();			
				le.clear();
				for(String x:(Vector<String>)e253.getExtras())
				{
					int value=Integer.valueOf(x);		
					le.add(value);
				}
			}
		}
		else
			listEight.deactivate();

		if(e257.getPosition()==0&&e257.hasExtras())
		{
			synchronized(fixedModelFlagL)
			{
				fixedModelFlagL.activate();
				Vector<Integer> fmL=fixedModelFlagL.getValues();			
				fmL.clear();
				for(String x:(Vector<String>)e257.getExtras())
				{
					int value=Integer.valueOf(x);		
					fmL.add(value);
				}
			}
		}
		else
			fixedModelFlagL.deactivate();

		if(e258.getPosition()==0&&e258.hasExtras())
		{
			synchronized(fixedModelFlagM)
			{
				fixedModelFlagM.activate();
				Vector<Integer> fmM=fixedModelFlagM.getValues();			
				fmM.clear();
				for(String x:(Vector<String>)e258.getExtras())
				{
					int value=Integer.valueOf(x);		
					fmM.add(value);
				}
			}
		}
		else
			fixedModelFlagM.deactivate();

		if(e259.getPosition()==0&&e259.hasExtras())
		{
			synchronized(faultAlarm)
			{
				faultAlarm.activate();
				Vector<Integer> fa=faultAlarm.getValues();			
				fa.clear();
				for(String x:(Vector<String>)e259.getExtras())
				{
					int value=Integer.valueOf(x);		
					fa.add(value);
				}
			}
		}
		else
			faultAlarm.deactivate();

		if(e260.getPosition()==0&&e260.hasExtras())
		{
			synchronized(bypassAlarm)
			{
				bypassAlarm.activate();
				Vector<Integer> ba=bypassAlarm.getValues();			
				ba.clear();
				for(String x:(Vector<String>)e260.getExtras())
				{
					int value=Integer.valueOf(x);		
					ba.add(value);
				}
			}
		}
		else
			bypassAlarm.deactivate();

		if(e261.getPosition()==0&&e261.hasExtras())
		{
			synchronized(fixedModelFlagP)
			{
				fixedModelFlagP.activate();
				Vector<Integer> fmp=fixedModelFlagP.getValues();			
				fmp.clear();
				for(String x:(Vector<String>)e261.getExtras())
				{
					int value=Integer.valueOf(x);		
					fmp.add(value);
				}
			}
		}
		else
			fixedModelFlagP.deactivate();

		if(e262.getPosition()==0&&e262.hasExtras())
		{
			synchronized(chargerAlarm)
			{
				chargerAlarm.activate();

				Vector<Integer> ca=chargerAlarm.getValues();			
				ca.clear();
				for(String x:(Vector<String>)e262.getExtras())
				{
					int value=Integer.valueOf(x);		
					ca.add(value);
				}
			}
		}
		else
			chargerAlarm.deactivate();

		// outletAlarm, opcode 214, follows the same list pattern.
		if(e263.getPosition()==0&&e263.hasExtras())
		{
			synchronized(outletAlarm)
			{
				outletAlarm.activate();
				Vector<Integer> il=outletAlarm.getValues();			
				il.clear();
				for(String x:(Vector<String>)e263.getExtras())
				{
					int value=Integer.valueOf(x);		
					il.add(value);
				}
			}
		}
		else
			outletAlarm.deactivate();

		if(e264.getPosition()==0&&e264.hasExtras())
		{
			synchronized(autoRestart)
			{
				autoRestart.activate();
				Vector<Integer> ar=autoRestart.getValues();			
				ar.clear();
				for(String x:(Vector<String>)e264.getExtras())
				{
					int value=Integer.valueOf(x);		
					ar.add(value);
				}
			}
		}
		else
			autoRestart.deactivate();			

		// The booleans of the second message, opcodes 61, 62 and 63.
		if(e265.getPosition()==0&&e265.hasExtras())
		{
			synchronized(autoRestartEnabled)
			{
				autoRestartEnabled.activate();
				int flag=Integer.valueOf((String)e265.getExtras().firstElement());
				// flag != 0 decides the boolean, so only a literal 0 reads as false.
				autoRestartEnabled.setFlag(flag!=0?true:false);
			}
		}
		else
			autoRestartEnabled.deactivate();

		if(e266.getPosition()==0&&e266.hasExtras())
		{
			synchronized(boolTwo)
			{
				boolTwo.activate();
				int flag=Integer.valueOf((String)e266.getExtras().firstElement());
				boolTwo.setFlag(flag!=0?true:false);
			}
		}
		else
			boolTwo.deactivate();


		if(e267.getPosition()==0&&e267.hasExtras())
		{
			synchronized(alarmEnabled)
			{
				alarmEnabled.activate();

				int flag=Integer.valueOf((String)e267.getExtras().firstElement());
				alarmEnabled.setFlag(flag!=0?true:false);
			}
		}
		else
			alarmEnabled.deactivate();

		// controlFlag (174) is an integer, though it travels with the booleans in the second
		// message.
		if(e268.getPosition()==0&&e268.hasExtras())
		{
			synchronized(controlFlag)
			{
				controlFlag.activate();
				controlFlag.setIntValue(Integer.valueOf((String)e268.getExtras().firstElement()));
			}
		}
		else
			controlFlag.deactivate();

		// Third-message settings start here with batteryTestPeriod (65).
		if(e269.getPosition()==0&&e269.hasExtras())
		{
			synchronized(batteryTestPeriod)
			{
				batteryTestPeriod.activate();
				batteryTestPeriod.setIntValue(Integer.valueOf((String)e269.getExtras().firstElement()));
			}
		}
		else
			batteryTestPeriod.deactivate();

		// flagEighteen's value is stored raw; its configurable, enabled and mode fields come later
		// from the code-166 reply.
		if(e270.getPosition()==0&&e270.hasExtras())
		{
			synchronized(flagEighteen)
			{
				flagEighteen.activate();
				flagEighteen.setIntValue(Integer.valueOf((String)e270.getExtras().firstElement()));
			}
		}
		else
			flagEighteen.deactivate();

		if(e271.getPosition()==0&&e271.hasExtras())
		{
			synchronized(configuredOutputVolt)
			{
				configuredOutputVolt.activate();
				configuredOutputVolt.setIntValue(Integer.valueOf((String)e271.getExtras().firstElement()));
			}
		}
		else
			configuredOutputVolt.deactivate();

		if(e272.getPosition()==0&&e272.hasExtras())
		{
			synchronized(ambientTemp)
			{
				ambientTemp.activate();
				ambientTemp.setIntValue(Integer.valueOf((String)e272.getExtras().firstElement()));
			}
		}
		else
			ambientTemp.deactivate();

		if(e273.getPosition()==0&&e273.hasExtras())
		{
			synchronized(counterThree)
			{
				counterThree.activate();
				counterThree.setIntValue(Integer.valueOf((String)e273.getExtras().firstElement()));
			}
		}
		else
			counterThree.deactivate();

		if(e274.getPosition()==0&&e274.hasExtras())
		{
			synchronized(batteryOutputVolt)
			{
				batteryOutputVolt.activate();
				batteryOutputVolt.setIntValue(Integer.valueOf((String)e274.getExtras().firstElement()));
			}
		}
		else
			batteryOutputVolt.deactivate();

		if(e275.getPosition()==0&&e275.hasExtras())
		{
			synchronized(bypassActive)
			{
				bypassActive.activate();
				bypassActive.setIntValue(Integer.valueOf((String)e275.getExtras().firstElement()));
			}
		}
		else
			bypassActive.deactivate();

		if(e276.getPosition()==0&&e276.hasExtras())
		{
			synchronized(coolingFlag)
			{
				coolingFlag.activate();
				coolingFlag.setIntValue(Integer.valueOf((String)e276.getExtras().firstElement()));
			}
		}
		else
			coolingFlag.deactivate();

		if(e277.getPosition()==0&&e277.hasExtras())
		{
			synchronized(batteryCriticalThreshold)
			{
				batteryCriticalThreshold.activate();
				batteryCriticalThreshold.setIntValue(Integer.valueOf((String)e277.getExtras().firstElement()));
			}
		}
		else
			batteryCriticalThreshold.deactivate();

		if(e278.getPosition()==0&&e278.hasExtras())
		{
			synchronized(alarmActive)
			{
				alarmActive.activate();
				alarmActive.setIntValue(Integer.valueOf((String)e278.getExtras().firstElement()));
			}
		}
		else
			alarmActive.deactivate();

		if(e279.getPosition()==0&&e279.hasExtras())
		{
			synchronized(batteryRestoreRuntime)
			{
				batteryRestoreRuntime.activate();
				int r=Integer.valueOf((String)e279.getExtras().firstElement());
				// Tens rounding: 59 becomes 50, while 60 is kept.
				if(r>0&&r<60) 
					r=(r/10)*10;
				batteryRestoreRuntime.setIntValue(r);
			}
		}
		else
			batteryRestoreRuntime.deactivate();

		if(e280.getPosition()==0&&e280.hasExtras())
		{
			synchronized(buzzerFlag)
			{
				buzzerFlag.activate();
				int b=Integer.valueOf((String)e280.getExtras().firstElement());
				// Clamp example: 700 is stored as 600.
				if(b<0) {
					b=0;
				}
				else if(b>600) {
					b=600;
				}
				buzzerFlag.setIntValue(b);
			}
		}
		else
			buzzerFlag.deactivate();

		if(e281.getPosition()==0&&e281.hasExtras())
		{
			synchronized(hvacFlag)
			{
				hvacFlag.activate();
				hvacFlag.setIntValue(Integer.valueOf((String)e281.getExtras().firstElement()));
			}
		}
		else
			hvacFlag.deactivate();

		if(e282.getPosition()==0&&e282.hasExtras())
		{
			synchronized(alarmFlag2)
			{
				alarmFlag2.activate();
				alarmFlag2.setIntValue(Integer.valueOf((String)e282.getExtras().firstElement()));
			}
		}
		else
			alarmFlag2.deactivate();

		// Booleans 75 to 85 from the third message follow the same non-zero rule.
		if(e283.getPosition()==0&&e283.hasExtras())
		{
			synchronized(autoTest)
			{
				autoTest.activate();
				int flag=Integer.valueOf((String)e283.getExtras().firstElement());
				autoTest.setFlag(flag!=0?true:false);
			}
		}
		else
			autoTest.deactivate();

		if(e284.getPosition()==0&&e284.hasExtras())
		{
			synchronized(buzzerAllow)
			{
				buzzerAllow.activate();
				int flag=Integer.valueOf((String)e284.getExtras().firstElement());
				buzzerAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			buzzerAllow.deactivate();

		if(e285.getPosition()==0&&e285.hasExtras())
		{
			synchronized(ecoEnabled)
			{
				ecoEnabled.activate();
				int flag=Integer.valueOf((String)e285.getExtras().firstElement());
				ecoEnabled.setFlag(flag!=0?true:false);
			}
		}
		else
			ecoEnabled.deactivate();

		if(e286.getPosition()==0&&e286.hasExtras())
		{
			synchronized(autoRestore)
			{
				autoRestore.activate();
				int flag=Integer.valueOf((String)e286.getExtras().firstElement());
				autoRestore.setFlag(flag!=0?true:false);
			}
		}
		else
			autoRestore.deactivate();

		if(e287.getPosition()==0&&e287.hasExtras())
		{
			synchronized(autorestartAllow)
			{
				autorestartAllow.activate();
				int flag=Integer.valueOf((String)e287.getExtras().firstElement());
				autorestartAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			autorestartAllow.deactivate();

		if(e288.getPosition()==0&&e288.hasExtras())
		{
			synchronized(avoidOverrunAllow)
			{
				avoidOverrunAllow.activate();
				int flag=Integer.valueOf((String)e288.getExtras().firstElement());
				avoidOverrunAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			avoidOverrunAllow.deactivate();

		if(e289.getPosition()==0&&e289.hasExtras())
		{
			synchronized(enableFlagG)
			{
				enableFlagG.activate();
				int flag=Integer.valueOf((String)e289.getExtras().firstElement());
				enableFlagG.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagG.deactivate();

		if(e290.getPosition()==0&&e290.hasExtras())
		{
			synchronized(enableFlagH)
			{
				enableFlagH.activate();
				int flag=Integer.valueOf((String)e290.getExtras().firstElement());
				enableFlagH.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagH.deactivate();

		if(e291.getPosition()==0&&e291.hasExtras())
		{
			synchronized(enableFlagI)
			{
				enableFlagI.activate();
				int flag=Integer.valueOf((String)e291.getExtras().firstElement());
				enableFlagI.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagI.deactivate();

		if(e292.getPosition()==0&&e292.hasExtras())
		{
			synchronized(overloadBypassAllow)
			{
				overloadBypassAllow.activate();
				int flag=Integer.valueOf((String)e292.getExtras().firstElement());
				overloadBypassAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			overloadBypassAllow.deactivate();

		if(e293.getPosition()==0&&e293.hasExtras())
		{
			synchronized(forceBypassAllow)
			{
				forceBypassAllow.activate();
				int flag=Integer.valueOf((String)e293.getExtras().firstElement());
				forceBypassAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			forceBypassAllow.deactivate();

		if(e295.getPosition()==0&&e295.hasExtras())
		{
			synchronized(outlets)
			{
				// Same rebuild as in applyResponse, after which the map's emptiness sets the
				// outlet list's active state: a reply listing three outlets activates it.
				Vector<ConfigRegistry> oList=new Vector<ConfigRegistry>();
				int id=0;
				for(String x:(Vector<String>)e295.getExtras())
				{
					boolean flag=Integer.valueOf(x)!=0?true:false;
					ConfigRegistry oCfg=outlets.getOutlet(id);
					if(oCfg==null){
						oCfg=new ConfigRegistry();
						oCfg.id=id;
					}
					oCfg.setSwitchable(flag);
					oList.add(oCfg);	
					id++;
				}

				outlets.outlets.clear();
				for(ConfigRegistry o:oList)
				{
					outlets.outlets.put(o.id, o);
				}

				if(outlets.outlets.isEmpty() == false) {
					outlets.activate();
				}else {
					outlets.deactivate();
				}
			}
		}
		else
		{
			// Without a switchable list the map is emptied and deactivated, so the per-outlet
			// blocks below find no registries and their else branches loop over an empty array.
			synchronized(outlets)
			{
				outlets.outlets.clear();
				outlets.deactivate();
			}

		}
		if(e296.getPosition()==0&&e296.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e296.getExtras()){
					// Position in the list is the outlet id; extras beyond the map are skipped.
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						oCfg.setOffTime(Integer.valueOf(x));
						oCfg.offTime.activate();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				// A missing off-time reply deactivates offTime in every outlet but leaves the
				// stored values.
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.offTime.deactivate();
				}
			}
		}

		if(e297.getPosition()==0&&e297.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e297.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						int offTimeMax=Integer.valueOf(x);
						// offTimeMax is marked active by a field write; the setter then applies
						// its 65535 fallback.
						oCfg.offTimeMax.active=true;
						oCfg.setOffTimeMax(offTimeMax);
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					// A missing max reply sets every outlet's offTimeMax to 0xffff, the same 65535
					// that setOffTimeMax uses for 0 or out-of-range input, without changing
					// active.
					oCfg.offTimeMax.setIntValue(0xffff);
				}
			}
		}

		if(e298.getPosition()==0&&e298.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e298.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						oCfg.setOffLevel(Integer.valueOf(x));
						oCfg.offLevel.activate();

					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.offLevel.deactivate();
				}
			}
		}

		if(e299.getPosition()==0&&e299.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e299.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						int onTime=Integer.valueOf(x);
						if(onTime>0&&onTime<60) 
							onTime=(onTime/10)*10;
						oCfg.setOnTime(onTime);
						oCfg.onTime.activate();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();

				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.onTime.deactivate();
				}
			}
		}

		if(e300.getPosition()==0&&e300.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e300.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						int onTimeMax=Integer.valueOf(x);
						if(onTimeMax>0&&onTimeMax<60) 
							onTimeMax=(onTimeMax/10)*10;
						oCfg.onTimeMax.active=true;
						oCfg.setOnTimeMax(onTimeMax);
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.onTimeMax.setIntValue(0xffff);
				}
			}
		}

		// When 172 gets no answer nothing here runs, so outlets keeps the active state set from
		// opcode 91.
		if(e294.getPosition()==0&&e294.hasExtras())
		{
			synchronized(outlets)
			{
				Vector<ConfigRegistry> oList=new Vector<ConfigRegistry>();
				int id=0;
				for(String x:(Vector<String>)e294.getExtras())
				{
					boolean flag=Integer.valueOf(x)!=0?true:false;
					ConfigRegistry oCfg=outlets.getOutlet(id);
					// Critical-load merge as in applyResponse; here the outlet list is also
					// activated unless the map is non-empty and the reply list is empty.
					if(id+1<=outlets.outlets.size())
					{
						if(oCfg!=null)
						{
							oCfg.criticalLoad=flag;	
						}
					}
					else
					{
						if(oCfg==null){
							oCfg=new ConfigRegistry();
							oCfg.id=id;
							oCfg.criticalLoad=flag;
						}
						oList.add(oCfg);
					}
					id++;
				}

				if(outlets.outlets.isEmpty()==false && e294.getExtras().isEmpty())
				{
					outlets.deactivate();
				}else
					outlets.activate();

				if(e294.getExtras().size()>outlets.outlets.size())
				{

					for(ConfigRegistry o:oList)
					{
						outlets.outlets.put(o.id, o);
					}
				}
			}
		}

		if(e301.getPosition()==0&&e301.hasExtras())
		{
			synchronized(detectedLowFreq)
			{
				detectedLowFreq.activate();
				detectedLowFreq.setIntValue(Integer.valueOf((String)e301.getExtras().firstElement()));
			}
		}
		else
			detectedLowFreq.deactivate();

		if(e302.getPosition()==0&&e302.hasExtras())
		{
			synchronized(detectedHighFreq)
			{
				detectedHighFreq.activate();
				detectedHighFreq.setIntValue(Integer.valueOf((String)e302.getExtras().firstElement()));
			}
		}
		else
			detectedHighFreq.deactivate();

		if(e303.getPosition()==0&&e303.hasExtras())
		{
			synchronized(bypassLowVolt)
			{
				bypassLowVolt.activate();
				bypassLowVolt.setIntValue(Integer.valueOf((String)e303.getExtras().firstElement()));
			}
		}
		else
			bypassLowVolt.deactivate();

		if(e304.getPosition()==0&&e304.hasExtras())
		{
			synchronized(bypassHighVolt)
			{
				bypassHighVolt.activate();
				bypassHighVolt.setIntValue(Integer.valueOf((String)e304.getExtras().firstElement()));
			}
		}
		else
			bypassHighVolt.deactivate();

		// limitG (198) is parsed before batteryTestLevel (197); each block is independent, so the
		// order has no effect.
		if(e307.getPosition()==0&&e307.hasExtras())
		{
			synchronized(limitG)
			{
				limitG.activate();
				limitG.setIntValue(Integer.valueOf((String)e307.getExtras().firstElement()));
			}
		}
		else
			limitG.deactivate();

		if(e306.getPosition()==0&&e306.hasExtras())
		{
			synchronized(batteryTestLevel)
			{
				batteryTestLevel.activate();
				batteryTestLevel.setIntValue(Integer.valueOf((String)e306.getExtras().firstElement()));
			}
		}
		else
			batteryTestLevel.deactivate();

		if(e308.getPosition()==0&&e308.hasExtras())
		{
			synchronized(battery2LineDelay)
			{
				battery2LineDelay.activate();
				battery2LineDelay.setIntValue(Integer.valueOf((String)e308.getExtras().firstElement()));
			}
		}
		else
			battery2LineDelay.deactivate();

		if(e305.getPosition()==0&&e305.hasExtras())
		{
			synchronized(bypassWhenOff)
			{
				bypassWhenOff.activate();
				int flag=Integer.valueOf((String)e305.getExtras().firstElement());
				bypassWhenOff.setFlag(flag!=0?true:false);
			}
		}
		else
			bypassWhenOff.deactivate();

		// cacheKey takes the reply through setValue, so no padding and no reload happen on this
		// path.
		if(e309.getPosition()==0&&e309.hasExtras())
		{
			synchronized(cacheKey)
			{
				cacheKey.activate();
				cacheKey.setValue((String)e309.getExtras().firstElement());
			}
		}
		else
			cacheKey.deactivate();

		// bypassFlag (323) is built inactive and becomes active only here.
		if(e310.getPosition()==0&&e310.hasExtras())
		{
			synchronized(bypassFlag)
			{
				bypassFlag.activate();
				bypassFlag.setIntValue(Integer.valueOf((String)e310.getExtras().firstElement()));
			}
		}
		else
			bypassFlag.deactivate();

		if(e3101.getPosition()==0&&e3101.hasExtras())
		{
			// Only the presence of a reply matters for boostCommand: it is activated and its value
			// is not read.
			synchronized(boostCommand)
			{
				boostCommand.activate();
			}
		}
		else
			boostCommand.deactivate();

		if(e3102.getPosition()==0&&e3102.hasExtras())
		{
			synchronized(buzzerSupport)
			{
				buzzerSupport.activate();
				int flag=Integer.valueOf((String)e3102.getExtras().firstElement());
				buzzerSupport.setFlag(flag!=0?true:false);
			}
		}
		else
		{
			// A failed read both deactivates and clears buzzerSupport, so isFlag reports false;
			// most other booleans keep their last flag.
			buzzerSupport.deactivate();
			buzzerSupport.setFlag(false);
		}

		if(e3103.getPosition()==0&&e3103.hasExtras())
		{
			synchronized(enableFlagQ)
			{
				enableFlagQ.activate();
				int flag=Integer.valueOf((String)e3103.getExtras().firstElement());
				enableFlagQ.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagQ.deactivate();

		if(e3110.getPosition()==0&&e3110.hasExtras())
		{
			synchronized(calibrateCommand)
			{
				calibrateCommand.activate();
				int flag=Integer.valueOf((String)e3110.getExtras().firstElement());
				calibrateCommand.setFlag(flag!=0?true:false);
			}
		}
		else
			calibrateCommand.deactivate();

		if(e3111.getPosition()==0&&e3111.hasExtras())
		{
			synchronized(detectWiringFaultAllow)
			{
				detectWiringFaultAllow.activate();
				int flag=Integer.valueOf((String)e3111.getExtras().firstElement());
				detectWiringFaultAllow.setFlag(flag!=0?true:false);
			}
		}
		else
			detectWiringFaultAllow.deactivate();

		if(e3112.getPosition()==0&&e3112.hasExtras())
		{
			synchronized(delayA)
			{
				delayA.activate();
				delayA.setIntValue(Integer.valueOf((String)e3112.getExtras().firstElement()));
			}
		}
		else
			delayA.deactivate();

		if(e3113.getPosition()==0&&e3113.hasExtras())
		{
			synchronized(enableFlagM)
			{
				enableFlagM.activate();
				int flag=Integer.valueOf((String)e3113.getExtras().firstElement());
				enableFlagM.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagM.deactivate();

		if(e3114.getPosition()==0&&e3114.hasExtras())
		{
			synchronized(emergencyPower)
			{
				emergencyPower.activate();
				int flag=Integer.valueOf((String)e3114.getExtras().firstElement());
				emergencyPower.setFlag(flag!=0?true:false);
			}
		}
		else
			emergencyPower.deactivate();

		if(e3115.getPosition()==0&&e3115.hasExtras())
		{
			synchronized(delayB)
			{
				delayB.activate();
				delayB.setIntValue(Integer.valueOf((String)e3115.getExtras().firstElement()));
			}
		}
		else
			delayB.deactivate();

		if(e3116.getPosition()==0&&e3116.hasExtras())
		{
			synchronized(delayC)
			{
				delayC.activate();
				delayC.setIntValue(Integer.valueOf((String)e3116.getExtras().firstElement()));
			}
		}
		else
			delayC.deactivate();

		if(e3117.getPosition()==0&&e3117.hasExtras())
		{
			synchronized(bypassQualification)
			{
				bypassQualification.activate();
				bypassQualification.setIntValue(Integer.valueOf((String)e3117.getExtras().firstElement()));
			}
		}
		else
			bypassQualification.deactivate();

		if(e3118.getPosition()==0&&e3118.hasExtras())
		{
			synchronized(enableFlagS)
			{
				enableFlagS.activate();
				int flag=Integer.valueOf((String)e3118.getExtras().firstElement());
				enableFlagS.setFlag(flag!=0?true:false);
			}
		}
		else
			enableFlagS.deactivate();

		// The strings at 227 and 228 store only the first extra, not a joined value.
		if(e311.getPosition()==0&&e311.hasExtras())
		{
			synchronized(ipAddress)
			{
				ipAddress.activate();
				ipAddress.setValue((String)e311.getExtras().firstElement());
			}
		}
		else
			ipAddress.deactivate();

		if(e312.getPosition()==0&&e312.hasExtras())
		{
			synchronized(limitTwo)
			{
				limitTwo.activate();
				limitTwo.setValue((String)e312.getExtras().firstElement());
			}
		}
		else
			limitTwo.deactivate();

		if(e313.getPosition()==0&&e313.hasExtras())
		{
			synchronized(boolFour)
			{
				boolFour.activate();
				int flag=Integer.valueOf((String)e313.getExtras().firstElement());
				boolFour.setFlag(flag!=0?true:false);
			}
		}
		else
		{
			boolFour.deactivate();
			boolFour.setFlag(false);
		}

		if(e327.getPosition()==0&&e327.hasExtras())
		{
			synchronized(boostChargeTimeLimit)
			{
				boostChargeTimeLimit.activate();		
				// Hours are stored as seconds: 3 becomes 10800.
				boostChargeTimeLimit.setIntValue(Integer.valueOf((String)e327.getExtras().firstElement())*3600);
			}
		}
		else
			boostChargeTimeLimit.deactivate();

		if(e328.getPosition()==0&&e328.hasExtras())
		{
			synchronized(boostChargePeriod)
			{
				boostChargePeriod.activate();
				boostChargePeriod.setIntValue(Integer.valueOf((String)e328.getExtras().firstElement())*3600);
			}
		}
		else
			boostChargePeriod.deactivate();

		// loadIntSetting applies the same activate-or-deactivate pattern without any conversion.
		loadIntSetting(e320,bypassDelay);
		loadIntSetting(e321,limitI);
		loadIntSetting(e322,delayE);
		loadIntSetting(e323,frequencyBoundary);

		loadIntSetting(e324,batteryAHAmount);
		loadIntSetting(e325,floatChargeCellVoltage);
		loadIntSetting(e326,boostChargeCellVoltage);

		loadIntSetting(e329,chargeCurrentLimit);
		loadIntSetting(e330,compensateCharging);
		loadIntSetting(e331,limitP);
		loadIntSetting(e332,limitQ);
		loadIntSetting(e333,commandPending);
		loadIntSetting(e334,detectingPeriod);
		loadIntSetting(e335,detectingDuration);	
		loadIntSetting(e336,delayG);
		loadIntSetting(e337,delayH);
		loadIntSetting(e338,cabinetId);
		loadIntSetting(e339,autoSave);

		if(e340.getPosition()==0&&e340.hasExtras())
		{
			synchronized(bypassFrequencyTolerance)
			{	
				bypassFrequencyTolerance.activate();
				bypassFrequencyTolerance.setIntValue(Integer.valueOf((String)e340.getExtras().firstElement()));
			}
		}
		else
			bypassFrequencyTolerance.deactivate();
		
		if(e341.getPosition()==0&&e341.hasExtras())
		{
			synchronized(batteryStatus)
			{
				batteryStatus.activate();
				Vector<Integer> bs=batteryStatus.getValues();			
				bs.clear();
				for(String x:(Vector<String>)e341.getExtras())
				{
					int value=Integer.valueOf(x);		
					bs.add(value);
				}
			}
		}
		else
			batteryStatus.deactivate();
		
		if(e342.getPosition()==0&&e342.hasExtras())
		{
			synchronized(awarerFlag)
			{
				awarerFlag.activate();
				int flag=Integer.valueOf((String)e342.getExtras().firstElement());
				// setFlag notifies the VaryAwarer on change, and update is called afterwards on
				// every successful read.
				awarerFlag.setFlag(flag!=0?true:false);
				awarerFlag.update();
			}
		}
		else
			awarerFlag.deactivate();
		
		if(e343.getPosition()==0&&e343.hasExtras())
		{
			synchronized(alarmFlag)
			{
				alarmFlag.activate();
				int aFlag=Integer.valueOf((String)e343.getExtras().firstElement());
				// Codes 0, 3, 4 and 5 (OTHER, V2E, HID, INVT) give false; any other code, such as
				// 1, 2 or an unlisted 9, gives true.
				if(aFlag== DeviceProperties.DeviceType.OTHER.getCode() ||aFlag== DeviceProperties.DeviceType.V2E.getCode() || aFlag== DeviceProperties.DeviceType.HID.getCode()||aFlag== DeviceProperties.DeviceType.INVT.getCode()) {
					alarmFlag.setFlag(false);
				}else {
					alarmFlag.setFlag(true);
				}
			}
		}
		else
			alarmFlag.deactivate();
//Check the old value of each data field if it is configurable. If it is configurable ,set the configurable to true.
		m=new ConverseMessage();
		// Fourth message: each code-166 entry carries one target opcode, and its reply is an
		// IntFlag word from which configurable is taken.
		m.setNodeId(nid);

		// The entry variables are reused here; every first-phase reply has already been applied,
		// so overwriting them loses nothing.
		e1=new ExchangeEntry(166);
		e1.getValues().add(new Integer(66));
		e2=new ExchangeEntry(166);
		e2.getValues().add(new Integer(318));
		e3=new ExchangeEntry(166);
		e3.getValues().add(new Integer(175));
		e4=new ExchangeEntry(166);
		e4.getValues().add(new Integer(70));

		e5=new ExchangeEntry(166);
		e5.getValues().add(new Integer(167));
		e6=new ExchangeEntry(166);
		e6.getValues().add(new Integer(168));
		e7=new ExchangeEntry(166);
		e7.getValues().add(new Integer(169));
		e8=new ExchangeEntry(166);
		e8.getValues().add(new Integer(170));
		e9=new ExchangeEntry(166);
		e9.getValues().add(new Integer(68));
		e10=new ExchangeEntry(166);
		e10.getValues().add(new Integer(69));
		e11=new ExchangeEntry(166);
		e11.getValues().add(new Integer(78));
		e12=new ExchangeEntry(166);
		e12.getValues().add(new Integer(79));
		e13=new ExchangeEntry(166);
		e13.getValues().add(new Integer(77));
		e14=new ExchangeEntry(166);
		e14.getValues().add(new Integer(140));
		e15=new ExchangeEntry(166);
		e15.getValues().add(new Integer(141));
		e16=new ExchangeEntry(166);
		e16.getValues().add(new Integer(142));
		e17=new ExchangeEntry(166);
		e17.getValues().add(new Integer(143));
		e18=new ExchangeEntry(166);
		e18.getValues().add(new Integer(159));
		e19=new ExchangeEntry(166);
		e19.getValues().add(new Integer(84));
		e20=new ExchangeEntry(166);
		e20.getValues().add(new Integer(148));
		e21=new ExchangeEntry(166);
		e21.getValues().add(new Integer(85));
		e242=new ExchangeEntry(166);
		e242.getValues().add(new Integer(83));
		e243=new ExchangeEntry(166);
		e243.getValues().add(new Integer(71));
		e244=new ExchangeEntry(166);
		e244.getValues().add(new Integer(72));
		e245=new ExchangeEntry(166);
		e245.getValues().add(new Integer(178));
		e246=new ExchangeEntry(166);
		e246.getValues().add(new Integer(73));
		ExchangeEntry e314=new ExchangeEntry(166);
		e314.getValues().add(new Integer(82));
		// e22 now asks about opcode 67 (counterThree), no longer batteryType.
		e22=new ExchangeEntry(166);
		e22.getValues().add(new Integer(67));
		e247=new ExchangeEntry(166);
		e247.getValues().add(new Integer(80));
		e248=new ExchangeEntry(166);
		e248.getValues().add(new Integer(81));
		e249=new ExchangeEntry(166);
		e249.getValues().add(new Integer(65));
		e250=new ExchangeEntry(166);
		e250.getValues().add(new Integer(76));
		e251=new ExchangeEntry(166);
		e251.getValues().add(new Integer(74));
		e252=new ExchangeEntry(166);
		e252.getValues().add(new Integer(92));
		new ExchangeEntry(166).getValues().add(new Integer(329));
		e257=new ExchangeEntry(166);
		e257.getValues().add(new Integer(94));
		e258=new ExchangeEntry(166);
		e258.getValues().add(new Integer(93));
		new ExchangeEntry(166).getValues().add(new Integer(330));
		e259=new ExchangeEntry(166);
		e259.getValues().add(new Integer(181));
		e260=new ExchangeEntry(166);
		e260.getValues().add(new Integer(323));	
		e261=new ExchangeEntry(166);
		e261.getValues().add(new Integer(28));
		e262=new ExchangeEntry(166);
		e262.getValues().add(new Integer(185));
		e263=new ExchangeEntry(166);
		e263.getValues().add(new Integer(186));
		e264=new ExchangeEntry(166);
		e264.getValues().add(new Integer(224));
		e3112=new ExchangeEntry(166);
		e3112.getValues().add(new Integer(204));
		e3113=new ExchangeEntry(166);
		e3113.getValues().add(new Integer(201));
		e3114=new ExchangeEntry(166);
		e3114.getValues().add(new Integer(203));
		e3115=new ExchangeEntry(166);
		e3115.getValues().add(new Integer(207));
		e3116=new ExchangeEntry(166);
		e3116.getValues().add(new Integer(208));
		e3117=new ExchangeEntry(166);
		e3117.getValues().add(new Integer(205));
		e3118=new ExchangeEntry(166);
		e3118.getValues().add(new Integer(210));
		e265=new ExchangeEntry(166);
		e265.getValues().add(new Integer(226));		
		e266=new ExchangeEntry(166);
		e266.getValues().add(new Integer(198));		
		e267=new ExchangeEntry(166);
		e267.getValues().add(new Integer(197));

		e268=new ExchangeEntry(166);
		e268.getValues().add(new Integer(212));		
		e269=new ExchangeEntry(166);
		e269.getValues().add(new Integer(188));		
		e270=new ExchangeEntry(166);
		e270.getValues().add(new Integer(189));

		e271=new ExchangeEntry(166);
		e271.getValues().add(new Integer(191));		
		e272=new ExchangeEntry(166);
		e272.getValues().add(new Integer(265));		
		e273=new ExchangeEntry(166);
		e273.getValues().add(new Integer(266));

		e274=new ExchangeEntry(166);
		e274.getValues().add(new Integer(267));		
		e275=new ExchangeEntry(166);
		e275.getValues().add(new Integer(268));		
		e276=new ExchangeEntry(166);
		e276.getValues().add(new Integer(269));

		e277=new ExchangeEntry(166);
		e277.getValues().add(new Integer(270));		
		e278=new ExchangeEntry(166);
		e278.getValues().add(new Integer(271));		
		e279=new ExchangeEntry(166);
		e279.getValues().add(new Integer(272));

		e280=new ExchangeEntry(166);
		e280.getValues().add(new Integer(273));		
		e281=new ExchangeEntry(166);
		e281.getValues().add(new Integer(274));		
		e282=new ExchangeEntry(166);
		e282.getValues().add(new Integer(275));

		e283=new ExchangeEntry(166);
		e283.getValues().add(new Integer(276));		
		e284=new ExchangeEntry(166);
		e284.getValues().add(new Integer(277));		
		e285=new ExchangeEntry(166);
		e285.getValues().add(new Integer(278));

		e286=new ExchangeEntry(166);
		e286.getValues().add(new Integer(279));		
		e287=new ExchangeEntry(166);
		e287.getValues().add(new Integer(280));		
		e288=new ExchangeEntry(166);
		e288.getValues().add(new Integer(281));

		e289=new ExchangeEntry(166);
		e289.getValues().add(new Integer(282));		
		e290=new ExchangeEntry(166);
		e290.getValues().add(new Integer(283));		
		e291=new ExchangeEntry(166);
		e291.getValues().add(new Integer(284));

		ExchangeEntry e2930=new ExchangeEntry(166);
		e2930.getValues().add(new Integer(47));
		ExchangeEntry e801=new ExchangeEntry(166);
		e801.getValues().add(new Integer(320));
		ExchangeEntry e802=new ExchangeEntry(166);
		e802.getValues().add(new Integer(324));

		// The order of this message does not drive the parsing below, which handles each entry
		// through its variable.
		m.addEntry(e1);
		m.addEntry(e2);
		m.addEntry(e3);
		m.addEntry(e4);

		m.addEntry(e5);
		m.addEntry(e6);
		m.addEntry(e7);
		m.addEntry(e8);
		m.addEntry(e9);
		m.addEntry(e10);
		m.addEntry(e11);
		m.addEntry(e12);

		m.addEntry(e13);
		m.addEntry(e14);
		m.addEntry(e15);
		m.addEntry(e16);

		m.addEntry(e17);
		m.addEntry(e18);
		m.addEntry(e19);
		m.addEntry(e20);

		m.addEntry(e21);
		m.addEntry(e242);
		m.addEntry(e243);
		m.addEntry(e244);
		
		m.addEntry(e245);
		m.addEntry(e246);
		m.addEntry(e314);
		m.addEntry(e22);

		m.addEntry(e247);
		m.addEntry(e248);
		m.addEntry(e249);
		m.addEntry(e250);

		m.addEntry(e251);
		m.addEntry(e252);
		m.addEntry(e257);
		m.addEntry(e258);

		m.addEntry(e259);
		m.addEntry(e260);
		m.addEntry(e261);
		m.addEntry(e262);

		m.addEntry(e263);
		m.addEntry(e264);
		m.addEntry(e3112);
		m.addEntry(e3113);

		m.addEntry(e3114);
		m.addEntry(e3115);
		m.addEntry(e266);
		m.addEntry(e267);

		m.addEntry(e268);
		m.addEntry(e3116);
		m.addEntry(e3117);
		m.addEntry(e3118);

		m.addEntry(e265);
		m.addEntry(e269);
		m.addEntry(e270);
		m.addEntry(e271);

		m.addEntry(e272);
		m.addEntry(e273);
		m.addEntry(e274);
		m.addEntry(e275);
		m.addEntry(e276);

		m.addEntry(e277);
		m.addEntry(e278);
		m.addEntry(e279);
		m.addEntry(e280);

		m.addEntry(e281);	
		m.addEntry(e282);
		m.addEntry(e283);
		m.addEntry(e284);

		m.addEntry(e285);
		m.addEntry(e286);
		m.addEntry(e287);
		m.addEntry(e288);

		m.addEntry(e289);	
		m.addEntry(e290);
		m.addEntry(e291);
		m.addEntry(e2930);

		m.addEntry(e801);
		m.addEntry(e802);
		
		th.refresh(m);
		//abstract the data now

		if(e1.getPosition()==0&&e1.hasExtras())
		{
			// flagEighteen takes three parts of the IntFlag: configurable, enabled and mode. A
			// missing reply resets all three, leaving it non-configurable, inactive by GatedFlag's
			// rule, and in mode 0.
			synchronized(flagEighteen)
			{
				int z=Integer.valueOf((String)e1.getExtras().firstElement());
				IntFlag iz=new IntFlag(z);
				flagEighteen.configurable=iz.isConfigurable();
				flagEighteen.setEnabled(iz.isEnabled());
				flagEighteen.mode=iz.getMode();
			}	
		}
		else
		{
			flagEighteen.configurable=false;
			flagEighteen.setEnabled(false);
			flagEighteen.mode=0;
		}

		if(e2.getPosition()==0&&e2.hasExtras())
		{
			synchronized(configuredOutputVolt)
			{
				int is=Integer.valueOf((String)e2.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				// Only the configurable part of the IntFlag is used; a missing reply sets
				// configurable to false.
				configuredOutputVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			configuredOutputVolt.configurable=false;

		if(e3.getPosition()==0&&e3.hasExtras())
		{
			synchronized(ambientTemp)
			{
				int is=Integer.valueOf((String)e3.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				ambientTemp.configurable=ii.isConfigurable();
			}	
		}
		else
			ambientTemp.configurable=false;

		// batteryCriticalThreshold's configurable bit comes from opcode 70.
		if(e4.getPosition()==0&&e4.hasExtras())
		{
			synchronized(batteryCriticalThreshold)
			{
				int is=Integer.valueOf((String)e4.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryCriticalThreshold.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryCriticalThreshold.configurable=false;

		// Opcodes 167 to 170 are the status integers that also carry a configurable bit.
		if(e5.getPosition()==0&&e5.hasExtras())
		{
			synchronized(externalCabinetCount)
			{
				int is=Integer.valueOf((String)e5.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				externalCabinetCount.configurable=ii.isConfigurable();
			}	
		}
		else
			externalCabinetCount.configurable=false;

		if(e6.getPosition()==0&&e6.hasExtras())
		{
			synchronized(currentFlag)
			{
				int is=Integer.valueOf((String)e6.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				currentFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			currentFlag.configurable=false;

		if(e7.getPosition()==0&&e7.hasExtras())
		{
			synchronized(outputFrequency2)
			{
				int is=Integer.valueOf((String)e7.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				outputFrequency2.configurable=ii.isConfigurable();
			}	
		}
		else
			outputFrequency2.configurable=false;

		if(e8.getPosition()==0&&e8.hasExtras())
		{
			synchronized(batteryType)
			{
				int is=Integer.valueOf((String)e8.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryType.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryType.configurable=false;

		if(e9.getPosition()==0&&e9.hasExtras())
		{
			synchronized(bypassActive)
			{
				int is=Integer.valueOf((String)e9.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassActive.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassActive.configurable=false;

		if(e10.getPosition()==0&&e10.hasExtras())
		{
			synchronized(coolingFlag)
			{
				int is=Integer.valueOf((String)e10.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				coolingFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			coolingFlag.configurable=false;

		// autoRestore (78), autorestartAllow (79) and ecoEnabled (77) follow.
		if(e11.getPosition()==0&&e11.hasExtras())
		{
			synchronized(autoRestore)
			{
				int is=Integer.valueOf((String)e11.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				autoRestore.configurable=ii.isConfigurable();
			}	
		}
		else
			autoRestore.configurable=false;

		if(e12.getPosition()==0&&e12.hasExtras())
		{
			synchronized(autorestartAllow)
			{
				int is=Integer.valueOf((String)e12.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				autorestartAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			autorestartAllow.configurable=false;

		if(e13.getPosition()==0&&e13.hasExtras())
		{
			synchronized(ecoEnabled)
			{
				int is=Integer.valueOf((String)e13.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				ecoEnabled.configurable=ii.isConfigurable();
			}	
		}
		else
			ecoEnabled.configurable=false;
		
		if(e14.getPosition()==0&&e14.hasExtras())
		{
			synchronized(detectedLowFreq)
			{
				int is=Integer.valueOf((String)e14.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				detectedLowFreq.configurable=ii.isConfigurable();
			}	
		}
		else
			detectedLowFreq.configurable=false;
		
		if(e15.getPosition()==0&&e15.hasExtras())
		{
			synchronized(detectedHighFreq)
			{
				int is=Integer.valueOf((String)e15.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				detectedHighFreq.configurable=ii.isConfigurable();
			}	
		}
		else
			detectedHighFreq.configurable=false;
		
		if(e16.getPosition()==0&&e16.hasExtras())
		{
			synchronized(bypassLowVolt)
			{
				int is=Integer.valueOf((String)e16.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassLowVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassLowVolt.configurable=false;
		
		if(e17.getPosition()==0&&e17.hasExtras())
		{
			synchronized(bypassHighVolt)
			{
				int is=Integer.valueOf((String)e17.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassHighVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassHighVolt.configurable=false;
		
		if(e18.getPosition()==0&&e18.hasExtras())
		{
			synchronized(batteryOutputVolt)
			{
				int is=Integer.valueOf((String)e18.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryOutputVolt.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryOutputVolt.configurable=false;
		
		if(e19.getPosition()==0&&e19.hasExtras())
		{
			synchronized(overloadBypassAllow)
			{
				int is=Integer.valueOf((String)e19.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				overloadBypassAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			overloadBypassAllow.configurable=false;
		
		if(e20.getPosition()==0&&e20.hasExtras())
		{
			synchronized(bypassWhenOff)
			{
				int is=Integer.valueOf((String)e20.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassWhenOff.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassWhenOff.configurable=false;
		
		if(e21.getPosition()==0&&e21.hasExtras())
		{
			synchronized(forceBypassAllow)
			{
				int is=Integer.valueOf((String)e21.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				forceBypassAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			forceBypassAllow.configurable=false;
		
		// e242 now carries opcode 83 and sets enableFlagI.
		if(e242.getPosition()==0&&e242.hasExtras())
		{
			synchronized(enableFlagI)
			{
				int is=Integer.valueOf((String)e242.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagI.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagI.configurable=false;
		
		if(e243.getPosition()==0&&e243.hasExtras())
		{
			synchronized(alarmActive)
			{
				int is=Integer.valueOf((String)e243.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				alarmActive.configurable=ii.isConfigurable();
			}	
		}
		else
			alarmActive.configurable=false;
		
		if(e244.getPosition()==0&&e244.hasExtras())
		{
			synchronized(batteryRestoreRuntime)
			{
				int is=Integer.valueOf((String)e244.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryRestoreRuntime.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryRestoreRuntime.configurable=false;
		
		if(e245.getPosition()==0&&e245.hasExtras())
		{
			synchronized(buzzerFlag)
			{
				int is=Integer.valueOf((String)e245.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				buzzerFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			buzzerFlag.configurable=false;
		
		if(e246.getPosition()==0&&e246.hasExtras())
		{
			synchronized(hvacFlag)
			{
				int is=Integer.valueOf((String)e246.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				hvacFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			hvacFlag.configurable=false;
		
		// e314 carries opcode 82 for enableFlagH.
		if(e314.getPosition()==0&&e314.hasExtras())
		{
			synchronized(enableFlagH)
			{
				int is=Integer.valueOf((String)e314.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagH.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagH.configurable=false;
		
		if(e22.getPosition()==0&&e22.hasExtras())
		{
			synchronized(counterThree)
			{
				int is=Integer.valueOf((String)e22.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				counterThree.configurable=ii.isConfigurable();
			}	
		}
		else
			counterThree.configurable=false;
		
		if(e247.getPosition()==0&&e247.hasExtras())
		{
			synchronized(avoidOverrunAllow)
			{
				int is=Integer.valueOf((String)e247.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				avoidOverrunAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			avoidOverrunAllow.configurable=false;
		
		if(e248.getPosition()==0&&e248.hasExtras())
		{
			synchronized(enableFlagG)
			{
				int is=Integer.valueOf((String)e248.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagG.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagG.configurable=false;
		
		if(e249.getPosition()==0&&e249.hasExtras())
		{
			synchronized(batteryTestPeriod)
			{
				int is=Integer.valueOf((String)e249.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryTestPeriod.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryTestPeriod.configurable=false;
		
		if(e250.getPosition()==0&&e250.hasExtras())
		{
			synchronized(buzzerAllow)
			{
				int is=Integer.valueOf((String)e250.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				buzzerAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			buzzerAllow.configurable=false;
		
		if(e251.getPosition()==0&&e251.hasExtras())
		{
			synchronized(alarmFlag2)
			{
				int is=Integer.valueOf((String)e251.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				alarmFlag2.configurable=ii.isConfigurable();
			}	
		}
		else
			alarmFlag2.configurable=false;
		
		if(e252.getPosition()==0&&e252.hasExtras())
		{
			synchronized(outlets)
			{
				// Per-outlet configurability: the extra at position i sets offTime.configurable
				// for outlet i, and outlets without a registry are skipped.
				int id=0;
				for(String x:(Vector<String>)e252.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						IntFlag io=new IntFlag(Integer.valueOf(x));
						oCfg.offTime.configurable=io.isConfigurable();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				// Without a reply, every outlet's offTime becomes non-configurable.
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.offTime.configurable=false;
				}
			}
		}
		
		if(e257.getPosition()==0&&e257.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e257.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						IntFlag io=new IntFlag(Integer.valueOf(x));
						oCfg.offLevel.configurable=io.isConfigurable();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.offLevel.configurable=false;
				}
			}
		}
		
		if(e258.getPosition()==0&&e258.hasExtras())
		{
			synchronized(outlets)
			{
				int id=0;
				for(String x:(Vector<String>)e258.getExtras()){
					ConfigRegistry oCfg=outlets.getOutlet(id++);
					if(oCfg!=null)
					{
						IntFlag io=new IntFlag(Integer.valueOf(x));
						oCfg.onTime.configurable=io.isConfigurable();
					}
				}
			}
		}
		else
		{
			synchronized(outlets)
			{
				ConfigRegistry[] oCfgArray=outlets.getOutlets();
				for(ConfigRegistry oCfg:oCfgArray){
					oCfg.onTime.configurable=false;
				}
			}
		}
		
		// cacheKey's configurable bit comes from opcode 181.
		if(e259.getPosition()==0&&e259.hasExtras())
		{
			synchronized(cacheKey)
			{
				int is=Integer.valueOf((String)e259.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				cacheKey.configurable=ii.isConfigurable();
			}	
		}
		else
			cacheKey.configurable=false;
		
		// bypassFlag (323) and boostCommand (28) take configurable bits even though both were
		// built non-configurable.
		if(e260.getPosition()==0&&e260.hasExtras())
		{
			synchronized(bypassFlag)
			{
				int is=Integer.valueOf((String)e260.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassFlag.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassFlag.configurable=false;
		
		if(e261.getPosition()==0&&e261.hasExtras())
		{
			synchronized(boostCommand)
			{
				int is=Integer.valueOf((String)e261.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				boostCommand.configurable=ii.isConfigurable();
			}	
		}
		else
			boostCommand.configurable=false;
		
		if(e262.getPosition()==0&&e262.hasExtras())
		{
			synchronized(buzzerSupport)
			{
				int is=Integer.valueOf((String)e262.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				buzzerSupport.configurable=ii.isConfigurable();
			}	
		}
		else
			buzzerSupport.configurable=false;
		
		if(e263.getPosition()==0&&e263.hasExtras())
		{
			synchronized(enableFlagQ)
			{
				int is=Integer.valueOf((String)e263.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagQ.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagQ.configurable=false;
		
		if(e264.getPosition()==0&&e264.hasExtras())
		{
			synchronized(calibrateCommand)
			{
				int is=Integer.valueOf((String)e264.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				calibrateCommand.configurable=ii.isConfigurable();
			}	
		}
		else
			calibrateCommand.configurable=false;
		
		// e3112 to e3118 now carry 204, 201, 203, 207, 208, 205 and 210, each different from its
		// first-phase meaning.
		if(e3112.getPosition()==0&&e3112.hasExtras())
		{
			synchronized(detectWiringFaultAllow)
			{
				int is=Integer.valueOf((String)e3112.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				detectWiringFaultAllow.configurable=ii.isConfigurable();
			}	
		}
		else
			detectWiringFaultAllow.configurable=false;
		
		if(e3113.getPosition()==0&&e3113.hasExtras())
		{
			synchronized(delayA)
			{
				int is=Integer.valueOf((String)e3113.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				delayA.configurable=ii.isConfigurable();
			}	
		}
		else
			delayA.configurable=false;
		
		if(e3114.getPosition()==0&&e3114.hasExtras())
		{
			synchronized(enableFlagM)
			{
				int is=Integer.valueOf((String)e3114.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagM.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagM.configurable=false;
		
		if(e3115.getPosition()==0&&e3115.hasExtras())
		{
			synchronized(emergencyPower)
			{
				int is=Integer.valueOf((String)e3115.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				emergencyPower.configurable=ii.isConfigurable();
			}	
		}
		else
			emergencyPower.configurable=false;

		if(e3116.getPosition()==0&&e3116.hasExtras())
		{
			synchronized(delayB)
			{
				int is=Integer.valueOf((String)e3116.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				delayB.configurable=ii.isConfigurable();
			}	
		}
		else
			delayB.configurable=false;
		
		if(e3117.getPosition()==0&&e3117.hasExtras())
		{
			synchronized(delayC)
			{
				int is=Integer.valueOf((String)e3117.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				delayC.configurable=ii.isConfigurable();
			}	
		}
		else
			delayC.configurable=false;
		
		if(e3118.getPosition()==0&&e3118.hasExtras())
		{
			synchronized(bypassQualification)
			{
				int is=Integer.valueOf((String)e3118.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassQualification.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassQualification.configurable=false;
		
		// e265 now carries 226 for enableFlagS.
		if(e265.getPosition()==0&&e265.hasExtras())
		{
			synchronized(enableFlagS)
			{
				int is=Integer.valueOf((String)e265.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				enableFlagS.configurable=ii.isConfigurable();
			}	
		}
		else
			enableFlagS.configurable=false;
		
		if(e266.getPosition()==0&&e266.hasExtras())
		{
			synchronized(limitG)
			{
				int is=Integer.valueOf((String)e266.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				limitG.configurable=ii.isConfigurable();
			}	
		}
		else
			limitG.configurable=false;
		
		if(e267.getPosition()==0&&e267.hasExtras())
		{
			synchronized(batteryTestLevel)
			{
				int is=Integer.valueOf((String)e267.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				batteryTestLevel.configurable=ii.isConfigurable();
			}	
		}
		else
			batteryTestLevel.configurable=false;
		
		if(e268.getPosition()==0&&e268.hasExtras())
		{
			synchronized(battery2LineDelay)
			{
				int is=Integer.valueOf((String)e268.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				battery2LineDelay.configurable=ii.isConfigurable();
			}	
		}
		else
			battery2LineDelay.configurable=false;
		
		// bypassDelay uses e272, which now carries opcode 265.
		if(e272.getPosition()==0&&e272.hasExtras())
		{
			synchronized(bypassDelay)
			{
				int is=Integer.valueOf((String)e272.getExtras().firstElement());
				IntFlag ii=new IntFlag(is);
				bypassDelay.configurable=ii.isConfigurable();
			}	
		}
		else
			bypassDelay.configurable=false;
		
		// loadConfigurableFlag applies the same rule for each remaining setting: the IntFlag's
		// configurable bit on success, false otherwise.
		loadConfigurableFlag(e273,limitI);
		loadConfigurableFlag(e274,delayE);
		loadConfigurableFlag(e275,frequencyBoundary);
		loadConfigurableFlag(e276,batteryAHAmount);
		
		loadConfigurableFlag(e277,floatChargeCellVoltage);
		loadConfigurableFlag(e278,boostChargeCellVoltage);
		loadConfigurableFlag(e279,boostChargeTimeLimit);
		loadConfigurableFlag(e280,boostChargePeriod);
		
		loadConfigurableFlag(e281,chargeCurrentLimit);
		loadConfigurableFlag(e282,compensateCharging);
		loadConfigurableFlag(e283,limitP);
		loadConfigurableFlag(e284,limitQ);
		
		loadConfigurableFlag(e285,commandPending);
		loadConfigurableFlag(e286,detectingPeriod);
		loadConfigurableFlag(e287,detectingDuration);
		loadConfigurableFlag(e288,delayG);
		
		loadConfigurableFlag(e289,delayH);
		loadConfigurableFlag(e290,cabinetId);
		loadConfigurableFlag(e291,autoSave);
		// batteryPackAmount (47), bypassFrequencyTolerance (320) and awarerFlag (324) get their
		// configurable bits from the three entries added last.
		loadConfigurableFlag(e2930,batteryPackAmount);
		loadConfigurableFlag(e801,bypassFrequencyTolerance);
		loadConfigurableFlag(e802,awarerFlag);
	}
    
    /**
     * Activates pv and stores its first extra when ee came back at position 0 with extras,
     * otherwise deactivates it and keeps the old value.
     */
    private void loadIntSetting(ExchangeEntry ee, IntSetting pv)
    {
        if (ee.getPosition() == 0 && ee.hasExtras()) {
            synchronized (pv) {
                pv.activate();
                pv.setIntValue(Integer.valueOf((String) ee.getExtras().firstElement()));
            }
        }
        else {
            pv.deactivate();
        }
    }

    /**
     * Sets flag.configurable from an IntFlag built from the first extra, or to false when ee got
     * no usable reply; active and the value are untouched.
     */
    private void loadConfigurableFlag(ExchangeEntry ee, Setting flag)
    {
        if (ee.getPosition() == 0 && ee.hasExtras()) {
            synchronized (flag) {
                int valuesEtClaims = Integer.valueOf((String) ee.getExtras().firstElement());
                flag.configurable = new IntFlag(valuesEtClaims).isConfigurable();
            }
        }
        else {
            flag.configurable = false;
        }
    }

    /**
     * Writes persister's subset to device_properties.xml, passing the name "properties" to
     * PersistHelper.
     */
    void savePropertiesFile()
    {
        PersistHelper ph = new PersistHelper(DEVICE_PROPERTIES_PATH, "properties");
        ph.store(persister);
    }

    /**
     * Writes devicePersist's subset; the literal path equals configsPath.
     */
    public void saveConfigsFile()
    {
        PersistHelper ph = new PersistHelper("etc/agent/device_configs.xml", "properties");
        ph.store(devicePersist);
    }

    /**
     * Returns PersistHelper.restore's result unchanged; settings not present in the file keep
     * their values.
     */
    public int restoreConfigs()
    {
        PersistHelper ph = new PersistHelper("etc/agent/device_configs.xml", "properties");
        return ph.restore(devicePersist);
    }

    /**
     * Checks the same literal path that saveConfigsFile writes.
     */
    public boolean configFileExists()
    {
        File f = new File("etc/agent/device_configs.xml");
        if (f.exists()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Does nothing when the file is absent.
     */
    public void deleteConfigFile()
    {
        File f = new File("etc/agent/device_configs.xml");
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Reads device_properties.xml through persister; the int result of restore is discarded here,
     * unlike in restoreConfigs.
     */
    void loadPropertiesFile()
    {
        PersistHelper ph = new PersistHelper(DEVICE_PROPERTIES_PATH, "properties");
        ph.restore(persister);
    }
    
    /**
     * Setting holding one boolean flag, saved as four child elements: available, configurable,
     * instant and value.
     */
    public class BooleanSetting extends Setting {
        boolean flag;

        BooleanSetting(boolean active, boolean configurable) {
            super(active, configurable);
        }

        public synchronized boolean isFlag()
        {
            return flag;
        }

        synchronized void setFlag(boolean flag)
        {
            this.flag = flag;
        }
        
        /**
         * Writes active under the tag name available; a DOMException is swallowed, leaving
         * whatever children were already appended.
         */
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                Element valEl = doc.createElement("value");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                pNode.appendChild(valEl);             
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                valEl.setTextContent(String.valueOf(flag));
            }
            catch (DOMException e)
            {
            }
        }

        /**
         * Reads the four child tags in any order and ignores other children; Boolean.parseBoolean
         * gives true only for "true" in any letter case, so "1" or "yes" read as false.
         */
        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        this.flag = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }

        /**
         * Expects an Integer: 0 clears the flag and any other value sets it. Another type throws
         * ClassCastException and null throws NullPointerException on unboxing.
         */
        @Override
        public synchronized void set(Object value)
        {
            setFlag(((Integer) value) !=0);
        }

        /**
         * Same as Setting.reset: only configurable is cleared.
         */
        @Override
        public synchronized void reset()
        {
            makeUnconfigurable();
        }
    }
    
    /**
     * Setting holding an ordered Vector of integers.
     */
    public class ChoiceSetting extends Setting {
        Vector<Integer> values = new Vector<Integer>();
        @SuppressWarnings("unused")
        boolean valid2 = true;

        ChoiceSetting(boolean active, boolean configurable) {
            super(active, configurable);
        }

        /**
         * Returns the live Vector, not a copy; applyProperties and applyResponse clear and refill
         * it while holding this setting's lock.
         */
        synchronized public Vector<Integer> getValues()
        {
            return values;
        }

        /**
         * Replaces the Vector reference, so anyone still holding the old one from getValues keeps
         * the old list.
         */
        synchronized void setValues(Vector<Integer> values)
        {
            this.values = values;
        }
        
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                
                // Writes one value element per entry in list order: [50, 60] gives two value
                // elements.
                for (Integer value : values)
                {
                    Element valEl = doc.createElement("value");
                    pNode.appendChild(valEl);
                    valEl.setTextContent(String.valueOf(value));
                }
            }
            catch (DOMException e)
            {
            }
        }

        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        // Each value tag is appended without clearing the list first; a
                        // non-numeric value sets valid false, keeps the values read so far and
                        // skips the remaining children.
                        int value = Integer.parseInt(refSetChildItem.getTextContent());
                        this.values.add(value);
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }
    }
    
    /**
     * Setting holding one int, used for most numeric device values.
     */
    public class IntSetting extends Setting {
        int value;

        IntSetting(boolean active, boolean configurable) {
            super(active, configurable);
        }

        public synchronized int getIntValue()
        {
            return value;
        }

        /**
         * Package-private; outside code changes the value through set(Object).
         */
        synchronized void setIntValue(int value)
        {
            this.value = value;
        }
        
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                Element valEl = doc.createElement("value");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                pNode.appendChild(valEl);             
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                valEl.setTextContent(String.valueOf(value));
            }
            catch (DOMException e)
            {
            }
        }

        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        // A non-numeric value sets valid false and ends the loop; tags already
                        // read stay applied.
                        this.value = Integer.parseInt(refSetChildItem.getTextContent());
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }
        
        /**
         * Expects an Integer; any other type throws ClassCastException.
         */
        @Override
        public synchronized void set(Object value) {
            setIntValue(((Integer) value).intValue());
        }
    }
    
    /**
     * Setting wrapping the per-outlet registries keyed by outlet id, always built active and
     * configurable.
     */
    public class OutletList extends Setting {
        /**
         * Accessed directly by applyProperties and applyResponse while holding this OutletList's
         * monitor, the same lock getOutlets and getOutlet take.
         */
        final Map<Integer, DeviceProperties.ConfigRegistry> outlets = new HashMap<Integer, DeviceProperties.ConfigRegistry>();
        
        OutletList() {
            super(true, true);
        }
        
        public synchronized ConfigRegistry[] getOutlets() {
            // Slot i holds the registry for id i, so the array lines up with the map only while
            // ids run from 0 without gaps, as the rebuild from opcode 91 produces them.
            ConfigRegistry[] outlets = new ConfigRegistry [this.outlets.size()];
            for (int i=0; i < outlets.length; i++) {
                outlets[i] = this.outlets.get(i); 
            }
            return outlets;
        }
        
        public synchronized ConfigRegistry getOutlet(int id) {
            return outlets.get(id);
        }        

        /**
         * Writes one outlet element per registry, in the HashMap's iteration order, with the id as
         * an attribute.
         */
        void writeXml(Node theNode, Document doc) {
            Collection<ConfigRegistry> registries = outlets.values();
            for (Iterator<ConfigRegistry> items = registries.iterator(); items.hasNext(); )
            {
                ConfigRegistry registry = items.next();
                Element rEl = doc.createElement("outlet");
                rEl.setAttribute("id", String.valueOf(registry.getId()));
                theNode.appendChild(rEl);
                registry.writeXml(rEl, doc);
            }
        }

        void readXml(Node theNode) {
            NodeList rChildList = theNode.getChildNodes();
            for (int i = 0; i < rChildList.getLength(); i++)
            {
                Node rNodeCur = rChildList.item(i);
                // Skips text and comment nodes, so whitespace between tags is ignored.
                if (!(rNodeCur instanceof Element)) continue;
                Element rElCur = (Element) rNodeCur;
                if (rElCur.getNodeName().equals("outlet"))
                {
                    String idAttr = rElCur.getAttribute("id");
                    if (idAttr != null)
                    {
                        // Merges by id: an existing registry is updated in place, a new one is
                        // created, and registries absent from the file stay.
                        Integer id = Integer.valueOf(idAttr);
                        ConfigRegistry registry = outlets.get(id);
                        if (registry == null)
                        {
                            registry = new ConfigRegistry();
                            registry.id = id;
                            outlets.put(id, registry);
                        }
                        registry.readXml(rElCur);
                    }
                }
            }
        }
    }

    /**
     * Per-outlet timings and flags, each timing an IntSetting so it carries its own active and
     * configurable state.
     */
    public class ConfigRegistry {
        /**
         * Sentinel that setOffTime treats as no value.
         */
        public static final int NO_VALUE = 3932100;
        public static final int MIN_VALUE = 0;
        public static final int DEFAULT_VALUE = 0;

        int id;

        IntSetting offTime;
        IntSetting offTimeMax;
        IntSetting offLevel;
        IntSetting onTime;
        IntSetting onTimeMax;
        boolean switchable;

        boolean offTimeSet;
        boolean offLevelSet;
        boolean onTimeSet;
        boolean criticalLoad;

        /**
         * offTime starts at -1, matching what setOffTime stores for NO_VALUE, while offLevel and
         * onTime start at 0, the DEFAULT_VALUE their setters treat as not set. The two max
         * settings keep 0 until set.
         */
        ConfigRegistry() {
            offTime = new IntSetting(true, true);
            offTimeMax = new IntSetting(true, true);
            offLevel = new IntSetting(true, true);
            onTime = new IntSetting(true, true);
            onTimeMax = new IntSetting(true, true);
            offTime.value = -1;
            offLevel.value = 0;
            onTime.value = 0;
        }

        public synchronized int getId()
        {
            return id;
        }

        public synchronized IntSetting getOffTime()
        {
            return offTime;
        }

        public synchronized IntSetting getOffTimeMax()
        {
            return offTimeMax;
        }

        public synchronized IntSetting getOffLevel()
        {
            return offLevel;
        }

        public synchronized IntSetting getOnTime()
        {
            return onTime;
        }

        public synchronized IntSetting getOnTimeMax()
        {
            return onTimeMax;
        }

        public synchronized boolean isOffTimeSet()
        {
            return offTimeSet;
        }

        public synchronized boolean isOffLevelSet()
        {
            return offLevelSet;
        }

        public synchronized boolean isOnTimeSet()
        {
            return onTimeSet;
        }

        public synchronized boolean isSwitchable()
        {
            return switchable;
        }

        public synchronized boolean isCriticalLoad()
        {
            return criticalLoad;
        }

        synchronized void setOffTime(int value)
        {
            // Example: NO_VALUE stores -1 with offTimeSet false, while 30 stores 30 with
            // offTimeSet true.
            offTimeSet = (value != NO_VALUE);
            if (!offTimeSet) {
                value = -1;
            }
            offTime.value = value;
        }

        synchronized void setOffTimeMax(int i)
        {
            // 0, negatives and values above 65535 all store 65535, while 300 stores 300.
            if (i == 0) {
                offTimeMax.value = 65535;
            }
            else if (i > 65535 || i < 0) {
                offTimeMax.value = 65535;
            }
            else {
                offTimeMax.value = i;
            }
        }

        synchronized void setOffLevel(int value)
        {
            // A level of 0 counts as not set.
            offLevelSet = (value != DEFAULT_VALUE);
            offLevel.value = value;
        }

        synchronized void setOnTime(int value)
        {
            // An on-time of 0 counts as not set.
            onTimeSet = (value != DEFAULT_VALUE);
            onTime.value = value;
        }

        synchronized void setOnTimeMax(int i)
        {
            if (i == 0) {
                onTimeMax.value = 65535;
            }
            else if (i > 65535 || i < 0) {
                onTimeMax.value = 65535;
            }
            else {
                onTimeMax.value = i;
            }
        }

        synchronized void setId(int id)
        {
            this.id = id;
        }

        synchronized void setSwitchable(boolean switchable)
        {
            this.switchable = switchable;
        }
        
        /**
         * Writes raw values; the id goes in OutletList's attribute, and the offTimeSet,
         * offLevelSet and onTimeSet flags are not saved.
         */
        void writeXml(Node rElCur, Document doc) {
            try
            {
                Element offTimeEl = doc.createElement("offTime");
                Element offTimeMaxEl = doc.createElement("offTimeMax");
                Element onTimeEl = doc.createElement("onTime");
                Element onTimeMaxEl = doc.createElement("onTimeMax");
                Element offLevelEl = doc.createElement("offLevel");
                Element switchableEl = doc.createElement("switchable");
                Element isCriticalLoadEl = doc.createElement("isCriticalLoad");
                
                rElCur.appendChild(offTimeEl);
                rElCur.appendChild(offTimeMaxEl);
                rElCur.appendChild(onTimeEl);
                rElCur.appendChild(onTimeMaxEl);
                rElCur.appendChild(offLevelEl);
                rElCur.appendChild(switchableEl);
                rElCur.appendChild(isCriticalLoadEl);
                
                offTimeEl.setTextContent(String.valueOf(offTime.value));
                offTimeMaxEl.setTextContent(String.valueOf(offTimeMax.value));
                onTimeEl.setTextContent(String.valueOf(onTime.value));
                onTimeMaxEl.setTextContent(String.valueOf(onTimeMax.value));
                offLevelEl.setTextContent(String.valueOf(offLevel.value));
                switchableEl.setTextContent(String.valueOf(switchable));
                isCriticalLoadEl.setTextContent(String.valueOf(criticalLoad));
            }
            catch (DOMException e)
            {
                Logger.println(4, e.getMessage() + " at class:DeviceProperties");
            }
        }
        
        /**
         * Assigns the value fields directly, bypassing setOffTime and the other setters, so the
         * set flags and the 65535 clamp are not applied. A non-numeric number throws
         * NumberFormatException out of this method.
         */
        void readXml(Node rElCur) {
            NodeList rPropChildList = rElCur.getChildNodes();
            for (int i = 0; i < rPropChildList.getLength(); i++)
            {
                Node rPropChildItem = rPropChildList.item(i);
                String rPropChildName = rPropChildItem.getNodeName();
                if (rPropChildName.equals("offTime"))
                {
                    this.offTime.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("offTimeMax"))
                {
                    this.offTimeMax.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("onTime"))
                {
                    this.onTime.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("onTimeMax"))
                {
                    this.onTimeMax.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("offLevel"))
                {
                    this.offLevel.value = Integer.valueOf(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("switchable"))
                {
                    this.switchable = Boolean.parseBoolean(rPropChildItem.getTextContent());
                }
                else if (rPropChildName.equals("isCriticalLoad"))
                {
                    this.criticalLoad = Boolean.parseBoolean(rPropChildItem.getTextContent());
                }
            }
        }
    }

    /**
     * Setting holding one string, starting empty.
     */
    public class StringSetting extends Setting {
        String value;
        @SuppressWarnings("unused")
        boolean valid3;

        StringSetting(boolean active, boolean configurable) {
            super(active, configurable);
            value = new String();
            valid3 = true;
        }

        synchronized public String getValue()
        {
            return value;
        }

        synchronized void setValue(String value)
        {
            this.value = value;
        }
        
        public void writeXml(Node pNode, Document doc) {
            try
            {
                Element availableEl = doc.createElement("available");
                Element configurableEl = doc.createElement("configurable");
                Element instantEl = doc.createElement("instant");
                Element valEl = doc.createElement("value");
                
                pNode.appendChild(availableEl);
                pNode.appendChild(configurableEl);
                pNode.appendChild(instantEl);
                pNode.appendChild(valEl);
                
                availableEl.setTextContent(String.valueOf(active));
                configurableEl.setTextContent(String.valueOf(configurable));
                instantEl.setTextContent(String.valueOf(instant));
                valEl.setTextContent(String.valueOf(value));
            }
            catch (DOMException e)
            {
            }
        }

        public void readXml(Node pNode) {
            try
            {
                NodeList settingChildList = pNode.getChildNodes();
                for (int i = 0; i < settingChildList.getLength(); i++)
                {
                    Node refSetChildItem = settingChildList.item(i);
                    String refSetChildName = refSetChildItem.getNodeName();
                    if (refSetChildName.equals("available"))
                    {
                        this.active = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("configurable"))
                    {
                        this.configurable = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("instant"))
                    {
                        this.instant = Boolean.parseBoolean(refSetChildItem.getTextContent());
                    }
                    else if (refSetChildName.equals("value"))
                    {
                        // getTextContent keeps surrounding whitespace, so the stored text matches
                        // the file exactly.
                        this.value = refSetChildItem.getTextContent();
                    }
                }
            }
            catch(NumberFormatException nfe)
            {
                this.valid = false;
                Logger.println(nfe);
            }
        }
    }
}
