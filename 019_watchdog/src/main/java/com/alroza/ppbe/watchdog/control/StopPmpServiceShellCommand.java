/*
 * Launches the .sh script that stops the PMP service, through one lazily created shared instance.
 * A launch failure is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

public class StopPmpServiceShellCommand implements StopPmpServiceCommand
{
  private static volatile StopPmpServiceShellCommand instance;
  
  public static StopPmpServiceShellCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StopPmpServiceShellCommand.class)
    {
      if (instance == null)
      {
        instance = new StopPmpServiceShellCommand();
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
      // Any Exception yields false.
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
