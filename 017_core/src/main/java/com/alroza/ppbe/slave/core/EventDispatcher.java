/*
 * Receives device events, either from a power-system team member or by device address with an
 * optional SNMP trap, and turns each into an EventInfo fired on the event handler of the device's
 * power supply. Both deliver methods look up the devices registered at an address, translate team
 * events 42 and 43 into role-specific codes, and call dispatchEvent for each device that
 * qualifies. dispatchEvent drops events that the device's team type does not allow, requires the
 * power supply record to exist, and records the last dispatched device in currentSession. Trap
 * deliveries are first checked against the configured SNMP community or user.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.snmp.OidException;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.event.TrapContext;
import com.alroza.ppbe.core.event.TrapListener;
import com.alroza.ppbe.core.net.MissingValueException;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.slave.core.event.EventInfo;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class EventDispatcher implements TrapListener
{
  public final static short MODE_NORMAL = 0;
  public final static short MODE_ALT = 1;
  /**
   * The device of the most recent event that passed the filters; it is written only inside the
   * synchronized dispatchEvent.
   */
  DbDevice currentSession;
  
  EventDispatcher(){}
  
  /**
   * Synchronized, so events are built and fired one at a time and currentSession matches the event
   * being fired. Returns without firing on a null device, a filtered event, a missing power supply
   * record, or event -1.
   */
  private synchronized void dispatchEvent(DbDevice session, int event, long timestamp, ArrayList<String> param)
  {
    if (session == null)
      return;
    
    // filter events which are not supposed to be dispatched based on team role
   if (!isEventAllowed(team(session), event)) {
      Logger.println(1, "ignore event " + event);
      return;
   }
    
   DbPowerSupply supply = SpringUtilClient.getBean(DbPowerSupplyService.class).getDbPowerSupplyById(session.getPowerSupplyId());
   if (supply == null)
     return;
    
   // hasResult is true when the device with role 2 on the same power supply reports itself
   // available; it becomes the filter flag of the EventInfo.
   boolean hasResult = false;
   if (SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(supply.getPowerSupplyId(), 2).isAvailable())
     hasResult = true;
   if (event != -1)
   {
     currentSession = session;
     EventInfo details = new EventInfo();
     details.setEventActionSet(EventManager.getInstance().getEventActionSetByCode(session.getConnectType()));
     details.setTime(timestamp);
     details.setFilter(hasResult);
     details.setIndex(session.getDeviceRole());
     if (param != null)
       details.setArguments(param);
     details.setDeviceId(session.getId().intValue());
     // The device name comes from the outlet setting for the device's power supply and role, not
     // from the device record.
     details.setDeviceName(new com.alroza.ppbe.slave.core.channel.ChannelSetting(session.getPowerSupplyId(), session.getDeviceRole()).getOutletName());
     details.setDeviceIp(session.getAddress());
     SlaveDeviceService.getInstance().getConnections().getEventHandler(session.getPowerSupplyId()).fireFromSource(details, event);
   }
  }
  
  /**
   * Team-member path. member is cast to AgentConnection, so a PowerSystem of any other kind throws
   * ClassCastException. Only devices at the member's address whose team id equals the member's id
   * receive the event.
   */
  public void deliver(PowerSystem system, int event, long timestamp, boolean alarmOff)
  {
    AgentConnection member = (AgentConnection) system;
    ArrayList<DbDevice> supplyList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(member.getAddress());
    if (supplyList == null)
      return;
    
    // map team events to the member's role
    switch(event)
    {
      case 42:
        if ((member.getType() == 3) || (member.getType() == 5)) {
          event = 104;
        }
        else if (member.getType() == 7) {
          event = 178;
        }
        else {
          event = 106;
        }
        break;
      case 43:
        if ((member.getType() == 1) || (member.getType() == 2) || (member.getType() == 4)) {
          event = 107;
        }
        else if ((member.getType() == 3) || (member.getType() == 5)) {
          event = 105;
        }
        else if (member.getType() == 7) {
          event = 179;
        }
        break;
    }

    Iterator<DbDevice> iter = supplyList.iterator();
    while (iter.hasNext())
    {
      DbDevice supply = iter.next();
      if (team(supply).getId() == member.getId()) {
        dispatchEvent(supply, event, timestamp, null);
      }
    }
  }
  
  /**
   * Address-based send with the current time and no trap, so the SNMP checks and the outlet-index
   * check are skipped.
   */
  public void sendEvent(String sessionName, int event)
  {
    deliver(sessionName, event, System.currentTimeMillis(), null);
  }
  
  /**
   * Address path, used for traps when request is non-null. Each device works on its own copy of
   * the event code, so a remap for one device does not carry over to the next.
   */
  public void deliver(String sessionName, int event, long timestamp, TrapContext request)
  {
    String connectTypeName = null;
    ArrayList<DbDevice> supplyList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(sessionName);
    if (supplyList == null)
      return;
    
    Iterator<DbDevice> iter = supplyList.iterator();
    while (iter.hasNext())
    {
      DbDevice supply = iter.next();
      
      int verifiedEvent = event;

      if (request != null)
      {
        // This returns from the whole method, not just for this device, so no later device in the
        // list gets the trap either.
        if (supply.getPowerSystemType() == 4) {
          return;
        }
        
        // Mode 0 accepts a trap that passes either the community check or the user check, mode 1
        // requires the community and mode 2 requires the user. Any other mode logs and drops the
        // trap. A failed check also returns, which ends the loop for the remaining devices.
        switch(SnmpSettings.ProtocolMode.getValue(SlaveContext.getInstance().getSystemPreference().getSnmpUseProtocol()))
        {
          case 0:
            // accept either the community name or the user name
            if (!isCommunityAuthorized(request, verifiedEvent) &&
                !isUserAuthorized(request, verifiedEvent))
              return;
            break;
          case 1:
            if (!isCommunityAuthorized(request, verifiedEvent)) {
              return;
            }
            break;
          case 2:
            if (!isUserAuthorized(request, verifiedEvent)) {
              return;
            }
            break;
          default:
            Logger.println(1, "Don't know use which SNMP protocol");
            return;
        }
      }

      // attach the name for outlet specific events
      switch(verifiedEvent)
      {
        case 53:
        case 54:
        case 56:
        case 68:
        case 75:
        case 76:
        case 77:
          connectTypeName = new com.alroza.ppbe.slave.core.channel.ChannelSetting(supply.getPowerSupplyId(), supply.getDeviceRole()).getConnectTypeName();
          // skip event if outlet index not match
          if (request != null)
          {
            try {
              Integer value = (Integer)request.getValue(DeviceOid.OUTLET_INDEX, Integer.class);
              if (value.intValue() != supply.getConnectOutlet())
                continue;
            }
            catch(ClassCastException e) {
              Logger.println(e);
            } catch (OidException e) {
              Logger.println(e);
            } catch (MissingValueException e) {
              Logger.println(e);
            }
          }
          break;
        default:;
      }

      // For power system types 1, 2 and 4, events 5 and 6 set and clear the device's
      // power-requested flag, and event 43 becomes 108 while the flag is set. Example: 5 then 43
      // yields 108, which the next switch leaves alone. 6 then 43 leaves 43, which goes through
      // the connect-type mapping below.
      if ((supply.getPowerSystemType() == 1) || (supply.getPowerSystemType() == 2) || (supply.getPowerSystemType() == 4))
      {
        switch(verifiedEvent)
        {
          case 5:
            counters(supply).setPowerRequested(true);
            break;
          case 6:
            counters(supply).setPowerRequested(false);
            break;
          case 43:
            if (counters(supply).isPowerRequested())
              verifiedEvent = 108;
            break;
        }
      }

      // map team events to the connect type
      switch(verifiedEvent)
      {
        case 42:
          if (supply.getConnectType() == 2) {
            verifiedEvent = 104;
          }
          else if (supply.getConnectType() == 4) {
            verifiedEvent = 178;
          }
          else {
            verifiedEvent = 106;
          }
          break;
        case 43:
          if (supply.getConnectType() == 1) {
            verifiedEvent = 107;
          }
          else if (supply.getConnectType() == 2) {
            verifiedEvent = 105;
          }
          else if (supply.getConnectType() == 4) {
            verifiedEvent = 179;
          }
          break;
      }

      ArrayList<String> paramList = null;
      if (connectTypeName != null)
      {
        paramList = new ArrayList<String>();
        paramList.add(connectTypeName);
      }
      
      dispatchEvent(supply, verifiedEvent, timestamp, paramList);
    }
  }
  
  /**
   * True only when at least one device is registered at the address; a null or empty list gives
   * false.
   */
  public boolean accepts(String sessionName)
  {
    ArrayList<DbDevice> supplyList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(sessionName);
    if (supplyList != null)
    {
      if (!supplyList.isEmpty())
        return true;
    }
    return false;
  }
  
  /**
   * Compares the trap's version 1 community with the configured one; a missing or different value
   * is logged and fails the check.
   */
  private boolean isCommunityAuthorized(TrapContext request, int event)
  {
    if (request.getSnmpV1Trap() == null) {
      Logger.println(1, "version 1 community auth failed: " + event);
      return false;
    }
    if (!request.getSnmpV1Trap().equals(SlaveContext.getInstance().getSystemPreference().getSnmpV1Trap())) {
      Logger.println(1, "version 1 community auth failed: " + event);
      return false;
    }
    
    return true;
  }
  
  /**
   * The user name must match the configured version 3 user. The context name is checked only when
   * one is configured and non-empty, and then the trap's context must equal it.
   */
  private boolean isUserAuthorized(TrapContext request, int event)
  {
    if (request.getSnmpV3User() == null) {
      Logger.println(1, "version 3 user name auth failed: " + event);
      return false;
    }
    if (!request.getSnmpV3User().equals(SlaveContext.getInstance().getSystemPreference().getSnmpV3User())) {
      Logger.println(1, "version 3 user name auth failed: " + event);
      return false;
    }
    String contextName = SlaveContext.getInstance().getSystemPreference().getSnmpV3ContextName();
    if (contextName != null) {
      if (!contextName.isEmpty() && !contextName.equals(request.getSnmpV3ContextName())) {
        Logger.println(1, "version 3 context name auth failed: " + event);
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Allow-list by team member type. Types 1 and 4 share one list, and type 2 uses that same list
   * without 32, 33, 80, 81 and 82. Types 3, 5 and 7 share another list. Type 0 accepts only 42, 43
   * and the codes they map to. Any other type, or any event not listed, is rejected.
   */
  private boolean isEventAllowed(AgentConnection member, int event)
  {
    // filter events 
    if ((member.getType() == 1) || (member.getType() == 4))
    {
      switch (event)
      {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 23:
        case 24:
        case 26:
        case 27:
        case 32:
        case 33:
        case 34:
        case 41:
        case 42:
        case 43:
        case 80:
        case 81:
        case 82:
        case 85:
        case 86:
        case 106:
        case 107:
        case 108:
          return true;
      }
    }
    else if (member.getType() == 2)
    {
      switch (event)
      {
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 23:
        case 24:
        case 26:
        case 27:
        case 34:
        case 41:
        case 42:
        case 43:
        case 85:
        case 86:
        case 106:
        case 107:
        case 108:
          return true;
      }
    }
    else if ((member.getType() == 3) || (member.getType() == 5) || (member.getType() == 7))
    {
      switch (event)
      {
        case 41:
        case 42:
        case 43:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 68:
        case 76:
        case 77:
        case 78:
        case 103:
        case 104:
        case 105:
        case 178:
        case 179:
          return true;
      }
    }
    else if (member.getType() == 0)
    {
      switch (event)
      {
        case 42:
        case 43:
        case 104:
        case 105:
        case 106:
        case 107:
        case 178:
        case 179:
          return true;
      }
    }

	return false;
  }

  /** The agent connection a device is registered through (its team). */
  private static AgentConnection team(DbDevice device)
  {
    return SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
  }

  /** The device's status tracker (its counters: whether power was requested). */
  private static com.alroza.ppbe.slave.core.device.DeviceStatus counters(DbDevice device)
  {
    return SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId());
  }
}
