/*
 * A mutable record of one shutdown process's flags, status codes, counters, settings and bank
 * handler, read and written through plain getters and setters. A few setters do more than store a
 * value: setShutdownPending also changes timerRunning or powerFailed, setNotified wakes a thread
 * waiting on ShutdownSettingHandler.lock, and the failure counters stop at three. Status ints use
 * -1 for unknown and 1 for on. reset returns the fields declared above it to their starting
 * values, except that monitoring becomes true. It leaves the handler and every field declared
 * after getHandler unchanged.
 */
package com.alroza.ppbe.slave.core.powersupply;

import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.slave.core.xmlservice.handler.ShutdownSettingHandler;

/**
 * Holds the shutdown related flags, states and counters.
 */
public class ShutdownState {

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    /**
     * Each of these flags starts false, and reset sets them all false except monitoring. Among
     * their setters, only setShutdownPending changes another field.
     */
    private boolean shutdownPending;
    private boolean rebootPending;
    private boolean sleepPending;
    /**
     * Starts false here, but reset sets it true, so a new object and a reset one differ in this
     * flag until it is set.
     */
    private boolean monitoring;
    private boolean testing;
    private boolean ready;
    private boolean connected;
    private boolean alarmed;
    private boolean timerRunning;
    private boolean powerFailed;
    private boolean lowBattery;
    private boolean onBattery;
    private boolean cancelled;
    private boolean bypassed;
    private boolean faulted;
    private boolean charging;
    private boolean selfTesting;
    private boolean warning;
    private boolean outputOn;
    private boolean inputPresent;
    private boolean overTemperature;
    private boolean commLost;
    private boolean locked;
    private boolean forced;
    private boolean delayed;
    private boolean scheduled;
    private boolean aborted;
    private boolean confirmed;
    private boolean manual;
    private boolean remote;
    private boolean persisted;
    private boolean paused;
    private boolean synced;
    private boolean verified;
    private boolean retrying;
    private boolean initialized;
    private boolean dirty;
    private boolean stopping;
    /**
     * The initial values from here down match what reset assigns, so for these fields a new object
     * equals a reset one.
     */
    private boolean finished = false;
    private PowerState powerState = PowerState.UNKNOWN;
    private HealthState shutdownMode = HealthState.UNKNOWN;
    private boolean notified = false;
    private boolean cancelRequested = false;
    /**
     * -1 marks a status not yet known and 1 marks on; any other value counts as known and off.
     * Example: loadStatus 0 makes isLoadKnown true and isLoadOn false, while -1 makes both false.
     */
    private int loadStatus = -1;
    /**
     * There is no known-check for outletStatus, so -1 and 0 both read as off through isOutletOn.
     */
    private int outletStatus = -1;
    private int upsStatus = -1;

    /**
     * One PowerSourcePair for the life of the object. reset clears it in place instead of
     * replacing it, so a reference taken from getSettings stays the same object across resets.
     */
    private PowerSourcePair settings = new PowerSourcePair();
    private int countdown = 0;
    private int retryCount = 0;
    /**
     * Kept between 0 and 3 by recordFailure. Only updateFailCount(true) or reset brings it back to
     * 0.
     */
    private int failCount = 0;
    private boolean busy = false;

    /**
     * Created once and never replaced or cleared, not even by reset.
     */
    private BankList handler = new BankList();

    /**
     * Does not touch the handler, any field declared after getHandler, the temperature and
     * humidity states or environmentFailures; those keep their values across a reset.
     */
    public void reset() {
        shutdownPending = false;
        rebootPending = false;
        sleepPending = false;
        // True after reset, unlike the false the field starts with.
        monitoring = true;
        testing = false;
        ready = false;
        connected = false;
        alarmed = false;
        timerRunning = false;
        powerFailed = false;
        lowBattery = false;
        onBattery = false;
        cancelled = false;
        bypassed = false;
        faulted = false;
        charging = false;
        selfTesting = false;
        warning = false;
        outputOn = false;
        inputPresent = false;
        overTemperature = false;
        commLost = false;
        locked = false;
        forced = false;
        delayed = false;
        scheduled = false;
        aborted = false;
        confirmed = false;
        manual = false;
        remote = false;
        persisted = false;
        paused = false;
        synced = false;
        verified = false;
        retrying = false;
        initialized = false;
        dirty = false;
        stopping = false;
        finished = false;
        powerState = PowerState.UNKNOWN;
        shutdownMode = HealthState.UNKNOWN;
        notified = false;
        cancelRequested = false;
        loadStatus = -1;
        outletStatus = -1;
        upsStatus = -1;

        // Cleared in place, so a holder of the settings object sees it emptied.
        settings.clear();
        countdown = 0;
        retryCount = 0;
        failCount = 0;
        busy = false;
    }

