/*
 * Polls a device for a fixed set of numbered registers in one session and turns changes between
 * polls into dispatched events, stored diagnostic results and shared battery-test state.
 * driveDevice builds and exchanges the session, then passes each reply to helpers that compare it
 * with the value kept from the previous poll, either in registerValues or in per-outlet flags,
 * fire an event on a rising or falling edge, and store the new value. The three level settings are
 * refreshed first because applyLevelReading reads them when a load test ends. initialize must run
 * before reset or driveDevice, since both use the bypass detector it creates.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.DeviceMessage;
import com.alroza.ppbe.agent.core.converse.DeviceSession;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the last-seen register values and outlet flags between polls; driveDevice and reset are
 * synchronized on the instance, so a poll and a reset never overlap.
 */
public class DeviceMonitor
{
  /**
   * Selects the mapping table in mapTestCode and mapTestResult: TEST_RESULT for values from
   * testState, BATTERY_CALIBRATION_TEST_RESULT for values from the two reduced settings.
   */
  enum TestKind
  {
    TEST_RESULT, BATTERY_CALIBRATION_TEST_RESULT;
  }
  
  /**
   * A level value clamped to 1..6, plus the validity and availability flags inherited from
   * StatusHolder; applyLevelSetting updates it while holding the instance's own lock.
   */
  public class LevelSetting
    extends StatusHolder
  {
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    /**
     * Starts at the top of the range, 6, until a reading is applied; a subclass constructor may
     * overwrite it.
     */
    int value = 6;
    
    public synchronized int value() {
      return value;
    }
    
    /**
     * Clamps instead of rejecting: 0 or a negative value becomes 1 and 9 becomes 6, so an
     * out-of-range reading is stored as its nearest bound.
     */
    public synchronized void setValue(int newValue) {
      if (newValue < 1) {
        newValue = 1;
      }
      if (newValue > 6) {
        newValue = 6;
      }
      value = newValue;
    }
  }
  
  /**
   * Narrower variant with the range 0..3 and a starting value of 0, used for the two calibration
   * settings.
   */
  public class ReducedLevelSetting extends DeviceMonitor.LevelSetting
  {
    /**
     * The superclass initialiser sets 6 first; overwriting it here gives 0, the lowest level of
     * this range, until the first reading arrives.
     */
    ReducedLevelSetting() {
      super();
      value = 0;
    }
    
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    
    /**
     * Same clamping rule with the narrower bounds: -2 becomes 0 and 5 becomes 3.
     */
    @Override
    public synchronized void setValue(int newValue) {
      if (newValue < 0) {
        newValue = 0;
      }
      if (newValue > 3) {
        newValue = 3;
      }
      value = newValue;
    }
  }
  
  /**
   * Looked up in the Spring context when the monitor is constructed; applyLevelReading reads one
   * stored property through it on every poll that has a load-test reply.
   */
  private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
  

  /**
   * Last value seen per register id. reset seeds most keys with -1, so the first reading can count
   * as a rising edge but never as a falling one. Some entries hold derived values instead of the
   * raw reply; register 11, for example, stores the bypass detector's fault state.
   */
  private Map<Integer, Integer> registerValues = new HashMap<>();
  /**
   * Per-outlet flag holder; its outlet list is filled once from register 27 and then read by
   * applyGroupChange and applyGroupEvents, which look outlets up by positions counting from 1.
   */
  final DeviceStatusPoller.OutletGroup cells = new DeviceStatusPoller.OutletGroup();
  /**
   * Created by initialize, not by the constructor, so it stays null until initialize runs.
   */
  PowerFailDetector bypassState;
  /**
   * The three level settings are refreshed from registers 190, 314 and 315 at the start of each
   * successful poll.
   */
  final LevelSetting testState = new LevelSetting();
  /**
   * In applyLevelReading's timeout branch, calibrationState is paired with test type 1 and
   * batteryCalibrationState with type 2.
   */
  final ReducedLevelSetting calibrationState = new ReducedLevelSetting();
  final ReducedLevelSetting batteryCalibrationState = new ReducedLevelSetting();
  
  /**
   * False until the first successful driveDevice completes; applyGroupEvents uses it to suppress
   * rising edges on that first poll. reset does not clear it.
   */
  boolean checked;
  
  /**
   * Counts polls in which a test is still marked as running but the device reports none; it is
   * cleared only in the branch where a running test is seen to end.
   */
  private int failureCount;
  
  DeviceMonitor() {}
  
  /**
   * Creates the bypass detector and then clears all per-poll state, so it must run before reset or
   * driveDevice. The argument must not be null, because equals is called on it.
   */
  public void initialize(String inhibitBypassPowerFailure)
  {
    // Only the exact lowercase string true sets the inhibit flag; TRUE or yes both give false.
    Boolean inhibit = Boolean.valueOf(inhibitBypassPowerFailure.equals("true"));
    bypassState = new PowerFailDetector(inhibit);
    reset();
  }
  
  /**
   * Restores the state a fresh monitor sees at its first poll. For registers seeded with -1, an
   * off reading at the next poll fires no event, while an on reading counts as a rising edge.
   */
  synchronized void reset()
  {
    registerValues.clear();
    registerValues.put(Integer.valueOf(11), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(12), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(192), Integer.valueOf(-1));
    // Seeded with 0, not -1, because applyLevelReading treats a test as newly started only when
    // the stored value equals 0; a test already running at the first poll is therefore reported as
    // starting.
    registerValues.put(Integer.valueOf(15), Integer.valueOf(0));
    registerValues.put(Integer.valueOf(18), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(26), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(27), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(28), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(29), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(30), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(31), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(32), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(34), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(20), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(251), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(252), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(309), Integer.valueOf(-1));
    
    registerValues.put(Integer.valueOf(248), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(249), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(306), Integer.valueOf(-1));
    
    registerValues.put(Integer.valueOf(313), Integer.valueOf(-1));
    
    registerValues.put(Integer.valueOf(308), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(307), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(250), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(247), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(312), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(242), Integer.valueOf(-1));
    registerValues.put(Integer.valueOf(243), Integer.valueOf(-1));
    
    // Clearing the outlets lets the next reply from register 27 rebuild the list, since the list
    // is only built while it is empty.
    cells.outlets.clear();
    // Throws NullPointerException if initialize has not yet created the detector.
    bypassState.reset();
  }
  
