/*
 * Queues configuration changes and device commands for one device and sends them together in one
 * exchange. Callers queue an entry through a setter, mark or put method. A field value of -1, a
 * ConfigSlot that is not available, a DryRelaySlot that is not pending, or a missing map key all
 * mean that nothing is queued. sendPendingChanges first calls filterPendingChanges, which compares
 * each entry with the stored properties of device 1 and the live device state, then turns what is
 * left into DevicePropertyItem messages of a single DeviceRequest. Non-zero error codes per
 * message go into the shared errorCodes map, which the apply methods read afterwards to update
 * device state, outlet banks, stored properties and diagnostics.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.ShutdownReasons.ShutdownReason;
import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.TimerTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import powerpanel.business.cloud.PublishData;

/**
 * Only the reads and writes of errorCodes are synchronized here. The pending fields, the slot
 * arrays and the two maps are read and written without any lock, both by the queueing methods and
 * by sendPendingChanges.
 */
public class BatteryTestHelper {
    /**
     * Runs as a field initializer before the constructor body, so the service is already there
     * when the constructor reads property 205 for the relay slots.
     */
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    /**
     * Each pendingValueN field holds the value queued for stored property N, or -1 when nothing is
     * queued. resetPending and every clear method write -1, so passing -1 to a setter works the
     * same as clearing. Boolean setters store 1 or 0, and mark methods store 1 for commands that
     * carry no value of their own.
     */
    int pendingValue65;
    int pendingValue332;
    int pendingValue66;
    int pendingValue318;
    int pendingValue175;
    int pendingValue159;
    int pendingValue67;
    int pendingValue68;
    int pendingValue69;
    int pendingValue70;
    int pendingValue71;
    int pendingValue72;
    int pendingValue178;
    int pendingValue181;
    int pendingValue225;
    int pendingValue73;
    int pendingValue74;
    int pendingValue75;
    int pendingValue76;
    int pendingValue77;
    int pendingValue78;
    int pendingValue79;
    int pendingValue80;
    int pendingValue81;
    int pendingValue82;
    int pendingValue83;
    int pendingValue84;
    int pendingValue85;
    int pendingValue177;
    int pendingValue121;
    int pendingValue122;
    int pendingValue126;
    int pendingValue140;
    int pendingValue141;
    int pendingValue142;
    int pendingValue143;
    int pendingValue148;
    int pendingValue167;
    int pendingValue336;
    int pendingValue337;
    int pendingValue204;
    int pendingValue201;
    int pendingValue203;
    int pendingValue207;
    int pendingValue208;
    int pendingValue210;
    int pendingValue198;
    int pendingValue197;
    int pendingValue212;
    int pendingValue263;
    int pendingValue264;
    int pendingValue320;
    int pendingValue324;
    int pendingValue266;
    int pendingValue265;
    int pendingValue267;
    int pendingValue268;
    int pendingValue269;
    int pendingValue270;
    int pendingValue271;
    int pendingValue272;
    int pendingValue273;
    int pendingValue274;
    int pendingValue275;
    int pendingValue276;
    int pendingValue277;
    int pendingValue278;
    int pendingValue279;
    int pendingValue280;
    int pendingValue281;
    int pendingValue282;
    int pendingValue283;
    int pendingValue284;
    int pendingValue47;
    int pendingValue372;
    int pendingValue381;
    int pendingValue387;
    /**
     * Set to 1 by setBatteryTestFrom, startBatteryTest and startSelfTest. While it is set,
     * filterPendingChanges also drops any queued runtime estimation, so at most one of 123 and 124
     * goes out in an exchange.
     */
    int pendingBatteryTest123;
    /**
     * Queues command 124. It goes out only while testStatus is 0 and no battery test is queued,
     * and its result is written to the RUNTIME_ESTIMATION diagnostics record.
     */
    int pendingRuntimeEstimation124;
    /**
     * The four per-outlet arrays each have one slot per outlet that was in the cache at
     * construction, and index i lines up with outlet i of getOutletArray. They go out as messages
     * 118, 120, 375 and 119, and they pair with the bank fields delayState/allow118,
     * intervalState/allow120, timeState/allow375 and countState/allow119.
     */
    final ConfigSlot[] configSlots118;
    final ConfigSlot[] configSlots120;
    final ConfigSlot[] configSlots375;
    final ConfigSlot[] configSlots119;
    /**
     * Maps an index to a value. Each pair goes out as its own two-value message 118, in HashMap
     * iteration order, which is unspecified, so the order of the pairs within the request is not
     * fixed.
     */
    final Map pendingMapValues = new HashMap();
    /**
     * Same as pendingMapValues, but each pair goes out as message 133. No apply method reads a
     * result for 133.
     */
    final Map pendingMapValues133 = new HashMap();
    /**
     * One slot per relay listed in property 205 at construction, kept in list order. Slot i is
     * written back to list element i by applyDryRelays.
     */
    final DryRelaySlot[] dryRelaySlots;
    /**
     * Maps a message id to the non-zero error code from an exchange. It is also the lock for every
     * errorCodes access in this class. Within this class only the constructor clears it, and
     * getPendingMap returns this same instance.
     */
    Map<Integer, Integer> errorCodes = new HashMap();
    /**
     * Becomes true when any message returns error code 5. Within this class only the constructor
     * sets it back to false.
     */
    boolean commError;
    /**
     * Carries the built DeviceRequest to the device through submitRequest.
     */
    TransactionHelper converseSender;
    int id;
    /**
     * Stored at construction and only read back by isEverConnected.
     */
    boolean everConnected;
    DeviceConfigSync deviceProperties;
    DeviceInformation2 deviceState;

    /**
     * One queued per-outlet setting. available is the queued flag that both the send path and the
     * filter test. allow says whether the setting is on, and value is used only when allow is
     * true.
     */
    class ConfigSlot {
        boolean available;
        boolean allow;
        int value;

        /**
         * Drops the queued setting. It is called by the clear methods, by resetPending, and by the
         * filter when the outlet cache cannot be configured.
         */
        void reset() {
            this.available = false;
            this.allow = false;
            this.value = 0;
        }
    }

    /**
     * Keeps the relay's starting pin, state and event from construction so that reset can fall
     * back to them. pending marks a change queued by setDryRelaySlot. Only state and event are put
     * into message 219.
     */
    class DryRelaySlot {
        boolean pending;
        int id;
        int pinNumber;
        int state;
        int event;
        int relayId;
        int initialPin;
        int initialState;
        int initialEvent;

        public DryRelaySlot(int relayId, int initialPin, int initialState, int initialEvent) {
            this.relayId = relayId;
            this.initialPin = initialPin;
            this.initialState = initialState;
            this.initialEvent = initialEvent;
            // Starts the working fields from the initial values, with no change queued.
            reset();
        }

        void reset() {
            this.pending = false;
            // The working id goes back to the relay id from the list, not to a slot index.
            this.id = this.relayId;
            this.pinNumber = this.initialPin;
            this.state = this.initialState;
            this.event = this.initialEvent;
        }
    }

    /**
     * The slot counts are fixed here: the outlet count of the cache and the size of the relay list
     * in property 205 of device 1. Later changes to either do not resize the arrays. The
     * constructor ends with resetPending, so every scalar field starts at -1 instead of Java's
     * default 0. The send path would treat 0 as a queued value.
     */
    BatteryTestHelper(DeviceConfigSync deviceProperties, DeviceInformation2 information, TransactionHelper converseSender, int id, boolean everConnected) {
        this.deviceProperties = deviceProperties;
        deviceState = information;
        this.converseSender = converseSender;
        this.id = id;
        this.everConnected = everConnected;

        // Each of the four arrays reads the outlet list size again. All four end up the same
        // length as long as the cache does not change during construction.
        this.configSlots118 = new ConfigSlot[deviceProperties.getOutletCache().outlets.size()];
        for (int i = 0; i < configSlots118.length; i++)
            this.configSlots118[i] = new ConfigSlot();
        this.configSlots120 = new ConfigSlot[deviceProperties.getOutletCache().outlets.size()];
        for (int i = 0; i < configSlots120.length; i++)
            this.configSlots120[i] = new ConfigSlot();
        this.configSlots375 = new ConfigSlot[deviceProperties.getOutletCache().outlets.size()];
        for (int i = 0; i < configSlots375.length; i++)
            this.configSlots375[i] = new ConfigSlot();
        this.configSlots119 = new ConfigSlot[deviceProperties.getOutletCache().outlets.size()];
        for (int i = 0; i < configSlots119.length; i++)
            this.configSlots119[i] = new ConfigSlot();
        // Construction relies on property 205 being present for device 1, because its relay list
        // is read here without any check.
        List dryRelayListValue = this.dbDevicePropertyService.getDbDeviceProperty(1L, 205).getDryRelayListValue();
        this.dryRelaySlots = new DryRelaySlot[dryRelayListValue.size()];
        for (int i = 0; i < this.dryRelaySlots.length; i++) {
            // Slot i takes the id, pin, state and event of element i through a raw List cast.
            // These become its reset baseline.
            this.dryRelaySlots[i] = new DryRelaySlot(((DryRelay) dryRelayListValue.get(i)).getDryRelayId(),
                    ((DryRelay) dryRelayListValue.get(i)).getDryRelayPinNumber(),
                    ((DryRelay) dryRelayListValue.get(i)).getDryRelayState(),
                    ((DryRelay) dryRelayListValue.get(i)).getDryRelayEvent());
        }

        // The map and the flag are already empty and false on a new instance. These lines state
        // the starting condition explicitly.
        this.errorCodes.clear();
        this.commError = false;

        resetPending();
    }

    /**
     * Drops every queued change. Scalar fields go to -1, all four slot arrays and the relay slots
     * go back to their reset state, and both maps are emptied. errorCodes, commError and
     * deviceState are left alone, so earlier error results and the test status survive a reset.
     */
    public void resetPending() {
        this.pendingValue65 = -1;
        this.pendingValue332 = -1;
        this.pendingValue66 = -1;
        this.pendingValue175 = -1;
        this.pendingValue159 = -1;
        this.pendingValue67 = -1;

        this.pendingValue318 = -1;
        this.pendingValue68 = -1;
        this.pendingValue69 = -1;
        this.pendingValue70 = -1;
        this.pendingValue71 = -1;
        this.pendingValue72 = -1;
        this.pendingValue178 = -1;
        this.pendingValue181 = -1;
        this.pendingValue225 = -1;

        this.pendingValue73 = -1;
        this.pendingValue74 = -1;
        this.pendingValue75 = -1;
        this.pendingValue76 = -1;
        this.pendingValue77 = -1;
        this.pendingValue78 = -1;
        this.pendingValue79 = -1;
        this.pendingValue80 = -1;
        this.pendingValue81 = -1;
        this.pendingValue82 = -1;
        this.pendingValue83 = -1;
        this.pendingValue84 = -1;
        this.pendingValue85 = -1;

        this.pendingBatteryTest123 = -1;
        this.pendingValue177 = -1;
        this.pendingValue387 = -1;

        this.pendingValue121 = -1;
        this.pendingValue122 = -1;
        this.pendingValue126 = -1;
        this.pendingRuntimeEstimation124 = -1;

        this.pendingValue381 = -1;

        // Reset clears available, allow and value together, so a slot that was queued earlier
        // cannot leak an old value into the next 118 table.
        for (int i = 0; i < this.configSlots118.length; i++) {
            this.configSlots118[i].reset();
        }
        for (int i = 0; i < this.configSlots120.length; i++) {
            this.configSlots120[i].reset();
        }
        for (int i = 0; i < this.configSlots375.length; i++) {
            this.configSlots375[i].reset();
        }
        for (int i = 0; i < this.configSlots119.length; i++) {
            this.configSlots119[i].reset();
        }
        this.pendingMapValues.clear();
        this.pendingMapValues133.clear();

        // Relay slots return to the state and event read from property 205 at construction, not to
        // what was last sent.
        for (int i = 0; i < this.dryRelaySlots.length; i++) {
            this.dryRelaySlots[i].reset();
        }

        this.pendingValue140 = -1;
        this.pendingValue141 = -1;
        this.pendingValue142 = -1;
        this.pendingValue143 = -1;

        this.pendingValue167 = -1;

        this.pendingValue263 = -1;
        this.pendingValue264 = -1;

        this.pendingValue148 = -1;

        this.pendingValue336 = -1;
        this.pendingValue337 = -1;

        this.pendingValue204 = -1;
        this.pendingValue201 = -1;
        this.pendingValue203 = -1;

        this.pendingValue207 = -1;
        this.pendingValue208 = -1;
        this.pendingValue210 = -1;
        this.pendingValue198 = -1;
        this.pendingValue197 = -1;
        this.pendingValue212 = -1;

        this.pendingValue320 = -1;
        this.pendingValue324 = -1;
        this.pendingValue266 = -1;
        this.pendingValue265 = -1;
        this.pendingValue267 = -1;
        this.pendingValue268 = -1;
        this.pendingValue269 = -1;
        this.pendingValue270 = -1;
        this.pendingValue271 = -1;
        this.pendingValue272 = -1;
        this.pendingValue273 = -1;
        this.pendingValue274 = -1;
        this.pendingValue275 = -1;
        this.pendingValue276 = -1;
        this.pendingValue277 = -1;
        this.pendingValue278 = -1;
        this.pendingValue279 = -1;
        this.pendingValue280 = -1;
        this.pendingValue281 = -1;
        this.pendingValue282 = -1;
        this.pendingValue283 = -1;
        this.pendingValue284 = -1;
        this.pendingValue47 = -1;
        this.pendingValue372 = -1;
    }


