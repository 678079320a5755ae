package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.protocol.param.ParamException;
import com.alroza.ppbe.core.protocol.param.ParamKey;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.net.MissingValueException;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Routes device and team events to the event manager. Events are filtered by team role, SNMP
 * credentials and outlet index, and event numbers are remapped per role or per connect type.
 */
public class EventDispatcher implements EventSink
{
  public final static short MODE_NORMAL = 0;
  public final static short MODE_ALT = 1;
  Outlet2 currentSession;
  
  EventDispatcher(){}
  
  /**
   * Synchronized so that setting currentSession and the dispatch call happen together for one
   * event at a time. Events the session's team role does not allow are logged and dropped.
   */
  private synchronized void dispatchEvent(Outlet2 session, int event, long timestamp, ArrayList<String> param)
  {
    if (session == null)
      return;
    
    // filter events which are not supposed to be dispatched based on team role
   if (!isEventAllowed(session.getTeam(), event)) {
      Logger.println(1, "ignore event " + event);
      return;
   }
    
   PowerSupply supply = AppContext.getInstance().getSessionRegistry().getSupply(session.getType());
   if (supply == null)
     return;
    
   boolean hasResult = false;
   if (supply.getDevice(2).isEnabled())
     hasResult = true;
   // Event -1 is never dispatched. currentSession keeps the last session that was actually
   // dispatched.
   if (event != -1)
   {
     currentSession = session;
     AppContext.getInstance().getEventManager().dispatch(AppContext.getInstance().getEventAction(session.getConnectType().value()), 
         event, 
         timestamp, 
         hasResult,
         session.getUnit(),
         param,
         session.getOutletName(),
         session.getAgentAddressValue());
   }
  }
  
  /**
   * Only sessions whose team index equals the member's index receive the event. Events other than
   * 42 and 43 pass through unchanged.
   */
  public void dispatchTeamEvent(TeamMember member, int event, long timestamp)
  {
    ArrayList<Outlet2> supplyList = AppContext.getInstance().getSessionRegistry().findDevicesByName(member.getName());
    if (supplyList == null)
      return;
    
    // map team events to the member's role
    switch(event)
    {
      case 42:
        if ((member.getRole() == 3) || (member.getRole() == 5)) {
          event = 104;
        }
        else if (member.getRole() == 7) {
          event = 178;
        }
        else {
          event = 106;
        }
        break;
      // A role not listed below leaves event 43 unchanged.
      case 43:
        if ((member.getRole() == 1) || (member.getRole() == 2) || (member.getRole() == 4)) {
          event = 107;
        }
        else if ((member.getRole() == 3) || (member.getRole() == 5)) {
          event = 105;
        }
        else if (member.getRole() == 7) {
          event = 179;
        }
        break;
    }

    Iterator<Outlet2> iter = supplyList.iterator();
    while (iter.hasNext())
    {
      Outlet2 supply = iter.next();
      if (supply.getTeam().getIndex() == member.getIndex()) {
        dispatchEvent(supply, event, timestamp, null);
      }
    }
  }
  
  /**
   * Uses the current time and no SNMP request, so no credential check or outlet-index check
   * applies.
   */
  public void sendEvent(String sessionName, int event)
  {
    sendFilteredEvent(sessionName, event, System.currentTimeMillis(), null);
  }
  