  public PowerFailDetector getBypassState()
  {
    return bypassState;
  }
  
  /**
   * Returns the value stored for register 11, which driveDevice sets from the bypass detector's
   * fault state rather than from the raw reply; -1 if the key is absent.
   */
  public int getOnBatteryStatus()
  {
    Integer state = registerValues.get(Integer.valueOf(11));
    if (state == null) {
      return -1;
    }
    return state.intValue();
  }
  
  /**
   * Stored fault state of the secondary path from register 313; -1 when absent.
   */
  public int getSecondBypassState()
  {
    Integer state = registerValues.get(Integer.valueOf(313));
    
    if (state == null) {
      return -1;
    }
    
    return state.intValue();
  }
  
  /**
   * Last reported value of register 28; driveDevice compares it with the new reply before
   * overwriting it.
   */
  public int getLastTestState()
  {
    Integer state = registerValues.get(Integer.valueOf(28));
    if (state == null) {
      return -1;
    }
    return state.intValue();
  }
  
  /**
   * The 0 or 1 value of register 18 written by driveDevice, or -1 before the first reply.
   */
  public int getBatteryStatus()
  {
    Integer state = registerValues.get(Integer.valueOf(18));
    if (state == null) {
      return -1;
    }
    return state.intValue();
  }
  
  /**
   * 0 or 1 as written by applyLevelReading; -1 only before the first reset.
   */
  public int getLoadTestState()
  {
    Integer state = registerValues.get(Integer.valueOf(15));
    if (state == null) {
      return -1;
    }
    return state.intValue();
  }
  
  /**
   * 0 or 1 from the previous poll, -1 before the first reply; driveDevice reads it before
   * overwriting it in order to detect edges.
   */
  public int getInputAStatus()
  {
    Integer state = registerValues.get(Integer.valueOf(12));
    if (state == null) {
      return -1;
    }
    return state.intValue();
  }
  
  public int getInputBStatus()
  {
    Integer state = registerValues.get(Integer.valueOf(192));
    if (state == null) {
      return -1;
    }
    return state.intValue();
  }
  
  /**
   * applyLevelReading stores 1 here while a load test is running and 0 otherwise.
   */
  public void setLoadTestState(int state)
  {
    registerValues.put(Integer.valueOf(15), Integer.valueOf(state));
  }
  
  public void setInputAStatus(int state)
  {
    registerValues.put(Integer.valueOf(12), Integer.valueOf(state));
  }
  
  public void setInputBStatus(int state)
  {
    registerValues.put(Integer.valueOf(192), Integer.valueOf(state));
  }
  
