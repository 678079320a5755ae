/*
 * Adapts the Service singleton to the Bootstrap interface. start() launches Service.run() on a
 * thread named "Slave", while stop(), waitStarted() and waitStopped() forward to the service and
 * cache the outcome in their own flags, so repeated waits return at once. The two address queries
 * look up the devices registered for an IP, and report whether any of them is available with an
 * established connection, and on which outlet.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.utility.Bootstrap;
import com.alroza.utility.MutableBoolean;

import java.util.ArrayList;

public class SlaveBootstrap implements Bootstrap
{

  MutableBoolean started = new MutableBoolean();

  MutableBoolean stopped = new MutableBoolean();

  public void start()
  {
    synchronized (started)
    {
      if (started.value) return;
    }
    // run() blocks until a stop arrives, so it needs its own thread; start() returns without
    // waiting for initialisation.
    new Thread("Slave")
    {
      @Override
      public void run()
      {
        Service.getInstance().run();
      }
    }.start();
  }

  public void stop()
  {
    synchronized (stopped)
    {
      if (stopped.value) return;
    }
    Service.getInstance().stop();
  }

  public void waitStarted()
  {
    synchronized (started)
    {
      if (started.value) return;
    }
    // started is set here only after the service reports it has started, so later calls skip the
    // service.
    Service.getInstance().waitStarted();
    synchronized (started)
    {
      started.value = true;
    }
  }

  public void waitStopped()
  {
    synchronized (stopped)
    {
      if (stopped.value) return;
    }
    Service.getInstance().waitStopped();
    synchronized (stopped)
    {
      stopped.value = true;
    }
  }

  public boolean isCommunicationWithDevice(String ip) {
    ArrayList<DbDevice> devices =
        SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(ip);
    if (devices == null || devices.size() == 0) {
      return false;
    }

    for (DbDevice dev : devices) {
      SourceStatus status = SlaveDeviceService.getInstance().getConnections().getOutletState(dev
          .getPowerSupplyId(), dev.getId());

      // The first device that is available and established wins; a null or empty list gives false.
      if (dev.isAvailable() && status.isEstablished()) {
        return true;
      }
    }
    return false;
  }

  public int getCommunicationOutletId(String ip) {
    ArrayList<DbDevice> devices =
        SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(ip);
    if (devices == null || devices.size() == 0) {
      return -1;
    }

    for (DbDevice dev : devices) {
      SourceStatus status = SlaveDeviceService.getInstance().getConnections().getOutletState(dev
          .getPowerSupplyId(), dev.getId());
      if (dev.isAvailable() && status.isEstablished()) {
        // -1 means no qualifying device, the same value as for an unknown address.
        return dev.getConnectOutlet();
      }
    }
    return -1;
  }
}
