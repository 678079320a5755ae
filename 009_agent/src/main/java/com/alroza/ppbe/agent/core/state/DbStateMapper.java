/*
 * Derives the outlet state from the device status and property records for device 1, read through
 * the database services that Spring supplies. The checks run in a fixed order of precedence, and
 * the first match decides. getState returns the state number, and isActive and getDisplayState
 * reduce that number to an active flag and a display value.
 */
package com.alroza.ppbe.agent.core.state;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.Map;

public class DbStateMapper implements OutletStateMapper
{
  private DbDeviceStatusService dbDeviceStatusService = (DbDeviceStatusService)SpringUtilAgent.getBean(DbDeviceStatusService.class);
  
  private DbDevicePropertyService dbDevicePropertyService = (DbDevicePropertyService)SpringUtilAgent.getBean(DbDevicePropertyService.class);
  
  @Override
  public int getState()
  {
    // Every record looked up here is dereferenced below, so each of these ids must be present in
    // the status map and among the properties.
    Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
    DbDeviceStatus pduShutdown1Status = dbDeviceStatusMap.get(Integer.valueOf(11));
    DbDeviceStatus pduShutdown4Status = dbDeviceStatusMap.get(Integer.valueOf(158));
    DbDeviceStatus pduShutdownStatus = dbDeviceStatusMap.get(Integer.valueOf(29));
    DbDeviceStatus overloadStatus = dbDeviceStatusMap.get(Integer.valueOf(18));
    DbDeviceStatus pduControlStatus = dbDeviceStatusMap.get(Integer.valueOf(190));
    DbDeviceProperty pduProtocolType = dbDevicePropertyService.getDbDeviceProperty(1L, 82);
    
    // The control status, when reported, takes precedence over the individual status flags
    if (pduControlStatus.isAvailable()) {
      // Any control value other than 2, 3 or 4 breaks out of the switch and returns 0 without
      // consulting the other checks.
      switch (pduControlStatus.getIntValue()) {
      case 2: 
        return 7;
      case 3: 
        return 1;
      case 4: 
        // In control state 4, an active first shutdown flag gives state 2; otherwise the result is
        // 8.
        if ((pduShutdown1Status.isAvailable()) && (pduShutdown1Status.getBooleanValue())) {
          return 2;
        }
        return 8;
      default: 
        break;
      }
    }
    else if ((overloadStatus.isAvailable()) && (overloadStatus.getBooleanValue())) {
      return 1;
    }
    else if ((pduProtocolType.isAvailable()) && (!pduProtocolType.getBooleanValue())) {
      return 3;
    }
    else if ((pduShutdown1Status.isAvailable()) && (pduShutdown1Status.getBooleanValue())) {
      return 2;
    }
    else if ((pduShutdownStatus.isAvailable()) && (pduShutdownStatus.getBooleanValue())) {
      return 4;
    }
    else if ((pduShutdown4Status.isAvailable()) && (pduShutdown4Status.getBooleanValue())) {
      return 5;
    }
    else if (!SystemState.getInstance().getDeviceStatus().getBatteryStates().hasState(0)) {
      return 6;
    }
    
    return 0;
  }
  

  @Override
  public boolean isActive()
  {
    int state = getState();
    switch (state) {
    // States 7 and 8, which come only from the control status, are not active.
    case 1: case 2: case 3: case 4: case 5: 
      return true;
    default: 
      break;
    }
    return false;
  }
  

  @Override
  public int getDisplayState() {
    int state = getState();
    switch (state) {
      case 5: 
        state = 5; break;
      // Only state 6 changes, and it is shown as 0. Case 5 keeps its value.
      case 6: 
        state = 0; break;
      default: 
        break;
    }
    return state;
  }
}