  /**
   * Runs one poll. If the exchange fails or the session reports a non-zero state, it returns false
   * without changing any stored value; otherwise it applies all replies in a fixed order and
   * returns true. Each register with a non-zero error code or no parameters is skipped on its own,
   * so a partial reply still updates the other registers.
   */
  public synchronized boolean driveDevice(TransactionHelper helper, int deviceId)
  {
    Logger.println(1, "DeviceMonitor.driving with device id: " + deviceId);
    // The session is addressed to the given device id; after the exchange, each message below
    // carries its register's error code and response parameters.
    DeviceSession session = new DeviceSession();
    session.setDeviceId(deviceId);
    
    // all registers are queried together in one session
    DeviceMessage reg11 = new DeviceMessage(11);
    DeviceMessage reg12 = new DeviceMessage(12);
    DeviceMessage reg192 = new DeviceMessage(192);
    
    DeviceMessage reg15 = new DeviceMessage(15);
    DeviceMessage reg18 = new DeviceMessage(18);
    DeviceMessage reg64 = new DeviceMessage(64);
    DeviceMessage reg334 = new DeviceMessage(334);
    
    DeviceMessage reg26 = new DeviceMessage(26);
    DeviceMessage reg27 = new DeviceMessage(27);
    DeviceMessage reg28 = new DeviceMessage(28);
    DeviceMessage reg29 = new DeviceMessage(29);
    DeviceMessage reg30 = new DeviceMessage(30);
    DeviceMessage reg31 = new DeviceMessage(31);
    DeviceMessage reg32 = new DeviceMessage(32);
    DeviceMessage reg34 = new DeviceMessage(34);
    DeviceMessage reg20 = new DeviceMessage(20);
    DeviceMessage reg190 = new DeviceMessage(190);
    DeviceMessage reg314 = new DeviceMessage(314);
    DeviceMessage reg315 = new DeviceMessage(315);
    DeviceMessage reg251 = new DeviceMessage(251);
    DeviceMessage reg252 = new DeviceMessage(252);
    DeviceMessage reg309 = new DeviceMessage(309);
    
    DeviceMessage reg248 = new DeviceMessage(248);
    DeviceMessage reg249 = new DeviceMessage(249);
    DeviceMessage reg246 = new DeviceMessage(246);
    DeviceMessage reg306 = new DeviceMessage(306);
    
    DeviceMessage reg253 = new DeviceMessage(253);
    DeviceMessage reg254 = new DeviceMessage(254);
    
    DeviceMessage reg313 = new DeviceMessage(313);
    
    DeviceMessage reg308 = new DeviceMessage(308);
    DeviceMessage reg307 = new DeviceMessage(307);
    DeviceMessage reg250 = new DeviceMessage(250);
    
    DeviceMessage reg260 = new DeviceMessage(260);
    DeviceMessage reg258 = new DeviceMessage(258);
    DeviceMessage reg259 = new DeviceMessage(259);
    DeviceMessage reg257 = new DeviceMessage(257);
    
    DeviceMessage reg247 = new DeviceMessage(247);
    DeviceMessage reg312 = new DeviceMessage(312);
    DeviceMessage reg242 = new DeviceMessage(242);
    DeviceMessage reg243 = new DeviceMessage(243);
    
    DeviceMessage reg255 = new DeviceMessage(255);
    DeviceMessage reg256 = new DeviceMessage(256);
    DeviceMessage reg262 = new DeviceMessage(262);
    
    DeviceMessage reg316 = new DeviceMessage(316);
    DeviceMessage reg383 = new DeviceMessage(383);
    DeviceMessage reg384 = new DeviceMessage(384);
    
    // Each reply is later read through its own message variable, so the order of these calls does
    // not decide which handler sees which register.
    session.addMessage(reg11);
    session.addMessage(reg12);
    session.addMessage(reg192);
    session.addMessage(reg15);
    session.addMessage(reg18);
    session.addMessage(reg64);
    session.addMessage(reg334);
    session.addMessage(reg26);
    session.addMessage(reg27);
    session.addMessage(reg28);
    session.addMessage(reg29);
    session.addMessage(reg30);
    session.addMessage(reg31);
    session.addMessage(reg32);
    session.addMessage(reg34);
    session.addMessage(reg20);
    session.addMessage(reg190);
    session.addMessage(reg314);
    session.addMessage(reg315);
    session.addMessage(reg251);
    session.addMessage(reg252);
    session.addMessage(reg309);
    
    session.addMessage(reg248);
    session.addMessage(reg249);
    session.addMessage(reg246);
    session.addMessage(reg306);
    
    session.addMessage(reg253); session.addMessage(reg254);
    
    session.addMessage(reg313);
    
    session.addMessage(reg308);
    session.addMessage(reg307);
    
    session.addMessage(reg250);
    
    session.addMessage(reg260);
    session.addMessage(reg258);
    session.addMessage(reg259);
    session.addMessage(reg257);
    
    session.addMessage(reg247);
    session.addMessage(reg312);
    session.addMessage(reg242);
    session.addMessage(reg243);
    
    session.addMessage(reg255);
    session.addMessage(reg256);
    session.addMessage(reg262);
    
    session.addMessage(reg316);
    session.addMessage(reg383);
    session.addMessage(reg384);
    
    boolean exchanged = helper.exchange(session);
    
    if ((!exchanged) || (session.state() != 0))
    {
      return false;
    }
    // Applied first because applyLevelReading, called further down, reads these three settings to
    // decide a finished test's result.
    applyLevelSetting(reg190, testState);
    applyLevelSetting(reg314, calibrationState);
    applyLevelSetting(reg315, batteryCalibrationState);
    

    // The first parameter is parsed as a decimal integer, as in every single-value register below;
    // a non-numeric value throws NumberFormatException out of driveDevice.
    if ((reg28.getErrCode() == 0) && (reg28.hasResponseParams()))
    {
      int lastTest = Integer.valueOf((String)reg28.getResponseParams().firstElement()).intValue();
      // Read before the put so that the comparison sees the previous poll. After reset the old
      // value is -1, so the first reply with any other value triggers the sync.
      int previousLastTest = getLastTestState();
      
      registerValues.put(Integer.valueOf(reg28.getId()), Integer.valueOf(lastTest));
      
      if (lastTest != previousLastTest)
      {
        SystemState.getInstance().syncBatteryReplacementDate();
      }
    }
    

    if ((reg27.getErrCode() == 0) && (reg27.hasResponseParams())) {
      synchronized (cells.outlets)
      {
        // the outlet list is built once from the reported count
        if (cells.outlets.size() == 0)
        {
          int outletCount = Integer.valueOf((String)reg27.getResponseParams().firstElement()).intValue();
          
          // Adds one entry for each index from 0 to the reported count inclusive; a count of 4
          // adds five entries.
          for (int index = 0; index <= outletCount; index++)
          {
            DeviceStatusPoller.OutletState outlet = new DeviceStatusPoller.OutletState();
            cells.addOutlet(outlet);
          }
          
          // A count of 0 still adds one entry, so only a negative count leaves the group
          // unavailable.
          cells.setAvailable(!cells.outlets.isEmpty());
          cells.setValid(!reg27.getResponseParams().isEmpty());
        }
      }
    }
    

    if ((reg11.getErrCode() == 0) && (reg11.hasResponseParams()))
    {
      // A non-zero reading counts as on only while the offline override is inactive; while the
      // override is active the detector is given false for this poll.
      boolean bypassOn = (Integer.valueOf((String)reg11.getResponseParams().firstElement()).intValue() != 0) && 
        (!AgentController.getInstance().getDeviceContext().getOfflineOverride().isActive());
      

      bypassState.recordPrimary(bypassOn);
      
      if (!AgentController.getInstance().getDeviceContext().getOfflineOverride().isActive())
      {
        // getOnBatteryStatus still returns the previous poll's stored state here, because the new
        // state is written after this block. Event 5 fires when the fault state becomes 1, and
        // event 6 fires when it leaves 1.
        if ((bypassState.getBypassFaultState() == 1) && 
          (getOnBatteryStatus() != 1))
        {
          EventManager.getInstance().getDispatcher().fireEvent(5);
        } else if ((bypassState.getBypassFaultState() != 1) && 
          (getOnBatteryStatus() == 1))
        {
          EventManager.getInstance().getDispatcher().fireEvent(6);
        }
      }
      else {
        // With the override active no event fires; clearing it makes the next poll evaluate
        // normally.
        AgentController.getInstance().getDeviceContext().getOfflineOverride().setActive(false);
      }
      
      // Stores the detector's fault state, not the raw reading; getOnBatteryStatus and the input
      // checks below read this value.
      registerValues.put(Integer.valueOf(reg11.getId()), Integer.valueOf(bypassState.getBypassFaultState()));
    }
    
    // Same edge logic for the secondary path: the new fault state is compared with the value
    // stored under 313 before it is overwritten, with event 148 on entering state 1 and event 149
    // on leaving it.
    if ((reg313.getErrCode() == 0) && (reg313.hasResponseParams()))
    {
      boolean bypassOn = Integer.valueOf((String)reg313.getResponseParams().firstElement()).intValue() != 0;
      bypassState.recordSecondary(bypassOn);
      
      if (bypassState.getFaultState() == 1) {
        if (getSecondBypassState() != 1) {
          EventManager.getInstance().getDispatcher().fireEvent(148);
        }
      } else if (bypassState.getFaultState() != 1) {
        if (getSecondBypassState() == 1) {
          EventManager.getInstance().getDispatcher().fireEvent(149);
        }
      }
      
      registerValues.put(Integer.valueOf(reg313.getId()), Integer.valueOf(bypassState.getFaultState()));
    }
    

    // Each input defaults to off when its register failed or had no parameters, so a failed read
    // is stored as 0 at the end of this step.
    boolean aStatus = false;
    boolean bStatus = false;
    
    if ((reg12.getErrCode() == 0) && (reg12.hasResponseParams()))
    {
      aStatus = Integer.valueOf((String)reg12.getResponseParams().firstElement()).intValue() != 0;
    }
    
    if ((reg192.getErrCode() == 0) && (reg192.hasResponseParams()))
    {
      bStatus = Integer.valueOf((String)reg192.getResponseParams().firstElement()).intValue() != 0;
    }
    
    // Uses the previous input values but the register 11 value already updated above. Event 14
    // fires when either input comes on after both were 0 and the fault state is 1. Event 15 fires
    // when both go off after either was 1 and the fault state is 0. After reset both inputs are
    // -1, so neither event can fire on the first poll.
    if (((aStatus) || (bStatus)) && 
      (getInputAStatus() == 0) && (getInputBStatus() == 0) && 
      (getOnBatteryStatus() == 1))
    {
      EventManager.getInstance().getDispatcher().fireEvent(14);

    }
    else if (((!aStatus) && (!bStatus)) && 
      ((getInputAStatus() == 1) || (getInputBStatus() == 1)) && (getOnBatteryStatus() == 0))
    {
      EventManager.getInstance().getDispatcher().fireEvent(15);
    }
    
    // Written after the comparison so that the next poll compares against this one.
    setInputAStatus(aStatus ? 1 : 0);
    setInputBStatus(bStatus ? 1 : 0);
    


    // Fires 26 on a rising edge and 27 on a falling edge; with -1 stored after reset, an on
    // reading at the first poll counts as rising.
    if ((reg18.getErrCode() == 0) && (reg18.hasResponseParams()))
    {
      boolean batteryOn = Integer.valueOf((String)reg18.getResponseParams().firstElement()).intValue() != 0;
      int eventId;
      if ((batteryOn) && (getBatteryStatus() != 1))
      {
        eventId = 26;
        
        // The rising-edge event carries a description built from the fault bits that register 64
        // reported in the same session.
        ArrayList<String> eventKeys = faultEventNames(parseFaults(reg64));
        ArrayList<String> eventDescription = buildEventDescription(eventKeys);
        EventManager.getInstance().getDispatcher().fireEventWithList(eventId, eventDescription);

      }
      else if ((!batteryOn) && (getBatteryStatus() == 1))
      {
        eventId = 27;
        EventManager.getInstance().getDispatcher().fireEvent(eventId);

      }
      
      // Stored as 1 or 0, so later comparisons see a normalised value.
      registerValues.put(Integer.valueOf(reg18.getId()), Integer.valueOf(batteryOn ? 1 : 0));
    }
    
    // Runs after register 18 is stored, so applyLevelReading's AC-power check sees this poll's
    // battery value.
    applyLevelReading(reg15, reg64);
    // Each pair gives the event for a rising and for a falling edge; a null falling id, as for
    // 248, 249, 246 and 306, means only the rising edge is reported.
    applyToggleEvent(reg26, Integer.valueOf(7), Integer.valueOf(8));
    applyToggleEvent(reg27, Integer.valueOf(9), Integer.valueOf(10));
    applyToggleEvent(reg29, Integer.valueOf(12), Integer.valueOf(13)); applyToggleEvent(reg32, Integer.valueOf(91), Integer.valueOf(92));
    applyToggleEvent(reg34, Integer.valueOf(23), Integer.valueOf(24));
    applyToggleEvent(reg20, Integer.valueOf(85), Integer.valueOf(86));
    applyToggleEvent(reg251, Integer.valueOf(110), Integer.valueOf(111));
    applyToggleEvent(reg252, Integer.valueOf(112), Integer.valueOf(113));
    applyToggleEvent(reg248, Integer.valueOf(114), null);
    applyToggleEvent(reg249, Integer.valueOf(115), null);
    applyToggleEvent(reg246, Integer.valueOf(116), null);
    
    applyToggleEvent(reg306, Integer.valueOf(145), null);
    
    applyToggleEvent(reg308, Integer.valueOf(150), Integer.valueOf(151));
    applyToggleEvent(reg307, Integer.valueOf(152), Integer.valueOf(153));
    
    applyToggleEvent(reg250, Integer.valueOf(119), Integer.valueOf(120));
    
    applyToggleEvent(reg247, Integer.valueOf(129), Integer.valueOf(130));
    applyToggleEvent(reg312, Integer.valueOf(131), Integer.valueOf(132));
    applyToggleEvent(reg242, Integer.valueOf(139), Integer.valueOf(140));
    applyToggleEvent(reg243, Integer.valueOf(141), Integer.valueOf(142));
    
    // Per-outlet registers: each reply parameter belongs to one outlet, and edges are tracked in
    // that outlet's flag under the register id.
    applyGroupChange(reg260, Integer.valueOf(154), Integer.valueOf(155));
    applyGroupChange(reg258, Integer.valueOf(123), Integer.valueOf(124));
    applyGroupChange(reg259, Integer.valueOf(125), Integer.valueOf(126));
    applyGroupChange(reg257, Integer.valueOf(127), Integer.valueOf(128));
    
    applyGroupChange(reg255, Integer.valueOf(133), Integer.valueOf(134));
    applyGroupChange(reg256, Integer.valueOf(135), Integer.valueOf(136));
    applyGroupChange(reg262, Integer.valueOf(137), Integer.valueOf(138));
    
    

    // These two registers also suppress rising edges while checked is false, so the first poll
    // after construction only records their state.
    applyGroupEvents(reg254, Integer.valueOf(156), Integer.valueOf(157), checked);
    applyGroupEvents(reg316, Integer.valueOf(146), Integer.valueOf(147), checked);
    
    // Set only when a poll reaches this point, so a failed exchange leaves the first-poll
    // suppression in place.
    checked = true;
    
    return true;
  }
  

