/*
 * Polls one device for twelve status flags in a single batch exchange, compares each reading with
 * the value kept from the previous poll, and calls fireEvent on the group for each change. Each
 * flag field holds -1 (no reading yet), 0 or 1, and resetStates puts them all back to -1. The
 * on-battery branch also reads and writes count, pendingCount and test on monitor.device, which it
 * shares with SystemInformation. Order matters inside drive: bypass is read before on-battery
 * because that branch uses it, and buck and overload are stored before the combined loaded check.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.Batch;
import com.alroza.ppbe.agent.core.converse.StatusItem;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.core.device.DeviceGroup;
import com.alroza.utility.Logger;

/**
 * Polls the status flags of a device and raises events when they change.
 */
class DeviceMonitor
{
	
	// Counts polls reporting off-battery while a battery switch is still pending.
	private int onBatteryCount;
  /**
   * initializes a DeviceMonitor with a group we want to drive.
   * 
   * @param device
   *          the group we want to drive.
   */
  DeviceMonitor(DeviceGroup device, SystemInformation monitor)
  {
    this.device = device;
    this.monitor = monitor;
    // Starts every flag as unknown, so on the first poll a set flag fires its "on" event and a
    // clear flag fires nothing.
    resetStates();
  }

  /**
   * Does not touch onBatteryCount or the counters on monitor.device, so a pending on-battery
   * sequence survives a reset.
   */
  void resetStates()
  {
    avrBuckActive = -1;
    upsOverloaded = -1;
    onBattery = -1;
    bypassActive = -1;
    calibrating = -1;
    lowBattery = -1;
    communicationFail = -1;
    replaceBattery = -1;
    avrBoostActive = -1;
    batteryFault = -1;
    outputStateFlag = -1;
    upsPowerFailure = -1;
    stateLoaded = false;
  }

