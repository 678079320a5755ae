package com.alroza.ppbe.slave.core.powersupply;

import com.alroza.ppbe.core.monitor.Monitorable;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.slave.core.event.EventSourceNames;
import com.alroza.utility.awarer.BoolValue;

import java.util.ArrayList;

/**
 * Fixed set of three devices at positions 1 to 3. None is ever added, removed or replaced after
 * construction.
 */
public class PowerSupply implements Monitorable
{
  private final int      supplyIndex;
  private BoolValue      enabled;

  private Outlet2        firstDevice;
  private Outlet2        secondDevice;
  private Outlet2        thirdDevice;

  private EventSourceNames eventHandler;

  /**
   * The supply starts disabled, with only its first device enabled. Each device is given this
   * supply's index and its own position 1, 2 or 3.
   */
  public PowerSupply(int newIndex)
  {
    supplyIndex = newIndex;

    enabled = new BoolValue();
    enabled.setValue(false);

    firstDevice = new Outlet2(newIndex, 1);
    firstDevice.setEnabled(true);

    secondDevice = new Outlet2(newIndex, 2);
    secondDevice.setEnabled(false);

    thirdDevice = new Outlet2(newIndex, 3);
    thirdDevice.setEnabled(false);
  }

  public void setEnabled(boolean isEnabled)
  {
    enabled.setValue(isEnabled);
  }

  public void setEventHandler(EventSourceNames newHandle)
  {
    eventHandler = newHandle;
  }

  public int getSupplyIndex()
  {
    return supplyIndex;
  }

  // Monitorable
  @Override
  public boolean isEnabled()
  {
    return enabled.value();
  }

  public BoolValue getEnabledFlag()
  {
    return enabled;
  }

  // Monitorable
  @Override
  public int getId()
  {
    // Same value as getSupplyIndex, so the monitor id equals the slot the supply was built with.
    return supplyIndex;
  }

  /**
   * Any index other than 2 or 3 returns the first device, so this never returns null.
   */
  public Outlet2 getDevice(int index)
  {
    switch(index)
    {
      case 1:
        return firstDevice;
      case 2:
        return secondDevice;
      case 3:
        return thirdDevice;
      default:
        return firstDevice;
    }
  }

  /**
   * Builds a new list on each call, holding all three devices in position order, disabled ones
   * included.
   */
  public ArrayList<Outlet2> getDevices()
  {
    ArrayList<Outlet2> devices = new ArrayList<Outlet2>();
    devices.add(firstDevice);
    devices.add(secondDevice);
    devices.add(thirdDevice);

    return devices;
  }

  /**
   * Checks positions in order and returns the first match. Device enabled flags are not looked at
   * here, so a disabled device can be returned.
   */
  public Outlet2 getDeviceByName(String name)
  {
    if (name == null || name.isEmpty())
    {
      return null;
    }
    else
    {
      //check first device for matching name
      if (firstDevice.getOutletName().equals(name))
      {
        return firstDevice;
      }
      //check second device for matching name
      if (secondDevice.getOutletName().equals(name))
      {
        return secondDevice;
      }
      //check third device for matching name
      if (thirdDevice.getOutletName().equals(name))
      {
        return thirdDevice;
      }
    }
    //no devices found with matching name
    return null;
  }

  /**
   * Matches on team id only. As with names, the first matching position wins and disabled devices
   * are included.
   */
  public Outlet2 getDeviceByTeamMember(TeamMember member)
  {
    if (member == null)
    {
      return null;
    }
    else
    {
      //check if the first device is a match
      if (firstDevice.getTeam().getId() == member.getId())
      {
        return firstDevice;
      }
      //check if the second device is a match
      if (secondDevice.getTeam().getId() == member.getId())
      {
        return secondDevice;
      }
      //check if the third device is a match
      if (thirdDevice.getTeam().getId() == member.getId())
      {
        return thirdDevice;
      }
    }
    //the device is not in the team
    return null;
  }