    /**
     * Plain setters store the value as given and do no range check. filterPendingChanges decides
     * later whether the value is actually sent.
     */
    public void setPendingValue65(int pendingValue65) {
        this.pendingValue65 = pendingValue65;
    }

    public void clearPendingValue65() {
        this.pendingValue65 = -1;
    }

    public void setPendingValue332(int pendingValue332) {
        this.pendingValue332 = pendingValue332;
    }

    public void clearPendingValue332() {
        this.pendingValue332 = -1;
    }

    public void setPendingValue66(int pendingValue66) {
        this.pendingValue66 = pendingValue66;
    }

    public void clearPendingValue66() {
        this.pendingValue66 = -1;
    }

    public void setPendingValue318(int pendingValue318) {
        this.pendingValue318 = pendingValue318;
    }

    public void clearPendingValue318() {
        this.pendingValue318 = -1;
    }

    public void setPendingValue175(int pendingValue175) {
        this.pendingValue175 = pendingValue175;
    }

    public void clearPendingValue175() {
        this.pendingValue175 = -1;
    }

    public void setPendingValue159(int pendingValue159) {
        this.pendingValue159 = pendingValue159;
    }

    public void clearPendingValue159() {
        this.pendingValue159 = -1;
    }

    public void setPendingValue67(int pendingValue67) {
        this.pendingValue67 = pendingValue67;
    }

    public void clearPendingValue67() {
        this.pendingValue67 = -1;
    }

    public void setPendingValue68(int pendingValue68) {
        this.pendingValue68 = pendingValue68;
    }

    public void clearPendingValue68() {
        this.pendingValue68 = -1;
    }

    public void setPendingValue69(int pendingValue69) {
        this.pendingValue69 = pendingValue69;
    }

    public void clearPendingValue69() {
        this.pendingValue69 = -1;
    }

    public void setPendingValue70(int pendingValue70) {
        this.pendingValue70 = pendingValue70;
    }

    public void clearPendingValue70() {
        this.pendingValue70 = -1;
    }

    public void setPendingValue71(int pendingValue71) {
        this.pendingValue71 = pendingValue71;
    }

    public void clearPendingValue71() {
        this.pendingValue71 = -1;
    }

    public void setPendingValue72(int pendingValue72) {
        this.pendingValue72 = pendingValue72;
    }

    public void clearPendingValue72() {
        this.pendingValue72 = -1;
    }

    public void setPendingValue178(int pendingValue178) {
        this.pendingValue178 = pendingValue178;
    }

    public void clearPendingValue178() {
        this.pendingValue178 = -1;
    }

    public void setPendingValue181(int pendingValue181) {
        this.pendingValue181 = pendingValue181;
    }

    public void clearPendingValue181() {
        this.pendingValue181 = -1;
    }

    public void setPendingValue73(int pendingValue73) {
        this.pendingValue73 = pendingValue73;
    }

    public void clearPendingValue73() {
        this.pendingValue73 = -1;
    }

    public void setPendingValue74(int pendingValue74) {
        this.pendingValue74 = pendingValue74;
    }

    public void clearPendingValue74() {
        this.pendingValue74 = -1;
    }

    /**
     * Boolean setters store true as 1 and false as 0. The filter then compares the stored boolean
     * property with pending != 0, and the message carries the 1 or 0.
     */
    public void setPendingValue75(boolean pendingValue75) {
        this.pendingValue75 = (pendingValue75 ? 1 : 0);
    }

    public void clearPendingValue75() {
        this.pendingValue75 = -1;
    }

    public void setPendingValue76(boolean pendingValue76) {
        this.pendingValue76 = (pendingValue76 ? 1 : 0);
    }

    public void clearPendingValue76() {
        this.pendingValue76 = -1;
    }

    public void setPendingValue77(boolean pendingValue77) {
        this.pendingValue77 = (pendingValue77 ? 1 : 0);
    }

    public void clearPendingValue77() {
        this.pendingValue77 = -1;
    }

    public void setPendingValue78(boolean pendingValue78) {
        this.pendingValue78 = (pendingValue78 ? 1 : 0);
    }

    public void clearPendingValue78() {
        this.pendingValue78 = -1;
    }

    public void setPendingValue79(boolean pendingValue79) {
        this.pendingValue79 = (pendingValue79 ? 1 : 0);
    }

    public void clearPendingValue79() {
        this.pendingValue79 = -1;
    }

    public void setPendingValue80(boolean pendingValue80) {
        this.pendingValue80 = (pendingValue80 ? 1 : 0);
    }

    public void clearPendingValue80() {
        this.pendingValue80 = -1;
    }

    public void setPendingValue81(boolean pendingValue81) {
        this.pendingValue81 = (pendingValue81 ? 1 : 0);
    }

    public void clearPendingValue81() {
        this.pendingValue81 = -1;
    }

    public void setPendingValue82(boolean pendingValue82) {
        this.pendingValue82 = (pendingValue82 ? 1 : 0);
    }

    public void clearPendingValue82() {
        this.pendingValue82 = -1;
    }

    public void setPendingValue83(boolean pendingValue83) {
        this.pendingValue83 = (pendingValue83 ? 1 : 0);
    }

    public void clearPendingValue83() {
        this.pendingValue83 = -1;
    }

    public void setPendingValue84(boolean pendingValue84) {
        this.pendingValue84 = (pendingValue84 ? 1 : 0);
    }

    public void clearPendingValue84() {
        this.pendingValue84 = -1;
    }

    public void setPendingValue85(boolean pendingValue85) {
        this.pendingValue85 = (pendingValue85 ? 1 : 0);
    }

    public void clearPendingValue85() {
        this.pendingValue85 = -1;
    }

    /**
     * Queues a battery test and at once saves source as BatTFrom in the BATTERY_TEST diagnostics
     * record, before anything is sent. applyBatteryResults reads that source back when the start
     * fails, to report it to the cloud.
     */
    public void setBatteryTestFrom(Integer source) {
        this.pendingBatteryTest123 = 1;
        DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
        DbDeviceDiagnostics dbDeviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
        dbDeviceDiagnostics.setBatTFrom(source);
        dbDeviceDiagnosticsService.save(dbDeviceDiagnostics);
    }

    public void clearPendingBatteryTest123() {
        this.pendingBatteryTest123 = -1;
    }

    /**
     * Mark methods queue a command without a value. The 1 only marks the field as different from
     * the -1 sentinel.
     */
    public void markPendingValue177() {
        this.pendingValue177 = 1;
    }

    public void clearPendingValue177() {
        this.pendingValue177 = -1;
    }

    /**
     * The filter passes 225 only while property 224 reads true. On success applyBatteryResults
     * stores true in 224; on code 3 it stores false and makes 224 not configurable.
     */
    public void markPendingValue225() {
        this.pendingValue225 = 1;
    }

    public void clearPendingValue225() {
        this.pendingValue225 = -1;
    }

    /**
     * The filter drops this command while testStatus is non-zero or a battery test is queued.
     */
    public void markPendingRuntimeEstimation124() {
        this.pendingRuntimeEstimation124 = 1;
    }

    public void clearPendingRuntimeEstimation124() {
        this.pendingRuntimeEstimation124 = -1;
    }

    public void markPendingValue126() {
        this.pendingValue126 = 1;
    }

    public void clearPendingValue126() {
        this.pendingValue126 = -1;
    }

    public void markPendingValue121() {
        this.pendingValue121 = 1;
    }

    public void clearPendingValue121() {
        this.pendingValue121 = -1;
    }

    public void markPendingValue122() {
        this.pendingValue122 = 1;
    }

    public void clearPendingValue122() {
        this.pendingValue122 = -1;
    }

    public void setPendingValue381(int pendingValue381) {
        this.pendingValue381 = pendingValue381;
    }

    public void clearPendingValue381() {
        this.pendingValue381 = -1;
    }

    /**
     * The battery replacement reminder month (property 387), sent with the other pending values.
     */
    public void setBatteryExpiredRemindMonth(Integer month) {
        // A null month throws NullPointerException from intValue. The value is sent as is, with no
        // check against the stored property.
        this.pendingValue387 = month.intValue();
    }

    // The test, alarm and charge commands of the newer configuration proxy, sent with the other
    // marked commands: 123 battery test (the UPS's own self test is a battery test too), 126
    // cancels a running test, 122 resets the alarm, 263 and 264 start a boost and a float charge.
    public void startBatteryTest() {
        this.pendingBatteryTest123 = 1;
        // Sets cancelBatteryTest to 0. This is the opposite of stopBatteryTest, which sets it to
        // 1.
        this.deviceState.selfTest.cancelBatteryTest.setState(0);
    }

    public void startSelfTest() {
        // Queues the same command 123 as startBatteryTest. It leaves cancelBatteryTest and the
        // saved BatTFrom source unchanged.
        this.pendingBatteryTest123 = 1;
    }

    public void stopBatteryTest() {
        markPendingValue126();
        // Sets cancelBatteryTest as soon as the command is queued, before the send. On a
        // successful send applyBatteryResults then sets testStatus to 3.
        this.deviceState.selfTest.cancelBatteryTest.setState(1);
    }

    public void resetAlarm(int alarmId) {
        // Message 122 carries no values, so the same command goes out whatever alarmId is passed.
        markPendingValue122();
    }

    public void resetTestResult() {
        // Once testStatus is back at 0, filterPendingChanges passes queued 123 and 124 commands
        // again.
        this.deviceState.state.testStatus = 0;
    }

    public void startBoostCharge() {
        markPendingValue263();
    }

    public void startFloatCharge() {
        markPendingValue264();
    }

    /**
     * Returns the live error-code map, keyed by message id, that sendPendingChanges fills. Within
     * this class every access to it is done while holding its lock.
     */
    public Map<Integer, Integer> getPendingMap() {
        return errorCodes;
    }

    /**
     * Reports whether any exchange since construction returned error code 5. It stays true once
     * set.
     */
    public boolean isCommError() {
        return commError;
    }

    /**
     * alarmId is the outlet index. An index at or beyond the slot count is ignored without any
     * error, and a negative index throws ArrayIndexOutOfBoundsException. Setting available queues
     * the slot. If allow is false, value is kept but the slot is sent as the fixed fill value
     * 3932100.
     */
    public void setConfigSlot118(int alarmId, boolean allow, int value) {
        if (alarmId >= this.configSlots118.length) {
            return;
        }
        this.configSlots118[alarmId].available = true;
        this.configSlots118[alarmId].allow = allow;
        this.configSlots118[alarmId].value = value;
    }

    /**
     * Un-queues one outlet. The same bounds rule applies as in setConfigSlot118.
     */
    public void clearConfigSlot118(int alarmId) {
        if (alarmId >= this.configSlots118.length) {
            return;
        }
        this.configSlots118[alarmId].reset();
    }

    /**
     * Same rules as setConfigSlot118, except that a slot with allow false goes out as 0 in message
     * 120.
     */
    public void setConfigSlot120(int alarmId, boolean allow, int value) {
        if (alarmId >= this.configSlots120.length) {
            return;
        }
        this.configSlots120[alarmId].available = true;
        this.configSlots120[alarmId].allow = allow;
        this.configSlots120[alarmId].value = value;
    }

    public void clearConfigSlot120(int alarmId) {
        if (alarmId >= this.configSlots120.length) {
            return;
        }
        this.configSlots120[alarmId].reset();
    }

    /**
     * Same rules as setConfigSlot118. A slot with allow false goes out as 0 in message 375.
     */
    public void setConfigSlot375(int alarmId, boolean allow, int value) {
        if (alarmId >= this.configSlots375.length) {
            return;
        }
        this.configSlots375[alarmId].available = true;
        this.configSlots375[alarmId].allow = allow;
        this.configSlots375[alarmId].value = value;
    }

    public void clearConfigSlot375(int alarmId) {
        if (alarmId >= this.configSlots375.length) {
            return;
        }
        this.configSlots375[alarmId].reset();
    }

    /**
     * Same rules as setConfigSlot118. A slot with allow false goes out as 0 in message 119.
     */
    public void setConfigSlot119(int alarmId, boolean allow, int value) {
        if (alarmId >= this.configSlots119.length) {
            return;
        }
        this.configSlots119[alarmId].available = true;
        this.configSlots119[alarmId].allow = allow;
        this.configSlots119[alarmId].value = value;
    }

    public void clearConfigSlot119(int alarmId) {
        if (alarmId >= this.configSlots119.length) {
            return;
        }
        this.configSlots119[alarmId].reset();
    }

    /**
     * A second put for the same index replaces the earlier value, so only the latest value is
     * sent. The index is not checked against the outlet count.
     */
    public void putPendingMapValue(int index, int value) {
        this.pendingMapValues.put(Integer.valueOf(index), Integer.valueOf(value));
    }

    /**
     * Removing an index that is not present does nothing.
     */
    public void removePendingMapValue(int index) {
        this.pendingMapValues.remove(Integer.valueOf(index));
    }

    /**
     * Same as putPendingMapValue, but the pair goes out as message 133.
     */
    public void putPendingMapValue133(int index, int value) {
        this.pendingMapValues133.put(Integer.valueOf(index), Integer.valueOf(value));
    }

    public void removePendingMapValue133(int index) {
        this.pendingMapValues133.remove(Integer.valueOf(index));
    }

