/*
 * Polls one device per call of drive, sending one message that asks for a fixed set of numbered
 * entries, and turns differences between each reply and the state kept from the previous pass into
 * numbered events on the EventNotifier. Most entries are on/off values held in int fields that
 * reset sets to FLAG_UNKNOWN, while per-outlet entries keep their state in the Group objects of
 * channelSet. Three bounded level objects are refreshed from the reply and later read by
 * resolveEventCode to pick a test result event, and test progress is read and written in the
 * shared Information2 testStatus. The charger Debouncer filters two inputs before they count.
 * drive and reset are both synchronized on the monitor, so a reset cannot run in the middle of a
 * pass.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.ConverseMessage;
import com.alroza.ppbe.agent.core.converse.ExchangeEntry;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.core.notifier.EventNotifier;
import com.alroza.ppbe.agent.core.xmlservice.handler.BackupDiagnosticsHandler;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Maintains the agent's most recent device observation state, and looks for changes in
 * flag states on each driving pass. Generates status events from observed flag changes.
 */
class DeviceMonitor {
	/**
	 * Built once in the constructor and never replaced. drive feeds entry 11 through updateTrigger
	 * and reads isHeld, and feeds entry 313 through updateLatch and reads isCountReached; both
	 * getters return ints that are compared with 1.
	 */
	final Debouncer chargerSettings;
	/**
	 * Receives every event: fire takes a bare code, fireWithList carries the description keys for
	 * code 26, and fireForOutlet carries the 1-based outlet index.
	 */
	final EventNotifier eventSink;
	
	/**
	 * Hands out the same Debouncer instance that drive updates, so callers see its live state
	 * rather than a snapshot.
	 */
	public Debouncer getChargerSettings() {
	    return chargerSettings;
    }
	
	/**
	 * Raw value of entry 28 from the last reply that carried one. Because reset leaves it at
	 * FLAG_UNKNOWN (-1), the first value read after a reset counts as a change unless the device
	 * itself reports -1.
	 */
	int lastLevel;
	/**
	 * Unlike most flags, the events for this one need an exact FLAG_OFF or FLAG_ON here together
	 * with a matching drivingState, so FLAG_UNKNOWN never produces an event.
	 */
	int lastAlarmFlag;
	/**
	 * Holds the result of chargerSettings.isCountReached(), not the raw entry 313 value, so each
	 * pass compares like with like.
	 */
	int lastBatteryFailureStatus;
    /**
     * Tracks entry 15; its transitions decide when a pending test is finished and which result
     * event is fired.
     */
    int lastOnBattery;
    /**
     * Tracks entry 18. The entry 15 branch also reads it to compute standby, which is true for
     * FLAG_OFF and for FLAG_UNKNOWN alike.
     */
    int lastLoadFlag;
    int lastFaultFlag;
    int lastOverloadFlag;
    int lastTestFlag;
    /**
     * Set from chargerSettings.isHeld() after entry 11 is handled. Entry 11 is processed first in
     * drive, so the entry 12 and entry 15 branches of the same pass see this pass's value.
     */
    int drivingState;
    int flag34;
    int flag35;
    /**
     * The flag fields that drive updates hold FLAG_ON, FLAG_OFF or FLAG_UNKNOWN for one reply
     * entry; the number in each name matches the event code fired on a rise, not the entry number
     * requested, for example flag110 follows entry 251.
     */
    int flag91;
    int flag23;
    int flag85;
    int flag110;
    int flag112;
    int flag113;
    int flag114;
    int flag115;
    int flag116;
    int flag145;
    int flag150;
    int flag152;
    int flag119;
    int flag129;
    int flag131;
    int flag139;
    int flag141;
    /**
     * One Group per outlet, addressed from index 1 by the per-outlet loops in drive. It is filled
     * only while empty, from entry 253, and reset clears it so that the next reply rebuilds it.
     */
    final OutletGroups.GroupSet channelSet = new OutletGroups.GroupSet();
    /**
     * Range 1..6 and starts at 6; drive reads its level only while isRunning is true.
     */
    final BoundedLevel primaryLevel = new BoundedLevel();
    /**
     * Range 0..3, fed by entry 314; consulted for test results when the test type is not 2.
     */
    final BoundedLevelLow secondaryLevel = new BoundedLevelLow();
    /**
     * Range 0..3, fed by entry 315; consulted for test results only when the test type is 2.
     */
    final BoundedLevelLow tertiaryLevel = new BoundedLevelLow();
    /**
     * Stays false until a pass runs to its end, which suppresses the rise events 156 and 146 on
     * that first complete pass. reset does not clear it.
     */
    boolean initialized;
    /**
     * Counts passes spent off battery while a test is still pending; the result is reported once
     * it exceeds 2. Only the end of an on-battery period sets it back to zero.
     */
    private int ticksOverThreshold;
    /**
     * Shared context whose testStatus holds testType, state and the two test records; drive both
     * reads and writes these fields.
     */
    Information2 monitorContext;
    
    /**
     * Returns the raw entry 28 value, which is FLAG_UNKNOWN (-1) until a reply has supplied one.
     */
    public int getLastLevel() {
    	return lastLevel;
    }
    
