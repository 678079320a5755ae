/*
 * Caches one device's status as a set of slots, each holding a present flag, an enabled flag and a
 * value. applyResponse sends one DeviceRequest through a TransactionHelper, with one property item
 * per slot, and copies each answered item into its slot. The first applied reply also settles
 * which slots are present, and reset() reopens that step. updateLinkMode, updateOutputMode,
 * updateInputMode, updateBatteryMode, refreshPorts and updateTimeout then derive states, port
 * levels and sysFlag from what applyResponse stored, treating absent slots as zero or false.
 * Callers read everything through the getters.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Methods that touch many slots are synchronized on this object, so applyResponse and the derive
 * methods never interleave. Code that touches one slot locks only that slot.
 */
public class DeviceStatus
{
  // Set once a reply has been applied; after that, presence flags are no longer changed
  boolean dirty = false;

  /**
   * These four slots are not requested from the device. The update methods below compute them,
   * which is why the constructor marks them present from the start.
   */
  final IntValue linkState      = new IntValue();
  final IntValue outputState    = new IntValue();
  final IntValue inputState     = new IntValue();
  final IntValue batteryState   = new IntValue();

  /**
   * Each slot from here to sensorCount, except sysFlag, is filled by one property item in
   * applyResponse. The exceptions are alarmFlagA and alarmFlagB, both split from one item, and
   * portList, whose entries draw on five items.
   */
  final IntValue inputVoltage   = new IntValue();
  final IntValue outputVoltage  = new IntValue();
  final BoolValue bypassFlag    = new BoolValue();
  final BoolValue overloadFlag  = new BoolValue();
  final BoolValue onBatteryFlag = new BoolValue();
  final IntValue ratedPower     = new IntValue();
  final IntValue loadLevel      = new IntValue();
  final IntValue frequency      = new IntValue();
  final IntValue batteryVoltage = new IntValue();
  final BoolValue testFlag      = new BoolValue();
  final BoolValue selfTestFlag  = new BoolValue();
  final BoolValue fanFlag       = new BoolValue();
  final BoolValue chargingFlag  = new BoolValue();
  final BoolValue faultFlag     = new BoolValue();
  final BoolValue alarmFlagA    = new BoolValue();
  final BoolValue alarmFlagB    = new BoolValue();
  final BoolValue tempFlag      = new BoolValue();
  final BoolValue sensorFlag    = new BoolValue();
  final IntValue capacity       = new IntValue();
  final IntValue runtime        = new IntValue();
  final IntValue temperature    = new IntValue();
  final IntValue humidity       = new IntValue();
  final BoolValue flagB1        = new BoolValue();
  final BoolValue flagB2        = new BoolValue();
  final BoolValue flagB3        = new BoolValue();
  final BoolValue flagB4        = new BoolValue();
  final BoolValue flagB5        = new BoolValue();
  final BoolValue flagB6        = new BoolValue();
  final IntValue settingValue   = new IntValue();
  final BoolValue statusFlagX   = new BoolValue();
  final BoolValue statusFlagY   = new BoolValue();
  final FlagSet eventFlags      = new FlagSet();
  final PortList portList       = new PortList();
  /**
   * Not requested from the device: updateTimeout sets its value, and the constructor marks it
   * present and enabled.
   */
  final BoolValue sysFlag       = new BoolValue();
  final IntValue sensorCount    = new IntValue();

  /**
   * Only the computed slots and sysFlag start out present. Every device-fed slot starts absent and
   * disabled until the first applied reply marks it.
   */
  DeviceStatus()
  {
    linkState.present = true;
    outputState.present = true;
    inputState.present = true;
    batteryState.present = true;

    sysFlag.present = true;
    sysFlag.enabled = true;
  }

  /**
   * The getters hand out the live slot objects, not snapshots, so a caller holding one sees every
   * later update. Reading present, enabled and value takes three separate lock acquisitions, so an
   * update can land between them.
   */
  public IntValue getLinkState() { return linkState; }
  public IntValue getOutputState() { return outputState; }
  public IntValue getInputState() { return inputState; }
  public IntValue getBatteryState() { return batteryState; }

  public IntValue getInputVoltage() { return inputVoltage; }
  public IntValue getOutputVoltage() { return outputVoltage; }
  public BoolValue getBypassFlag() { return bypassFlag; }
  public BoolValue getOverloadFlag() { return overloadFlag; }
  public BoolValue getOnBatteryFlag() { return onBatteryFlag; }
  public IntValue getRatedPower() { return ratedPower; }
  public IntValue getLoadLevel() { return loadLevel; }
  public IntValue getFrequency() { return frequency; }
  public IntValue getBatteryVoltage() { return batteryVoltage; }
  public BoolValue getTestFlag() { return testFlag; }
  public BoolValue getSelfTestFlag() { return selfTestFlag; }
  public BoolValue getFanFlag() { return fanFlag; }
  public BoolValue getChargingFlag() { return chargingFlag; }
  public BoolValue getFaultFlag() { return faultFlag; }
  public BoolValue getAlarmFlagA() { return alarmFlagA; }
  public BoolValue getAlarmFlagB() { return alarmFlagB; }
  public BoolValue getTempFlag() { return tempFlag; }
  public BoolValue getSensorFlag() { return sensorFlag; }
  public IntValue getCapacity() { return capacity; }
  public IntValue getRuntime() { return runtime; }
  public IntValue getTemperature() { return temperature; }
  public IntValue getHumidity() { return humidity; }
  public BoolValue getFlagB1() { return flagB1; }
  public BoolValue getFlagB2() { return flagB2; }
  public BoolValue getFlagB3() { return flagB3; }
  public BoolValue getFlagB4() { return flagB4; }
  public BoolValue getFlagB5() { return flagB5; }
  public BoolValue getFlagB6() { return flagB6; }
  public IntValue getSettingValue() { return settingValue; }
  public BoolValue getStatusFlagX() { return statusFlagX; }
  public BoolValue getStatusFlagY() { return statusFlagY; }
  public FlagSet getEventFlags() { return eventFlags; }
  public PortList getPortList() { return portList; }
  public BoolValue getSysFlag() { return sysFlag; }

  public class StatusCodes
  {
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
  }

  /**
   * Values that updateBatteryMode writes to batteryState; it assigns 0, 1 and 2.
   */
  public class BatteryModes
  {
    public static final int BATTERY_MODE_0 = 0;
    public static final int BATTERY_MODE_1 = 1;
    public static final int BATTERY_MODE_2 = 2;
    public static final int BATTERY_MODE_3 = 3;
    public static final int BATTERY_MODE_4 = 4;
  }