    /**
     * Like the other plain setters. The value goes out as message 149, and is dropped when the
     * stored property 140 already holds it.
     */
    public void setPendingValue140(int pendingValue140) {
        this.pendingValue140 = pendingValue140;
    }

    public void clearPendingValue140() {
        this.pendingValue140 = -1;
    }

    public void setPendingValue141(int pendingValue141) {
        this.pendingValue141 = pendingValue141;
    }

    public void clearPendingValue141() {
        this.pendingValue141 = -1;
    }

    public void setPendingValue142(int pendingValue142) {
        this.pendingValue142 = pendingValue142;
    }

    public void clearPendingValue142() {
        this.pendingValue142 = -1;
    }

    public void setPendingValue143(int pendingValue143) {
        this.pendingValue143 = pendingValue143;
    }

    public void clearPendingValue143() {
        this.pendingValue143 = -1;
    }

    /**
     * Boolean setter. The filter compares the value with the stored boolean of property 148, and
     * it goes out as message 157.
     */
    public void setPendingValue148(boolean pendingValue148) {
        this.pendingValue148 = (pendingValue148 ? 1 : 0);
    }

    public void clearPendingValue148() {
        this.pendingValue148 = -1;
    }

    public void setPendingValue167(int pendingValue167) {
        this.pendingValue167 = pendingValue167;
    }

    public void clearPendingValue167() {
        this.pendingValue167 = -1;
    }

    public void setPendingValue336(int pendingValue336) {
        this.pendingValue336 = pendingValue336;
    }

    public void clearPendingValue336() {
        this.pendingValue336 = -1;
    }

    public void setPendingValue337(int pendingValue337) {
        this.pendingValue337 = pendingValue337;
    }

    public void clearPendingValue337() {
        this.pendingValue337 = -1;
    }

    /**
     * Boolean setter. It is compared with the stored boolean of property 204 and goes out as
     * message 218.
     */
    public void setPendingValue204(boolean pendingValue204) {
        this.pendingValue204 = (pendingValue204 ? 1 : 0);
    }

    public void clearPendingValue204() {
        this.pendingValue204 = -1;
    }

    /**
     * The filter treats 201 specially while the eco mode controller is enabled. In that case any
     * queued value above 0 is dropped.
     */
    public void setPendingValue201(int pendingValue201) {
        this.pendingValue201 = pendingValue201;
    }

    public void clearPendingValue201() {
        this.pendingValue201 = -1;
    }

    public void setPendingValue203(boolean pendingValue203) {
        this.pendingValue203 = (pendingValue203 ? 1 : 0);
    }

    public void clearPendingValue203() {
        this.pendingValue203 = -1;
    }

    public void setPendingValue207(boolean pendingValue207) {
        this.pendingValue207 = (pendingValue207 ? 1 : 0);
    }

    public void clearPendingValue207() {
        this.pendingValue207 = -1;
    }

    public void setPendingValue208(int pendingValue208) {
        this.pendingValue208 = pendingValue208;
    }

    public void clearPendingValue208() {
        this.pendingValue208 = -1;
    }

    /**
     * relayId is 1-based: relay 1 is slot 0. For example, relayId 3 with four slots writes index
     * 2. Ids outside 1 to the slot count are ignored. Marking any slot pending makes message 219
     * carry the state and event of every slot, not only this one.
     */
    public void setDryRelaySlot(int relayId, int state, int event) {
        if (relayId <= 0 ||
                relayId > this.dryRelaySlots.length) {
            return;
        }
        int idx = relayId - 1;
        this.dryRelaySlots[idx].id = relayId;
        this.dryRelaySlots[idx].state = state;
        this.dryRelaySlots[idx].event = event;
        this.dryRelaySlots[idx].pending = true;
    }

    /**
     * Undoes every queued relay change and restores the state and event values from construction.
     */
    public void resetDryRelaySlots() {
        for (DryRelaySlot slot : this.dryRelaySlots) {
            slot.reset();
        }
    }

    public void setPendingValue210(int pendingValue210) {
        this.pendingValue210 = pendingValue210;
    }

    public void clearPendingValue210() {
        this.pendingValue210 = -1;
    }

    /**
     * Sets both values at once. Passing -1 for one of them leaves it unqueued. sendPendingChanges
     * then fills the missing one from storage, because 197 and 198 always travel together in
     * message 215.
     */
    public void setPendingValues197And198(int pendingValue197, int pendingValue198) {
        this.pendingValue197 = pendingValue197;
        this.pendingValue198 = pendingValue198;
    }

    public void clearPendingValue198() {
        this.pendingValue198 = -1;
    }

    public void clearPendingValue197() {
        this.pendingValue197 = -1;
    }

    /**
     * The value goes out as message 223, and is dropped when the stored property 212 already holds
     * it.
     */
    public void setPendingValue212(int pendingValue212) {
        this.pendingValue212 = pendingValue212;
    }

    public void clearPendingValue212() {
        this.pendingValue212 = -1;
    }

    /**
     * Messages 263 and 264 send their marker value 1 as the message value. No filter rule drops
     * them.
     */
    public void markPendingValue263() {
        this.pendingValue263 = 1;
    }

    public void clearPendingValue263() {
        this.pendingValue263 = -1;
    }

    public void markPendingValue264() {
        this.pendingValue264 = 1;
    }

    public void clearPendingValue264() {
        this.pendingValue264 = -1;
    }

    /**
     * The filter drops 372 when property 336 is unavailable. The message carries 0, not the marker
     * value.
     */
    public void markPendingValue372() {
        this.pendingValue372 = 1;
    }

    public void clearPendingValue372() {
        this.pendingValue372 = -1;
    }

    /**
     * The value goes out as message 321, and is dropped when the stored property 320 already holds
     * it.
     */
    public void setPendingValue320(int pendingValue320) {
        this.pendingValue320 = pendingValue320;
    }

    public void clearPendingValue320() {
        this.pendingValue320 = -1;
    }

    /**
     * Boolean setter. It is compared with the stored boolean of property 324 and goes out as
     * message 325.
     */
    public void setPendingValue324(boolean pendingValue324) {
        this.pendingValue324 = (pendingValue324 ? 1 : 0);
    }

    public void clearPendingValue324() {
        this.pendingValue324 = -1;
    }

    public void setPendingValue269(int pendingValue269) {
        this.pendingValue269 = pendingValue269;
    }

    public void clearPendingValue269() {
        this.pendingValue269 = -1;
    }

    public void setPendingValue270(int pendingValue270) {
        this.pendingValue270 = pendingValue270;
    }

    public void clearPendingValue270() {
        this.pendingValue270 = -1;
    }

    public void setPendingValue271(int pendingValue271) {
        this.pendingValue271 = pendingValue271;
    }

    public void clearPendingValue271() {
        this.pendingValue271 = -1;
    }

    public void setPendingValue272(int pendingValue272) {
        this.pendingValue272 = pendingValue272;
    }

    public void clearPendingValue272() {
        this.pendingValue272 = -1;
    }

    public void setPendingValue273(int pendingValue273) {
        this.pendingValue273 = pendingValue273;
    }

    public void clearPendingValue273() {
        this.pendingValue273 = -1;
    }

    public void setPendingValue274(int pendingValue274) {
        this.pendingValue274 = pendingValue274;
    }

    public void clearPendingValue274() {
        this.pendingValue274 = -1;
    }

    public void setPendingValue275(int pendingValue275) {
        this.pendingValue275 = pendingValue275;
    }

    public void clearPendingValue275() {
        this.pendingValue275 = -1;
    }

    public void setPendingValue276(int pendingValue276) {
        this.pendingValue276 = pendingValue276;
    }

    public void clearPendingValue276() {
        this.pendingValue276 = -1;
    }

    public void setPendingValue277(int pendingValue277) {
        this.pendingValue277 = pendingValue277;
    }

    public void clearPendingValue277() {
        this.pendingValue277 = -1;
    }

    public void setPendingValue278(int pendingValue278) {
        this.pendingValue278 = pendingValue278;
    }

    public void clearPendingValue278() {
        this.pendingValue278 = -1;
    }

    public void setPendingValue279(int pendingValue279) {
        this.pendingValue279 = pendingValue279;
    }

    public void clearPendingValue279() {
        this.pendingValue279 = -1;
    }

    public void setPendingValue280(int pendingValue280) {
        this.pendingValue280 = pendingValue280;
    }

    public void clearPendingValue280() {
        this.pendingValue280 = -1;
    }

    public void setPendingValue281(int pendingValue281) {
        this.pendingValue281 = pendingValue281;
    }

    public void clearPendingValue281() {
        this.pendingValue281 = -1;
    }

    public void setPendingValue282(int pendingValue282) {
        this.pendingValue282 = pendingValue282;
    }

    public void clearPendingValue282() {
        this.pendingValue282 = -1;
    }

    public void setPendingValue283(int pendingValue283) {
        this.pendingValue283 = pendingValue283;
    }

    public void clearPendingValue283() {
        this.pendingValue283 = -1;
    }

    public void setPendingValue284(int pendingValue284) {
        this.pendingValue284 = pendingValue284;
    }

    public void clearPendingValue284() {
        this.pendingValue284 = -1;
    }

    /**
     * The value goes out as message 305, and is dropped when the stored property 47 already holds
     * it.
     */
    public void setPendingValue47(int pendingValue47) {
        this.pendingValue47 = pendingValue47;
    }

    public void clearPendingValue47() {
        this.pendingValue47 = -1;
    }

    public void setPendingValue266(int pendingValue266) {
        this.pendingValue266 = pendingValue266;
    }

    public void clearPendingValue266() {
        this.pendingValue266 = -1;
    }

    public void setPendingValue265(int pendingValue265) {
        this.pendingValue265 = pendingValue265;
    }

    public void clearPendingValue265() {
        this.pendingValue265 = -1;
    }

    public void setPendingValue267(int pendingValue267) {
        this.pendingValue267 = pendingValue267;
    }

    public void clearPendingValue267() {
        this.pendingValue267 = -1;
    }

    public void setPendingValue268(int pendingValue268) {
        this.pendingValue268 = pendingValue268;
    }

    public void clearPendingValue268() {
        this.pendingValue268 = -1;
    }

