/*
 * Timer task that clears the JVM's default time zone and empties user.timezone, so the next lookup
 * recomputes the zone.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.TimeZone;

public class TimeZoneResetTask extends TimerTask
{
  public TimeZoneResetTask() {}
  
  @Override
  public void run()
  {
    try
    {
      TimeZone.setDefault(null);
      System.setProperty("user.timezone", "");
    }
    catch (Exception e)
    {
      Logger.println(e);
    }
  }
}