  /**
   * Edge detector for a single-value register: it compares the reading with the value stored under
   * the message id and fires the on id on a change to non-zero, or the off id on a change from 1
   * to zero. It then stores 1 or 0. Either id may be null to skip that edge, and a failed reply
   * leaves the stored value unchanged.
   */
  private void applyToggleEvent(DeviceMessage message, Integer onTriggerEventId, Integer offTriggerEventId)
  {
    if ((message != null) && (message.getErrCode() == 0) && (message.hasResponseParams()))
    {
      // A key missing from the map, as for registers that reset does not seed, is treated like -1:
      // the first on reading fires and the first off reading does not.
      Integer previousState = registerValues.get(Integer.valueOf(message.getId()));
      if (previousState == null)
      {
        previousState = Integer.valueOf(-1);
      }
      

      boolean state = Integer.valueOf((String)message.getResponseParams().firstElement()).intValue() != 0;
      // Example: stored -1 and reading 1 fires on; stored 1 and reading 0 fires off; stored 0 and
      // reading 0 fires nothing.
      if ((state) && (previousState.intValue() != 1))
      {
        if (onTriggerEventId != null)
        {
          EventManager.getInstance().getDispatcher().fireEvent(onTriggerEventId.intValue());
        }
      }
      else if ((!state) && (previousState.intValue() == 1) && 
        (offTriggerEventId != null)) {
        EventManager.getInstance().getDispatcher().fireEvent(offTriggerEventId.intValue());
      }
      


      if (state) {
        registerValues.put(Integer.valueOf(message.getId()), Integer.valueOf(1));
      }
      else {
        registerValues.put(Integer.valueOf(message.getId()), Integer.valueOf(0));
      }
    }
  }
  
