/*
 * Turns each event notice into a DbEventLog row and saves it. Then, when the action-log setting
 * asks for event viewer sync, it passes the same notice to the formatter taken from EventManager.
 * Only onEvent does any work; the restore, update, delete, alarm, flush, level and record
 * callbacks are empty. The three services are looked up through SpringUtilClient when the listener
 * is constructed, so the Spring context must exist before one is created. The multi-device flag is
 * the one derived field, and it consults the devices that share the notice's power supply id.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbEventLog;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbEventLogService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.Date;

class DbEventLogListener implements EventSink
{
  private DbActionLogSettingService dbActionLogSettingService = SpringUtilClient
      .getBean(DbActionLogSettingService.class);
  private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
  private DbEventLogService dbEventLogService = SpringUtilClient
      .getBean(DbEventLogService.class);

  final MessageFormatterBase eventViewer =
      EventManager.getInstance().getUpsEvent();

  @Override
  public void onEvent(EventSink.EventNotice data)
  {
    DbEventLog dbEventLog = new DbEventLog();
    // The device time is read as epoch milliseconds, as new Date(long) expects.
    dbEventLog.setCreateDate(new Date(data.device.getTime()));
    dbEventLog.setEventId(data.details.id());
    dbEventLog.setTemplate(data.details.description());
    // Variables stay unset when the device has no params, so an empty map is never stored as JSON.
    if (data.device.getParams() != null && data.device.getParams().size() != 0)
      dbEventLog.setVariables(JsonUtil.toJson(data.device.getParams()));
    // Stored as the enum ordinal, so reordering that enum would change the meaning of rows already
    // saved.
    dbEventLog.setDeviceType(data.device.getCategory().ordinal());
    dbEventLog.setDeviceName(data.device.getDeviceName());
    dbEventLog.setDeviceIp(data.device.getDeviceIp());
    dbEventLog.setOldVersion(0);
    // Stored as 1 or 0.
    dbEventLog.setMultiDeviceSupplied(needsMultiDeviceSupply(data) ? 1 : 0);
    // The row is saved before the event viewer step, so an event viewer failure cannot undo it.
    dbEventLogService.save(dbEventLog);

    // If Logging in windows Event Viewer
    if (dbActionLogSettingService.getDbActionLogSetting().isSyncEventViewer())
    {
      eventViewer.processResult(data);
    }
  }

  @Override
  public void onRestore(EventSink.EventNotice data)
  {

  }

  @Override
  public void onUpdate(EventSink.EventNotice data)
  {

  }

  @Override
  public void onDelete(EventSink.EventNotice data)
  {

  }

  @Override
  public void onAlarm(EventSink.EventNotice data)
  {

  }

  @Override
  public void flush()
  {

  }

  @Override
  public void setLevel(int level)
  {

  }

  @Override
  public void recordDevice(EventRecord record)
  {

  }

  /**
   * Events 42 and 43 count as supplied by multiple devices when the power
   * system type is 5 or 3 and the device with role 2 is available.
   * @param data
   * @return
   */
  private boolean needsMultiDeviceSupply(EventSink.EventNotice data)
  {
    boolean included = false;
    // Any id other than 42 or 43 returns false before the database is queried.
    switch (data.details.id())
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

    // The role 1 device on the same power supply gives the power system type; any type other than
    // 5 or 3 ends the check with false.
    DbDevice ups = 
        dbDeviceService.getByPowerSupplyIdAndDeviceRole(data.device.getPowerSupplyId(), 1);
    if (ups.getPowerSystemType() != 5
        && ups.getPowerSystemType() != 3)
    {
      return false;
    }

    // The role 2 device is fetched only after both checks pass, and its availability is the
    // result. For example, event 42 with type 3 and an available role 2 device gives true, while
    // event 44 gives false with no lookup at all.
    DbDevice otherPdu = 
        dbDeviceService.getByPowerSupplyIdAndDeviceRole(data.device.getPowerSupplyId(), 2);
    return otherPdu.isAvailable();
  }
}
