/*
 * Provides a separate lazily created shared instance that launches the same .sh start script as
 * StartPmpServiceShellCommand, returning false and logging if the launch throws.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

public class StartPmpServiceShellCommandAlt implements StartPmpServiceCommand
{
  private static volatile StartPmpServiceShellCommandAlt instance;
  
  public static StartPmpServiceShellCommandAlt getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StartPmpServiceShellCommandAlt.class)
    {
      if (instance == null)
      {
        instance = new StartPmpServiceShellCommandAlt();
      }
    }

    return instance;
  }


  @ Override
  public boolean execute()
  {
    try
    {
      // exec returns once the script is started, so true does not mean the service came up. Any
      // Exception yields false.
      Runtime.getRuntime().exec("./bin/startService.sh");
    }
    catch (Exception e)
    {
      Log.log(4, "invoke start PMP service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