  /**
   * Values that updateInputMode writes to inputState. When none of its flags is set it stores 8,
   * which lies outside these constants.
   */
  public class InputModes
  {
    public static final int INPUT_MODE_0 = 0;
    public static final int INPUT_MODE_1 = 1;
    public static final int INPUT_MODE_2 = 2;
    public static final int INPUT_MODE_3 = 3;
    public static final int INPUT_MODE_4 = 4;
    public static final int INPUT_MODE_5 = 5;
    public static final int INPUT_MODE_6 = 6;
    public static final int INPUT_MODE_7 = 7;
  }

  /**
   * Values that updateOutputMode writes to outputState; it assigns 0 through 7.
   */
  public class OutputModes
  {
    public static final int OUTPUT_MODE_0 = 0;
    public static final int OUTPUT_MODE_1 = 1;
    public static final int OUTPUT_MODE_2 = 2;
    public static final int OUTPUT_MODE_3 = 3;
    public static final int OUTPUT_MODE_4 = 4;
    public static final int OUTPUT_MODE_5 = 5;
    public static final int OUTPUT_MODE_6 = 6;
    public static final int OUTPUT_MODE_7 = 7;
    public static final int OUTPUT_MODE_8 = 8;
  }

  /**
   * present is raised when the device answers an item and cleared on error code 2, both only
   * before dirty is set. enabled tracks whether the latest reply gave a usable answer. The setters
   * take no lock; applyResponse usually calls them inside a block synchronized on the slot, which
   * is the same monitor the public getters use.
   */
  class ValueSlot
  {
    boolean present = false;
    boolean enabled = false;

    ValueSlot()
    {
      // EMPTY
    }

    ValueSlot(
      boolean present,
      boolean enabled)
    {
      this.present  = present;
      this.enabled  = enabled;
    }

    public synchronized boolean isPresent()
    {
      return present;
    }

    public synchronized boolean isEnabled()
    {
      return enabled;
    }

    void setPresent(
      boolean present)
    {
      this.present = present;
    }

    void setEnabled(
      boolean enabled)
    {
      this.enabled = enabled;
    }
  }

  /**
   * value keeps its last successful reading when a later read fails; only enabled drops. It is 0
   * until the first successful read.
   */
  public class IntValue extends ValueSlot
  {
    int value;
  
    IntValue()
    {
      // EMPTY
    }

    public synchronized int getValue()
    {
      return value;
    }

    void setValue(
      int value)
    {
      this.value = value;
    }
  }

  /**
   * Holds the nonzero test of the device's number, so any nonzero reply reads as true.
   */
  public class BoolValue extends ValueSlot
  {
    boolean value;
  
    BoolValue()
    {
      // EMPTY
    }

    public synchronized boolean getValue()
    {
      return value;
    }

    void setValue(
      boolean value)
    {
      this.value = value;
    }
  }

  /**
   * Unlike the scalar slots, this one uses every string of its answer, and each string names one
   * bit position. The isBitN accessors test positions 0 to 6.
   */
  public class FlagSet extends ValueSlot
  {
    public static final int BIT_0 = 0;
    public static final int BIT_1 = 1;
    public static final int BIT_2 = 2;
    public static final int BIT_3 = 3;
    public static final int BIT_4 = 4;
    public static final int BIT_5 = 5;
    public static final int BIT_6 = 6;

    private int flags = 0;
  
    public FlagSet()
    {
      // EMPTY
    }

    public synchronized boolean isBit0()
    {
      return ((flags & (1 << BIT_0)) != 0);
    }

    public synchronized boolean isBit1()
    {
      return ((flags & (1 << BIT_1)) != 0);
    }

    public synchronized boolean isBit2()
    {
      return ((flags & (1 << BIT_2)) != 0);
    }

    public synchronized boolean isBit3()
    {
      return ((flags & (1 << BIT_3)) != 0);
    }

    public synchronized boolean isBit4()
    {
      return ((flags & (1 << BIT_4)) != 0);
    }

    public synchronized boolean isBit5()
    {
      return ((flags & (1 << BIT_5)) != 0);
    }

    public synchronized boolean isBit6()
    {
      return ((flags & (1 << BIT_6)) != 0);
    }

    /**
     * Starts from zero, so bits missing from the reply are cleared. For the strings "0" and "3",
     * flags becomes 1 | 8 = 9, making isBit0 and isBit3 true. Java masks int shift counts to their
     * low five bits, so "33" sets the same bit as "1". A non-numeric string throws
     * NumberFormatException and leaves only the bits parsed before it.
     */
    synchronized void setFlags(
      Collection<String> bits)
    {
      flags = 0;

      for (String bit : bits)
      {
        int index = Integer.valueOf(bit);
        flags |= (1 << index);
      }
    }

    synchronized void clearFlags()
    {
      flags = 0;
    }
  }

  /**
   * Holds one PortState per port reported by the port-list item, in reply order. applyResponse
   * changes its length only before dirty is set; after that it updates entries in place by
   * position.
   */
  public class PortList extends ValueSlot
  {
    /**
     * Raw Vector of PortState. applyResponse refills it while holding the PortList lock, the same
     * monitor getItems uses.
     */
    final Vector items = new Vector();

    PortList()
    {
      // EMPTY
    }

    /**
     * Copies the entries into a new array under the list's lock, so the array length cannot change
     * under the caller. The PortState objects in it are still the live ones.
     */
    public synchronized PortState[] getItems()
    {
      PortState[] portStates = new PortState[items.size()];
      for (int i = 0; i < portStates.length; i++)
        portStates[i] = (PortState)items.elementAt(i);

      return portStates;
    }

    /**
     * Returns null for any index outside the list instead of throwing. The per-port passes in
     * applyResponse rely on this to skip answers for positions the list does not have.
     */
    public PortState getItem(
      int index)
    {
      PortState portState = null;
      if (index >= 0 && index < items.size())
        portState = (PortState)items.elementAt(index);

      return portState;
    }
  }

  /**
   * Per-port flags are filled from the port-list item and four per-port items. level is not read
   * from the device; computeLevel derives it from the flags.
   */
  public class PortState extends ValueSlot
  {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    boolean active  = false;
    boolean locked  = false;
    boolean blocked = false;
    boolean alarmed = false;
    boolean fault   = false;

    /**
     * Holds MODE_0 (the int default) until computeLevel first runs for this port.
     */
    int level;

    PortState()
    {
      // EMPTY
    }

    public synchronized boolean isActive()
    {
      return active;
    }

    public synchronized boolean isLocked()
    {
      return locked;
    }

    public synchronized boolean isBlocked()
    {
      return blocked;
    }

    public synchronized boolean isAlarmed()
    {
      return alarmed;
    }

    public synchronized boolean isFault()
    {
      return fault;
    }

    public synchronized int getLevel()
    {
      return level;
    }