    /**
     * cancelled and cancelRequested are separate fields; setting one does not change the other.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Setting it true clears timerRunning and leaves powerFailed as it is; setting it false clears
     * powerFailed and leaves timerRunning. Example: with both flags true, setShutdownPending(true)
     * leaves timerRunning false and powerFailed true.
     */
    public void setShutdownPending(boolean shutdownPending) {
        this.shutdownPending = shutdownPending;
        if (shutdownPending) {
            setTimerRunning(false);
        } else {
            setPowerFailed(false);
        }
    }

    public void setRebootPending(boolean rebootPending) {
        this.rebootPending = rebootPending;
    }

    public void setSleepPending(boolean sleepPending) {
        this.sleepPending = sleepPending;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setAlarmed(boolean alarmed) {
        this.alarmed = alarmed;
    }

    public void setTimerRunning(boolean timerRunning) {
        this.timerRunning = timerRunning;
    }

    public void setPowerFailed(boolean powerFailed) {
        this.powerFailed = powerFailed;
    }

    public void setLowBattery(boolean lowBattery) {
        this.lowBattery = lowBattery;
    }

    public void setOnBattery(boolean onBattery) {
        this.onBattery = onBattery;
    }

    public void setBypassed(boolean bypassed) {
        this.bypassed = bypassed;
    }

    public void setFaulted(boolean faulted) {
        this.faulted = faulted;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setSelfTesting(boolean selfTesting) {
        this.selfTesting = selfTesting;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public void setOutputOn(boolean outputOn) {
        this.outputOn = outputOn;
    }

    public void setInputPresent(boolean inputPresent) {
        this.inputPresent = inputPresent;
    }

    public void setOverTemperature(boolean overTemperature) {
        this.overTemperature = overTemperature;
    }

    public void setCommLost(boolean commLost) {
        this.commLost = commLost;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setRetrying(boolean retrying) {
        this.retrying = retrying;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setStopping(boolean stopping) {
        this.stopping = stopping;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setPowerState(PowerState powerState) {
        this.powerState = powerState;
    }

    public void setShutdownMode(HealthState shutdownMode) {
        this.shutdownMode = shutdownMode;
    }

    /**
     * The field is written before the lock is taken. notify must run while holding the lock's
     * monitor, or Java throws IllegalMonitorStateException. It wakes at most one waiter, and if
     * none is waiting at that moment the wake-up is lost. The signal is sent for true and for
     * false alike.
     */
    public void setNotified(boolean notified) {
        this.notified = notified;
        // wake up the thread waiting on the shutdown setting handler
        synchronized (ShutdownSettingHandler.lock) {
            ShutdownSettingHandler.lock.notify();
        }
    }

    public void setCancelRequested(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setOutletStatus(int outletStatus) {
        this.outletStatus = outletStatus;
    }

    public void setUpsStatus(int upsStatus) {
        this.upsStatus = upsStatus;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Stops counting at 3, so failCount stays within 0 to 3. Example: five failures in a row leave
     * 3, and isFailLimitReached is true from the third failure on.
     */
    public void recordFailure() {
        if (failCount < 3) {
            ++failCount;
        }
    }

    /**
     * false changes nothing; only true resets the count, so failures are added only through
     * recordFailure.
     */
    public void updateFailCount(boolean succeess) {
        if (succeess) {
            failCount = 0;
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isShutdownPending() {
        return shutdownPending;
    }

    public boolean isRebootPending() {
        return rebootPending;
    }

    public boolean isSleepPending() {
        return sleepPending;
    }

    public boolean isMonitoring() {
        return monitoring;
    }

    public boolean isTesting() {
        return testing;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAlarmed() {
        return alarmed;
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    public boolean isPowerFailed() {
        return powerFailed;
    }

    public boolean isLowBattery() {
        return lowBattery;
    }

    public boolean isOnBattery() {
        return onBattery;
    }

    public boolean isBypassed() {
        return bypassed;
    }

    public boolean isFaulted() {
        return faulted;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isSelfTesting() {
        return selfTesting;
    }

    public boolean isWarning() {
        return warning;
    }

    public boolean isOutputOn() {
        return outputOn;
    }

    public boolean isInputPresent() {
        return inputPresent;
    }

    public boolean isOverTemperature() {
        return overTemperature;
    }

    public boolean isCommLost() {
        return commLost;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isManual() {
        return manual;
    }

    public boolean isRemote() {
        return remote;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isRetrying() {
        return retrying;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isStopping() {
        return stopping;
    }

    public boolean isFinished() {
        return finished;
    }

    public PowerState getPowerState() {
        return powerState;
    }

    public HealthState getShutdownMode() {
        return shutdownMode;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /**
     * Only the exact value 1 counts as on; a status of -1, which is unknown, also returns false.
     */
    public boolean isLoadOn() {
        return loadStatus == 1;
    }

    public boolean isLoadKnown() {
        return loadStatus != -1;
    }

    public boolean isOutletOn() {
        return outletStatus == 1;
    }

    public boolean isUpsOn() {
        return upsStatus == 1;
    }

    public boolean isUpsKnown() {
        return upsStatus != -1;
    }

    public PowerSourcePair getSettings() {
        return settings;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Because recordFailure caps failCount at 3, this is true exactly when three failures were
     * recorded since the last success or reset.
     */
    public boolean isFailLimitReached() {
        if (failCount >= 3) {
            return true;
        }
        return false;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * The same BankList for the whole life of the object.
     */
    public BankList getHandler() {
        return handler;
    }

    /**
     * The flags of the latest publish that the status updater keeps per outlet, each to raise its
     * event once per change.
     */
    private boolean bankLevelBad;
    /**
     * These getter and setter pairs, down to shutdownTimeLow, store and return their flag with no
     * side effects. All start false, and reset does not clear them.
     */
    public boolean isBankLevelBad() { return bankLevelBad; }
    public void setBankLevelBad(boolean bankLevelBad) { this.bankLevelBad = bankLevelBad; }
    private boolean bankSourceBad;
    public boolean isBankSourceBad() { return bankSourceBad; }
    public void setBankSourceBad(boolean bankSourceBad) { this.bankSourceBad = bankSourceBad; }
    private boolean bankRuntimeInsufficient;
    public boolean isBankRuntimeInsufficient() { return bankRuntimeInsufficient; }
    public void setBankRuntimeInsufficient(boolean bankRuntimeInsufficient) { this.bankRuntimeInsufficient = bankRuntimeInsufficient; }
    private boolean batteryCommandPending;
    public boolean isBatteryCommandPending() { return batteryCommandPending; }
    public void setBatteryCommandPending(boolean batteryCommandPending) { this.batteryCommandPending = batteryCommandPending; }
    private boolean batteryFull;
    public boolean isBatteryFull() { return batteryFull; }
    public void setBatteryFull(boolean batteryFull) { this.batteryFull = batteryFull; }
    private boolean batteryMaintenance;
    public boolean isBatteryMaintenance() { return batteryMaintenance; }
    public void setBatteryMaintenance(boolean batteryMaintenance) { this.batteryMaintenance = batteryMaintenance; }
    private boolean batteryReplace;
    public boolean isBatteryReplace() { return batteryReplace; }
    public void setBatteryReplace(boolean batteryReplace) { this.batteryReplace = batteryReplace; }
    private boolean channelRunaway;
    public boolean isChannelRunaway() { return channelRunaway; }
    public void setChannelRunaway(boolean channelRunaway) { this.channelRunaway = channelRunaway; }
    private boolean discharging;
    public boolean isDischarging() { return discharging; }
    public void setDischarging(boolean discharging) { this.discharging = discharging; }
    private boolean environmentSupported;
    public boolean isEnvironmentSupported() { return environmentSupported; }
    public void setEnvironmentSupported(boolean environmentSupported) { this.environmentSupported = environmentSupported; }
    private boolean forceCharge;
    public boolean isForceCharge() { return forceCharge; }
    public void setForceCharge(boolean forceCharge) { this.forceCharge = forceCharge; }
    private boolean immediateShutdown;
    public boolean isImmediateShutdown() { return immediateShutdown; }
    public void setImmediateShutdown(boolean immediateShutdown) { this.immediateShutdown = immediateShutdown; }
    private boolean inputLevelBad;
    public boolean isInputLevelBad() { return inputLevelBad; }
    public void setInputLevelBad(boolean inputLevelBad) { this.inputLevelBad = inputLevelBad; }
    private boolean inputSourceBad;
    public boolean isInputSourceBad() { return inputSourceBad; }
    public void setInputSourceBad(boolean inputSourceBad) { this.inputSourceBad = inputSourceBad; }
    private boolean inrushFailure;
    public boolean isInrushFailure() { return inrushFailure; }
    public void setInrushFailure(boolean inrushFailure) { this.inrushFailure = inrushFailure; }
    private boolean moduleBypass;
    public boolean isModuleBypass() { return moduleBypass; }
    public void setModuleBypass(boolean moduleBypass) { this.moduleBypass = moduleBypass; }
    private boolean moduleChargerFault;
    public boolean isModuleChargerFault() { return moduleChargerFault; }
    public void setModuleChargerFault(boolean moduleChargerFault) { this.moduleChargerFault = moduleChargerFault; }
    private boolean moduleExternalOverCurrent;
    public boolean isModuleExternalOverCurrent() { return moduleExternalOverCurrent; }
    public void setModuleExternalOverCurrent(boolean moduleExternalOverCurrent) { this.moduleExternalOverCurrent = moduleExternalOverCurrent; }
    private boolean moduleFailed;
    public boolean isModuleFailed() { return moduleFailed; }
    public void setModuleFailed(boolean moduleFailed) { this.moduleFailed = moduleFailed; }
    private boolean moduleInputOverCurrent;
    public boolean isModuleInputOverCurrent() { return moduleInputOverCurrent; }
    public void setModuleInputOverCurrent(boolean moduleInputOverCurrent) { this.moduleInputOverCurrent = moduleInputOverCurrent; }
    private boolean moduleOverCharge;
    public boolean isModuleOverCharge() { return moduleOverCharge; }
    public void setModuleOverCharge(boolean moduleOverCharge) { this.moduleOverCharge = moduleOverCharge; }
    private boolean moduleOverload;
    public boolean isModuleOverload() { return moduleOverload; }
    public void setModuleOverload(boolean moduleOverload) { this.moduleOverload = moduleOverload; }
    private boolean networkCommunicationLost;
    public boolean isNetworkCommunicationLost() { return networkCommunicationLost; }
    public void setNetworkCommunicationLost(boolean networkCommunicationLost) { this.networkCommunicationLost = networkCommunicationLost; }
    private boolean outputOverRange;
    public boolean isOutputOverRange() { return outputOverRange; }
    public void setOutputOverRange(boolean outputOverRange) { this.outputOverRange = outputOverRange; }
    private boolean outputQueued;
    public boolean isOutputQueued() { return outputQueued; }
    public void setOutputQueued(boolean outputQueued) { this.outputQueued = outputQueued; }
    private boolean outputRestricted;
    public boolean isOutputRestricted() { return outputRestricted; }
    public void setOutputRestricted(boolean outputRestricted) { this.outputRestricted = outputRestricted; }
    private boolean overPower;
    public boolean isOverPower() { return overPower; }
    public void setOverPower(boolean overPower) { this.overPower = overPower; }
    private boolean overload;
    public boolean isOverload() { return overload; }
    public void setOverload(boolean overload) { this.overload = overload; }
    private boolean powerCommandPending;
    public boolean isPowerCommandPending() { return powerCommandPending; }
    public void setPowerCommandPending(boolean powerCommandPending) { this.powerCommandPending = powerCommandPending; }
    private boolean rs232CommunicationLost;
    public boolean isRs232CommunicationLost() { return rs232CommunicationLost; }
    public void setRs232CommunicationLost(boolean rs232CommunicationLost) { this.rs232CommunicationLost = rs232CommunicationLost; }
    private boolean runtimeLow;
    public boolean isRuntimeLow() { return runtimeLow; }
    public void setRuntimeLow(boolean runtimeLow) { this.runtimeLow = runtimeLow; }
    private boolean shutdownTimeLow;
    public boolean isShutdownTimeLow() { return shutdownTimeLow; }
    public void setShutdownTimeLow(boolean shutdownTimeLow) { this.shutdownTimeLow = shutdownTimeLow; }

    /** 0 within the limits, 1 above the high limit, 2 below the low limit */
    private int temperatureState;
    /**
     * Both states start at 0 and are stored as given. Neither setter checks the codes noted on
     * temperatureState, and reset leaves both unchanged.
     */
    private int humidityState;
    public int getTemperatureState() { return temperatureState; }
    public void setTemperatureState(int temperatureState) { this.temperatureState = temperatureState; }
    public int getHumidityState() { return humidityState; }
    public void setHumidityState(int humidityState) { this.humidityState = humidityState; }

    /** the environment probe counts as lost after three reads without a temperature, as isFailLimitReached */
    private int environmentFailures;
    /**
     * Saturates at 3 like recordFailure. Example: after two failures isEnvironmentLost is false; a
     * third makes it true, and further failures leave the count at 3.
     */
    public void countEnvironmentFailure() { if (environmentFailures < 3) ++environmentFailures; }
    /**
     * True only once the count has reached 3, or after setEnvironmentLost(true).
     */
    public boolean isEnvironmentLost() { return environmentFailures >= 3; }
    /**
     * true jumps the count straight to 3. false sets it to 0 and is the only way to lower it,
     * since reset leaves environmentFailures alone. After setEnvironmentLost(false), three more
     * failures are needed before the probe counts as lost again.
     */
    public void setEnvironmentLost(boolean environmentLost) { environmentFailures = environmentLost ? 3 : 0; }
}
