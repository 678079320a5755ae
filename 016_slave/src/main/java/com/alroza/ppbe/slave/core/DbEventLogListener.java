package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.event.EventViewerLogger;
import com.alroza.ppbe.core.event.StateType;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbEventLogService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.Date;

/**
 * Stores each occurred event as a DbEventLog row and may mirror it to the event viewer; every
 * other callback is ignored.
 */
class DbEventLogListener implements EventListener
{
  /**
   * Beans are fetched at construction, so the Spring context must be ready before this listener is
   * created.
   */
  private DbActionLogSettingService dbActionLogSettingService = SpringUtilClient
      .getBean(DbActionLogSettingService.class);
  private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
  private DbEventLogService dbEventLogService = SpringUtilClient
      .getBean(DbEventLogService.class);

  /**
   * Taken once at construction, from EventManager's state at that moment.
   */
  final EventViewerLogger eventViewer =
      EventManager.getInstance().getUpsEvent();

  @Override
  public void onEventOccurred(EventListener.EventEntry data)
  {
    DbEventLog dbEventLog = new DbEventLog();
    dbEventLog.setCreateDate(new Date(data.event.getTime()));
    dbEventLog.setEventId(data.eventType.id());
    dbEventLog.setTemplate(data.eventType.description());
    // With no parameters, variables stay unset rather than being stored as empty JSON.
    if (data.event.getParameters() != null && data.event.getParameters().size() != 0)
      dbEventLog.setVariables(JsonUtil.toJson(data.event.getParameters()));
    // Stored by enum ordinal, so reordering the device type enum changes the meaning of rows
    // already saved.
    dbEventLog.setDeviceType(data.event.getDeviceType().ordinal());
    dbEventLog.setDeviceName(data.event.getDeviceName());
    dbEventLog.setDeviceIp(data.event.getDeviceIp());
    dbEventLog.setOldVersion(0);
    dbEventLog.setMultiDeviceSupplied(needsMultiDeviceSupply(data) ? 1 : 0);
    dbEventLogService.save(dbEventLog);

    // If Logging in windows Event Viewer
    if (dbActionLogSettingService.getDbActionLogSetting().isSyncEventViewer())
    {
      // The row is already saved; a failure here does not remove it.
      eventViewer.log(data);
    }
  }

  @Override
  public void onEventRestored(EventListener.EventEntry data)
  {

  }

  @Override
  public void onEventUpdated(EventListener.EventEntry data)
  {

  }

  @Override
  public void onEventRemoved(EventListener.EventEntry data)
  {

  }

  @Override
  public void onEventAcknowledged(EventListener.EventEntry data)
  {

  }

  @Override
  public void onEventsCleared()
  {

  }

  @Override
  public void onStateChanged(StateType stateType)
  {

  }

  @Override
  public void onPageCountChanged(int totalPages)
  {

  }

  /**
   * Events 42 and 43 count as supplied by multiple devices when the power
   * system type is 5 or 3 and the device with role 2 is available.
   * @param data
   * @return
   */
  private boolean needsMultiDeviceSupply(EventListener.EventEntry data)
  {
    boolean included = false;
    switch (data.eventType.id())
    {
      case 42:
      case 43:
        included = true;
        break;
      default:
        break;
    }
    if(!included)
    {
      return false;
    }

    // The role 1 device gives the power system type; the role 2 device's availability gives the
    // result.
    DbDevice ups = 
        dbDeviceService.getByPowerSupplyIdAndDeviceRole(data.event.getPowerSupplyId(), 1);
    if (ups.getPowerSystemType() != 5
        && ups.getPowerSystemType() != 3)
    {
      return false;
    }

    DbDevice otherPdu = 
        dbDeviceService.getByPowerSupplyIdAndDeviceRole(data.event.getPowerSupplyId(), 2);
    return otherPdu.isAvailable();
  }
}