    synchronized void setActive(
      boolean value)
    {
      active = value;
    }

    synchronized void setLocked(
      boolean value)
    {
      locked = value;
    }

    synchronized void setBlocked(
      boolean value)
    {
      blocked = value;
    }

    synchronized void setAlarmed(
      boolean value)
    {
      alarmed = value;
    }

    synchronized void setFault(
      boolean value)
    {
      fault = value;
    }

    // Derives the level from the flags; active/blocked take precedence over locked/alarmed
    void computeLevel()
    {
      // Example: active false, blocked false, locked true and fault true give MODE_3. fault
      // decides only when the other four flags are all false, giving MODE_1 when set and MODE_0
      // otherwise.
      if (active || blocked)
        level = MODE_2;
      else
      if (locked || alarmed)
        level = MODE_3;
      else
        level = fault ? MODE_1 : MODE_0;
    }
  }

  /**
   * Clearing dirty lets the next applyResponse raise and clear presence flags and resize the port
   * list again. Values and enabled flags stay as they are.
   */
  public void reset()
  {
    dirty = false;
  }

  /**
   * Returns true only when submitRequest reports success and the batch state is 0; then every slot
   * is either updated or disabled, and dirty is set. On false, no slot changes. A string that is
   * not an integer throws NumberFormatException out of this method, after earlier slots were
   * already written and before dirty is set.
   */
  synchronized boolean applyResponse(
    TransactionHelper helper,
    int id)
  {
    // One request carries every property for the given device id, so all slots come from the same
    // round trip.
    DeviceRequest batch = new DeviceRequest();
    batch.setDeviceId(id);

    // Each item is keyed by a property code. The answers are read back from these same objects
    // after submission, through getErrCode, hasStrings and getStrings.
    DevicePropertyItem iInputVoltage  = new DevicePropertyItem(0x00);
    DevicePropertyItem iOutputVoltage = new DevicePropertyItem(0x06);
    DevicePropertyItem iBypassFlag    = new DevicePropertyItem(0x0b);
    DevicePropertyItem iOverloadFlag  = new DevicePropertyItem(0x18);
    DevicePropertyItem iOnBatteryFlag = new DevicePropertyItem(0x17);
    DevicePropertyItem iRatedPower    = new DevicePropertyItem(0x01);
    DevicePropertyItem iLoadLevel     = new DevicePropertyItem(0x02);
    DevicePropertyItem iFrequency     = new DevicePropertyItem(0x07);
    DevicePropertyItem iBatteryVoltage= new DevicePropertyItem(0x0a);
    DevicePropertyItem iTestFlag      = new DevicePropertyItem(0x23);
    DevicePropertyItem iSelfTestFlag  = new DevicePropertyItem(0x24);
    DevicePropertyItem iFanFlag       = new DevicePropertyItem(0x22);
    DevicePropertyItem iAlarmFlag     = new DevicePropertyItem(0x13);
    DevicePropertyItem iChargingFlag  = new DevicePropertyItem(0x9e);
    DevicePropertyItem iFaultFlag     = new DevicePropertyItem(0x20);
    DevicePropertyItem iTempFlag      = new DevicePropertyItem(0x1f);
    DevicePropertyItem iSensorFlag    = new DevicePropertyItem(0x1e);
    DevicePropertyItem iCapacity      = new DevicePropertyItem(0x04);
    DevicePropertyItem iRuntime       = new DevicePropertyItem(0x03);
    DevicePropertyItem iTemperature   = new DevicePropertyItem(0x08);
    DevicePropertyItem iHumidity      = new DevicePropertyItem(0x09);
    DevicePropertyItem iFlagB1        = new DevicePropertyItem(0x0c);
    DevicePropertyItem iFlagB2        = new DevicePropertyItem(0x1a);
    DevicePropertyItem iFlagB3        = new DevicePropertyItem(0x1b);
    DevicePropertyItem iFlagB4        = new DevicePropertyItem(0x1d);
    DevicePropertyItem iFlagB5        = new DevicePropertyItem(0x0f);
    DevicePropertyItem iFlagB6        = new DevicePropertyItem(0xad);
    DevicePropertyItem iSettingValue  = new DevicePropertyItem(0x05);
    DevicePropertyItem iStatusFlagX   = new DevicePropertyItem(0x14);
    DevicePropertyItem iStatusFlagY   = new DevicePropertyItem(0x12);
    DevicePropertyItem iEventFlags    = new DevicePropertyItem(0x40);
    DevicePropertyItem iPortList = new DevicePropertyItem(0x5a);
    DevicePropertyItem iPortHwActive  = new DevicePropertyItem(0x58);
    DevicePropertyItem iPortHwLock    = new DevicePropertyItem(0x59);
    DevicePropertyItem iPortUiActive  = new DevicePropertyItem(0x56);
    DevicePropertyItem iPortUiAlarm   = new DevicePropertyItem(0x57);
    DevicePropertyItem iSensorCount   = new DevicePropertyItem(0xb7);

    batch.addItem(iInputVoltage);
    batch.addItem(iOutputVoltage);
    batch.addItem(iBypassFlag);
    batch.addItem(iOverloadFlag);
    batch.addItem(iOnBatteryFlag);
    batch.addItem(iRatedPower);
    batch.addItem(iLoadLevel);
    batch.addItem(iFrequency);
    batch.addItem(iBatteryVoltage);
    batch.addItem(iTestFlag);
    batch.addItem(iSelfTestFlag);
    batch.addItem(iFanFlag);
    batch.addItem(iAlarmFlag);
    batch.addItem(iChargingFlag);
    batch.addItem(iFaultFlag);
    batch.addItem(iTempFlag);
    batch.addItem(iSensorFlag);
    batch.addItem(iCapacity);
    batch.addItem(iRuntime);
    batch.addItem(iTemperature);
    batch.addItem(iHumidity);
    batch.addItem(iFlagB1);
    batch.addItem(iFlagB2);
    batch.addItem(iFlagB3);
    batch.addItem(iFlagB4);
    batch.addItem(iFlagB5);
    batch.addItem(iFlagB6);
    batch.addItem(iSettingValue);
    batch.addItem(iStatusFlagX);
    batch.addItem(iStatusFlagY);
    batch.addItem(iEventFlags);
    batch.addItem(iPortList);
    batch.addItem(iPortHwActive);
    batch.addItem(iPortHwLock);
    batch.addItem(iPortUiActive);
    batch.addItem(iPortUiAlarm);
    batch.addItem(iSensorCount);

    // Status 0 means the item was answered, 2 that the device does not know it
    if (helper.submitRequest(batch) == true && batch.getState() == 0)
    {
      // Scratch holder reused by every integer slot below.
      int value;

      // Success path shared by every scalar slot: errCode 0 with at least one string. Only the
      // first string is read, parsed as a decimal integer, so a reply of "230" stores 230.
      // Presence is raised only while dirty is false, that is, during the first applied reply
      // after construction or reset. enabled and value are refreshed every time, under the slot's
      // lock so none of its getters runs mid-write.
      if (iInputVoltage.getErrCode() == 0 &&
        iInputVoltage.hasStrings())
      {
        String arg = iInputVoltage.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (inputVoltage)
        {
          if (!dirty)
            inputVoltage.setPresent(true);

          inputVoltage.setEnabled(true);
          inputVoltage.setValue(value);
        }
      }
      else
      {
        // Reached on a nonzero errCode, or on errCode 0 with no strings. The slot is disabled but
        // keeps its last value. Presence is cleared only for code 2 and only before dirty is set.
        // If the first reply answers code 2, the slot stays absent until reset, even though later
        // answers still set enabled and value. Any other failure leaves presence as it was.
        synchronized (inputVoltage)
        {
          if (!dirty && iInputVoltage.getErrCode() == 2)
            inputVoltage.setPresent(false);

          inputVoltage.setEnabled(false);
        }
      }

      if (iOutputVoltage.getErrCode() == 0 &&
        iOutputVoltage.hasStrings())
      {
        String arg = iOutputVoltage.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (outputVoltage)
        {
          if (!dirty)
            outputVoltage.setPresent(true);

          outputVoltage.setEnabled(true);
          outputVoltage.setValue(value);
        }
      }
      else
      {
        synchronized (outputVoltage)
        {
          // Here enabled is cleared before presence is checked. Both writes run under the same
          // lock and are independent, so the order has no visible effect.
          outputVoltage.setEnabled(false);

          if (!dirty && iOutputVoltage.getErrCode() == 2)
            outputVoltage.setPresent(false);
        }
      }

      if (iBypassFlag.getErrCode() == 0 &&
        iBypassFlag.hasStrings())
      {
        String arg = iBypassFlag.getStrings().firstElement();
        // Any nonzero number counts as true: "0" gives false, while "1" or "2" give true.
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (bypassFlag)
        {
          if (!dirty)
            bypassFlag.setPresent(true);

          bypassFlag.setEnabled(true);
          bypassFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (bypassFlag)
        {
          bypassFlag.setEnabled(false);

          if (!dirty && iBypassFlag.getErrCode() == 2)
            bypassFlag.setPresent(false);
        }
      }

      if (iOverloadFlag.getErrCode() == 0 &&
        iOverloadFlag.hasStrings())
      {
        String arg = iOverloadFlag.getStrings().firstElement();
        // Read by updateLinkMode. When this flag is false but bypassFlag is true and onBatteryFlag
        // is false, updateLinkMode treats it as true.
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (overloadFlag)
        {
          if (!dirty)
            overloadFlag.setPresent(true);

          overloadFlag.setEnabled(true);
          overloadFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (overloadFlag)
        {
          overloadFlag.setEnabled(false);

          if (!dirty && iOverloadFlag.getErrCode() == 2)
            overloadFlag.setPresent(false);
        }
      }

      if (iOnBatteryFlag.getErrCode() == 0 &&
        iOnBatteryFlag.hasStrings())
      {
        String arg = iOnBatteryFlag.getStrings().firstElement();
        // Read by updateLinkMode. A true value yields linkState 4 when overload is off, and 1 when
        // overload is on.
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (onBatteryFlag)
        {
          if (!dirty)
            onBatteryFlag.setPresent(true);

          onBatteryFlag.setEnabled(true);
          onBatteryFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (onBatteryFlag)
        {
          onBatteryFlag.setEnabled(false);

          if (!dirty && iOnBatteryFlag.getErrCode() == 2)
            onBatteryFlag.setPresent(false);
        }
      }

      if (iRatedPower.getErrCode() == 0 &&
        iRatedPower.hasStrings())
      {
        String arg = iRatedPower.getStrings().firstElement();
        // Stored as the raw reported integer with no range check or scaling. A number beyond int
        // range throws NumberFormatException.
        value = Integer.valueOf(arg);

        synchronized (ratedPower)
        {
          if (!dirty)
            ratedPower.setPresent(true);

          ratedPower.setEnabled(true);
          ratedPower.setValue(value);
        }
      }
      else
      {
        synchronized (ratedPower)
        {
          ratedPower.setEnabled(false);

          if (!dirty && iRatedPower.getErrCode() == 2)
            ratedPower.setPresent(false);
        }
      }

      if (iLoadLevel.getErrCode() == 0 &&
        iLoadLevel.hasStrings())
      {
        String arg = iLoadLevel.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (loadLevel)
        {
          if (!dirty)
            loadLevel.setPresent(true);

          loadLevel.setEnabled(true);
          loadLevel.setValue(value);
        }
      }
      else
      {
        synchronized (loadLevel)
        {
          loadLevel.setEnabled(false);

          if (!dirty && iLoadLevel.getErrCode() == 2)
            loadLevel.setPresent(false);
        }
      }

      if (iFrequency.getErrCode() == 0 &&
        iFrequency.hasStrings())
      {
        String arg = iFrequency.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (frequency)
        {
          if (!dirty)
            frequency.setPresent(true);

          frequency.setEnabled(true);
          frequency.setValue(value);
        }
      }
      else
      {
        synchronized (frequency)
        {
          frequency.setEnabled(false);

          if (!dirty && iFrequency.getErrCode() == 2)
            frequency.setPresent(false);
        }
      }

      if (iBatteryVoltage.getErrCode() == 0 &&
        iBatteryVoltage.hasStrings())
      {
        String arg = iBatteryVoltage.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (batteryVoltage)
        {
          if (!dirty)
            batteryVoltage.setPresent(true);

          batteryVoltage.setEnabled(true);
          batteryVoltage.setValue(value);
        }
      }
      else
      {
        synchronized (batteryVoltage)
        {
          batteryVoltage.setEnabled(false);

          if (!dirty && iBatteryVoltage.getErrCode() == 2)
            batteryVoltage.setPresent(false);
        }
      }

      if (iTestFlag.getErrCode() == 0 &&
        iTestFlag.hasStrings())
      {
        String arg = iTestFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (testFlag)
        {
          if (!dirty)
            testFlag.setPresent(true);

          testFlag.setEnabled(true);
          testFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (testFlag)
        {
          testFlag.setEnabled(false);

          if (!dirty && iTestFlag.getErrCode() == 2)
            testFlag.setPresent(false);
        }
      }

      if (iSelfTestFlag.getErrCode() == 0 &&
        iSelfTestFlag.hasStrings())
      {
        String arg = iSelfTestFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (selfTestFlag)
        {
          if (!dirty)
            selfTestFlag.setPresent(true);

          selfTestFlag.setEnabled(true);
          selfTestFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (selfTestFlag)
        {
          selfTestFlag.setEnabled(false);

          if (!dirty && iSelfTestFlag.getErrCode() == 2)
            selfTestFlag.setPresent(false);
        }
      }

      // Feeds updateOutputMode, where it ranks below the charging, fault and sensor flags and
      // yields OUTPUT_MODE_5.
      if (iFanFlag.getErrCode() == 0 &&
        iFanFlag.hasStrings())
      {
        String arg = iFanFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (fanFlag)
        {
          if (!dirty)
            fanFlag.setPresent(true);

          fanFlag.setEnabled(true);
          fanFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (fanFlag)
        {
          fanFlag.setEnabled(false);

          if (!dirty && iFanFlag.getErrCode() == 2)
            fanFlag.setPresent(false);
        }
      }

      // Highest-ranked input to updateOutputMode: when true, outputState becomes OUTPUT_MODE_2
      // whatever the other flags say.
      if (iChargingFlag.getErrCode() == 0 &&
        iChargingFlag.hasStrings())
      {
        String arg = iChargingFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (chargingFlag)
        {
          if (!dirty)
            chargingFlag.setPresent(true);

          chargingFlag.setEnabled(true);
          chargingFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (chargingFlag)
        {
          chargingFlag.setEnabled(false);

          if (!dirty && iChargingFlag.getErrCode() == 2)
            chargingFlag.setPresent(false);
        }
      }

      // Second in rank in updateOutputMode, yielding OUTPUT_MODE_3 unless charging is set.
      if (iFaultFlag.getErrCode() == 0 &&
        iFaultFlag.hasStrings())
      {
        String arg = iFaultFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (faultFlag)
        {
          if (!dirty)
            faultFlag.setPresent(true);

          faultFlag.setEnabled(true);
          faultFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (faultFlag)
        {
          faultFlag.setEnabled(false);

          if (!dirty && iFaultFlag.getErrCode() == 2)
            faultFlag.setPresent(false);
        }
      }

      // One number feeds two flags: 1 or 2 sets alarmFlagA, 3 sets alarmFlagB, and 0 or any other
      // number clears both. For a reply of "2", A is true and B is false.
      if (iAlarmFlag.getErrCode() == 0 &&
        iAlarmFlag.hasStrings())
      {
        String arg = iAlarmFlag.getStrings().firstElement();  
        int alarm = Integer.valueOf(arg);

        synchronized (alarmFlagA)
        {
          if (!dirty)
            alarmFlagA.setPresent(true);

          alarmFlagA.setEnabled(true);
          alarmFlagA.setValue(alarm == 1 || alarm == 2 ? true : false);
        }

        synchronized (alarmFlagB)
        {
          if (!dirty)
            alarmFlagB.setPresent(true);

          alarmFlagB.setEnabled(true);
          alarmFlagB.setValue(alarm == 3 ? true : false);
        }
      }
      else
      {
        // Both flags come from the same item, so both are disabled together and both lose presence
        // together on code 2.
        synchronized (alarmFlagA)
        {
          alarmFlagA.setEnabled(false);

          if (!dirty && iAlarmFlag.getErrCode() == 2)
            alarmFlagA.setPresent(false);
        }

        synchronized (alarmFlagB)
        {
          alarmFlagB.setEnabled(false);

          if (!dirty && iAlarmFlag.getErrCode() == 2)
            alarmFlagB.setPresent(false);
        }
      }

      // Ranks fifth in updateOutputMode and yields OUTPUT_MODE_1, only when charging, fault,
      // sensor and fan are all false.
      if (iTempFlag.getErrCode() == 0 &&
        iTempFlag.hasStrings())
      {
        String arg = iTempFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (tempFlag)
        {
          if (!dirty)
            tempFlag.setPresent(true);

          tempFlag.setEnabled(true);
          tempFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (tempFlag)
        {
          tempFlag.setEnabled(false);

          if (!dirty && iTempFlag.getErrCode() == 2)
            tempFlag.setPresent(false);
        }
      }

      // Third in rank in updateOutputMode, yielding OUTPUT_MODE_4.
      if (iSensorFlag.getErrCode() == 0 &&
        iSensorFlag.hasStrings())
      {
        String arg = iSensorFlag.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (sensorFlag)
        {
          if (!dirty)
            sensorFlag.setPresent(true);

          sensorFlag.setEnabled(true);
          sensorFlag.setValue(bit);
        }
      }
      else
      {
        synchronized (sensorFlag)
        {
          sensorFlag.setEnabled(false);

          if (!dirty && iSensorFlag.getErrCode() == 2)
            sensorFlag.setPresent(false);
        }
      }

      if (iCapacity.getErrCode() == 0 &&
        iCapacity.hasStrings())
      {
        String arg = iCapacity.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (capacity)
        {
          if (!dirty)
            capacity.setPresent(true);

          capacity.setEnabled(true);
          capacity.setValue(value);
        }
      }
      else
      {
        synchronized (capacity)
        {
          capacity.setEnabled(false);

          if (!dirty && iCapacity.getErrCode() == 2)
            capacity.setPresent(false);
        }
      }

      if (iRuntime.getErrCode() == 0 &&
        iRuntime.hasStrings())
      {
        String arg = iRuntime.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (runtime)
        {
          if (!dirty)
            runtime.setPresent(true);

          runtime.setEnabled(true);
          runtime.setValue(value);
        }
      }
      else
      {
        synchronized (runtime)
        {
          runtime.setEnabled(false);

          if (!dirty && iRuntime.getErrCode() == 2)
            runtime.setPresent(false);
        }
      }

      // updateTimeout uses this reading only while it is both present and enabled. A failed read
      // here therefore makes sysFlag false on the next updateTimeout.
      if (iTemperature.getErrCode() == 0 &&
        iTemperature.hasStrings())
      {
        String arg = iTemperature.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (temperature)
        {
          if (!dirty)
            temperature.setPresent(true);

          temperature.setEnabled(true);
          temperature.setValue(value);
        }
      }
      else
      {
        synchronized (temperature)
        {
          temperature.setEnabled(false);

          if (!dirty && iTemperature.getErrCode() == 2)
            temperature.setPresent(false);
        }
      }

      if (iHumidity.getErrCode() == 0 &&
        iHumidity.hasStrings())
      {
        String arg = iHumidity.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (humidity)
        {
          if (!dirty)
            humidity.setPresent(true);

          humidity.setEnabled(true);
          humidity.setValue(value);
        }
      }
      else
      {
        synchronized (humidity)
        {
          humidity.setEnabled(false);

          if (!dirty && iHumidity.getErrCode() == 2)
            humidity.setPresent(false);
        }
      }

      // Feeds updateInputMode, yielding INPUT_MODE_4 when neither flagB4 nor flagB5 is set.
      if (iFlagB1.getErrCode() == 0 &&
        iFlagB1.hasStrings())
      {
        String arg = iFlagB1.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (flagB1)
        {
          if (!dirty)
            flagB1.setPresent(true);

          flagB1.setEnabled(true);
          flagB1.setValue(bit);
        }
      }
      else
      {
        synchronized (flagB1)
        {
          flagB1.setEnabled(false);

          if (!dirty && iFlagB1.getErrCode() == 2)
            flagB1.setPresent(false);
        }
      }

      // Feeds updateInputMode, yielding INPUT_MODE_2 only when flagB4, flagB5, flagB1 and flagB3
      // are all false.
      if (iFlagB2.getErrCode() == 0 &&
        iFlagB2.hasStrings())
      {
        String arg = iFlagB2.getStrings().firstElement();

        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (flagB2)
        {
          if (!dirty)
            flagB2.setPresent(true);

          flagB2.setEnabled(true);
          flagB2.setValue(bit);
        }
      }
      else
      {
        synchronized (flagB2)
        {
          flagB2.setEnabled(false);

          if (!dirty && iFlagB2.getErrCode() == 2)
            flagB2.setPresent(false);
        }
      }

      if (iFlagB3.getErrCode() == 0 &&
        iFlagB3.hasStrings())
      {
        String arg = iFlagB3.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (flagB3)
        {
          if (!dirty)
            flagB3.setPresent(true);

          flagB3.setEnabled(true);
          flagB3.setValue(bit);
        }
      }
      else
      {
        synchronized (flagB3)
        {
          flagB3.setEnabled(false);

          if (!dirty && iFlagB3.getErrCode() == 2)
            flagB3.setPresent(false);
        }
      }

      // flagB6 is handled before flagB4 and flagB5. Each block touches only its own slot, so this
      // order does not change the outcome.
      if (iFlagB6.getErrCode() == 0 &&
        iFlagB6.hasStrings())
      {
        String arg = iFlagB6.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (flagB6)
        {
          if (!dirty)
            flagB6.setPresent(true);

          flagB6.setEnabled(true);
          flagB6.setValue(bit);
        }
      }
      else
      {
        synchronized (flagB6)
        {
          flagB6.setEnabled(false);

          if (!dirty && iFlagB6.getErrCode() == 2)
            flagB6.setPresent(false);
        }
      }

      if (iFlagB4.getErrCode() == 0 &&
        iFlagB4.hasStrings())
      {
        String arg = iFlagB4.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (flagB4)
        {
          if (!dirty)
            flagB4.setPresent(true);

          flagB4.setEnabled(true);
          flagB4.setValue(bit);
        }
      }
      else
      {
        synchronized (flagB4)
        {
          flagB4.setEnabled(false);

          if (!dirty && iFlagB4.getErrCode() == 2)
            flagB4.setPresent(false);
        }
      }

      if (iFlagB5.getErrCode() == 0 &&
        iFlagB5.hasStrings())
      {
        String arg = iFlagB5.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (flagB5)
        {
          if (!dirty)
            flagB5.setPresent(true);

          flagB5.setEnabled(true);
          flagB5.setValue(bit);
        }
      }
      else
      {
        synchronized (flagB5)
        {
          flagB5.setEnabled(false);

          if (!dirty && iFlagB5.getErrCode() == 2)
            flagB5.setPresent(false);
        }
      }

      if (iSettingValue.getErrCode() == 0 &&
        iSettingValue.hasStrings())
      {
        String arg = iSettingValue.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (settingValue)
        {
          if (!dirty)
            settingValue.setPresent(true);

          settingValue.setEnabled(true);
          settingValue.setValue(value);
        }
      }
      else
      {
        synchronized (settingValue)
        {
          settingValue.setEnabled(false);

          if (!dirty && iSettingValue.getErrCode() == 2)
            settingValue.setPresent(false);
        }
      }

      // updateBatteryMode yields BATTERY_MODE_2 for this flag, but only when statusFlagY is false.
      if (iStatusFlagX.getErrCode() == 0 &&
        iStatusFlagX.hasStrings())
      {
        String arg = iStatusFlagX.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (statusFlagX)
        {
          if (!dirty)
            statusFlagX.setPresent(true);

          statusFlagX.setEnabled(true);
          statusFlagX.setValue(bit);
        }
      }
      else
      {
        synchronized (statusFlagX)
        {
          statusFlagX.setEnabled(false);

          if (!dirty && iStatusFlagX.getErrCode() == 2)
            statusFlagX.setPresent(false);
        }
      }

      // Outranks statusFlagX in updateBatteryMode and yields BATTERY_MODE_1.
      if (iStatusFlagY.getErrCode() == 0 &&
        iStatusFlagY.hasStrings())
      {
        String arg = iStatusFlagY.getStrings().firstElement();
        boolean bit = (Integer.valueOf(arg) != 0 ? true : false);

        synchronized (statusFlagY)
        {
          if (!dirty)
            statusFlagY.setPresent(true);

          statusFlagY.setEnabled(true);
          statusFlagY.setValue(bit);
        }
      }
      else
      {
        synchronized (statusFlagY)
        {
          statusFlagY.setEnabled(false);

          if (!dirty && iStatusFlagY.getErrCode() == 2)
            statusFlagY.setPresent(false);
        }
      }

      // Every string of this answer is used, not just the first; each is handed to FlagSet as a
      // bit index. Presence and enabled follow the same rules as the scalar slots.
      if (iEventFlags.getErrCode() == 0 &&
        iEventFlags.hasStrings())
      {
        synchronized (eventFlags)
        {
          if (!dirty)
            eventFlags.setPresent(true);

          eventFlags.setEnabled(true);
          eventFlags.clearFlags();
          eventFlags.setFlags(iEventFlags.getStrings());
        }
      }
      else
      {
        // On failure the previous bits are kept and only enabled drops.
        synchronized (eventFlags)
        {
          eventFlags.setEnabled(false);

          if (!dirty && iEventFlags.getErrCode() == 2)
            eventFlags.setPresent(false);
        }
      }

      // Each string of this answer stands for one port, in order. Their count sets how many
      // PortState entries exist, and each value becomes that port's fault flag.
      if (iPortList.getErrCode() == 0 &&
        iPortList.hasStrings())
      {
        // Resizing happens only before dirty is set, so the port count is fixed after the first
        // applied reply. If that reply lists 4 ports and a later one lists 6, only the first 4 are
        // updated, and getItem returning null drops the extra answers.
        if (!dirty)
        {
          // Rebuild the port list to match the number of reported ports, reusing existing entries
          synchronized (portList)
          {
            Vector newItems = new Vector();

            int pos = 0;
            // This loop only counts answers: iter.next() advances without using the string. An
            // entry already at the same position is reused, so its flags and level carry over.
            for (Iterator iter = iPortList.getStrings().iterator(); iter.hasNext(); pos++)
            {
              PortState item = portList.getItem(pos);

              if (item == null)
                item = new PortState();

              // Both new and reused entries are marked present; nothing here clears a port's
              // presence.
              item.setPresent(true);
              newItems.add(item);

              iter.next();
            }

            // The existing Vector is refilled rather than replaced, since items is final and the
            // same PortList object is handed out by getPortList.
            portList.items.clear();
            for (Iterator iter = newItems.iterator(); iter.hasNext(); )
              portList.items.add(iter.next());

            // The list is present only when at least one port was reported.
            portList.setPresent(!portList.items.isEmpty());
          }
        }

        // Unlike the resize above, this runs on every reply with a port-list answer.
        portList.setEnabled(!iPortList.getStrings().isEmpty());

        // Answer i sets the fault flag of port i (nonzero means true) and enables that port. Ports
        // past the answer count keep their previous fault and enabled values.
        int index = 0;
        for (Iterator iter = iPortList.getStrings().iterator(); iter.hasNext(); )
        {
          String arg = (String)iter.next();
          int iArg = Integer.valueOf(arg);
          boolean bit = (iArg != 0 ? true : false);
          PortState port = portList.getItem(index++);

          if (port != null)
          {
            port.setFault(bit);
            port.setEnabled(true);
          }
        }
      }
      else
      {
        // The port entries themselves are left unchanged; only the list as a whole is disabled.
        synchronized (portList)
        {
          portList.setEnabled(false);

          if (!dirty && iPortList.getErrCode() == 2)
            portList.setPresent(false);
        }
      }

      // Sets each port's active flag by position. These per-port items have no failure branch: if
      // one goes unanswered, the ports keep the flags from the last reply that answered it.
      if (iPortHwActive.getErrCode() == 0 &&
        iPortHwActive.hasStrings())
      {
        int index = 0;
        for (Iterator iter = iPortHwActive.getStrings().iterator(); iter.hasNext(); )
        {
          String arg = (String)iter.next();
          int iArg = Integer.valueOf(arg);
          boolean bit = (iArg != 0 ? true : false);
          PortState port = portList.getItem(index++);

          if (port != null)
            port.setActive(bit);
        }
      }

      // Sets each port's locked flag by position; in computeLevel, locked yields MODE_3 unless the
      // port is active or blocked.
      if (iPortHwLock.getErrCode() == 0 &&
        iPortHwLock.hasStrings())
      {
        int index = 0;
        for (Iterator iter = iPortHwLock.getStrings().iterator(); iter.hasNext(); )
        {
          String arg = (String)iter.next();
          int iArg = Integer.valueOf(arg);
          boolean bit = (iArg != 0 ? true : false);
          PortState port = portList.getItem(index++);

          if (port != null)
            port.setLocked(bit);
        }
      }

      // Writes the same active flag as the earlier per-port block and runs after it, so where both
      // items answer, this one wins. A "1" from the earlier item with a "0" here leaves the port
      // inactive.
      if (iPortUiActive.getErrCode() == 0 &&
        iPortUiActive.hasStrings())
      {
        int index = 0;
        for (Iterator iter = iPortUiActive.getStrings().iterator(); iter.hasNext(); )
        {
          String arg = (String)iter.next();
          int iArg = Integer.valueOf(arg);
          boolean bit = (iArg != 0 ? true : false);
          PortState port = portList.getItem(index++);

          if (port != null)
            port.setActive(bit);
        }
      }

      // Sets each port's alarmed flag by position, which computeLevel ranks alongside locked.
      if (iPortUiAlarm.getErrCode() == 0 &&
        iPortUiAlarm.hasStrings())
      {
        int index = 0;
        for (Iterator iter = iPortUiAlarm.getStrings().iterator(); iter.hasNext(); )
        {
          String arg = (String)iter.next();
          int iArg = Integer.valueOf(arg);
          boolean bit = (iArg != 0 ? true : false);
          PortState port = portList.getItem(index++);

          if (port != null)
            port.setAlarmed(bit);
        }
      }

      // Parsed like the other integer slots, from the first string only.
      if (iSensorCount.getErrCode() == 0 &&
        iSensorCount.hasStrings())
      {
        String arg = iSensorCount.getStrings().firstElement();
        value = Integer.valueOf(arg);

        synchronized (sensorCount)
        {
          if (!dirty)
            sensorCount.setPresent(true);

          sensorCount.setEnabled(true);
          sensorCount.setValue(value);
        }
      }
      else
      {
        synchronized (sensorCount)
        {
          sensorCount.setEnabled(false);

          if (!dirty && iSensorCount.getErrCode() == 2)
            sensorCount.setPresent(false);
        }
      }

      // From the next call on, the presence updates and the port-list resize above are skipped
      // until reset.
      dirty = true;

      return true;
    }

    // Either the helper reported failure or the batch state was nonzero; neither the slots nor
    // dirty change.
    return false;
  }

  /**
   * Reads slot fields directly rather than through their getters. Holding this object's lock keeps
   * it from running while applyResponse, which holds the same lock, is writing.
   */
  synchronized void updateLinkMode(
    int minimumVoltage)
  {
    int temp_input_voltage = 0;
    boolean temp_bypass_flag = false;
    boolean temp_overload_flag = false;
    boolean temp_battery_flag = false;

    // Absent slots contribute 0 or false. Presence is checked, not enabled, so a present slot
    // whose latest read failed still contributes its last value.
    if (inputVoltage.present)
      temp_input_voltage = inputVoltage.value;
    
    if (bypassFlag.present)
      temp_bypass_flag = bypassFlag.value;

    if (overloadFlag.present)
      temp_overload_flag = overloadFlag.value;

    if (onBatteryFlag.present)
      temp_battery_flag = onBatteryFlag.value;

    // Bypass on its own is treated as overload: with bypass true and both overload and battery
    // false, the code continues as if overload were true.
    if (temp_bypass_flag && !temp_overload_flag && !temp_battery_flag)
      temp_overload_flag = true;

    synchronized (linkState)
    {
      if (temp_overload_flag)
      { 
        // With overload, battery or an input below 30000 gives 1. Otherwise an input below
        // minimumVoltage gives 3, one above it gives 2, and an exactly equal input keeps the
        // previous state, turning 0 into 1. With minimumVoltage 35000: 40000 gives 2, 32000 gives
        // 3, and 35000 after a state of 2 stays 2.
        if (temp_battery_flag || temp_input_voltage < 30000)
          linkState.value = 1;
        else
        if (temp_input_voltage < minimumVoltage)
          linkState.value = 3;
        else
        if (temp_input_voltage > minimumVoltage)
          linkState.value = 2;
        else
        if (linkState.value == 0)
          linkState.value = 1;
      }
      else
      if (!temp_battery_flag)
      {
        // Neither overload nor battery: state 0.
        linkState.value = 0;
      }
      else
      {
        // Battery without overload: state 4.
        linkState.value = 4;
      }
    }
  }

  synchronized void updateOutputMode()
  {
    boolean temp_temp_flag = false;
    boolean temp_charging_flag = false;
    boolean temp_fault_flag = false;
    boolean temp_fan_flag = false;
    boolean temp_sensor_flag = false;
    boolean temp_alarm_flag_a = false;
    boolean temp_alarm_flag_b = false;

    // Absent flags count as false. As in updateLinkMode, a present flag whose latest read failed
    // still contributes its last value.
    if (tempFlag.present)
      temp_temp_flag = tempFlag.value;
    
    if (chargingFlag.present)
      temp_charging_flag = chargingFlag.value;

    if (faultFlag.present)
      temp_fault_flag = faultFlag.value;

    if (fanFlag.present)
      temp_fan_flag = fanFlag.value;

    if (sensorFlag.present)
      temp_sensor_flag = sensorFlag.value;

    if (alarmFlagA.present)
      temp_alarm_flag_a = alarmFlagA.value;

    if (alarmFlagB.present)
      temp_alarm_flag_b = alarmFlagB.value;

    synchronized (outputState)
    { 
      // The first true flag in this order wins: charging, fault, sensor, fan, temp, alarm A, alarm
      // B; if none is set, the result is OUTPUT_MODE_0. Example: fault and temp both true give
      // OUTPUT_MODE_3.
      if (temp_charging_flag)
        outputState.value = OutputModes.OUTPUT_MODE_2;
      else
      if (temp_fault_flag)
        outputState.value = OutputModes.OUTPUT_MODE_3;
      else
      if (temp_sensor_flag)
        outputState.value = OutputModes.OUTPUT_MODE_4;
      else
      if (temp_fan_flag)
        outputState.value = OutputModes.OUTPUT_MODE_5;
      else
      if (temp_temp_flag)
        outputState.value = OutputModes.OUTPUT_MODE_1;
      else
      if (temp_alarm_flag_a)
        outputState.value = OutputModes.OUTPUT_MODE_6;
      else
      if (temp_alarm_flag_b)
        outputState.value = OutputModes.OUTPUT_MODE_7;
      else
        outputState.value = OutputModes.OUTPUT_MODE_0;
    }
  }

  synchronized void refreshPorts()
  {
    // While the port list is absent, nothing is recomputed and every port keeps its last level.
    if (!portList.isPresent())
      return;

    for (Iterator iter = portList.items.iterator(); iter.hasNext(); )
    {
      PortState port = (PortState)iter.next();
      // A port becomes enabled only once the port-list answer has covered its position, so until
      // then its level stays at the default MODE_0.
      if (port.present && port.isEnabled())
        port.computeLevel();
    }
  }

  synchronized void updateInputMode()
  {
    boolean temp_a_flag = false;
    boolean temp_b_flag = false;
    int temp_c_flag = 0;
    boolean temp_d_flag = false;
    int temp_e_flag = 0;
    boolean temp_f_flag = false;
    boolean temp_g_flag = false;
    boolean temp_h_flag = false;

    // Only flagB1 to flagB6 are read, and absent ones count as false.
    if (flagB3.present)
      temp_a_flag = flagB3.value;
    
    if (flagB2.present)
      temp_b_flag = flagB2.value;

    if (flagB1.present)
      temp_d_flag = flagB1.value;

    if (flagB4.present)
      temp_f_flag = flagB4.value;

    if (flagB5.present)
      temp_g_flag = flagB5.value;

    if (flagB6.present)
      temp_h_flag = flagB6.value;

    synchronized (inputState)
    {
      // The first match wins: flagB4 gives INPUT_MODE_6, then flagB5 INPUT_MODE_7, flagB1
      // INPUT_MODE_4, flagB3 INPUT_MODE_1, flagB2 INPUT_MODE_2 and flagB6 INPUT_MODE_0; if none is
      // set, the result is 8. Example: flagB1 and flagB3 both true give INPUT_MODE_4.
      if (temp_f_flag)
        inputState.value = InputModes.INPUT_MODE_6;
      else
      if (temp_g_flag)
        inputState.value = InputModes.INPUT_MODE_7;
      else
      if (temp_d_flag)
        inputState.value = InputModes.INPUT_MODE_4;
      else
      if (temp_c_flag != 0)
        inputState.value = InputModes.INPUT_MODE_3;
      else
      if (temp_a_flag)
        inputState.value = InputModes.INPUT_MODE_1;
      else
      if (temp_b_flag)
        inputState.value = InputModes.INPUT_MODE_2;
      else
      if (temp_e_flag != 0)
        inputState.value = InputModes.INPUT_MODE_5;
      else
      if (temp_h_flag)
        inputState.value = InputModes.INPUT_MODE_0;
      else
        inputState.value = 8;
    }
  }

  synchronized void updateBatteryMode()
  {
    boolean temp_a_flag = false;
    boolean temp_b_flag = false;

    if (statusFlagY.present)
      temp_a_flag = statusFlagY.value;
    
    if (statusFlagX.present)
      temp_b_flag = statusFlagX.value;

    synchronized (batteryState)
    {
      // statusFlagY outranks statusFlagX: both true give BATTERY_MODE_1, only X gives
      // BATTERY_MODE_2, and neither gives BATTERY_MODE_0.
      if (temp_a_flag)
        batteryState.value = BatteryModes.BATTERY_MODE_1;
      else
      if (temp_b_flag)
        batteryState.value = BatteryModes.BATTERY_MODE_2;
      else
        batteryState.value = BatteryModes.BATTERY_MODE_0;
    }
  }

  synchronized void updateTimeout(
    int threshold)
  {
    // This local variable shadows the field, hence this.temperature below. Starting at
    // Integer.MAX_VALUE makes the comparison false for any threshold when no usable reading
    // exists.
    int temperature = Integer.MAX_VALUE;

    // Unlike the other derive methods, this one also requires enabled, so only the latest
    // successful reading counts.
    if (this.temperature.isPresent() && this.temperature.isEnabled())
      temperature = this.temperature.getValue();

    // A reading of 25 with threshold 40 sets sysFlag true; a reading of 40 or more, or no usable
    // reading, sets it false. The presence and enabled flags of sysFlag are not touched here.
    sysFlag.setValue(temperature < threshold);
  }
}