  /**
   * Per-outlet edge detector: the n-th reply parameter is matched to outlet n, counting from 1,
   * and the outlet number is passed with the event. Rising edges fire only when check is true;
   * falling edges fire regardless.
   */
  private void applyGroupEvents(DeviceMessage message, Integer onTriggerEventId, Integer offTriggerEventId, boolean check) {
    if ((message.getErrCode() != 0) || (!message.hasResponseParams())) {
      return;
    }
    
    int counter = 1;
    
    Iterator<String> res = message.getResponseParams().iterator();
    while (res.hasNext())
    {
      String str = res.next();
      
      boolean state = Integer.valueOf(str).intValue() != 0;
      
      // A parameter with no outlet at its position is skipped, but the counter still advances so
      // later parameters stay aligned.
      DeviceStatusPoller.OutletState outlet = cells.getOutlet(counter);
      
      if (outlet != null)
      {
        boolean preState = outlet.getFlag(message.getId());
        if ((state) && (!preState) && (check))
        {
          EventManager.getInstance().getDispatcher().fireEventWithValue(onTriggerEventId.intValue(), counter);
          

        }
        else if ((!state) && (preState))
        {
          EventManager.getInstance().getDispatcher().fireEventWithValue(offTriggerEventId.intValue(), counter);
        }
        

        // The flag is stored under the register id, so several registers keep separate flags on
        // the same outlet.
        outlet.setFlag(message.getId(), state);
      }
      counter++;
    }
  }
  

  /**
   * Same per-outlet edge detection as applyGroupEvents but without first-poll suppression.
   * Example: parameters 0 and 1, with both outlets' flags false, fire the on id once with value 2.
   */
  private void applyGroupChange(DeviceMessage message, Integer onTriggerEventId, Integer offTriggerEventId)
  {
    if ((message.getErrCode() != 0) || (!message.hasResponseParams())) {
      return;
    }
    
    int counter = 1;
    
    Iterator<String> res = message.getResponseParams().iterator();
    while (res.hasNext())
    {
      String str = res.next();
      
      boolean state = Integer.valueOf(str).intValue() != 0;
      
      DeviceStatusPoller.OutletState outlet = cells.getOutlet(counter);
      
      if (outlet != null)
      {
        boolean preState = outlet.getFlag(message.getId());
        if ((state) && (!preState))
        {
          EventManager.getInstance().getDispatcher().fireEventWithValue(onTriggerEventId.intValue(), counter);
        }
        else if ((!state) && (preState))
        {
          EventManager.getInstance().getDispatcher().fireEventWithValue(offTriggerEventId.intValue(), counter);
        }
        
        outlet.setFlag(message.getId(), state);
      }
      counter++;
    }
  }
  