  /**
   * read the status items of the device and check if there are changes.
   * 
   * @return true if the status items could be read
   */
  boolean drive(TransactionHelper helper, int deviceId)
  {

    Logger.println(1, "DeviceMonitor.driving with device id: "
        + deviceId);

    // All twelve items go in one Batch, so one exchange reads them together.
    Batch ss = new Batch();
    ss.setId(deviceId);

    // check 12 status items
    StatusItem status1 = new StatusItem(11); // "avrbuckactive",
    StatusItem status2 = new StatusItem(12); // "upsoverloaded",
    StatusItem status3 = new StatusItem(15); // "onbattery",
    StatusItem status4 = new StatusItem(18); // "bypassactive",
    StatusItem status5 = new StatusItem(26); // "calibrating",
    StatusItem status6 = new StatusItem(27); // "lowbattery",
    StatusItem status7 = new StatusItem(28); // "communicationfail",
    StatusItem status8 = new StatusItem(29); // "replacebattery",
    StatusItem status9 = new StatusItem(30); // "avrboostactive",
    StatusItem status10 = new StatusItem(31); // "batteryfault",
    StatusItem status11 = new StatusItem(32); // "outputstateflag",
    StatusItem status12 = new StatusItem(34); // "upspowerfailure",

    ss.add2(status1);
    ss.add2(status2);
    ss.add2(status3);
    ss.add2(status4);
    ss.add2(status5);
    ss.add2(status6);
    ss.add2(status7);
    ss.add2(status8);
    ss.add2(status9);
    ss.add2(status10);
    ss.add2(status11);
    ss.add2(status12);

    // On a failed exchange or a nonzero mode this returns before any field changes, so the next
    // poll still compares against the last good readings.
    if (!helper.exchange(ss) || ss.getMode() != 0)
    {
      return false;
    }

    boolean curValue;
    // An item is used only when its own status is 0 and it carries arguments; otherwise its stored
    // value is kept. The first argument is parsed as an integer and any nonzero value means set; a
    // non-numeric argument makes Integer.valueOf throw out of drive.
    if (status1.getStatus() == 0 && status1.hasArgs())
    {
      curValue = Integer.valueOf((String) status1.getArgs().firstElement())
          .intValue() != 0;
      // Example: stored -1 and reading 1 fires 5; stored 1 and reading 0 fires 6; stored -1 and
      // reading 0 fires nothing.
      if (curValue && avrBuckActive != 1)
      {
        device.fireEvent(5);
      } else if (!curValue && avrBuckActive == 1)
      {
        device.fireEvent(6);
      }
      avrBuckActive = curValue ? 1 : 0;
    }
    if (status2.getStatus() == 0 && status2.hasArgs())
    {
      curValue = Integer.valueOf((String) status2.getArgs().firstElement())
          .intValue() != 0;
      // Overload has no event of its own; it is only stored for the combined check below.
      upsOverloaded = curValue ? 1 : 0;
    }
    // Uses stored values, so a flag not read this poll keeps its last value. stateLoaded latches,
    // so 14 fires once while both are 1, and 15 fires only when buck drops to 0; overload clearing
    // alone does not fire it.
    if (avrBuckActive == 1 && upsOverloaded == 1 && !stateLoaded)
    {
      stateLoaded = true;
      device.fireEvent(14);
    } else if (avrBuckActive == 0 && stateLoaded)
    {
      device.fireEvent(15);
      stateLoaded = false;
    }
    if (status4.getStatus() == 0 && status4.hasArgs())
    {
      curValue = Integer.valueOf((String) status4.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && bypassActive != 1)
      {
        device.fireEvent(26);
      } else if (!curValue && bypassActive == 1)
      {
        device.fireEvent(27);
      }
      bypassActive = curValue ? 1 : 0;
    }
    if (status3.getStatus() == 0 && status3.hasArgs())
    {
    	// bypassActive already holds this poll's reading here, so this is the current bypass
    	// state.
    	boolean normalmode = bypassActive != 1;
          curValue = Integer.valueOf((String) status3.getArgs().firstElement())
                    .intValue() != 0;
          // Requires a stored 0, so going from unknown (-1) to on-battery fires nothing and only
          // records 1.
          if (curValue && onBattery == 0)
          {
            // sytem switch to onbat
            if (monitor.device.pendingCount == 2)
            {
              monitor.device.count = 4;

              device.fireEvent(35);
            } else
            {
              monitor.device.count = 1;

              device.fireEvent(16);
            }
          } else if (!curValue && onBattery == 1)
          {
            // With pendingCount 2: fires 36 only when bypass is off, count is not 3 and buck is
            // not 1; otherwise 37. Without it: 18 when bypass is off and buck is exactly 0, else
            // 17, so buck -1 also gives 17.
            if (monitor.device.pendingCount == 2)
            {
              if (normalmode && monitor.device.count != 3)
              {
                if (avrBuckActive == 1)
                {
                  device.fireEvent(37);
                } else
                {
                  device.fireEvent(36);
                }
              } else
              {
                device.fireEvent(37);
              }
            } else
            {
              if (normalmode && avrBuckActive == 0)
              {
                device.fireEvent(18);
              } else
              {
                device.fireEvent(17);
              }
            }
            // Any return from battery clears both shared counters and the local poll count.
            monitor.device.count = 0;
            monitor.device.pendingCount = 0;
            onBatteryCount = 0;         // clear count
          } else if (curValue && onBattery == 1)
          {																//already battery
            // pass
          } else if (!curValue && onBattery != 1
              && monitor.device.count != 0)
          {
            // Reached when still off battery, the stored value is 0 or -1, and count is nonzero.
            // With bypass active, both pendingCount branches record the current time in
            // test.onTask and 2 in offTask.
            long currentTime = System.currentTimeMillis();
            if (monitor.device.pendingCount == 2)
            {
              if (!normalmode)
              {
                monitor.device.test.onTask = currentTime;
                monitor.device.test.offTask = 2;
              }

            } else
            {
              if (!normalmode)
              {
                monitor.device.test.onTask = currentTime;
                monitor.device.test.offTask = 2;
              }

            }
            // Example: count 1 and three such polls take onBatteryCount to 1, 2, 3; at 3 both
            // count and onBatteryCount are reset to 0.
            onBatteryCount++;
            if(onBatteryCount > 2) {						
            			monitor.device.count=0;
            			onBatteryCount = 0;
            	    }
          }
          // Stored after the branches, because each branch above compares against the previous
          // value.
          onBattery = curValue ? 1 : 0;
    }
    if (status5.getStatus() == 0 && status5.hasArgs())
    {
      curValue = Integer.valueOf((String) status5.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && calibrating != 1)
      {
        device.fireEvent(7);
      } else if (!curValue && calibrating == 1)
      {
        device.fireEvent(8);
      }
      calibrating = curValue ? 1 : 0;
    }
    if (status6.getStatus() == 0 && status6.hasArgs())
    {
      curValue = Integer.valueOf((String) status6.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && lowBattery != 1)
      {
        device.fireEvent(9);
      } else if (!curValue && lowBattery == 1)
      {
        device.fireEvent(10);
      }
      lowBattery = curValue ? 1 : 0;
    }
    if (status7.getStatus() == 0 && status7.hasArgs())
    {
      curValue = Integer.valueOf((String) status7.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && communicationFail != 1)
      {
        device.fireEvent(11);
      } else
      if (!curValue && communicationFail == 1)
      {
      }
      // For this flag only the change to set fires an event (11).
      communicationFail = curValue ? 1 : 0;
    }
    if (status8.getStatus() == 0 && status8.hasArgs())
    {
      curValue = Integer.valueOf((String) status8.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && replaceBattery != 1)
      {
        device.fireEvent(12);
      } else if (!curValue && replaceBattery == 1)
      {
        device.fireEvent(13);
      }
      replaceBattery = curValue ? 1 : 0;
    }
    if (status9.getStatus() == 0 && status9.hasArgs())
    {
      curValue = Integer.valueOf((String) status9.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && avrBoostActive != 1)
      {
        device.fireEvent(19);
      } else if (!curValue && avrBoostActive == 1)
      {
        device.fireEvent(20);
      }
      avrBoostActive = curValue ? 1 : 0;
    }
    if (status10.getStatus() == 0 && status10.hasArgs())
    {
      curValue = Integer.valueOf((String) status10.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && batteryFault != 1)
      {
        device.fireEvent(21);
      } else if (!curValue && batteryFault == 1)
      {
        device.fireEvent(22);
      }
      batteryFault = curValue ? 1 : 0;
    }
    if (status11.getStatus() == 0 && status11.hasArgs())
    {
      curValue = Integer.valueOf((String) status11.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && outputStateFlag != 1 || !curValue
          && outputStateFlag == 1)
      {
      }
      // For this flag the value is only stored and no event is fired.
      outputStateFlag = curValue ? 1 : 0;
    }
    if (status12.getStatus() == 0 && status12.hasArgs())
    {
      curValue = Integer.valueOf((String) status12.getArgs().firstElement())
          .intValue() != 0;
      if (curValue && upsPowerFailure != 1)
      {
        device.fireEvent(23);
      } else if (!curValue && upsPowerFailure == 1)
      {
        device.fireEvent(24);
      }
      upsPowerFailure = curValue ? 1 : 0;
    }
    // True means the exchange worked, even if some items had a nonzero status and were skipped.
    return true;
  }

  /**
   * Receives every event fired by drive.
   */
  final DeviceGroup device;

  /**
   * Its device field holds the count, pendingCount and test values read and written in the
   * on-battery branch.
   */
  SystemInformation monitor;

  /**
   * This field and the flag fields below each hold -1 (unknown), 0 or 1.
   */
  int avrBuckActive;

  int upsOverloaded;

  int onBattery;

  int bypassActive;

  int calibrating;

  int lowBattery;

  int communicationFail;

  int replaceBattery;

  int avrBoostActive;

  int batteryFault;

  int outputStateFlag;

  int upsPowerFailure;

  /**
   * Set while the buck-and-overload event 14 is active, so it is not fired again until 15 clears
   * it.
   */
  boolean stateLoaded = false;
}
