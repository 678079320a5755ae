/*
 * Timer task that saves one energy-use row per run, dated to the current hour. It prefers the
 * device's cumulative energy counter and stores the difference from the last counter value kept in
 * DeviceConfigSync. Otherwise it averages the load sums collected by DeviceStatusPoller over the
 * sample count, scales the result by the configured multipliers, and resets the sums. Any
 * exception is logged, and the run ends.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.DeviceStatusPoller;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyUse;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEnergyUseService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EnergyUsageTask extends TimerTask
{
  private DeviceStatusPoller deviceStatus;
  private DeviceConfigSync deviceProperties;
  private DbDeviceStatusService dbDeviceStatusService = (DbDeviceStatusService)SpringUtilAgent.getBean(DbDeviceStatusService.class);
  
  private DbDevicePropertyService dbDevicePropertyService = (DbDevicePropertyService)SpringUtilAgent.getBean(DbDevicePropertyService.class);
  
  private DbEnergyUseService dbEnergyUseService = (DbEnergyUseService)SpringUtilAgent.getBean(DbEnergyUseService.class);
  
  public EnergyUsageTask(DeviceStatusPoller deviceStatus, DeviceConfigSync deviceProperties) {
    this.deviceStatus = deviceStatus;
    this.deviceProperties = deviceProperties;
  }
  
  @Override
  public void run()
  {
    try
    {
      Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
      DbDeviceProperty energyProperty = dbDevicePropertyMap.get(Integer.valueOf(331));
      // Use the device's energy counter when available, otherwise estimate from the sampled load
      if (energyProperty.isAvailable())
      {

        float currentCounter = energyProperty.getFloatValue();
        
        // The counter delta is scaled by 1000 and truncated. For example, a previous reading of
        // 12.0 and a current reading of 12.5 give 500.
        long energy = (long)(1000.0F * (currentCounter - deviceProperties.getBatteryValue()));
        // A counter that moved backwards saves 0, but the new reading still becomes the baseline.
        if (energy < 0L) energy = 0L;
        deviceProperties.setBatteryValue(currentCounter);
        saveEnergyUse(energy);
      }
      else {
        Vector<Long> phaseSums = deviceStatus.getPhaseSums();
        int requestCount = deviceStatus.getEventCount();
        
        // More than one phase sum selects the three-phase formula, which reads indexes 0 to 2.
        if (phaseSums.size() > 1)
        {
          int multiplier1 = 0;int multiplier2 = 0;int multiplier3 = 0;
          
          DbDeviceStatus sysMultipliers = dbDeviceStatusService.getDbDeviceStatus(1L, 237);
          // Multipliers that are not available stay 0, which makes the saved load 0.
          if (sysMultipliers.isAvailable()) {
            List<Integer> intMultipliers = sysMultipliers.getIntListValue();
            multiplier1 = intMultipliers.get(0).intValue();
            if (intMultipliers.size() > 1) multiplier2 = intMultipliers.get(1).intValue();
            if (intMultipliers.size() > 2) multiplier3 = intMultipliers.get(2).intValue();
          }
          // The long sum is divided by the sample count in integer arithmetic before the float
          // scaling. For example, sums totalling 3000000 over 10 samples give 300000 / 100000 = 3,
          // and multipliers 1+1+1 make 9.
          float total1 = (phaseSums.get(0).longValue() + phaseSums.get(1).longValue() + phaseSums.get(2).longValue()) / requestCount / 100000.0F * (multiplier1 + multiplier2 + multiplier3);
          saveEnergyUse((long)total1);
        }
        else {
          int multiplier = 0;
          DbDeviceProperty sysMultiplier = dbDevicePropertyMap.get(Integer.valueOf(39));
          if (sysMultiplier.isAvailable()) multiplier = sysMultiplier.getIntValue();
          // A sample count of 0 throws ArithmeticException here. The catch block logs it, and the
          // sums are left as they are.
          float total2 = phaseSums.get(0).longValue() / requestCount / 100000.0F * multiplier;
          saveEnergyUse((long)total2);
        }
        
        // The sums are reset only after a save succeeds, so a failed run carries its samples into
        // the next run.
        deviceStatus.resetPhaseSums();
        deviceStatus.resetEventCount();
      }
    }
    catch (Exception e) {
      Logger.println(e);
    }
  }
  
  private synchronized void saveEnergyUse(long load)
  {
    Calendar cal = Calendar.getInstance();
    // Calendar fields 14, 13 and 12 are MILLISECOND, SECOND and MINUTE, so the row is dated at the
    // start of the current hour.
    cal.set(14, 0);cal.set(13, 0);cal.set(12, 0);
    DbEnergyUse energyUse = new DbEnergyUse();
    energyUse.setCreateDate(cal.getTime());
    energyUse.setLoadWh(load);
    dbEnergyUseService.save(energyUse);
  }
}
