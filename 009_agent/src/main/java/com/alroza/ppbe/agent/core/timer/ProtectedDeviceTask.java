/*
 * Timer task that takes each protected device returned by getProtectedDevices(1) and finds the
 * power system registered at that device's address. It refreshes that system's keepalive in the
 * core context's team manager.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

public class ProtectedDeviceTask
  extends TimerTask
{
  private ProtectedDeviceManager deviceManager;
  private CoreContext deviceHub;
  
  public ProtectedDeviceTask(CoreContext deviceHub, ProtectedDeviceManager deviceManager)
  {
    this.deviceHub = deviceHub;
    this.deviceManager = deviceManager;
  }
  

  @Override
  public void run()
  {
    try
    {
      // The service is fetched from Spring on every run. An exception from any device ends the
      // loop and is logged, so the remaining devices are skipped until the next run.
      for (DbProtectedDevice pd : ((DbProtectedDeviceService)SpringUtilAgent.getBean(DbProtectedDeviceService.class)).getProtectedDevices(1)) { notifyDevice(pd);
      }
    }
    catch (Exception e)
    {
      Logger.println(e);
    }
  }
  
  private void notifyDevice(DbProtectedDevice pd)
  {
    PowerSystem system = AgentController.getInstance().getShutdownCoordinator().getSystemByAddress(pd.getAddress());
    // Devices with no matching system are skipped.
    if (system != null) { this.deviceHub.teamManager.refreshKeepalive(system);
    }
  }
}