    /**
     * Reads the configuration through the AgentContext singleton, so that context must be ready
     * before a monitor is built. reset is called last because it calls chargerSettings.reset(),
     * which needs the field assigned first.
     */
    DeviceMonitor (EventNotifier sink, Information2 monitorContext) {
    	this.eventSink = sink;
    	this.monitorContext = monitorContext;
    	// True only when the battery test behavior preference equals NIGHTLY; any other value
    	// builds the Debouncer with false.
    	Boolean nightlyBatteryTestBehavior = AgentContext.getInstance().getConfiguration().getDeviceSettings().getBatteryTestBehavior().value().equals(Preference.NIGHTLY);
    	chargerSettings = new Debouncer(nightlyBatteryTestBehavior);
    	reset();
    }
    
    /**
     * Clears the remembered flag states so the next pass reports them afresh
     */
    synchronized void reset() {
        // FLAG_UNKNOWN rather than FLAG_OFF lets the next pass report a rise for flags that are
        // already on. The entry 12 and entry 15 rise checks, which need an exact FLAG_OFF, report
        // nothing on that pass.
        drivingState = FLAG_UNKNOWN;
        lastAlarmFlag = FLAG_UNKNOWN;
        lastOnBattery = FLAG_UNKNOWN;
        lastLoadFlag = FLAG_UNKNOWN;
        lastFaultFlag = FLAG_UNKNOWN;
        lastOverloadFlag = FLAG_UNKNOWN;
        lastLevel = FLAG_UNKNOWN;
        lastTestFlag = FLAG_UNKNOWN;
        flag34 = FLAG_UNKNOWN;
        flag35 = FLAG_UNKNOWN;
        flag91 = FLAG_UNKNOWN;
        flag23 = FLAG_UNKNOWN;
        flag85 = FLAG_UNKNOWN;
        flag110 = FLAG_UNKNOWN;
        flag112 = FLAG_UNKNOWN;
        flag113 = FLAG_UNKNOWN;
        flag114 = FLAG_UNKNOWN;
        flag115 = FLAG_UNKNOWN;
        flag116 = FLAG_UNKNOWN;
        flag145 = FLAG_UNKNOWN;
        // Entry 253 is handled before any per-outlet entry in drive, so the pass after a reset
        // rebuilds the groups before the per-outlet loops look them up.
        channelSet.groups.clear();
        lastBatteryFailureStatus = FLAG_UNKNOWN;
        flag150 = FLAG_UNKNOWN;
        flag152 = FLAG_UNKNOWN;
        flag119 = FLAG_UNKNOWN;
        flag129 = FLAG_UNKNOWN;
        flag131 = FLAG_UNKNOWN;
        flag139 = FLAG_UNKNOWN;
        flag141 = FLAG_UNKNOWN;
        // Restarts the Debouncer's held and count state as well, so the filtered inputs are judged
        // afresh along with the plain flags.
        this.chargerSettings.reset();
    }
    
