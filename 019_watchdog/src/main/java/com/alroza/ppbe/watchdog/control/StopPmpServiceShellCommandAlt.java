/*
 * Provides a separate lazily created shared instance that launches the same .sh stop script as
 * StopPmpServiceShellCommand, logging and returning false if the launch throws.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

public class StopPmpServiceShellCommandAlt implements StopPmpServiceCommand
{
  private static volatile StopPmpServiceShellCommandAlt instance;
  
  public static StopPmpServiceShellCommandAlt getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StopPmpServiceShellCommandAlt.class)
    {
      if (instance == null)
      {
        instance = new StopPmpServiceShellCommandAlt();
      }
    }

    return instance;
  }


  @ Override
  public boolean execute()
  {
    try
    {
      // exec returns once the script starts, so true does not confirm that the service stopped.
      Runtime.getRuntime().exec("./bin/stopService.sh");
    }
    catch (Exception e)
    {
      Log.log(4, "invoke stop PMP service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