    /**
     * Filters the pending changes, builds one DeviceRequest with a message for each change that is
     * left, exchanges it, records error codes per message and writes back the results. Returns
     * false only when the exchange itself fails; errors on single messages still give true.
     * Pending values are never cleared here. They stay until a clear method or resetPending runs,
     * or until filterPendingChanges finds them already stored. Marked commands that have no filter
     * rule (122, 126, 263, 264) go out again on every call until they are cleared.
     */
    public boolean sendPendingChanges() {
        // Runs first so that dropped entries never reach the request. It can also fill a companion
        // value, such as 332 for a queued 65.
        filterPendingChanges();

        DeviceRequest session = new DeviceRequest();
        session.setDeviceId(this.id);
        // A snapshot of the stored properties of device 1, keyed by property id. It supplies
        // companion values below, such as 332, 336, 337, 197 and 198.
        Map dbDevicePropertyMap = this.dbDevicePropertyService.getDbDevicePropertyMap(1L);

        // Properties 65 and 332 go out together as message 97, with two values in the order [65,
        // 332]. For example, with stored 65=2 and 332=5 and only 65 queued as 3, the filter fills
        // 332 with 5 and the message becomes [3, 5] for ids [65, 332].
        if ((this.pendingValue65 != -1) || (this.pendingValue332 != -1)) {
            DevicePropertyItem msg = new DevicePropertyItem(97);
            msg.getValues().add(new Integer(this.pendingValue65));
            msg.getPropertyIds().add(Integer.valueOf(65));
            // 999 fills the second value when property 332 cannot be configured
            DbDeviceProperty dbDeviceProperty = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(332));
            if ((dbDeviceProperty.isAvailable()) && (dbDeviceProperty.isConfigurable())) {
                msg.getValues().add(new Integer(this.pendingValue332));
                msg.getPropertyIds().add(Integer.valueOf(332));
            } else {
                msg.getValues().add(new Integer(999));
                msg.getPropertyIds().add(Integer.valueOf(332));
            }
            session.addItem(msg);
        }
        // Single-value messages use a message id that differs from the property id (66 goes out as
        // 98, 318 as 319). The property id list records which stored property the value belongs
        // to.
        if (this.pendingValue66 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(98);
            msg.getValues().add(new Integer(this.pendingValue66));
            msg.getPropertyIds().add(Integer.valueOf(66));
            session.addItem(msg);
        }
        if (this.pendingValue318 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(319);
            msg.getValues().add(new Integer(this.pendingValue318));
            msg.getPropertyIds().add(Integer.valueOf(318));
            session.addItem(msg);
        }
        if (this.pendingValue175 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(176);
            msg.getValues().add(new Integer(this.pendingValue175));
            msg.getPropertyIds().add(Integer.valueOf(175));
            session.addItem(msg);
        }
        if (this.pendingValue159 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(160);
            msg.getValues().add(new Integer(this.pendingValue159));
            msg.getPropertyIds().add(Integer.valueOf(159));
            session.addItem(msg);
        }
        if (this.pendingValue68 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(100);
            msg.getValues().add(new Integer(this.pendingValue68));
            msg.getPropertyIds().add(Integer.valueOf(68));
            session.addItem(msg);
        }
        if (this.pendingValue69 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(101);
            msg.getValues().add(new Integer(this.pendingValue69));
            msg.getPropertyIds().add(Integer.valueOf(69));
            session.addItem(msg);
        }
        if (this.pendingValue70 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(102);
            msg.getValues().add(new Integer(this.pendingValue70));
            msg.getPropertyIds().add(Integer.valueOf(70));
            session.addItem(msg);
        }
        if (this.pendingValue71 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(103);
            msg.getValues().add(new Integer(this.pendingValue71));
            msg.getPropertyIds().add(Integer.valueOf(71));
            session.addItem(msg);
        }
        if (this.pendingValue72 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(104);
            msg.getValues().add(new Integer(this.pendingValue72));
            msg.getPropertyIds().add(Integer.valueOf(72));
            session.addItem(msg);
        }
        if (this.pendingValue178 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(179);
            msg.getValues().add(new Integer(this.pendingValue178));
            msg.getPropertyIds().add(Integer.valueOf(178));
            session.addItem(msg);
        }
        if (this.pendingValue181 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(182);
            msg.getValues().add(new Integer(this.pendingValue181));
            msg.getPropertyIds().add(Integer.valueOf(181));
            session.addItem(msg);
        }
        if (this.pendingValue73 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(105);
            msg.getValues().add(new Integer(this.pendingValue73));
            msg.getPropertyIds().add(Integer.valueOf(73));
            session.addItem(msg);
        }
        if (this.pendingValue74 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(106);
            msg.getValues().add(new Integer(this.pendingValue74));
            msg.getPropertyIds().add(Integer.valueOf(74));
            session.addItem(msg);
        }
        // Carries the stored 1 or 0 from the boolean setter, as do messages 109 to 117 for
        // properties 76 to 85.
        if (this.pendingValue75 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(112);
            msg.getValues().add(new Integer(this.pendingValue75));
            msg.getPropertyIds().add(Integer.valueOf(75));
            session.addItem(msg);
        }
        if (this.pendingValue76 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(109);
            msg.getValues().add(new Integer(this.pendingValue76));
            msg.getPropertyIds().add(Integer.valueOf(76));
            session.addItem(msg);
        }
        if (this.pendingValue77 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(116);
            msg.getValues().add(new Integer(this.pendingValue77));
            msg.getPropertyIds().add(Integer.valueOf(77));
            session.addItem(msg);
        }
        if (this.pendingValue78 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(107);
            msg.getValues().add(new Integer(this.pendingValue78));
            msg.getPropertyIds().add(Integer.valueOf(78));
            session.addItem(msg);
        }
        if (this.pendingValue79 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(108);
            msg.getValues().add(new Integer(this.pendingValue79));
            msg.getPropertyIds().add(Integer.valueOf(79));
            session.addItem(msg);
        }
        if (this.pendingValue80 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(110);
            msg.getValues().add(new Integer(this.pendingValue80));
            msg.getPropertyIds().add(Integer.valueOf(80));
            session.addItem(msg);
        }
        if (this.pendingValue81 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(111);
            msg.getValues().add(new Integer(this.pendingValue81));
            msg.getPropertyIds().add(Integer.valueOf(81));
            session.addItem(msg);
        }
        if (this.pendingValue82 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(113);
            msg.getValues().add(new Integer(this.pendingValue82));
            msg.getPropertyIds().add(Integer.valueOf(82));
            session.addItem(msg);
        }
        // Items are added in this fixed code order, not in numeric order. The request therefore
        // lists 67 after the boolean settings.
        if (this.pendingValue67 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(99);
            msg.getValues().add(new Integer(this.pendingValue67));
            msg.getPropertyIds().add(Integer.valueOf(67));
            session.addItem(msg);
        }
        if (this.pendingValue83 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(117);
            msg.getValues().add(new Integer(this.pendingValue83));
            msg.getPropertyIds().add(Integer.valueOf(83));
            session.addItem(msg);
        }
        if (this.pendingValue84 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(114);
            msg.getValues().add(new Integer(this.pendingValue84));
            msg.getPropertyIds().add(Integer.valueOf(84));
            session.addItem(msg);
        }
        if (this.pendingValue85 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(115);
            msg.getValues().add(new Integer(this.pendingValue85));
            msg.getPropertyIds().add(Integer.valueOf(85));
            session.addItem(msg);
        }
        // Property 381 goes out as message 380.
        if (this.pendingValue381 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(380);
            msg.getValues().add(new Integer(this.pendingValue381));
            msg.getPropertyIds().add(Integer.valueOf(381));
            session.addItem(msg);
        }

        // Uses the property id itself as the message id and records no property id. Because of
        // that, the write-back for this item is not tied to a stored property in the way the other
        // value messages are.
        if (this.pendingValue387 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(387);
            msg.getValues().add(Integer.valueOf(this.pendingValue387));
            session.addItem(msg);
        }
        // Command items carry neither values nor property ids. applyBatteryResults handles the
        // outcome of 123, 177, 225, 121, 124 and 126 by message id. Nothing reads back the result
        // of 122.
        if (this.pendingBatteryTest123 != -1) {
            session.addItem(new DevicePropertyItem(123));
        }
        if (this.pendingValue177 != -1) {
            session.addItem(new DevicePropertyItem(177));
        }
        if (this.pendingValue225 != -1) {
            session.addItem(new DevicePropertyItem(225));
        }
        if (this.pendingValue121 != -1) {
            session.addItem(new DevicePropertyItem(121));
        }
        if (this.pendingValue122 != -1) {
            session.addItem(new DevicePropertyItem(122));
        }
        if (this.pendingRuntimeEstimation124 != -1) {
            session.addItem(new DevicePropertyItem(124));
        }
        if (this.pendingValue126 != -1) {
            session.addItem(new DevicePropertyItem(126));
        }

        // Message 118 is built only when at least one slot is queued. When it is built, it carries
        // one value for every outlet, so the device always receives the full table.
        boolean hasMsg = false;
        for (int i = 0; i < this.configSlots118.length; i++) {
            if (this.configSlots118[i].available) {
                hasMsg = true;
                break;
            }
        }
        if (hasMsg) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();