  /**
   * Tracks the load test through three cases, using the load-test state stored at the previous
   * poll. A start is a reading of on with 0 stored; an end is a reading of off with 1 stored; the
   * third case is a test still marked as running in the shared battery-test state while the device
   * reports none. The end case writes a diagnostic record and fires a result event, and the last
   * line stores this poll's reading as 0 or 1.
   */
  private void applyLevelReading(DeviceMessage loadTestMsg, DeviceMessage faultMsg)
  {
    if ((loadTestMsg.getErrCode() != 0) || (!loadTestMsg.hasResponseParams()))
    {
      return;
    }
    
    // Read from the property service on each call; when the property is unavailable the flag stays
    // false.
    boolean hasNewCalibration = false;
    DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
    if (dbDeviceProperty.isAvailable())
    {
      hasNewCalibration = dbDeviceProperty.getBooleanValue();
    }
    
    // Based on register 18 as already stored this poll: any value other than 1, including -1,
    // counts as AC power.
    boolean isOnAcPower = getBatteryStatus() != 1;
    boolean testStart = Integer.valueOf((String)loadTestMsg.getResponseParams().firstElement()).intValue() != 0;
    
    // For type 2, with the flag set and the battery-calibration setting available, that setting's
    // value replaces the reply: any non-zero level counts as running.
    if ((hasNewCalibration) && (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2) && (batteryCalibrationState.isAvailable()))
    {
      testStart = batteryCalibrationState.value() != 0;
    }
    
    int eventId;
    if ((testStart) && (getLoadTestState() == 0))
    {

      // Type 2 sets the shared phase to 4 and fires 35; any other type sets it to 1, fires 16 and
      // clears the offline override.
      if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2) {
        AgentController.getInstance().getDeviceContext().batteryTestState.phase = 4;
        
        eventId = 35;
        EventManager.getInstance().getDispatcher().fireEvent(eventId);
      }
      else
      {
        AgentController.getInstance().getDeviceContext().batteryTestState.phase = 1;
        
        eventId = 16;
        EventManager.getInstance().getDispatcher().fireEvent(eventId);
        AgentController.getInstance().getDeviceContext().getOfflineOverride().setActive(false);
      }
    }
    else if ((!testStart) && (getLoadTestState() == 1))
    {
      if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2)
      {
        // End of a type 2 test: a result is computed only on AC power and when the phase is not 3;
        // otherwise the record is marked ABORTED and event 37 fires.
        if ((isOnAcPower) && (AgentController.getInstance().getDeviceContext().batteryTestState.phase != 3)) {
          int resultCode;
          // A stored register 11 value of 1 also aborts the test, with event 37.
          if (getOnBatteryStatus() == 1)
          {
            DbDeviceDiagnosticsService diagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
            DbDeviceDiagnostics diagnosticRecord = diagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
            diagnosticRecord.setResult(DiagnosticTestResult.ABORTED);
            diagnosticRecord.setDate(System.currentTimeMillis());
            diagnosticsService.save(diagnosticRecord);
            eventId = 37;
            EventManager.getInstance().getDispatcher().fireEvent(eventId);
          }
          else
          {
            DbDeviceDiagnosticsService diagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
            DbDeviceDiagnostics diagnosticRecord = diagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
            
            // Read before a result source is chosen so that the fallback branch can use it; the
            // level settings take precedence over it.
            boolean previousStageFailed = hasFailure(faultMsg);
            
            // Source order: testState if available, then batteryCalibrationState, then the fault
            // bits, then a default of FINISH with code 36.
            if (testState.isAvailable())
            {
              resultCode = mapTestCode(testState.value(), TestKind.TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
              
              DiagnosticTestResult cellLastResult = DiagnosticTestResult.NONE;
              // Example: testState 2 maps to code 98 and INCOMPLETE; 3 or 4 map to 37 and ABORTED;
              // 5 maps to 35, which matches none of these and leaves NONE.
              if (resultCode == 36) {
                cellLastResult = DiagnosticTestResult.FINISH;
              } else if (resultCode == 98) {
                cellLastResult = DiagnosticTestResult.INCOMPLETE;
              } else if (resultCode == 37) {
                cellLastResult = DiagnosticTestResult.ABORTED;
              }
              
              diagnosticRecord.setResult(cellLastResult);
              diagnosticRecord.setDate(System.currentTimeMillis());
              
              diagnosticsService.save(diagnosticRecord);
              EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            }
            else if (batteryCalibrationState.isAvailable())
            {
              resultCode = mapTestCode(batteryCalibrationState.value(), TestKind.BATTERY_CALIBRATION_TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
              
              DiagnosticTestResult cellLastResult = DiagnosticTestResult.NONE;
              if (resultCode == 36) {
                cellLastResult = DiagnosticTestResult.FINISH;
              } else if (resultCode == 98) {
                cellLastResult = DiagnosticTestResult.INCOMPLETE;
              } else if (resultCode == 37) {
                cellLastResult = DiagnosticTestResult.ABORTED;
              }
              
              diagnosticRecord.setResult(cellLastResult);
              diagnosticRecord.setDate(System.currentTimeMillis());
              
              diagnosticsService.save(diagnosticRecord);
              EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            }
            else if (previousStageFailed)
            {
              resultCode = 37;
              diagnosticRecord.setResult(DiagnosticTestResult.ABORTED);
              diagnosticRecord.setDate(System.currentTimeMillis());
              diagnosticsService.save(diagnosticRecord);
              EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            }
            else
            {
              resultCode = 36;
              diagnosticRecord.setResult(DiagnosticTestResult.FINISH);
              diagnosticRecord.setDate(System.currentTimeMillis());
              diagnosticsService.save(diagnosticRecord);
              EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            }
          }
        }
        else
        {
          DbDeviceDiagnosticsService diagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
          DbDeviceDiagnostics diagnosticRecord = diagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
          
          diagnosticRecord.setResult(DiagnosticTestResult.ABORTED);
          diagnosticRecord.setDate(System.currentTimeMillis());
          diagnosticsService.save(diagnosticRecord);
          
          eventId = 37;
          EventManager.getInstance().getDispatcher().fireEvent(eventId);
        }
      }
      else {
        // Every other type is recorded as a battery test; the record is saved once, after the
        // branch below has chosen its result.
        DbDeviceDiagnosticsService diagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
        DbDeviceDiagnostics diagnosticRecord = diagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
        
        // Requires AC power according to register 18 and a stored register 11 value of exactly 0;
        // -1 or 1 leads to the FAILED branch with code 17.
        if ((isOnAcPower) && (getOnBatteryStatus() == 0))
        {
          boolean previousStageFailed = hasFailure(faultMsg);
          

          // Same source order as for type 2, but with calibrationState in place of
          // batteryCalibrationState and the type-1 codes: 18 PASSED, 97 INCOMPLETE, 17 FAILED.
          if (testState.isAvailable())
          {
            int resultCode = mapTestCode(testState.value(), TestKind.TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
            EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            
            DiagnosticTestResult cellLastResult = DiagnosticTestResult.NONE;
            // Example: testState 3 gives code 17 and FAILED; 5 gives 16, which leaves NONE.
            if (resultCode == 18) {
              cellLastResult = DiagnosticTestResult.PASSED;
            } else if (resultCode == 97) {
              cellLastResult = DiagnosticTestResult.INCOMPLETE;
            } else if (resultCode == 17) {
              cellLastResult = DiagnosticTestResult.FAILED;
            }
            
            diagnosticRecord.setResult(cellLastResult);
            diagnosticRecord.setDate(System.currentTimeMillis());
          }
          else if (calibrationState.isAvailable())
          {
            int resultCode = mapTestCode(calibrationState.value(), TestKind.BATTERY_CALIBRATION_TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
            EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            
            DiagnosticTestResult cellLastResult = DiagnosticTestResult.NONE;
            if (resultCode == 18) {
              cellLastResult = DiagnosticTestResult.PASSED;
            } else if (resultCode == 97) {
              cellLastResult = DiagnosticTestResult.INCOMPLETE;
            } else if (resultCode == 17) {
              cellLastResult = DiagnosticTestResult.FAILED;
            }
            
            diagnosticRecord.setResult(cellLastResult);
            diagnosticRecord.setDate(System.currentTimeMillis());
          }
          else if (previousStageFailed)
          {
            int resultCode = 17;
            EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            
            diagnosticRecord.setResult(DiagnosticTestResult.FAILED);
            diagnosticRecord.setDate(System.currentTimeMillis());
          }
          else
          {
            int resultCode = 18;
            EventManager.getInstance().getDispatcher().fireEvent(resultCode);
            
            diagnosticRecord.setResult(DiagnosticTestResult.PASSED);
            diagnosticRecord.setDate(System.currentTimeMillis());
          }
        }
        else
        {
          int resultCode = 17;
          EventManager.getInstance().getDispatcher().fireEvent(resultCode);
          
          diagnosticRecord.setResult(DiagnosticTestResult.FAILED);
          diagnosticRecord.setDate(System.currentTimeMillis());
        }
        
        diagnosticsService.save(diagnosticRecord);
      }
      

      // For every type, the end of a test clears the shared phase and type and the timeout
      // counter, and stores the load state as 0; the final store then repeats that 0.
      AgentController.getInstance().getDeviceContext().batteryTestState.phase = 0;
      AgentController.getInstance().getDeviceContext().batteryTestState.type = 0;
      failureCount = 0;
      setLoadTestState(0);
    }
    else if ((!testStart) && (getLoadTestState() != 1) && 
      (AgentController.getInstance().getDeviceContext().batteryTestState.phase != 0))
    {
      // a test is still marked as running although the device reports none
      long date = System.currentTimeMillis();
      
      // Type 2 stamps the calibration result with the current time and, when not on AC power, also
      // sets that result to 2; for other types only a poll without AC power updates the battery
      // test result.
      if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2) {
        if (hasNewCalibration) {
          AgentController.getInstance().getDeviceContext().batteryTestState.calibrationResult.date = date;
        } else if (!isOnAcPower) {
          AgentController.getInstance().getDeviceContext().batteryTestState.calibrationResult.date = date;
          AgentController.getInstance().getDeviceContext().batteryTestState.calibrationResult.result = 2;
        }
      }
      else if (!isOnAcPower) {
        AgentController.getInstance().getDeviceContext().batteryTestState.batteryTestResult.date = date;
        AgentController.getInstance().getDeviceContext().batteryTestState.batteryTestResult.result = 2;
      }
      

      // Example: starting from 0, the third such poll raises the counter to 3 and passes the check
      // below.
      failureCount += 1;
      

      // Result source order: a stored register 11 value of 1 gives 17 directly, then testState,
      // then the calibration setting matching the type; with none available no event fires, but
      // the phase is still cleared.
      if (failureCount > 2)
      {
        if (getOnBatteryStatus() == 1)
        {
          int resultCode = 17;
          EventManager.getInstance().getDispatcher().fireEvent(resultCode);
        }
        else if (testState.isAvailable())
        {
          int resultCode = mapTestCode(testState.value(), TestKind.TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
          EventManager.getInstance().getDispatcher().fireEvent(resultCode);
        }
        else if ((batteryCalibrationState.isAvailable()) && (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2))
        {
          int resultCode = mapTestCode(batteryCalibrationState.value(), TestKind.BATTERY_CALIBRATION_TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
          EventManager.getInstance().getDispatcher().fireEvent(resultCode);
        }
        else if ((calibrationState.isAvailable()) && (AgentController.getInstance().getDeviceContext().batteryTestState.type == 1))
        {
          int resultCode = mapTestCode(calibrationState.value(), TestKind.BATTERY_CALIBRATION_TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
          EventManager.getInstance().getDispatcher().fireEvent(resultCode);
        }
        // Clearing the phase stops later polls from entering this branch, since the branch
        // requires a non-zero phase.
        AgentController.getInstance().getDeviceContext().batteryTestState.phase = 0;
      }
    }
    // Runs in every case that passed the first check, so the next poll compares against this
    // reading.
    setLoadTestState(testStart ? 1 : 0);
  }
  
  /**
   * Updates a level setting from a reply while holding the setting's lock. An error or empty reply
   * marks it invalid, and error code 3 also marks it unavailable; a good reply marks it available
   * and valid and stores the value clamped by its setValue.
   */
  private void applyLevelSetting(DeviceMessage message, LevelSetting level) {
    if ((message.getErrCode() != 0) || (!message.hasResponseParams()))
    {
      synchronized (level)
      {
        level.setValid(false);
        
        if (message.getErrCode() == 3)
        {
          level.setAvailable(false);
        }
      }
    }
    else
    {
      // Parsed outside the lock. Example: 9 stored into testState becomes 6, and stored into a
      // reduced setting becomes 3.
      int levelValue = Integer.valueOf((String)message.getResponseParams().firstElement()).intValue();
      
      synchronized (level)
      {
        if (!level.isAvailable())
        {
          level.setAvailable(true);
        }
        
        level.setValid(true);
        level.setValue(levelValue);
      }
    }
  }
  
  /**
   * True when the fault bits report either of two battery warnings; applyLevelReading uses it when
   * no level setting is available.
   */
  private boolean hasFailure(DeviceMessage message)
  {
    AlarmStateTracker state = parseFaults(message);
    
    return (state.isBatteryTestFailureWarning()) || (state.isBatteryDisconnectedWarning());
  }
  
  /**
   * Builds a fresh tracker from the message's reply parameters on each call, so no fault state
   * carries over between polls.
   */
  private AlarmStateTracker parseFaults(DeviceMessage message)
  {
    AlarmStateTracker state = new AlarmStateTracker();
    synchronized (state)
    {
      state.enableStates(message.getResponseParams());
    }
    return state;
  }
  
  /**
   * Maps the tracker's fault and warning flags to at most six message keys, one per group, in a
   * fixed order; a group adds its key only once even when several of its flags are set.
   */
  private ArrayList<String> faultEventNames(AlarmStateTracker state)
  {
    ArrayList<String> list = new ArrayList<>();
    
    if ((state.isFrontFanErrorFault()) || (state.isMiddleFanErrorFault()) || (state.isRearFanErrorFault()) || (state.isFrontFanErrorWarning()) || (state.isMiddleFanErrorWarning()) || 
      (state.isRearFanErrorWarning()))
      list.add("fs__fe");
    if ((state.isBatteryVoltageOverFault()) || (state.isBatteryVoltageOverWarning()))
    {
      list.add("fs__bvover"); }
    if (state.isBatteryVoltageUnderWarning())
    {
      list.add("fs__bvunder"); }
    if ((state.isRelayFailureFault()) || (state.isRelayFailureWarning()))
    {
      list.add("fs__rf");
    }
    if (state.isEepromFailureWarning())
    {
      list.add("fs__ef"); }
    if (state.isChargerFailedWarning())
      list.add("charger__failure");
    return list;
  }
  
  /**
   * Puts a header key chosen by the count, 0 through 6, in front of the keys, which follow in
   * order. Example: two keys a and b give the header ending in .2, then a, then b. faultEventNames
   * returns at most six keys, so every list it produces gets a header.
   */
  private ArrayList<String> buildEventDescription(ArrayList<String> combined)
  {
    ArrayList<String> description = new ArrayList<>();
    if (combined.size() == 0)
    {
      description.add("eventDescription.eventId.26.dc.0");
    }
    if (combined.size() == 1)
    {
      description.add("eventDescription.eventId.26.dc.1");
      description.add(combined.get(0));
    }
    if (combined.size() == 2)
    {
      description.add("eventDescription.eventId.26.dc.2");
      description.add(combined.get(0));
      description.add(combined.get(1));
    }
    if (combined.size() == 3)
    {
      description.add("eventDescription.eventId.26.dc.3");
      description.add(combined.get(0));
      description.add(combined.get(1));
      description.add(combined.get(2));
    }
    if (combined.size() == 4)
    {
      description.add("eventDescription.eventId.26.dc.4");
      description.add(combined.get(0));
      description.add(combined.get(1));
      description.add(combined.get(2));
      description.add(combined.get(3));
    }
    if (combined.size() == 5)
    {
      description.add("eventDescription.eventId.26.dc.5");
      description.add(combined.get(0));
      description.add(combined.get(1));
      description.add(combined.get(2));
      description.add(combined.get(3));
      description.add(combined.get(4));
    }
    if (combined.size() == 6)
    {
      description.add("eventDescription.eventId.26.dc.6");
      description.add(combined.get(0));
      description.add(combined.get(1));
      description.add(combined.get(2));
      description.add(combined.get(3));
      description.add(combined.get(4));
      description.add(combined.get(5));
    }
    return description;
  }
  
  /**
   * Maps a level value to a diagnostic result by type and kind. For the test-result kind, 3 and 4
   * give ABORTED under type 2 and FAILED otherwise; for the calibration kind, 2 gives INCOMPLETE
   * under type 2 and FAILED otherwise. Unlisted values map to PASSED.
   */
  synchronized DiagnosticTestResult mapTestResult(int testResult, TestKind testKind, int type)
  {
    if (type == 2)
    {
      if (testKind == TestKind.TEST_RESULT)
      {
        switch (testResult)
        {
        case 2: 
          return DiagnosticTestResult.INCOMPLETE;
        
        case 3: 
        case 4: 
          return DiagnosticTestResult.ABORTED;
        }
        return DiagnosticTestResult.PASSED;
      }
      
      switch (testResult)
      {
      case 2: 
        return DiagnosticTestResult.INCOMPLETE;
      }
      return DiagnosticTestResult.PASSED;
    }
    
    if (testKind == TestKind.TEST_RESULT)
    {
      switch (testResult)
      {
      case 2: 
        return DiagnosticTestResult.INCOMPLETE;
      
      case 3: 
      case 4: 
        return DiagnosticTestResult.FAILED;
      }
      return DiagnosticTestResult.PASSED;
    }
    
    switch (testResult)
    {
    case 2: 
      return DiagnosticTestResult.FAILED;
    }
    return DiagnosticTestResult.PASSED;
  }
  
  /**
   * Maps a level value to the event code that applyLevelReading fires and then turns into a
   * diagnostic result. Type 2 uses 98, 37 and 35, with a default of 36; other types use 97, 17 and
   * 16, with a default of 18. Example: type 1, TEST_RESULT, value 4 gives 17; type 2, calibration
   * kind, value 3 gives 35.
   */
  synchronized int mapTestCode(int testResult, TestKind testKind, int type)
  {
    if (type == 2)
    {
      if (testKind == TestKind.TEST_RESULT)
      {

        switch (testResult)
        {
        case 2: 
          return 98;
        
        case 3: 
        case 4: 
          return 37;
        
        case 5: 
          return 35;
        }
        return 36;
      }
      

      switch (testResult)
      {
      case 2: 
        return 98;
      
      case 3: 
        return 35;
      }
      return 36;
    }
    
    if (testKind == TestKind.TEST_RESULT)
    {

      switch (testResult)
      {
      case 2: 
        return 97;
      
      case 3: 
      case 4: 
        return 17;
      
      case 5: 
        return 16;
      }
      return 18;
    }
    
    switch (testResult)
    {
    case 2: 
      return 97;
    
    case 3: 
      return 16;
    }
    
    return 18;
  }
}