  public Outlet2 getDeviceByAddress(String address)
  {
    if (address == null || address.isEmpty())
    {
      return null;
    }
    else
    {
      //check addresses of all three devices
      //until match is found
      if (firstDevice.getTeam().getAddress() != null
          && firstDevice.getTeam().getAddress().equals(address))
      {
        return firstDevice;
      }
      if (secondDevice.getTeam().getAddress() != null
          && secondDevice.getTeam().getAddress().equals(address))
      {
        return secondDevice;
      }
      if (thirdDevice.getTeam().getAddress() != null
          && thirdDevice.getTeam().getAddress().equals(address))
      {
        return thirdDevice;
      }
      //no device matches this address
      return null;
    }
  }

  /**
   * A null or non-numeric string makes parseInt throw, which gives null. The catch also turns any
   * other exception from the device checks into null. Example: "07" parses to 7 and matches a
   * device whose id value is 7.
   */
  public Outlet2 getDeviceByNumber(String number)
  {
    try
    {
      int i = Integer.parseInt(number);

      //check all three devices for a number match
      if (firstDevice.getPduIdValue() != null
          && firstDevice.getPduIdValue().value() == i)
      {
        return firstDevice;
      }
      if (secondDevice.getPduIdValue() != null
          && secondDevice.getPduIdValue().value() == i)
      {
        return secondDevice;
      }
      if (thirdDevice.getPduIdValue() != null
          && thirdDevice.getPduIdValue().value() == i)
      {
        return thirdDevice;
      }
    }
    //number parsing failed - not a number string
    catch(Exception CantDoThat)
    {
      return null;
    }
    //no devices match this number
    return null;
  }

  //get devices by MAC address
  public Outlet2 getDeviceByMac(String mac)
  {
    if (mac == null || mac.isEmpty())
    {
      return null;
    }
    else
    {
      //check devices against query
      if (firstDevice.getSettings().getMac().getValue() != null
          && firstDevice.getSettings().getMac().getValue().equals(mac))
      {
        return firstDevice;
      }
      if (secondDevice.getSettings().getMac().getValue() != null
          && secondDevice.getSettings().getMac().getValue().equals(mac))
      {
        return secondDevice;
      }
      if (thirdDevice.getSettings().getMac().getValue() != null
          && thirdDevice.getSettings().getMac().getValue().equals(mac))
      {
        return thirdDevice;
      }
      //no devices match query
      return null;
    }
  }

  //check if there is a device with this Agent Type
  public boolean hasDeviceWithCode(short code)
  {
    //compare codes until a match is found for any of the devices
    if ((firstDevice.isEnabled() && firstDevice.getAgentType().value() == code)
        || (secondDevice.isEnabled() && secondDevice.getAgentType().value() == code)
        || (thirdDevice.isEnabled() && thirdDevice.getAgentType().value() == code))
    {
      //a device with this code exists
      return true;
    }
    else
    {
      //no device exists with this code
      return false;
    }
  }

  //check if there is a device with this value
  public boolean hasDeviceWithValue(int value)
  {
    //use outlet ConnectType value to make this query
    //compare values until a match is found for any of the outlets
    if ((firstDevice.isEnabled() && firstDevice.getConnectType().value() == value)
        || (secondDevice.isEnabled() && secondDevice.getConnectType().value() == value)
        || (thirdDevice.isEnabled() && thirdDevice.getConnectType().value() == value))
    {
      //a device with this value exists
      return true;
    }
    else
    {
      //no device exists with this value
      return false;
    }
  }

  public EventSourceNames getEventHandler()
  {
    return eventHandler;
  }

  //check if the supply is enabled and its enabled first device
  //has a connect type of zero
  public boolean hasDeviceAtZeroValue()
  {
    if (enabled.value() && firstDevice.isEnabled() && firstDevice.getConnectType().value() == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
}