  /**
   * With a non-null request, each session is checked against the configured SNMP version. A failed
   * check returns from the whole method, so the remaining sessions in the list are skipped too.
   */
  public void sendFilteredEvent(String sessionName, int event, long timestamp, SnmpRequest request)
  {
    // Declared outside the loop, so once an outlet event sets it, it stays set for later sessions
    // in the same list.
    String connectTypeName = null;
    ArrayList<Outlet2> supplyList = AppContext.getInstance().getSessionRegistry().findDevicesByName(sessionName);
    if (supplyList == null)
      return;
    
    Iterator<Outlet2> iter = supplyList.iterator();
    while (iter.hasNext())
    {
      Outlet2 supply = iter.next();
      
      int verifiedEvent = event;

      if (request != null)
      {
        // Agent type 4 combined with a request ends the whole call.
        if (supply.getAgentType().value() == 4) {
          return;
        }
        
        switch(AppContext.getInstance().getRuntime().getSystem().snmpVersion.value())
        {
          // Version value 0 accepts either credential, 1 accepts only the community, and 2 accepts
          // only the user. Any other value stops dispatch.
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
          connectTypeName = supply.getConnectTypeName();
          // skip event if outlet index not match
          if (request != null)
          {
            // If the index can't be read, the error is logged and the event still goes to this
            // session. The continue statement skips only this session.
            try {
              Integer value = (Integer)request.getParam(ParamKey.OUTLET_INDEX, Integer.class);
              if (value.intValue() != supply.getOutletInfo().getIndex().value())
                continue;
            }
            catch(ClassCastException e) {
              Logger.println(e);
            } catch (ParamException e) {
              Logger.println(e);
            } catch (MissingValueException e) {
              Logger.println(e);
            }
          }
          break;
        default:;
      }

      // The counter check runs before the team remapping below. If 43 becomes 108 here, the
      // connect-type switch no longer sees 43.
      if ((supply.getAgentType().value() == 1) || (supply.getAgentType().value() == 2) || (supply.getAgentType().value() == 4))
      {
        switch(verifiedEvent)
        {
          case 5:
            supply.getCounters().setReady(true);
            break;
          case 6:
            supply.getCounters().setReady(false);
            break;
          case 43:
            if (supply.getCounters().isDirty())
              verifiedEvent = 108;
            break;
        }
      }

      // map team events to the connect type
      switch(verifiedEvent)
      {
        case 42:
          if (supply.getConnectType().value() == 2) {
            verifiedEvent = 104;
          }
          else if (supply.getConnectType().value() == 4) {
            verifiedEvent = 178;
          }
          else {
            verifiedEvent = 106;
          }
          break;
        case 43:
          if (supply.getConnectType().value() == 1) {
            verifiedEvent = 107;
          }
          else if (supply.getConnectType().value() == 2) {
            verifiedEvent = 105;
          }
          else if (supply.getConnectType().value() == 4) {
            verifiedEvent = 179;
          }
          break;
      }

      // When set, the list carries one entry: the connect-type name.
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
   * True only when the match list is non-null and non-empty.
   */
  public boolean hasSession(String sessionName)
  {
    ArrayList<Outlet2> supplyList = AppContext.getInstance().getSessionRegistry().findDevicesByName(sessionName);
    if (supplyList != null)
    {
      if (!supplyList.isEmpty())
        return true;
    }
    return false;
  }
  
  private boolean isCommunityAuthorized(SnmpRequest request, int event)
  {
    if (request.getCommunity() == null) {
      Logger.println(1, "version 1 community auth failed: " + event);
      return false;
    }
    if (!request.getCommunity().equals(AppContext.getInstance().getRuntime().getSystem().getCommunity().value())) {
      Logger.println(1, "version 1 community auth failed: " + event);
      return false;
    }
    
    return true;
  }
  
  private boolean isUserAuthorized(SnmpRequest request, int event)
  {
    if (request.getUserName() == null) {
      Logger.println(1, "version 3 user name auth failed: " + event);
      return false;
    }
    if (!request.getUserName().equals(AppContext.getInstance().getRuntime().getSystem().getUserName().value())) {
      Logger.println(1, "version 3 user name auth failed: " + event);
      return false;
    }
    // A null or empty configured context name skips the context check. Otherwise the request's
    // context must equal it exactly.
    String contextName = AppContext.getInstance().getRuntime().getSystem().getContextName().value();
    if (contextName != null) {
      if (!contextName.isEmpty() && !contextName.equals(request.getContextName())) {
        Logger.println(1, "version 3 context name auth failed: " + event);
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Per-role whitelist. Roles 1 and 4 share one list, and roles 3, 5 and 7 share another. Unlisted
   * roles and events return false.
   */
  private boolean isEventAllowed(TeamMember member, int event)
  {
    // filter events 
    if ((member.getRole() == 1) || (member.getRole() == 4))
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
    else if (member.getRole() == 2)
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
    else if ((member.getRole() == 3) || (member.getRole() == 5) || (member.getRole() == 7))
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
    else if (member.getRole() == 0)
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
}