    /**
     * Conducts one driving pass for the device
     */
    synchronized boolean drive(TransactionHelper dispatch, int deviceId) {
    	// Logged at level 1 on every pass.
    	Logger.println(1, "DeviceMonitor.driving with device id: "+deviceId);
        // Perform the flag exchange
        ConverseMessage message = new ConverseMessage();
        message.setDeviceId(deviceId);
        // Each ExchangeEntry requests one numbered item and carries its result back after send.
        // Some local names differ from the number they request: fl91 asks for 32, fl23 for 34 and
        // fl85 for 20.
        ExchangeEntry fl11 = new ExchangeEntry(11);
        ExchangeEntry fl12 = new ExchangeEntry(12);
        ExchangeEntry fl15 = new ExchangeEntry(15);
        ExchangeEntry fl18 = new ExchangeEntry(18);
        ExchangeEntry fl64 = new ExchangeEntry(64);
        ExchangeEntry fl26 = new ExchangeEntry(26);
        ExchangeEntry fl27 = new ExchangeEntry(27);
        ExchangeEntry fl28 = new ExchangeEntry(28);
        ExchangeEntry fl29 = new ExchangeEntry(29);
        ExchangeEntry fl30 = new ExchangeEntry(30);
        ExchangeEntry fl31 = new ExchangeEntry(31);
        ExchangeEntry fl91 = new ExchangeEntry(32);
        ExchangeEntry fl23 = new ExchangeEntry(34);
        ExchangeEntry fl85 = new ExchangeEntry(20);
        ExchangeEntry fl190 = new ExchangeEntry(190);
        ExchangeEntry fl314 = new ExchangeEntry(314);
        ExchangeEntry fl315 = new ExchangeEntry(315);
        ExchangeEntry fl251 = new ExchangeEntry(251);
        ExchangeEntry fl252 = new ExchangeEntry(252);
        ExchangeEntry fl309 = new ExchangeEntry(309);
        ExchangeEntry fl248 = new ExchangeEntry(248);
        ExchangeEntry fl249 = new ExchangeEntry(249);
        ExchangeEntry fl246 = new ExchangeEntry(246);
        ExchangeEntry fl306 = new ExchangeEntry(306);
        ExchangeEntry fl253 = new ExchangeEntry(253);
        ExchangeEntry fl254 = new ExchangeEntry(254);
        ExchangeEntry fl313 = new ExchangeEntry(313);
        ExchangeEntry fl308 = new ExchangeEntry(308);
        ExchangeEntry fl307 = new ExchangeEntry(307);
        ExchangeEntry fl250 = new ExchangeEntry(250);
        ExchangeEntry fl260 = new ExchangeEntry(260);
        ExchangeEntry fl258 = new ExchangeEntry(258);
        ExchangeEntry fl259 = new ExchangeEntry(259);
        ExchangeEntry fl257 = new ExchangeEntry(257);
        ExchangeEntry fl247 = new ExchangeEntry(247);
        ExchangeEntry fl312 = new ExchangeEntry(312);
        ExchangeEntry fl242 = new ExchangeEntry(242);
        ExchangeEntry fl243 = new ExchangeEntry(243);
        ExchangeEntry fl255 = new ExchangeEntry(255);
        ExchangeEntry fl256 = new ExchangeEntry(256);
        ExchangeEntry fl262 = new ExchangeEntry(262);
        ExchangeEntry fl316 = new ExchangeEntry(316);

        	// Results are read from these same entry objects after send, so the order in which
        	// drive handles them below is set by the code that follows, not by the order they are
        	// added here.
        	message.addEntry(fl11);
            message.addEntry(fl12);
            message.addEntry(fl15);
            message.addEntry(fl18);
            message.addEntry(fl64);
            message.addEntry(fl26);
            message.addEntry(fl27);
            message.addEntry(fl28);
            message.addEntry(fl29);
            message.addEntry(fl30);
            message.addEntry(fl31);
            message.addEntry(fl91);
            message.addEntry(fl23);
            message.addEntry(fl85);
            message.addEntry(fl190);
            message.addEntry(fl314);
            message.addEntry(fl315);
            message.addEntry(fl251);
            message.addEntry(fl252);
            message.addEntry(fl309);
            message.addEntry(fl248);
            message.addEntry(fl249);
            message.addEntry(fl246);
            message.addEntry(fl306);
            message.addEntry(fl253);
            message.addEntry(fl254);
            message.addEntry(fl313);
            message.addEntry(fl308);
            message.addEntry(fl307);
            message.addEntry(fl250);
            message.addEntry(fl260);
            message.addEntry(fl258);
            message.addEntry(fl259);
            message.addEntry(fl257);
            message.addEntry(fl247);
            message.addEntry(fl312);
            message.addEntry(fl242);
            message.addEntry(fl243);
            message.addEntry(fl255);
            message.addEntry(fl256);
            message.addEntry(fl262);
            message.addEntry(fl316);
        
        // When send fails or the message status is non-zero, drive returns false and leaves every
        // remembered flag, level and initialized unchanged.
        if (dispatch.send(message)) {
            if (message.getStatus() == 0) {
                // Map each response to a status change event if its value differs from the previous pass
                if (fl11.getResultCode() == 0 && fl11.hasValue()) {
                    // The first extra is parsed as an integer string, and any non-zero value
                    // counts as on. A non-numeric string makes Integer.valueOf throw
                    // NumberFormatException out of drive, which abandons the rest of the pass but
                    // keeps the state updates already made.
                    boolean current = Integer.valueOf((String) fl11.getExtras().firstElement()) != 0;
                    // While backup diagnostics are in progress, a raised value is forced to false
                    // before it reaches the Debouncer.
                    if (current && BackupDiagnosticsHandler.isInProgress()){
                    	current = false;
                    }
                    this.chargerSettings.updateTrigger(current);
                    // Events 5 and 6 are skipped while diagnostics are in progress, and the
                    // in-progress mark is cleared instead, so a later pass fires them unless
                    // something sets the mark again.
                    if (!BackupDiagnosticsHandler.isInProgress()){
	                    // Event 5 needs held to be 1 while drivingState is not FLAG_ON
	                    // (FLAG_UNKNOWN included); event 6 needs held to be other than 1 while
	                    // drivingState was FLAG_ON.
	                    if (1==this.chargerSettings.isHeld() && FLAG_ON!=this.drivingState) {
	                    	this.eventSink.fire(5);
	                    } else if (1!=this.chargerSettings.isHeld() && FLAG_ON==this.drivingState) {
	                    	this.eventSink.fire(6);
	                    }
                    } else {
	            		BackupDiagnosticsHandler.setInProgress(false);
                    }
                    // Stored even on a pass whose events were skipped, so the next pass compares
                    // against that value.
                    this.drivingState = this.chargerSettings.isHeld();
                }
                if (fl12.getResultCode() == 0 && fl12.hasValue()) {
                    boolean current = Integer.valueOf((String) fl12.getExtras().firstElement()) != 0;
                        // Example: lastAlarmFlag FLAG_OFF, value on and drivingState FLAG_ON fires
                        // 14; with drivingState FLAG_OFF nothing fires, yet lastAlarmFlag still
                        // becomes FLAG_ON, so that rise is not reported on a later pass.
                        if (current && FLAG_OFF==this.lastAlarmFlag && FLAG_ON==this.drivingState) {
                    	this.eventSink.fire(14);
                        } else if (!current && FLAG_ON==this.lastAlarmFlag && FLAG_OFF==this.drivingState) {
                    	this.eventSink.fire(15);
                    }
                    this.lastAlarmFlag = current ? FLAG_ON : FLAG_OFF;
                }

                if (fl18.getResultCode() == 0 && fl18.hasValue()) {
                    boolean current = Integer.valueOf((String) fl18.getExtras().firstElement()) != 0;
                    // A rise fires 26 together with a description list built from the extras of
                    // entry 64 as returned in this reply.
                    if (current && FLAG_ON!=this.lastLoadFlag) {
                        // Example: internal and EPO faults active give ["fs__fe", "fs__ef"] from
                        // describeFaults, which buildEventDescription turns into
                        // ["eventDescription.eventId.26.dc.2", "fs__fe", "fs__ef"].
                        ArrayList<String> entries = this.buildEventDescription(this.describeFaults(this.buildStatus(fl64)));
                        this.eventSink.fireWithList(26, entries);
                    } else if (!current && FLAG_ON==this.lastLoadFlag) {
                    	this.eventSink.fire(27);
                    }
                    this.lastLoadFlag = current ? FLAG_ON : FLAG_OFF;
                }
                // A value marks the level running, clears ready and stores it clamped, so 9
                // becomes 6 and 0 becomes 1. Without a value, ready is cleared and only result
                // code 3 stops it running, so other codes keep the previous level and running
                // state. The lock is on the level object, so code that locks the same object sees
                // the running flag and the level change together.
                if (fl190.getResultCode() == 0 && fl190.hasValue()) {
                	int level = Integer.valueOf((String) fl190.getExtras().firstElement());
                    synchronized (this.primaryLevel) {
	                	if (!this.primaryLevel.isRunning()) {
	                		this.primaryLevel.setRunning(true);
	                    }
	                    this.primaryLevel.setReady(false);
	                    this.primaryLevel.setLevel(level);
                    }
                } else {
                	synchronized (this.primaryLevel) {
	                	this.primaryLevel.setReady(false);
	                	if (fl190.getResultCode() == 3) {
		                    this.primaryLevel.setRunning(false);
	                	}
                	}
                }
                // Same handling as the primary level, but clamped to 0..3, so a reply of 5 is
                // stored as 3.
                if (fl314.getResultCode() == 0 && fl314.hasValue()) {
                	int level = Integer.valueOf((String) fl314.getExtras().firstElement());
                    synchronized (this.secondaryLevel) {
	                	if (!this.secondaryLevel.isRunning()) {
	                		this.secondaryLevel.setRunning(true);
	                    }
	                    this.secondaryLevel.setReady(false);
	                    this.secondaryLevel.setLevel(level);
                    }
                } else {
                	synchronized (this.secondaryLevel) {
	                	this.secondaryLevel.setReady(false);
	                	if (fl314.getResultCode() == 3) {
		                    this.secondaryLevel.setRunning(false);
	                	}
                	}
                }
                // Same handling again for the tertiary level, also clamped to 0..3.
                if (fl315.getResultCode() == 0 && fl315.hasValue()) {
                	int level = Integer.valueOf((String) fl315.getExtras().firstElement());
                    synchronized (this.tertiaryLevel) {
	                	if (!this.tertiaryLevel.isRunning()) {
	                		this.tertiaryLevel.setRunning(true);
	                    }
	                    this.tertiaryLevel.setReady(false);
	                    this.tertiaryLevel.setLevel(level);
                    }
                } else {
                	synchronized (this.tertiaryLevel) {
	                	this.tertiaryLevel.setReady(false);
	                	if (fl315.getResultCode() == 3) {
		                    this.tertiaryLevel.setRunning(false);
	                	}
                	}
                }
                // Three cases follow: a rise from exactly FLAG_OFF, a fall from FLAG_ON, and
                // staying off with a test still pending. A first value after reset only records
                // the state.
                if (fl15.getResultCode() == 0 && fl15.hasValue()) {
                    // Entry 18 has already been handled in this pass, so standby reflects the
                    // current reply.
                    boolean standby = (FLAG_ON != this.lastLoadFlag);
                    boolean current = Integer.valueOf((String) fl15.getExtras().firstElement()) != 0;
                    if (current && FLAG_OFF==this.lastOnBattery) {
                    	// Test type 2 moves the state to 4 and fires 35; any other type moves it
                    	// to 1, fires 16 and clears the backup diagnostics mark.
                    	if (2==this.monitorContext.testStatus.testType) {
                        	this.monitorContext.testStatus.state=4;
                    		this.eventSink.fire(35);
                    	} else {
	                    	this.monitorContext.testStatus.state=1;
	                        this.eventSink.fire(16);
                        	BackupDiagnosticsHandler.setInProgress(false);
                    	}
                    } else if (!current && FLAG_ON==this.lastOnBattery) {
                        // For type 2, a pass in standby with state other than 3 picks a result:
                        // drivingState FLAG_ON gives 37; otherwise the primary level if running,
                        // else the tertiary level, else 37 for a battery alert or 36. Example:
                        // primary running at level 5 gives resolveEventCode(5, TEST_RESULT, 2),
                        // which is 35.
                        if (2==this.monitorContext.testStatus.testType) {
                            if (standby && 3!=this.monitorContext.testStatus.state) {
                                if (this.drivingState == FLAG_ON) {
                                    this.eventSink.fire(37);
                                } else {
                                    boolean batteryFaultStatus = this.hasAlert(fl64);

                                    if (this.primaryLevel.isRunning()) {
                                        int eventCode = this.resolveEventCode(this.primaryLevel.getLevel(), ResultKind.TEST_RESULT, this.monitorContext.testStatus.testType);
                                        this.eventSink.fire(eventCode);
                                    } else if (this.tertiaryLevel.isRunning()) {
                                        int eventCode = this.resolveEventCode(this.tertiaryLevel.getLevel(), ResultKind.BATTERY_CALIBRATION_TEST_RESULT, this.monitorContext.testStatus.testType);
                                        this.eventSink.fire(eventCode);
                                    } else if (batteryFaultStatus) {
                                        this.eventSink.fire(37);
                                    } else {
                                        this.eventSink.fire(36);
                                    }
                                }
                            } else {
                                this.eventSink.fire(37);
                            }
                        
                        } else {
                            // Other test types need standby and drivingState exactly FLAG_OFF
                            // (FLAG_UNKNOWN falls to 17). Then the primary level wins over the
                            // secondary level, else 17 for a battery alert or 18 otherwise.
                            if (standby && this.drivingState == FLAG_OFF) {
                                boolean batteryFaultStatus = this.hasAlert(fl64);
                                if (this.primaryLevel.isRunning()) {
                                	int eventCode = this.resolveEventCode(this.primaryLevel.getLevel(), ResultKind.TEST_RESULT, this.monitorContext.testStatus.testType);
                                	this.eventSink.fire(eventCode);
                                } else if (this.secondaryLevel.isRunning()) {
                                    int eventCode = this.resolveEventCode(this.secondaryLevel.getLevel(), ResultKind.BATTERY_CALIBRATION_TEST_RESULT, this.monitorContext.testStatus.testType);
                                    this.eventSink.fire(eventCode);
                                } else if (batteryFaultStatus) {
                                    this.eventSink.fire(17);
                                } else {
                                    this.eventSink.fire(18);
                                }
                            } else {
                            	this.eventSink.fire(17);
                            }
                        }
                        // Clearing the state here keeps the pending-test branch below from running
                        // again for this test.
                        monitorContext.testStatus.state=0;
                        monitorContext.testStatus.testType=0;
                        this.ticksOverThreshold = 0;
                    } else if (!current && FLAG_ON!=this.lastOnBattery) {
                        // A test is still pending while off battery: report its result after a few passes
                        if (monitorContext.testStatus.state != 0) {
                        	// Read only to stamp the test records below.
                        	long now = System.currentTimeMillis();
                            if (2==monitorContext.testStatus.testType) {
                            	// While not in standby the record gets result 2 with the current
                            	// time on every pending pass, so its timestamp is that of the
                            	// latest such pass.
                            	if (!standby) {
                            		monitorContext.testStatus.calibrationTestRecord.timestamp = now;
                                	monitorContext.testStatus.calibrationTestRecord.result=2;
                            	}
                            } else {
                            	if (!standby) {
                            		monitorContext.testStatus.backupTestRecord.timestamp = now;
                                	monitorContext.testStatus.backupTestRecord.result=2;
                            	}
                            }

                            // Passes counted 1, 2, 3 report on the third. drivingState FLAG_ON
                            // gives 17; otherwise the primary level is tried for any type, the
                            // tertiary only for type 2 and the secondary only for type 1. If none
                            // applies nothing fires, but the state is still cleared.
                            ++this.ticksOverThreshold;
                            if (this.ticksOverThreshold > 2) {
                                if (this.drivingState == FLAG_ON) {
                                    this.eventSink.fire(17);
                                } else if (this.primaryLevel.isRunning()) {
                                    int eventCode = this.resolveEventCode(this.primaryLevel.getLevel(), ResultKind.TEST_RESULT, this.monitorContext.testStatus.testType);
                                    this.eventSink.fire(eventCode);
                                } else if (this.tertiaryLevel.isRunning() && 2==this.monitorContext.testStatus.testType) {
                                    int eventCode = this.resolveEventCode(this.tertiaryLevel.getLevel(), ResultKind.BATTERY_CALIBRATION_TEST_RESULT, this.monitorContext.testStatus.testType);
                                    this.eventSink.fire(eventCode);
                                } else if (this.secondaryLevel.isRunning() && 1==this.monitorContext.testStatus.testType) {
                                    int eventCode = this.resolveEventCode(this.secondaryLevel.getLevel(), ResultKind.BATTERY_CALIBRATION_TEST_RESULT, this.monitorContext.testStatus.testType);
                                    this.eventSink.fire(eventCode);
                                }
                                monitorContext.testStatus.state=0;
                            }
                        }
                    }
                    // Stored after the transition checks, so those checks compare against the
                    // previous pass.
                    this.lastOnBattery = current ? FLAG_ON : FLAG_OFF;
                }
                // The same pattern serves most flags below: a rise while the stored flag is not
                // FLAG_ON (FLAG_UNKNOWN included) fires the first code, a fall from FLAG_ON fires
                // the second, and eventType 0 means no event. Entry 26 maps to 7 and 8.
                if (fl26.getResultCode() == 0 && fl26.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl26.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.lastFaultFlag) {
                        eventType = 7;
                    } else if (!current && FLAG_ON==this.lastFaultFlag) {
                        eventType = 8;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.lastFaultFlag = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 27 maps to 9 and 10 through lastOverloadFlag.
                if (fl27.getResultCode() == 0 && fl27.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl27.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.lastOverloadFlag) {
                        eventType = 9;
                    } else if (!current && FLAG_ON==this.lastOverloadFlag) {
                        eventType = 10;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.lastOverloadFlag = current ? FLAG_ON : FLAG_OFF;
                }
                // The stored value is replaced before the comparison, and any change, including
                // the first value after reset, calls AgentContext.reload() while the monitor lock
                // is still held.
                if (fl28.getResultCode() == 0 && fl28.hasValue()) {
                    int current = Integer.valueOf((String) fl28.getExtras().firstElement());
                    int level = this.lastLevel;
                    	this.lastLevel = current;
                    if (current != level) {
                        AgentContext.getInstance().reload();
                    }
                }
                // Entry 29 maps to 12 and 13 through lastTestFlag.
                if (fl29.getResultCode() == 0 && fl29.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl29.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.lastTestFlag) {
                        eventType = 12;
                    } else if (!current && FLAG_ON==this.lastTestFlag) {
                        eventType = 13;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.lastTestFlag = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 32 maps to 91 and 92 through flag91.
                if (fl91.getResultCode() == 0 && fl91.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl91.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag91) {
                        eventType = 91;
                    } else if (!current && FLAG_ON==this.flag91) {
                        eventType = 92;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag91 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 34 maps to 23 and 24 through flag23.
                if (fl23.getResultCode() == 0 && fl23.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl23.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag23) {
                        eventType = 23;
                    } else if (!current && FLAG_ON==this.flag23) {
                        eventType = 24;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag23 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 20 maps to 85 and 86 through flag85.
                if (fl85.getResultCode() == 0 && fl85.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl85.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag85) {
                        eventType = 85;
                    } else if (!current && FLAG_ON==this.flag85) {
                        eventType = 86;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag85 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 251 maps to 110 and 111 through flag110.
                if (fl251.getResultCode() == 0 && fl251.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl251.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag110) {
                        eventType = 110;
                    } else if (!current && FLAG_ON==this.flag110) {
                        eventType = 111;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag110 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 252 maps to 112 and 113 through flag112.
                if (fl252.getResultCode() == 0 && fl252.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl252.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag112) {
                        eventType = 112;
                    } else if (!current && FLAG_ON==this.flag112) {
                        eventType = 113;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag112 = current ? FLAG_ON : FLAG_OFF;
                }
                // The following four flags only report being raised
                if (fl248.getResultCode() == 0 && fl248.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl248.getExtras().firstElement()) != 0;
                    // A drop only records FLAG_OFF, which lets the next rise fire 114 again;
                    // entries 249, 246 and 306 do the same with 115, 116 and 145.
                    if (current && FLAG_ON!=this.flag114) {
                        eventType = 114;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag114 = current ? FLAG_ON : FLAG_OFF;
                }
                if (fl249.getResultCode() == 0 && fl249.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl249.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag115) {
                        eventType = 115;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag115 = current ? FLAG_ON : FLAG_OFF;
                }
                if (fl246.getResultCode() == 0 && fl246.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl246.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag116) {
                        eventType = 116;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag116 = current ? FLAG_ON : FLAG_OFF;
                }
                if (fl306.getResultCode() == 0 && fl306.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl306.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag145) {
                        eventType = 145;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag145 = current ? FLAG_ON : FLAG_OFF;
                }
                if (fl253.getResultCode() == 0 && fl253.hasValue()) {
                	// The groups list stays locked while it is filled, so code that locks the same
                	// list never sees a partial set. The first extra gives the count used to size
                	// the set.
                	synchronized (this.channelSet.groups) {
                		if (this.channelSet.groups.size()==0) {
	                		int count = Integer.valueOf((String) fl253.getExtras().firstElement());
	                		for (int i=0; i<=count; i++) {
	                			OutletGroups.Group channel = new OutletGroups.Group();
	                			this.channelSet.add(channel);
	                		}
	                
	                		this.channelSet.setRunning(!this.channelSet.groups.isEmpty());
	                		this.channelSet.setReady(!fl253.getExtras().isEmpty());
                		}
                	}
                }
                // The extras hold one value per outlet in order; the first value goes to group 1.
                // Values with no matching Group are skipped by the null check while the index
                // still advances. Rise 156 is held back until initialized, and fall 157 is not.
                if (fl254.getResultCode() == 0 && fl254.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl254.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isOn();
		                    if (current && !previous && this.initialized) {
		                        this.eventSink.fireForOutlet(156, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(157, i);
		                    }
		                    channel.setOn(current ? true : false);
	                    }
	                    i++;
                    }
                }
                if (fl313.getResultCode() == 0 && fl313.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl313.getExtras().firstElement()) != 0;
                    // The raw value only feeds the latch; the events follow isCountReached, firing
                    // 148 when it becomes 1 and 149 when it stops being 1.
                    this.chargerSettings.updateLatch(current);
                    if (1==this.chargerSettings.isCountReached() && FLAG_ON!=this.lastBatteryFailureStatus) {
                        eventType = 148;
                    } else if (1!=this.chargerSettings.isCountReached() && FLAG_ON==this.lastBatteryFailureStatus) {
                        eventType = 149;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.lastBatteryFailureStatus = this.chargerSettings.isCountReached();
                }
                // Entry 308 maps to 150 and 151 through flag150.
                if (fl308.getResultCode() == 0 && fl308.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl308.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag150) {
                        eventType = 150;
                    } else if (!current && FLAG_ON==this.flag150) {
                        eventType = 151;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag150 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 307 maps to 152 and 153 through flag152.
                if (fl307.getResultCode() == 0 && fl307.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl307.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag152) {
                        eventType = 152;
                    } else if (!current && FLAG_ON==this.flag152) {
                        eventType = 153;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag152 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 250 maps to 119 and 120 through flag119.
                if (fl250.getResultCode() == 0 && fl250.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl250.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag119) {
                        eventType = 119;
                    } else if (!current && FLAG_ON==this.flag119) {
                        eventType = 120;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag119 = current ? FLAG_ON : FLAG_OFF;
                }
                // Same per-outlet walk as entry 254, with 154 and 155; unlike 156, the rise fires
                // even before initialized is set.
                if (fl260.getResultCode() == 0 && fl260.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl260.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isOverloaded();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(154, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(155, i);
		                    }
		                    channel.setOverloaded(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Per-outlet entry 258 fires 123 and 124 on soft-start changes.
                if (fl258.getResultCode() == 0 && fl258.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl258.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isSoftStartActive();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(123, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(124, i);
		                    }
		                    channel.setSoftStartActive(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Per-outlet entry 259 fires 125 and 126.
                if (fl259.getResultCode() == 0 && fl259.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl259.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isEmergencyStartupActive();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(125, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(126, i);
		                    }
		                    channel.setEmergencyStartupActive(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Per-outlet entry 257 fires 127 and 128.
                if (fl257.getResultCode() == 0 && fl257.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl257.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isEmergencyShutdownActive();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(127, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(128, i);
		                    }
		                    channel.setEmergencyShutdownActive(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Entry 247 maps to 129 and 130 through flag129.
                if (fl247.getResultCode() == 0 && fl247.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl247.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag129) {
                        eventType = 129;
                    } else if (!current && FLAG_ON==this.flag129) {
                        eventType = 130;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag129 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 312 maps to 131 and 132 through flag131.
                if (fl312.getResultCode() == 0 && fl312.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl312.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag131) {
                        eventType = 131;
                    } else if (!current && FLAG_ON==this.flag131) {
                        eventType = 132;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag131 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 242 maps to 139 and 140 through flag139.
                if (fl242.getResultCode() == 0 && fl242.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl242.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag139) {
                        eventType = 139;
                    } else if (!current && FLAG_ON==this.flag139) {
                        eventType = 140;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag139 = current ? FLAG_ON : FLAG_OFF;
                }
                // Entry 243 maps to 141 and 142 through flag141.
                if (fl243.getResultCode() == 0 && fl243.hasValue()) {
                    final int eventType;
                    boolean current = Integer.valueOf((String) fl243.getExtras().firstElement()) != 0;
                    if (current && FLAG_ON!=this.flag141) {
                        eventType = 141;
                    } else if (!current && FLAG_ON==this.flag141) {
                        eventType = 142;
                    } else {
                    	eventType = 0;
                    }
                    if (eventType != 0) {
                    	this.eventSink.fire(eventType);
                    }
                    this.flag141 = current ? FLAG_ON : FLAG_OFF;
                }
                // Per-outlet entry 255 fires 133 and 134.
                if (fl255.getResultCode() == 0 && fl255.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl255.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isDisconnected();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(133, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(134, i);
		                    }
		                    channel.setDisconnected(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Per-outlet entry 256 fires 135 and 136.
                if (fl256.getResultCode() == 0 && fl256.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl256.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isFailsafeShutdown();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(135, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(136, i);
		                    }
		                    channel.setFailsafeShutdown(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Per-outlet entry 262 fires 137 and 138.
                if (fl262.getResultCode() == 0 && fl262.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl262.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isDriverOn();
		                    if (current && !previous) {
		                        this.eventSink.fireForOutlet(137, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(138, i);
		                    }
		                    channel.setDriverOn(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Per-outlet entry 316 fires 146 and 147; like 156, the rise is held back until
                // initialized.
                if (fl316.getResultCode() == 0 && fl316.hasValue()) {
                	int i = 1;
                    for (String s : (Vector<String>) fl316.getExtras()) {
                		boolean current = Integer.valueOf(s) != 0;
	                    OutletGroups.Group channel = this.channelSet.get(i);
	                    if (null!=channel) {
		                    boolean previous = channel.isIsolated();
		                    if (current && !previous && this.initialized) {
		                        this.eventSink.fireForOutlet(146, i);
		                    } else if (!current && previous) {
		                        this.eventSink.fireForOutlet(147, i);
		                    }
		                    channel.setIsolated(current ? true : false);
	                    }
	                    i++;
                    }
                }
                // Set only when a pass gets this far, so an exception partway through leaves it
                // unchanged.
                this.initialized = true;
                return true;
            }

        }
        return false;
    }

    /**
     * Tells whether the fault status built from the given entry reports a battery problem.
     */
    private boolean hasAlert(ExchangeEntry flag64) {
        FaultStatus status = this.buildStatus(flag64);
        return status.isBatteryFault()||status.isBatteryWeak();
    }


    /**
     * Builds a new FaultStatus for every call, so callers never share one.
     */
    private FaultStatus buildStatus(ExchangeEntry flag64) {
        FaultStatus status = new FaultStatus();
        synchronized (status) {
            status.setActiveFaults(flag64.getExtras());
        }
        return status;
    }

    /**
     * Collects the description keys of the active faults.
     */
    private ArrayList<String> describeFaults(FaultStatus status) {
        ArrayList<String> list = new ArrayList<String>();
        if (status.isInternalFault()||status.isOutputFault()||status.isInverterFault()||status.isBusFault()||status.isOverTemperatureFault()||status.isShortCircuitFault()) {
            list.add("fs__fe");
        }
        
        if (status.isBatteryOverVoltage()||status.isBatteryOverCharge()) {
            list.add("fs__bvover");
        }

        if (status.isBatteryUnderVoltage()) {
            list.add("fs__bvunder");
        }
        
        if (status.isRelayFault()||status.isRelayStuck()) {
            list.add("fs__rf");
        }
        if (status.isEpoFault()) {
            list.add("fs__ef");
        }
        if (status.isChargerFailure()) {
            list.add("charger__failure");
        }
        return list;
    }



    /**
     * Builds the description key for the fault count, followed by the fault keys themselves.
     */
    private ArrayList<String> buildEventDescription(ArrayList<String> eventList) {
        ArrayList<String> parts = new ArrayList<String>();
        if (0==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.0");
        }

        if (1==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.1");
            parts.add(eventList.get(0));
        }
        
        if (2==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.2");
            parts.add(eventList.get(0));
            parts.add(eventList.get(1));
        }

        if (3==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.3");
            parts.add(eventList.get(0));
            parts.add(eventList.get(1));
            parts.add(eventList.get(2));
        }

        if (4==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.4");
            parts.add(eventList.get(0));
            parts.add(eventList.get(1));
            parts.add(eventList.get(2));
            parts.add(eventList.get(3));
        }

        if (5==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.5");
            parts.add(eventList.get(0));
            parts.add(eventList.get(1));
            parts.add(eventList.get(2));
            parts.add(eventList.get(3));
            parts.add(eventList.get(4));
        }

        if (6==eventList.size()) {
            parts.add("eventDescription.eventId.26.dc.6");
            parts.add(eventList.get(0));
            parts.add(eventList.get(1));
            parts.add(eventList.get(2));
            parts.add(eventList.get(3));
            parts.add(eventList.get(4));
            parts.add(eventList.get(5));
        }

        return parts;
    }


    /**
     * Callers pass the test type as dischargeStage: 2 selects one set of codes and any other value
     * selects the other. TEST_RESULT maps levels 2, 3 or 4, and 5 to 98, 37, 35 (or 97, 17, 16),
     * with 36 or 18 otherwise. Calibration maps 2 and 3 to 98 and 35 (or 97 and 16). Example:
     * level 3, stage 1, calibration gives 16.
     */
    synchronized int resolveEventCode(int level, ResultKind kind, int dischargeStage) {
        if (2==dischargeStage) {
        	if (kind==ResultKind.TEST_RESULT) {
        		switch (level) {
        		case BoundedLevel.LEVEL_TWO:
        			return 98;
        		case BoundedLevel.LEVEL_THREE:
        		case BoundedLevel.LEVEL_FOUR:
        			return 37;
        		case BoundedLevel.LEVEL_FIVE:
        			return 35;
        		default:
        			return 36;
        		}        	
        	}
        	switch (level) {
    		case BoundedLevelLow.TWO:
    			return 98;
    		case BoundedLevelLow.THREE:
    			return 35;
    		default:
    			return 36;
    		}        	        	        	        	
        }

    	if (kind==ResultKind.TEST_RESULT) {
    		switch (level) {
    		case BoundedLevel.LEVEL_TWO:
    			return 97;
    		case BoundedLevel.LEVEL_THREE:
    		case BoundedLevel.LEVEL_FOUR:
    			return 17;
    		case BoundedLevel.LEVEL_FIVE:
    			return 16;
    		default:
    			return 18;
    		}    			
    	}
    	switch (level) {
		case BoundedLevelLow.TWO:
			return 97;
		case BoundedLevelLow.THREE:
			return 16;
		default:
			return 18;
		}    	    	
    }
        
    /**
     * Chooses whether a level is read against the BoundedLevel or the BoundedLevelLow constants in
     * resolveEventCode.
     */
    static enum ResultKind {
    	TEST_RESULT,
    	BATTERY_CALIBRATION_TEST_RESULT
    }

    /**
     * Level kept within 1..6
     */
    public class BoundedLevel extends ChangeFlags {
        public static final int LEVEL_ONE = 1;
        public static final int LEVEL_TWO = 2;
        public static final int LEVEL_THREE = 3;
        public static final int LEVEL_FOUR = 4;
        public static final int LEVEL_FIVE = 5;
        public static final int LEVEL_SIX = 6;
        
        /**
         * A new level starts at the top of its range, 6.
         */
        BoundedLevel() {
            this.level = LEVEL_SIX;
        }

        /**
         * Returns level
         */
        public synchronized int getLevel() {
            return this.level;
        }


        /**
         * Sets level, clamped to the allowed range
         */
        public synchronized void setLevel(int level) {
            if (level < LEVEL_ONE)
                level = LEVEL_ONE;
            if (level > LEVEL_SIX)
                level = LEVEL_SIX;
            this.level = level;
        }

        /**
         * Package-private so the subclass constructor can overwrite the 6 set by the superclass
         * constructor.
         */
        int level;
    }

    
    /**
     * Level kept within 0..3
     */
    public class BoundedLevelLow extends BoundedLevel {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        
        BoundedLevelLow() {
            this.level = ZERO;
        }

        /**
         * Sets level, clamped to the allowed range
         */
        @Override
        public synchronized void setLevel(int level) {
            if (level < ZERO)
                level = ZERO;
            if (level > THREE)
                level = THREE;
            this.level = level;
        }
    }



    /**
     * FLAG_ON equals the 1 returned by isHeld and isCountReached, so those results can be stored
     * directly in the flag fields; FLAG_UNKNOWN is the value reset sets.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_UNKNOWN = -1;

}