            DevicePropertyItem msg = new DevicePropertyItem(118);
            for (int i = 0; i < this.configSlots118.length; i++) {
                int value;
                // For example, with three outlets, outlet 0 enabled with allow118 false and
                // nothing queued, outlet 1 queued with allow true and value 30, and outlet 2
                // disabled, the values are [3932100, 30, 0].
                if (!banks[i].enabled) {
                    value = 0;
                } else if (this.configSlots118[i].available) {
                    value = this.configSlots118[i].allow ? this.configSlots118[i].value : 3932100;
                } else {
                    // An enabled outlet with nothing queued repeats the bank's current state, so
                    // the outlets that were not touched keep their settings.
                    value = banks[i].allow118 ? banks[i].delayState.value : 3932100;
                }
                msg.getValues().add(Integer.valueOf(value));
            }
            session.addItem(msg);
        }

        // Same table rule for message 120, except that a disallowed or unqueued-but-disallowed
        // outlet is sent as 0 and not as 3932100.
        hasMsg = false;
        for (int i = 0; i < this.configSlots120.length; i++) {
            if (this.configSlots120[i].available) {
                hasMsg = true;
                break;
            }
        }
        if (hasMsg) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();

            DevicePropertyItem msg = new DevicePropertyItem(120);
            for (int i = 0; i < this.configSlots120.length; i++) {
                int value;
                if (!banks[i].enabled) {
                    value = 0;
                } else if (this.configSlots120[i].available) {
                    value = this.configSlots120[i].allow ? this.configSlots120[i].value : 0;
                } else {
                    // Unqueued enabled outlets repeat intervalState when allow120 is set, and are
                    // sent as 0 otherwise.
                    value = banks[i].allow120 ? banks[i].intervalState.value : 0;
                }
                msg.getValues().add(Integer.valueOf(value));
            }
            session.addItem(msg);
        }

        // Same table rule for message 375, built from timeState and allow375.
        hasMsg = false;
        for (int i = 0; i < this.configSlots375.length; i++) {
            if (this.configSlots375[i].available) {
                hasMsg = true;
                break;
            }
        }
        if (hasMsg) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();

            DevicePropertyItem msg = new DevicePropertyItem(375);
            for (int i = 0; i < this.configSlots375.length; i++) {
                int value;
                if (!banks[i].enabled) {
                    value = 0;
                } else if (this.configSlots375[i].available) {
                    value = this.configSlots375[i].allow ? this.configSlots375[i].value : 0;
                } else {
                    value = banks[i].allow375 ? banks[i].timeState.value : 0;
                }
                msg.getValues().add(Integer.valueOf(value));
            }
            session.addItem(msg);
        }


        // Same table rule for message 119, built from countState and allow119.
        hasMsg = false;
        for (int i = 0; i < this.configSlots119.length; i++) {
            if (this.configSlots119[i].available) {
                hasMsg = true;
                break;
            }
        }
        if (hasMsg) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();

            DevicePropertyItem msg = new DevicePropertyItem(119);
            for (int i = 0; i < this.configSlots119.length; i++) {
                int value;
                if (!banks[i].enabled) {
                    value = 0;
                } else if (this.configSlots119[i].available) {
                    value = this.configSlots119[i].allow ? this.configSlots119[i].value : 0;
                } else {
                    value = banks[i].allow119 ? banks[i].countState.value : 0;
                }
                msg.getValues().add(Integer.valueOf(value));
            }
            session.addItem(msg);
        }

        // Each pair becomes its own item with message id 118, the same id as the outlet table. An
        // error on any of them is therefore stored in the one errorCodes entry for 118, which
        // applyConfigSlots reads.
        if (!this.pendingMapValues.isEmpty()) {
            for (Iterator iterator = this.pendingMapValues.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                DevicePropertyItem msg = new DevicePropertyItem(118);
                msg.getValues().add((Integer) entry.getKey());
                msg.getValues().add((Integer) entry.getValue());
                session.addItem(msg);
            }
        }

        // Each pair becomes a two-value message 133 of [index, value]. The filter only clears
        // these pairs when the outlet cache cannot be configured.
        if (!this.pendingMapValues133.isEmpty()) {
            for (Iterator iterator = this.pendingMapValues133.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                DevicePropertyItem msg = new DevicePropertyItem(133);
                msg.getValues().add((Integer) entry.getKey());
                msg.getValues().add((Integer) entry.getValue());
                session.addItem(msg);
            }
        }

        // Properties 140 to 143 go out as messages 149 to 152.
        if (this.pendingValue140 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(149);
            msg.getValues().add(new Integer(this.pendingValue140));
            msg.getPropertyIds().add(Integer.valueOf(140));
            session.addItem(msg);
        }
        if (this.pendingValue141 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(150);
            msg.getValues().add(new Integer(this.pendingValue141));
            msg.getPropertyIds().add(Integer.valueOf(141));
            session.addItem(msg);
        }
        if (this.pendingValue142 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(151);
            msg.getValues().add(new Integer(this.pendingValue142));
            msg.getPropertyIds().add(Integer.valueOf(142));
            session.addItem(msg);
        }
        if (this.pendingValue143 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(152);
            msg.getValues().add(new Integer(this.pendingValue143));
            msg.getPropertyIds().add(Integer.valueOf(143));
            session.addItem(msg);
        }

        // The boolean property 148 goes out as message 157.
        if (this.pendingValue148 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(157);
            msg.getValues().add(new Integer(this.pendingValue148));
            msg.getPropertyIds().add(Integer.valueOf(148));
            session.addItem(msg);
        }

        // Property 167 goes out as message 171.
        if (this.pendingValue167 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(171);
            msg.getValues().add(new Integer(this.pendingValue167));
            msg.getPropertyIds().add(Integer.valueOf(167));
            session.addItem(msg);
        }

        // Properties 336 and 337 share message 371. A side that is not queued is filled from
        // storage. For example, with 336 queued as 4, 337 not queued and a stored 337 of 2, the
        // values are [4, 2] for ids [336, 337].
        if ((this.pendingValue336 != -1) || (this.pendingValue337 != -1)) {
            DevicePropertyItem msg = new com.alroza.ppbe.agent.core.transaction.DevicePropertyItem(371);
            DbDeviceProperty temp336 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(336));
            DbDeviceProperty temp337 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(337));

            if (this.pendingValue336 == -1) {
                msg.getValues().add(new Integer(temp336.getIntValue()));
            } else {
                msg.getValues().add(new Integer(this.pendingValue336));
            }
            if (this.pendingValue337 == -1) {
                msg.getValues().add(new Integer(temp337.getIntValue()));
            } else {
                msg.getValues().add(Integer.valueOf(this.pendingValue337));
            }

            msg.getPropertyIds().add(Integer.valueOf(336));
            msg.getPropertyIds().add(Integer.valueOf(337));

            session.addItem(msg);
        }

        // Properties 204, 201 and 203 go out as messages 218, 216 and 217.
        if (this.pendingValue204 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(218);
            msg.getValues().add(new Integer(this.pendingValue204));
            msg.getPropertyIds().add(Integer.valueOf(204));
            session.addItem(msg);
        }
        if (this.pendingValue201 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(216);
            msg.getValues().add(new Integer(this.pendingValue201));
            msg.getPropertyIds().add(Integer.valueOf(201));
            session.addItem(msg);
        }
        if (this.pendingValue203 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(217);
            msg.getValues().add(new Integer(this.pendingValue203));
            msg.getPropertyIds().add(Integer.valueOf(203));
            session.addItem(msg);
        }

        // Properties 207 and 208 go out as messages 220 and 221.
        if (this.pendingValue207 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(220);
            msg.getValues().add(new Integer(this.pendingValue207));
            msg.getPropertyIds().add(Integer.valueOf(207));
            session.addItem(msg);
        }
        if (this.pendingValue208 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(221);
            msg.getValues().add(new Integer(this.pendingValue208));
            msg.getPropertyIds().add(Integer.valueOf(208));
            session.addItem(msg);
        }

        // Message 219 goes out if any relay slot is pending. It carries all slots, so the relays
        // that were not touched resend their current state and event.
        hasMsg = false;
        for (int i = 0; i < this.dryRelaySlots.length; i++) {
            if (this.dryRelaySlots[i].pending) {
                hasMsg = true;
                break;
            }
        }
        if (hasMsg) {
            DevicePropertyItem msg = new DevicePropertyItem(219);
            // The state digits and the event digits are each joined into one decimal number. For
            // example, states 1, 0, 2 become "102", which is 102. States 0, 1 become "01", which
            // parses as 1, so a leading 0 is not kept in the number. A state with more than one
            // digit shifts the positions of all the ones after it.
            StringBuilder states = new StringBuilder();
            StringBuilder events = new StringBuilder();
            for (int i = 0; i < this.dryRelaySlots.length; i++) {
                states.append(this.dryRelaySlots[i].state);
                events.append(this.dryRelaySlots[i].event);
            }
            msg.getValues().add(Integer.valueOf(states.toString()));
            msg.getValues().add(Integer.valueOf(events.toString()));
            session.addItem(msg);
        }

        // Property 210 goes out as message 222.
        if (this.pendingValue210 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(222);
            msg.getValues().add(new Integer(this.pendingValue210));
            msg.getPropertyIds().add(Integer.valueOf(210));
            session.addItem(msg);
        }

        // At least one of the two is queued here. If 197 is missing it is filled from storage;
        // otherwise 198 is filled if it is missing. The filled value is written into the field, so
        // it stays queued after this call until the filter finds it equal to storage or it is
        // cleared.
        if ((this.pendingValue197 != -1) || (this.pendingValue198 != -1)) {
            if (this.pendingValue197 == -1) {
                this.pendingValue197 = ((DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(197))).getIntValue();
            } else if (this.pendingValue198 == -1) {
                this.pendingValue198 = ((DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(198))).getIntValue();
            }
            // Message 215 carries the values in the order [197, 198].
            DevicePropertyItem msg = new DevicePropertyItem(215);
            msg.getValues().add(new Integer(this.pendingValue197));
            msg.getPropertyIds().add(Integer.valueOf(197));
            msg.getValues().add(new Integer(this.pendingValue198));
            msg.getPropertyIds().add(Integer.valueOf(198));
            session.addItem(msg);
        }

        // Property 212 goes out as message 223.
        if (this.pendingValue212 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(223);
            msg.getValues().add(new Integer(this.pendingValue212));
            msg.getPropertyIds().add(Integer.valueOf(212));
            session.addItem(msg);
        }
        if (this.pendingValue263 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(263);
            msg.getValues().add(new Integer(this.pendingValue263));
            session.addItem(msg);
        }
        if (this.pendingValue264 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(264);
            msg.getValues().add(new Integer(this.pendingValue264));
            session.addItem(msg);
        }
        // Properties 320 and 324 go out as messages 321 and 325.
        if (this.pendingValue320 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(321);
            msg.getValues().add(new Integer(this.pendingValue320));
            msg.getPropertyIds().add(Integer.valueOf(320));
            session.addItem(msg);
        }
        if (this.pendingValue324 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(325);
            msg.getValues().add(new Integer(this.pendingValue324));
            msg.getPropertyIds().add(Integer.valueOf(324));
            session.addItem(msg);
        }

        // Properties 265 to 284 go out under the property id plus 20, so 265 becomes 285 and 284
        // becomes 304. applyRuntimeSettings depends on this when it looks up 292 and 293 for
        // properties 272 and 273.
        if (this.pendingValue265 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(285);
            msg.getValues().add(new Integer(this.pendingValue265));
            msg.getPropertyIds().add(Integer.valueOf(265));
            session.addItem(msg);
        }
        if (this.pendingValue266 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(286);
            msg.getValues().add(new Integer(this.pendingValue266));
            msg.getPropertyIds().add(Integer.valueOf(266));
            session.addItem(msg);
        }
        if (this.pendingValue267 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(287);
            msg.getValues().add(new Integer(this.pendingValue267));
            msg.getPropertyIds().add(Integer.valueOf(267));
            session.addItem(msg);
        }
        if (this.pendingValue268 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(288);
            msg.getValues().add(new Integer(this.pendingValue268));
            msg.getPropertyIds().add(Integer.valueOf(268));
            session.addItem(msg);
        }
        if (this.pendingValue269 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(289);
            msg.getValues().add(new Integer(this.pendingValue269));
            msg.getPropertyIds().add(Integer.valueOf(269));
            session.addItem(msg);
        }
        if (this.pendingValue270 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(290);
            msg.getValues().add(new Integer(this.pendingValue270));
            msg.getPropertyIds().add(Integer.valueOf(270));
            session.addItem(msg);
        }
        if (this.pendingValue271 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(291);
            msg.getValues().add(new Integer(this.pendingValue271));
            msg.getPropertyIds().add(Integer.valueOf(271));
            session.addItem(msg);
        }
        if (this.pendingValue272 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(292);
            msg.getValues().add(new Integer(this.pendingValue272));
            msg.getPropertyIds().add(Integer.valueOf(272));
            session.addItem(msg);
        }
        if (this.pendingValue273 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(293);
            msg.getValues().add(new Integer(this.pendingValue273));
            msg.getPropertyIds().add(Integer.valueOf(273));
            session.addItem(msg);
        }
        if (this.pendingValue274 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(294);
            msg.getValues().add(new Integer(this.pendingValue274));
            msg.getPropertyIds().add(Integer.valueOf(274));
            session.addItem(msg);
        }
        if (this.pendingValue275 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(295);
            msg.getValues().add(new Integer(this.pendingValue275));
            msg.getPropertyIds().add(Integer.valueOf(275));
            session.addItem(msg);
        }
        if (this.pendingValue276 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(296);
            msg.getValues().add(new Integer(this.pendingValue276));
            msg.getPropertyIds().add(Integer.valueOf(276));
            session.addItem(msg);
        }
        if (this.pendingValue277 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(297);
            msg.getValues().add(new Integer(this.pendingValue277));
            msg.getPropertyIds().add(Integer.valueOf(277));
            session.addItem(msg);
        }
        if (this.pendingValue278 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(298);
            msg.getValues().add(new Integer(this.pendingValue278));
            msg.getPropertyIds().add(Integer.valueOf(278));
            session.addItem(msg);
        }
        if (this.pendingValue279 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(299);
            msg.getValues().add(new Integer(this.pendingValue279));
            msg.getPropertyIds().add(Integer.valueOf(279));
            session.addItem(msg);
        }
        if (this.pendingValue280 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(300);
            msg.getValues().add(new Integer(this.pendingValue280));
            msg.getPropertyIds().add(Integer.valueOf(280));
            session.addItem(msg);
        }
        if (this.pendingValue281 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(301);
            msg.getValues().add(new Integer(this.pendingValue281));
            msg.getPropertyIds().add(Integer.valueOf(281));
            session.addItem(msg);
        }
        if (this.pendingValue282 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(302);
            msg.getValues().add(new Integer(this.pendingValue282));
            msg.getPropertyIds().add(Integer.valueOf(282));
            session.addItem(msg);
        }
        if (this.pendingValue283 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(303);
            msg.getValues().add(new Integer(this.pendingValue283));
            msg.getPropertyIds().add(Integer.valueOf(283));
            session.addItem(msg);
        }
        if (this.pendingValue284 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(304);
            msg.getValues().add(new Integer(this.pendingValue284));
            msg.getPropertyIds().add(Integer.valueOf(284));
            session.addItem(msg);
        }
        // Property 47 goes out as message 305.
        if (this.pendingValue47 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(305);
            msg.getValues().add(new Integer(this.pendingValue47));
            msg.getPropertyIds().add(Integer.valueOf(47));
            session.addItem(msg);
        }
        // Sends 0 whatever the marker value is. applyDeviceFlag372 reports the outcome.
        if (this.pendingValue372 != -1) {
            DevicePropertyItem msg = new DevicePropertyItem(372);
            msg.getValues().add(Integer.valueOf(0));
            session.addItem(msg);
        }

        // An empty request is not submitted and none of the apply methods run. The call still
        // returns true.
        if (!session.getItems().isEmpty()) {
            // If submitRequest returns false, the method returns false before any code is recorded
            // or applied. Every queued value then stays in place for the next call.
            boolean result = this.converseSender.submitRequest(session);
            if (!result) {
                return false;
            }
            // Error codes are read from the items after submitRequest returns. Only non-zero codes
            // are stored, and a later item with the same message id overwrites the earlier entry.
            for (DevicePropertyItem msg : (Vector<DevicePropertyItem>) session.getItems()) {
                synchronized (this.errorCodes) {
                    if (msg.getErrCode() != 0) {
                        // While the rack battery-mode lost-communication alert is present, errors
                        // on 123 and 124 are not recorded. Later steps then treat these commands
                        // as accepted: applyBatteryResults sets testStatus and applyValues runs
                        // for them.
                        if (SystemState.getInstance().hasDeviceAlert(ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION)
                                && (msg.getId() == 123 || msg.getId() == 124)) {
                            continue;
                        }
                        this.errorCodes.put(Integer.valueOf(msg.getId()), Integer.valueOf(msg.getErrCode()));
                        // Code 5 sets commError, which stays set. The code is also still recorded
                        // in errorCodes.
                        if (msg.getErrCode() == 5) {
                            this.commError = true;
                        }
                    }
                }
            }

            // If there is no entry for the id, applyValues is called. Code 3 calls
            // markPropertiesNotConfigurable. Any other code leaves the item alone. The lookup also
            // sees entries recorded by earlier calls, because nothing here removes them.
            for (DevicePropertyItem msg : (Vector<DevicePropertyItem>) session.getItems()) {
                synchronized (this.errorCodes) {
                    Object object = this.errorCodes.get(Integer.valueOf(msg.getId()));
                    if (object == null) {
                        msg.applyValues();
                    } else if (Integer.valueOf(String.valueOf(object)).intValue() == 3) {
                        msg.markPropertiesNotConfigurable();
                    }
                }
            }

            // The apply methods run after the per-item loops and read the same errorCodes map.
            // Each one checks its own pending fields, except applyConfigSlots and applyDryRelays,
            // which run their success branch whenever their message id has no error entry.
            applyBatteryResults();

            applyConfigSlots();

            applyRuntimeSettings();

            applyDryRelays();

            applyDeviceFlag372();
        }

        return true;
    }

    /**
     * Drops queued entries that cannot or need not be sent, using the stored properties of device
     * 1 and the live device state. Most scalar fields follow one rule: drop the value when the
     * stored property is unavailable, not configurable, or already holds it. Booleans compare
     * getBooleanValue with pending != 0. Apart from the 65/332 pair, the method only sets fields
     * to -1 or resets slots.
     */
    void filterPendingChanges() {
        Map dbDevicePropertyMap = this.dbDevicePropertyService.getDbDevicePropertyMap(1L);

        // battery test
        if (this.pendingBatteryTest123 != -1) {
            // A test already running (testStatus not 0) drops the request. applyBatteryResults
            // sets testStatus after a successful send, which blocks repeats until the device
            // monitor sees the test end and resets it.
            if (this.deviceState.state.testStatus != 0) {
                this.pendingBatteryTest123 = -1;
            }
            // A queued battery test always cancels a queued runtime estimation, even when the test
            // itself has just been dropped because testStatus is non-zero.
            this.pendingRuntimeEstimation124 = -1;
        }

        if (this.pendingValue121 != -1) {
            // 121 is dropped while property 185 reads false or command121State is active. A
            // success sets active and clears it again after 5000 ms, so a repeated 121 is held
            // back for that time.
            DbDeviceProperty temp185 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(185));
            if ((!temp185.getBooleanValue()) ||
                    (this.deviceState.state.command121State.getActive().value())) {
                this.pendingValue121 = -1;
            }
        }

        if (this.pendingValue177 != -1) {
            // Same rule for 177, using property 186 and command177State.
            DbDeviceProperty temp186 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(186));
            if ((!temp186.getBooleanValue()) ||
                    (this.deviceState.state.command177State.getActive().value())) {
                this.pendingValue177 = -1;
            }
        }

        if (this.pendingValue225 != -1) {
            // 225 is dropped whenever property 224 reads false. There is no availability or
            // configurability check for it.
            DbDeviceProperty tempBatteTempComp = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(224));
            if (!tempBatteTempComp.getBooleanValue()) {
                this.pendingValue225 = -1;
            }
        }

        if (this.pendingRuntimeEstimation124 != -1) {
            // testStatus is set non-zero by applyBatteryResults after a successful 123, 124 or
            // 126, and goes back to 0 through resetTestResult.
            if (this.deviceState.state.testStatus != 0) {
                this.pendingRuntimeEstimation124 = -1;
            }
        }

        // Property 65 is fetched even when 65 is not queued, because a queued 332 needs it for the
        // companion fill below.
        DbDeviceProperty bleep65 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(65));
        if ((this.pendingValue65 != -1) && ((!bleep65.isAvailable()) || (!bleep65.isConfigurable()) || (bleep65.getIntValue() == this.pendingValue65))) {
            this.pendingValue65 = -1;
        }
        DbDeviceProperty bleep332 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(332));
        if ((this.pendingValue332 != -1) && ((!bleep332.isAvailable()) || (!bleep332.isConfigurable()) || (bleep332.getIntValue() == this.pendingValue332))) {
            this.pendingValue332 = -1;
        }
        // If 65 survives but 332 does not, and 332 is configurable, 332 takes its stored value. If
        // 332 cannot be configured it stays -1, and the send path puts 999 in its place. If only
        // 332 survives, 65 is filled from storage without checking whether 65 is configurable.
        if ((this.pendingValue65 != -1) && (this.pendingValue332 == -1) && (bleep332.isAvailable()) && (bleep332.isConfigurable())) {
            this.pendingValue332 = bleep332.getIntValue();
        } else if ((this.pendingValue65 == -1) && (this.pendingValue332 != -1)) {
            this.pendingValue65 = bleep65.getIntValue();
        }

        if (this.pendingValue336 != -1) {
            DbDeviceProperty bleep336 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(336));
            if ((!bleep336.isAvailable()) || (!bleep336.isConfigurable()) || (bleep336.getIntValue() == this.pendingValue336)) {
                this.pendingValue336 = -1;
            }
        }

        if (this.pendingValue337 != -1) {
            DbDeviceProperty bleep337 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(337));
            if ((!bleep337.isAvailable()) || (!bleep337.isConfigurable()) || (bleep337.getIntValue() == this.pendingValue337)) {
                this.pendingValue337 = -1;
            }
        }

        if (this.pendingValue66 != -1) {
            DbDeviceProperty alarm66 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(66));
            boolean alarm66Configurable = alarm66.isConfigurable();
            if (alarm66.isConfigurable()) {
                // With dependency type 1, 66 counts as configurable only while the UPS topology
                // (property 174) is 1 or 2 (line-interactive). This test applies only when the stored flag already
                // says configurable.
                if (alarm66.getConfigurableDepandType() == 1) {
                    // For example, a topology of 3 makes 66 not configurable, and the queued value
                    // is dropped.
                    int topology = ((DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(174))).getIntValue();
                    alarm66Configurable = (topology == 1) || (topology == 2);
                }
            }
            if ((!alarm66.isAvailable()) || (!alarm66Configurable) || (alarm66.getIntValue() == this.pendingValue66)) {
                this.pendingValue66 = -1;
            }
        }

        if (this.pendingValue318 != -1) {
            DbDeviceProperty alarm318 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(318));
            if ((!alarm318.isAvailable()) || (!alarm318.isConfigurable()) || (alarm318.getIntValue() == this.pendingValue318)) {
                this.pendingValue318 = -1;
            }
        }

        if (this.pendingValue175 != -1) {
            DbDeviceProperty automaticBypass175 = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(175));
            if ((!automaticBypass175.isAvailable()) || (!automaticBypass175.isConfigurable()) || (automaticBypass175.getIntValue() == this.pendingValue175)) {
                this.pendingValue175 = -1;
            }
        }

        if (this.pendingValue159 != -1) {
            DbDeviceProperty workingModeType = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(159));
            if ((!workingModeType.isAvailable()) || (!workingModeType.isConfigurable()) || (workingModeType.getIntValue() == this.pendingValue159)) {
                this.pendingValue159 = -1;
            }
        }

        if (this.pendingValue67 != -1) {
            DbDeviceProperty dwComp = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(67));
            if ((!dwComp.isAvailable()) || (!dwComp.isConfigurable()) || (dwComp.getIntValue() == this.pendingValue67)) {
                this.pendingValue67 = -1;
            }
        }

        if (this.pendingValue68 != -1) {
            DbDeviceProperty dwSDShift = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(68));
            if ((!dwSDShift.isAvailable()) || (!dwSDShift.isConfigurable()) || (dwSDShift.getIntValue() == this.pendingValue68)) {
                this.pendingValue68 = -1;
            }
        }

        if (this.pendingValue69 != -1) {
            DbDeviceProperty dwSawtoothFreq = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(69));
            if ((!dwSawtoothFreq.isAvailable()) || (!dwSawtoothFreq.isConfigurable()) || (dwSawtoothFreq.getIntValue() == this.pendingValue69)) {
                this.pendingValue69 = -1;
            }
        }

        if (this.pendingValue70 != -1) {
            DbDeviceProperty dwStableFreq = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(70));
            if ((!dwStableFreq.isAvailable()) || (!dwStableFreq.isConfigurable()) || (dwStableFreq.getIntValue() == this.pendingValue70)) {
                this.pendingValue70 = -1;
            }
        }

        if (this.pendingValue71 != -1) {
            DbDeviceProperty stableRiseTime = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(71));
            if ((!stableRiseTime.isAvailable()) || (!stableRiseTime.isConfigurable()) || (stableRiseTime.getIntValue() == this.pendingValue71)) {
                this.pendingValue71 = -1;
            }
        }

        if (this.pendingValue72 != -1) {
            DbDeviceProperty stableFallTime = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(72));
            if ((!stableFallTime.isAvailable()) || (!stableFallTime.isConfigurable()) || (stableFallTime.getIntValue() == this.pendingValue72)) {
                this.pendingValue72 = -1;
            }
        }

        if (this.pendingValue178 != -1) {
            DbDeviceProperty stableDelTime = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(178));
            if ((!stableDelTime.isAvailable()) || (!stableDelTime.isConfigurable()) || (stableDelTime.getIntValue() == this.pendingValue178)) {
                this.pendingValue178 = -1;
            }
        }

        if (this.pendingValue181 != -1) {
            DbDeviceProperty fanOffRegion = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(181));
            // 181 is dropped only when it is unavailable or not configurable. A value equal to
            // storage is still sent.
            if ((!fanOffRegion.isAvailable()) || (!fanOffRegion.isConfigurable())) {
                this.pendingValue181 = -1;
            }
        }

        if (this.pendingValue73 != -1) {
            DbDeviceProperty dwFan = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(73));
            if ((!dwFan.isAvailable()) || (!dwFan.isConfigurable()) || (dwFan.getIntValue() == this.pendingValue73)) {
                this.pendingValue73 = -1;
            }
        }

        if (this.pendingValue74 != -1) {
            DbDeviceProperty powerStrategy = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(74));
            if ((!powerStrategy.isAvailable()) || (!powerStrategy.isConfigurable()) || (powerStrategy.getIntValue() == this.pendingValue74)) {
                this.pendingValue74 = -1;
            }
        }

        if (this.pendingValue75 != -1) {
            DbDeviceProperty givenOnBlink = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(75));
            // For example, with stored true, a queued 1 is dropped and a queued 0 goes out.
            if ((!givenOnBlink.isAvailable()) || (!givenOnBlink.isConfigurable()) || (givenOnBlink.getBooleanValue() == (this.pendingValue75 != 0))) {
                this.pendingValue75 = -1;
            }
        }

        if (this.pendingValue76 != -1) {
            DbDeviceProperty softStart = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(76));
            if ((!softStart.isAvailable()) || (!softStart.isConfigurable()) || (softStart.getBooleanValue() == (this.pendingValue76 != 0))) {
                this.pendingValue76 = -1;
            }
        }

        if (this.pendingValue77 != -1) {
            DbDeviceProperty wiringFaultOB = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(77));
            if ((!wiringFaultOB.isAvailable()) || (!wiringFaultOB.isConfigurable()) || (wiringFaultOB.getBooleanValue() == (this.pendingValue77 != 0))) {
                this.pendingValue77 = -1;
            }
        }

        if (this.pendingValue78 != -1) {
            DbDeviceProperty floatOnlyMode = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(78));
            if ((!floatOnlyMode.isAvailable()) || (!floatOnlyMode.isConfigurable()) || (floatOnlyMode.getBooleanValue() == (this.pendingValue78 != 0))) {
                this.pendingValue78 = -1;
            }
        }

        if (this.pendingValue79 != -1) {
            DbDeviceProperty hotBackupMode = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(79));
            if ((!hotBackupMode.isAvailable()) || (!hotBackupMode.isConfigurable()) || (hotBackupMode.getBooleanValue() == (this.pendingValue79 != 0))) {
                this.pendingValue79 = -1;
            }
        }

        if (this.pendingValue80 != -1) {
            DbDeviceProperty autoBat = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(80));
            if ((!autoBat.isAvailable()) || (!autoBat.isConfigurable()) || (autoBat.getBooleanValue() == (this.pendingValue80 != 0))) {
                this.pendingValue80 = -1;
            }
        }

        if (this.pendingValue81 != -1) {
            DbDeviceProperty batTopping = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(81));
            if ((!batTopping.isAvailable()) || (!batTopping.isConfigurable()) || (batTopping.getBooleanValue() == (this.pendingValue81 != 0))) {
                this.pendingValue81 = -1;
            }
        }

        if (this.pendingValue82 != -1) {
            DbDeviceProperty smartBoost = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(82));
            if ((!smartBoost.isAvailable()) || (!smartBoost.isConfigurable()) || (smartBoost.getBooleanValue() == (this.pendingValue82 != 0))) {
                this.pendingValue82 = -1;
            }
        }

        if (this.pendingValue83 != -1) {
            DbDeviceProperty cellalarm = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(83));
            if ((!cellalarm.isAvailable()) || (!cellalarm.isConfigurable()) || (cellalarm.getBooleanValue() == (this.pendingValue83 != 0))) {
                this.pendingValue83 = -1;
            }
        }

        if (this.pendingValue84 != -1) {
            DbDeviceProperty wiringFaultDetect = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(84));
            if ((!wiringFaultDetect.isAvailable()) || (!wiringFaultDetect.isConfigurable()) || (wiringFaultDetect.getBooleanValue() == (this.pendingValue84 != 0))) {
                this.pendingValue84 = -1;
            }
        }

        if (this.pendingValue85 != -1) {
            DbDeviceProperty curtOverCtrl = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(85));
            if ((!curtOverCtrl.isAvailable()) || (!curtOverCtrl.isConfigurable()) || (curtOverCtrl.getBooleanValue() == (this.pendingValue85 != 0))) {
                this.pendingValue85 = -1;
            }
        }

        // When the outlet cache is available and configurable, a queued slot is dropped if its
        // outlet is disabled, or if allow matches the bank and, for allowed slots, the value
        // matches as well. For example, with bank allow118 false and the slot at allow false,
        // value 40, the slot is dropped, because the value is ignored when the setting is not
        // allowed.
        if ((this.deviceProperties.getOutletCache().isAvailable()) &&
                (this.deviceProperties.getOutletCache().isConfigurable())) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();
            for (int i = 0; i < this.configSlots118.length; i++) {
                if (this.configSlots118[i].available) {
                    if (!banks[i].enabled) {
                        this.configSlots118[i].available = false;
                        continue;
                    }

                    if ((this.configSlots118[i].allow == banks[i].allow118) &&
                            ((!this.configSlots118[i].allow) || (this.configSlots118[i].value == banks[i].delayState.value))) {
                        this.configSlots118[i].available = false;
                    }
                }
            }
        } else {
            // If the cache cannot be configured, every 118 slot is reset, so none of them goes
            // out.
            for (int i = 0; i < this.configSlots118.length; i++) {
                this.configSlots118[i].reset();
            }
        }

        if ((this.deviceProperties.getOutletCache().isAvailable()) &&
                (this.deviceProperties.getOutletCache().isConfigurable())) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();
            for (int i = 0; i < this.configSlots120.length; i++) {
                if (this.configSlots120[i].available) {
                    if (!banks[i].enabled) {
                        this.configSlots120[i].available = false;
                        continue;
                    }
                    // Same rule for 120, compared against allow120 and intervalState.
                    if ((this.configSlots120[i].allow == banks[i].allow120) &&
                            ((!this.configSlots120[i].allow) || (this.configSlots120[i].value == banks[i].intervalState.value))) {
                        this.configSlots120[i].available = false;
                    }
                }
            }
        } else {
            for (int i = 0; i < this.configSlots120.length; i++) {
                this.configSlots120[i].reset();
            }
        }

        if ((this.deviceProperties.getOutletCache().isAvailable()) &&
                (this.deviceProperties.getOutletCache().isConfigurable())) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();
            for (int i = 0; i < this.configSlots375.length; i++) {
                if (this.configSlots375[i].available) {
                    if (!banks[i].enabled) {
                        this.configSlots375[i].available = false;
                        continue;
                    }
                    // Same rule for 375, compared against allow375 and timeState.
                    if ((this.configSlots375[i].allow == banks[i].allow375) &&
                            ((!this.configSlots375[i].allow) || (this.configSlots375[i].value == banks[i].timeState.value))) {
                        this.configSlots375[i].available = false;
                    }
                }
            }
        } else {
            for (int i = 0; i < this.configSlots375.length; i++) {
                this.configSlots375[i].reset();
            }
        }

        if ((this.deviceProperties.getOutletCache().isAvailable()) &&
                (this.deviceProperties.getOutletCache().isConfigurable())) {
            DeviceConfigSync.OutletEntry[] banks = this.deviceProperties.getOutletCache().getOutletArray();
            for (int i = 0; i < this.configSlots119.length; i++) {
                if (this.configSlots119[i].available) {
                    if (!banks[i].enabled) {
                        this.configSlots119[i].available = false;
                        continue;
                    }
                    // Same rule for 119, compared against allow119 and countState.
                    if ((this.configSlots119[i].allow == banks[i].allow119) &&
                            ((!this.configSlots119[i].allow) || (this.configSlots119[i].value == banks[i].countState.value))) {
                        this.configSlots119[i].available = false;
                    }
                }
            }
        } else {
            for (int i = 0; i < this.configSlots119.length; i++) {
                this.configSlots119[i].reset();
            }
        }

        // The maps are cleared only when the cache cannot be configured. There is no per-entry
        // comparison, so every pair goes out on each call until it is removed.
        if ((!this.deviceProperties.getOutletCache().isAvailable()) ||
                (!this.deviceProperties.getOutletCache().isConfigurable())) {
            this.pendingMapValues.clear();
            this.pendingMapValues133.clear();
        }

        if (this.pendingValue140 != -1) {
            DbDeviceProperty runThreshold = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(140));
            if ((!runThreshold.isAvailable()) || (!runThreshold.isConfigurable()) || (runThreshold.getIntValue() == this.pendingValue140)) {
                this.pendingValue140 = -1;
            }
        }

        if (this.pendingValue141 != -1) {
            DbDeviceProperty delayShutdown = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(141));
            if ((!delayShutdown.isAvailable()) || (!delayShutdown.isConfigurable()) || (delayShutdown.getIntValue() == this.pendingValue141)) {
                this.pendingValue141 = -1;
            }
        }

        if (this.pendingValue142 != -1) {
            DbDeviceProperty delayStartup = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(142));
            if ((!delayStartup.isAvailable()) || (!delayStartup.isConfigurable()) || (delayStartup.getIntValue() == this.pendingValue142)) {
                this.pendingValue142 = -1;
            }
        }

        if (this.pendingValue143 != -1) {
            DbDeviceProperty gracefulShutdown = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(143));
            if ((!gracefulShutdown.isAvailable()) || (!gracefulShutdown.isConfigurable()) || (gracefulShutdown.getIntValue() == this.pendingValue143)) {
                this.pendingValue143 = -1;
            }
        }

        if (this.pendingValue148 != -1) {
            DbDeviceProperty autoReserved = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(148));
            if ((!autoReserved.isAvailable()) || (!autoReserved.isConfigurable()) || (autoReserved.getBooleanValue() == (this.pendingValue148 != 0))) {
                this.pendingValue148 = -1;
            }
        }

        if (this.pendingValue167 != -1) {
            DbDeviceProperty hotkeyPress = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(167));
            if ((!hotkeyPress.isAvailable()) || (!hotkeyPress.isConfigurable()) || (hotkeyPress.getIntValue() == this.pendingValue167)) {
                this.pendingValue167 = -1;
            }
        }

        if (this.pendingValue336 != -1) {
            DbDeviceProperty dwSensitivity = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(336));
            if ((!dwSensitivity.isAvailable()) || (!dwSensitivity.isConfigurable())) {
                this.pendingValue336 = -1;
            }
        }

        if (this.pendingValue337 != -1) {
            DbDeviceProperty unstableSensitivity = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(337));
            if ((!unstableSensitivity.isAvailable()) || (!unstableSensitivity.isConfigurable())) {
                this.pendingValue337 = -1;
            }
        }

        if (this.pendingValue204 != -1) {
            DbDeviceProperty beeperMute = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(204));
            if ((!beeperMute.isAvailable()) || (!beeperMute.isConfigurable()) || (beeperMute.getBooleanValue() == (this.pendingValue204 != 0))) {
                this.pendingValue204 = -1;
            }
        }

        if (this.pendingValue201 != -1) {
            // While the eco mode controller is enabled, a queued 201 above 0 is dropped, and 0
            // goes out even if storage already holds 0. While it is disabled, the usual equality
            // rule applies. For example, with eco mode on, a queued 5 is dropped and a queued 0 is
            // sent.
            boolean needRead = SystemState.getInstance().getEcoModeController().isEnabled();

            DbDeviceProperty load = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(201));
            if ((!load.isAvailable()) || (!load.isConfigurable()) ||
                    ((!needRead) && (load.getIntValue() == this.pendingValue201)) ||
                    ((needRead) && (this.pendingValue201 > 0))) {
                this.pendingValue201 = -1;
            }
        }

        if (this.pendingValue203 != -1) {
            DbDeviceProperty cycling = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(203));
            if ((!cycling.isAvailable()) || (!cycling.isConfigurable()) || (cycling.getBooleanValue() == (this.pendingValue203 != 0))) {
                this.pendingValue203 = -1;
            }
        }

        if (this.pendingValue207 != -1) {
            DbDeviceProperty overload = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(207));
            if ((!overload.isAvailable()) || (!overload.isConfigurable()) || (overload.getBooleanValue() == (this.pendingValue207 != 0))) {
                this.pendingValue207 = -1;
            }
        }

        if (this.pendingValue208 != -1) {
            DbDeviceProperty totalLoad = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(208));
            if ((!totalLoad.isAvailable()) || (!totalLoad.isConfigurable()) || (totalLoad.getIntValue() == this.pendingValue208)) {
                this.pendingValue208 = -1;
            }
        }

        // Relay slots are reset, which also clears pending, when property 205 is unavailable or
        // not configurable. There is no equality check, so a pending relay change is sent again on
        // each call until a reset.
        DbDeviceProperty relays = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(205));
        if ((!relays.isAvailable()) || (!relays.isConfigurable())) {
            for (int i = 0; i < this.dryRelaySlots.length; i++) {
                this.dryRelaySlots[i].reset();
            }
        }

        if (this.pendingValue210 != -1) {
            DbDeviceProperty voltThreshold = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(210));
            if ((!voltThreshold.isAvailable()) || (!voltThreshold.isConfigurable()) || (voltThreshold.getIntValue() == this.pendingValue210)) {
                this.pendingValue210 = -1;
            }
        }

        // 198 and 197 are filtered one at a time. If only one of them is dropped, the send path
        // fills it from storage to complete message 215.
        if (this.pendingValue198 != -1) {
            DbDeviceProperty dryVoltThreshold = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(198));
            if ((!dryVoltThreshold.isAvailable()) || (!dryVoltThreshold.isConfigurable()) || (dryVoltThreshold.getIntValue() == this.pendingValue198)) {
                this.pendingValue198 = -1;
            }
        }

        if (this.pendingValue197 != -1) {
            DbDeviceProperty dryFreqThreshold = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(197));
            if ((!dryFreqThreshold.isAvailable()) || (!dryFreqThreshold.isConfigurable()) || (dryFreqThreshold.getIntValue() == this.pendingValue197)) {
                this.pendingValue197 = -1;
            }
        }

        if (this.pendingValue212 != -1) {
            DbDeviceProperty parallelType = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(212));
            if ((!parallelType.isAvailable()) || (!parallelType.isConfigurable()) || (parallelType.getIntValue() == this.pendingValue212)) {
                this.pendingValue212 = -1;
            }
        }

        // Properties 320 and 324 use the standard rule, with 324 compared as a boolean.
        if (this.pendingValue320 != -1) {
            DbDeviceProperty escalateAlarmStatus = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(320));
            if ((!escalateAlarmStatus.isAvailable()) || (!escalateAlarmStatus.isConfigurable()) || (escalateAlarmStatus.getIntValue() == this.pendingValue320)) {
                this.pendingValue320 = -1;
            }
        }
        if (this.pendingValue324 != -1) {
            DbDeviceProperty alarmStatusSilent = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(324));
            if ((!alarmStatusSilent.isAvailable()) || (!alarmStatusSilent.isConfigurable()) || (alarmStatusSilent.getBooleanValue() == (this.pendingValue324 != 0))) {
                this.pendingValue324 = -1;
            }
        }

        // Properties 265 to 284 and 47 all use the standard rule of unavailable, not configurable
        // or equal to storage.
        if (this.pendingValue266 != -1) {
            DbDeviceProperty iout = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(266));
            if ((!iout.isAvailable()) || (!iout.isConfigurable()) || (iout.getIntValue() == this.pendingValue266)) {
                this.pendingValue266 = -1;
            }
        }
        if (this.pendingValue265 != -1) {
            DbDeviceProperty utilityVoltLower = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(265));
            if ((!utilityVoltLower.isAvailable()) || (!utilityVoltLower.isConfigurable()) || (utilityVoltLower.getIntValue() == this.pendingValue265)) {
                this.pendingValue265 = -1;
            }
        }
        if (this.pendingValue267 != -1) {
            DbDeviceProperty utilityVoltUpper = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(267));
            if ((!utilityVoltUpper.isAvailable()) || (!utilityVoltUpper.isConfigurable()) || (utilityVoltUpper.getIntValue() == this.pendingValue267)) {
                this.pendingValue267 = -1;
            }
        }
        if (this.pendingValue268 != -1) {
            DbDeviceProperty utilityFreqLower = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(268));
            if ((!utilityFreqLower.isAvailable()) || (!utilityFreqLower.isConfigurable()) || (utilityFreqLower.getIntValue() == this.pendingValue268)) {
                this.pendingValue268 = -1;
            }
        }
        if (this.pendingValue269 != -1) {
            DbDeviceProperty utilityFreqUpper = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(269));
            if ((!utilityFreqUpper.isAvailable()) || (!utilityFreqUpper.isConfigurable()) || (utilityFreqUpper.getIntValue() == this.pendingValue269)) {
                this.pendingValue269 = -1;
            }
        }
        if (this.pendingValue270 != -1) {
            DbDeviceProperty outputVolt = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(270));
            if ((!outputVolt.isAvailable()) || (!outputVolt.isConfigurable()) || (outputVolt.getIntValue() == this.pendingValue270)) {
                this.pendingValue270 = -1;
            }
        }
        if (this.pendingValue271 != -1) {
            DbDeviceProperty outputFreq = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(271));
            if ((!outputFreq.isAvailable()) || (!outputFreq.isConfigurable()) || (outputFreq.getIntValue() == this.pendingValue271)) {
                this.pendingValue271 = -1;
            }
        }
        if (this.pendingValue272 != -1) {
            DbDeviceProperty postTurbo = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(272));
            if ((!postTurbo.isAvailable()) || (!postTurbo.isConfigurable()) || (postTurbo.getIntValue() == this.pendingValue272)) {
                this.pendingValue272 = -1;
            }
        }
        if (this.pendingValue273 != -1) {
            DbDeviceProperty preTurbo = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(273));
            if ((!preTurbo.isAvailable()) || (!preTurbo.isConfigurable()) || (preTurbo.getIntValue() == this.pendingValue273)) {
                this.pendingValue273 = -1;
            }
        }
        if (this.pendingValue274 != -1) {
            DbDeviceProperty battFloat = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(274));
            if ((!battFloat.isAvailable()) || (!battFloat.isConfigurable()) || (battFloat.getIntValue() == this.pendingValue274)) {
                this.pendingValue274 = -1;
            }
        }
        if (this.pendingValue275 != -1) {
            DbDeviceProperty battMax = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(275));
            if ((!battMax.isAvailable()) || (!battMax.isConfigurable()) || (battMax.getIntValue() == this.pendingValue275)) {
                this.pendingValue275 = -1;
            }
        }
        if (this.pendingValue276 != -1) {
            DbDeviceProperty battMin = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(276));
            if ((!battMin.isAvailable()) || (!battMin.isConfigurable()) || (battMin.getIntValue() == this.pendingValue276)) {
                this.pendingValue276 = -1;
            }
        }
        if (this.pendingValue277 != -1) {
            DbDeviceProperty emodSensitivity = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(277));
            if ((!emodSensitivity.isAvailable()) || (!emodSensitivity.isConfigurable()) || (emodSensitivity.getIntValue() == this.pendingValue277)) {
                this.pendingValue277 = -1;
            }
        }
        if (this.pendingValue278 != -1) {
            DbDeviceProperty ambiTempLower = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(278));
            if ((!ambiTempLower.isAvailable()) || (!ambiTempLower.isConfigurable()) || (ambiTempLower.getIntValue() == this.pendingValue278)) {
                this.pendingValue278 = -1;
            }
        }
        if (this.pendingValue279 != -1) {
            DbDeviceProperty ambiTempUpper = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(279));
            if ((!ambiTempUpper.isAvailable()) || (!ambiTempUpper.isConfigurable()) || (ambiTempUpper.getIntValue() == this.pendingValue279)) {
                this.pendingValue279 = -1;
            }
        }
        if (this.pendingValue280 != -1) {
            DbDeviceProperty loadRatio = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(280));
            if ((!loadRatio.isAvailable()) || (!loadRatio.isConfigurable()) || (loadRatio.getIntValue() == this.pendingValue280)) {
                this.pendingValue280 = -1;
            }
        }
        if (this.pendingValue281 != -1) {
            DbDeviceProperty totalLoadRatio = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(281));
            if ((!totalLoadRatio.isAvailable()) || (!totalLoadRatio.isConfigurable()) || (totalLoadRatio.getIntValue() == this.pendingValue281)) {
                this.pendingValue281 = -1;
            }
        }
        if (this.pendingValue282 != -1) {
            DbDeviceProperty battReplaceTime = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(282));
            if ((!battReplaceTime.isAvailable()) || (!battReplaceTime.isConfigurable()) || (battReplaceTime.getIntValue() == this.pendingValue282)) {
                this.pendingValue282 = -1;
            }
        }
        if (this.pendingValue283 != -1) {
            DbDeviceProperty ratedOutputWatt = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(283));
            if ((!ratedOutputWatt.isAvailable()) || (!ratedOutputWatt.isConfigurable()) || (ratedOutputWatt.getIntValue() == this.pendingValue283)) {
                this.pendingValue283 = -1;
            }
        }
        if (this.pendingValue284 != -1) {
            DbDeviceProperty daysLastTest = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(284));
            if ((!daysLastTest.isAvailable()) || (!daysLastTest.isConfigurable()) || (daysLastTest.getIntValue() == this.pendingValue284)) {
                this.pendingValue284 = -1;
            }
        }
        if (this.pendingValue47 != -1) {
            DbDeviceProperty powerfailDelay = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(47));
            if ((!powerfailDelay.isAvailable()) || (!powerfailDelay.isConfigurable()) || (powerfailDelay.getIntValue() == this.pendingValue47)) {
                this.pendingValue47 = -1;
            }
        }
        // 372 is dropped only when stored property 336 is unavailable. Its configurability and
        // value are not checked.
        if (this.pendingValue372 != -1) {
            DbDeviceProperty adv_line_inter = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(336));
            if (!adv_line_inter.isAvailable()) {
                this.pendingValue372 = -1;
            }
        }
        // 381 uses the standard rule against stored property 381.
        if (this.pendingValue381 != -1) {
            DbDeviceProperty daysLastTest = (DbDeviceProperty) dbDevicePropertyMap.get(Integer.valueOf(381));
            if ((!daysLastTest.isAvailable()) || (!daysLastTest.isConfigurable()) || (daysLastTest.getIntValue() == this.pendingValue381)) {
                this.pendingValue381 = -1;
            }
        }
    }

    /**
     * Reacts to the outcome of each command message by reading errorCodes by message id, where a
     * missing entry counts as success. It runs after every submitted exchange, so as long as a
     * command stays queued its branch runs again on each call.
     */
    void applyBatteryResults() {
        if (this.pendingBatteryTest123 != -1) {
            synchronized (this.errorCodes) {
                // On success the BATTERY_TEST record is fetched and saved unchanged. Then
                // lastTestType and testStatus are set to 1, which makes the filter drop further
                // 123 and 124 requests.
                if (this.errorCodes.get(Integer.valueOf(123)) == null) {
                    DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                    DbDeviceDiagnostics diagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
                    dbDeviceDiagnosticsService.save(diagnostics);

                    this.deviceState.state.lastTestType = 1;
                    this.deviceState.state.testStatus = 1;
                } else {
                    DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                    DbDeviceDiagnostics dbDeviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
                    // On failure a FAIL result is published with the current time and the source
                    // last saved by setBatteryTestFrom. startBatteryTest and startSelfTest do not
                    // update that source.
                    CloudService.getInstance().getDataManager().publishBatteryTestResult(PublishData.BatteryTestResult.FAIL,
                                                                    Long.valueOf(System.currentTimeMillis()),
                                                                    dbDeviceDiagnostics.getBatTFrom());
                }
            }
        }

        if (this.pendingValue121 != -1) {
            synchronized (this.errorCodes) {
                Object obj = this.errorCodes.get(Integer.valueOf(121));
                if (obj == null) {
                    // On success command121State is marked active, and scheduleBatteryTestReset
                    // clears it after 5000 ms. Code 3 stores false in property 185 and makes it
                    // not configurable, so the filter drops 121 from then on. Other codes change
                    // nothing.
                    this.deviceState.state.command121State.getActive().setValue(true);
                    scheduleBatteryTestReset();
                } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {

                    DbDeviceProperty localDbDeviceProperty1 = this.dbDevicePropertyService.getDbDeviceProperty(1L, 185);
                    localDbDeviceProperty1.setValue(String.valueOf(false));
                    localDbDeviceProperty1.setConfigurable(false);
                    this.dbDevicePropertyService.save(localDbDeviceProperty1);
                }
            }
        }

        if (this.pendingValue177 != -1) {
            synchronized (this.errorCodes) {
                Object obj = this.errorCodes.get(Integer.valueOf(177));
                if (obj == null) {
                    // Same handling as 121, using command177State, scheduleRuntimeReset and
                    // property 186.
                    this.deviceState.state.command177State.getActive().setValue(true);
                    scheduleRuntimeReset();
                } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {

                    DbDeviceProperty localDbDeviceProperty1 = this.dbDevicePropertyService.getDbDeviceProperty(1L, 186);
                    localDbDeviceProperty1.setValue(String.valueOf(false));
                    localDbDeviceProperty1.setConfigurable(false);
                    this.dbDevicePropertyService.save(localDbDeviceProperty1);
                }
            }
        }

        if (this.pendingValue225 != -1) {
            synchronized (this.errorCodes) {
                Object obj = this.errorCodes.get(Integer.valueOf(225));
                // Property 224 is saved in every case. With an error code other than 3 it is saved
                // unchanged.
                DbDeviceProperty prop224 = this.dbDevicePropertyService.getDbDeviceProperty(1L, 224);
                if (obj == null) {
                    prop224.setValue(String.valueOf(true));
                } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                    prop224.setValue(String.valueOf(false));
                    prop224.setConfigurable(false);
                }
                this.dbDevicePropertyService.save(prop224);
            }
        }

        if (this.pendingRuntimeEstimation124 != -1) {
            synchronized (this.errorCodes) {
                // On success the RUNTIME_ESTIMATION record is marked PROCESSING and testStatus
                // becomes 2. On any error the record gets runtime 0, FAILED and the current time.
                // The record is saved in both cases.
                DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                DbDeviceDiagnostics diagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
                if (this.errorCodes.get(Integer.valueOf(124)) == null) {
                    this.deviceState.state.lastTestType = 2;
                    this.deviceState.state.testStatus = 2;
                    diagnostics.setResult(DiagnosticTestResult.PROCESSING);
                } else {
                    diagnostics.setRuntimeEst((short) 0);
                    diagnostics.setResult(DiagnosticTestResult.FAILED);
                    diagnostics.setDate(System.currentTimeMillis());
                }
                dbDeviceDiagnosticsService.save(diagnostics);
            }
        }

        if (this.pendingValue126 != -1) {
            synchronized (this.errorCodes) {
                if (this.errorCodes.get(Integer.valueOf(126)) == null) {
                    // testStatus becomes 3 only on success. On an error the earlier status is
                    // kept.
                    this.deviceState.state.testStatus = 3;
                }
            }
        }
    }

    /**
     * Handles 118, 120, 375 and 119 in turn. With no error entry, every slot still queued is
     * copied into its bank as the allow flag and the value. Code 3 clears configurable on that
     * state for all banks, and other codes change nothing. Slots stay queued afterwards, and the
     * next filter pass drops them once the bank matches.
     */
    void applyConfigSlots() {
        synchronized (this.errorCodes) {
            Object obj = this.errorCodes.get(Integer.valueOf(118));
            if (obj == null) {
                for (int i = 0; i < this.configSlots118.length; i++) {
                    if (this.configSlots118[i].available) {
                        // getOutlet can return null for an index. Such outlets are skipped.
                        DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                        if (bank != null) {
                            bank.allow118 = this.configSlots118[i].allow;
                            boolean valueChanged = bank.delayState.value != this.configSlots118[i].value;
                            bank.delayState.value = this.configSlots118[i].value;
                        }
                    }
                }
            } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                // Code 3 clears configurable on delayState of every bank, pending or not.
                for (int i = 0; i < this.configSlots118.length; i++) {
                    DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                    if (bank != null) {
                        bank.delayState.clearConfigurable();
                    }
                }
            }
        }

        synchronized (this.errorCodes) {
            Object obj = this.errorCodes.get(Integer.valueOf(120));
            if (obj == null) {
                for (int i = 0; i < this.configSlots120.length; i++) {
                    if (this.configSlots120[i].available) {
                        DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                        if (bank != null) {
                            bank.allow120 = this.configSlots120[i].allow;
                            bank.intervalState.value = this.configSlots120[i].value;
                        }
                    }
                }
            } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                // The loop runs over all 120 slots whether or not they were queued, clearing
                // intervalState configurability on every bank.
                for (int i = 0; i < this.configSlots120.length; i++) {
                    DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                    if (bank != null) {
                        bank.intervalState.clearConfigurable();
                    }
                }
            }
        }


        synchronized (this.errorCodes) {
            Object obj = this.errorCodes.get(Integer.valueOf(375));
            if (obj == null) {
                for (int i = 0; i < this.configSlots375.length; i++) {
                    if (this.configSlots375[i].available) {
                        DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                        if (bank != null) {
                            bank.allow375 = this.configSlots375[i].allow;
                            bank.timeState.value = this.configSlots375[i].value;
                        }
                    }
                }
            } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                for (int i = 0; i < this.configSlots375.length; i++) {
                    DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                    if (bank != null) {
                        bank.timeState.clearConfigurable();
                    }
                }
            }
        }


        synchronized (this.errorCodes) {
            Object obj = this.errorCodes.get(Integer.valueOf(119));
            if (obj == null) {
                for (int i = 0; i < this.configSlots119.length; i++) {
                    if (this.configSlots119[i].available) {
                        DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                        if (bank != null) {
                            bank.allow119 = this.configSlots119[i].allow;
                            bank.countState.value = this.configSlots119[i].value;
                        }
                    }
                }
            } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                for (int i = 0; i < this.configSlots119.length; i++) {
                    DeviceConfigSync.OutletEntry bank = this.deviceProperties.getOutletCache().getOutlet(i);
                    if (bank != null) {
                        bank.countState.clearConfigurable();
                    }
                }
            }
        }
    }

    /**
     * Only 272 and 273 are written back to storage here, under their message ids 292 and 293.
     * Success stores the pending value as a string, code 3 marks the property not configurable,
     * and any other code saves it unchanged.
     */
    void applyRuntimeSettings() {
        if (this.pendingValue272 != -1) {
            synchronized (this.errorCodes) {
                Object obj = this.errorCodes.get(Integer.valueOf(292));
                DbDeviceProperty prop272 = this.dbDevicePropertyService.getDbDeviceProperty(1L, 272);
                if (obj == null) {
                    prop272.setValue(String.valueOf(this.pendingValue272));
                } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                    prop272.setConfigurable(false);
                }
                this.dbDevicePropertyService.save(prop272);
            }
        }

        if (this.pendingValue273 != -1) {
            synchronized (this.errorCodes) {
                Object obj = this.errorCodes.get(Integer.valueOf(293));
                DbDeviceProperty prop273 = this.dbDevicePropertyService.getDbDeviceProperty(1L, 273);
                if (obj == null) {
                    prop273.setValue(String.valueOf(this.pendingValue273));
                } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {
                    prop273.setConfigurable(false);
                }
                this.dbDevicePropertyService.save(prop273);
            }

        }
    }

    /**
     * Runs after every submitted exchange, even when no relay message was sent. With no 219 entry
     * it writes each slot's current state and event into the DryRelay objects of property 205.
     * Code 3 resets the slots, which drops queued relay changes.
     */
    void applyDryRelays() {
        synchronized (this.errorCodes) {
            Object obj = this.errorCodes.get(Integer.valueOf(219));
            if (obj == null) {
                DbDeviceProperty relays = this.dbDevicePropertyService.getDbDeviceProperty(1L, 205);
                List dryRelays = relays.getDryRelayListValue();
                for (int i = 0; i < this.dryRelaySlots.length; i++) {
                    // get(i) throws IndexOutOfBoundsException if property 205 now lists fewer
                    // relays than it did at construction.
                    DryRelay dryRelay = (DryRelay) dryRelays.get(i);
                    if (dryRelay != null) {
                        dryRelay.setDryRelayState(this.dryRelaySlots[i].state);
                        dryRelay.setDryRelayEvent(this.dryRelaySlots[i].event);
                    }
                }
            } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 3) {

                for (DryRelaySlot slot : this.dryRelaySlots) {
                    slot.reset();
                }
            }
        }
    }

    /**
     * With no entry, success is reported. sendPendingChanges records only non-zero codes, but an
     * entry of 0 is still treated as success. Any other code reports false.
     */
    void applyDeviceFlag372() {
        if (this.pendingValue372 == -1) {
            return;
        }

        synchronized (this.errorCodes) {
            Object obj = this.errorCodes.get(Integer.valueOf(372));
            if (obj == null) {
                this.deviceProperties.setCommand372Result(true);
            } else if (Integer.valueOf(String.valueOf(obj)).intValue() == 0) {
                this.deviceProperties.setCommand372Result(true);
            } else {
                this.deviceProperties.setCommand372Result(false);
            }
        }
    }

    /**
     * Returns the flag given to the constructor. Nothing in this class changes it.
     */
    public boolean isEverConnected() {
        return this.everConnected;
    }

    /**
     * The device id that is set on every DeviceRequest.
     */
    public int getDeviceId() {
        return this.id;
    }

    /**
     * Schedules a task on the static AgentConstants.coreTimer that clears command121State active
     * after 5000 ms, which lets the filter pass 121 again. Each success schedules its own task.
     */
    private void scheduleBatteryTestReset() {
        AgentConstants.coreTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BatteryTestHelper.this.deviceState.state.command121State.active.setValue(false);
            }
        }, 5000L);
    }

    /**
     * Same as scheduleBatteryTestReset, but clears command177State after 5000 ms so that 177 can
     * pass the filter again.
     */
    private void scheduleRuntimeReset() {
        AgentConstants.coreTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                BatteryTestHelper.this.deviceState.state.command177State.active.setValue(false);
            }
        }, 5000L);
    }
}
