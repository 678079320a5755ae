/*
 * Launches the .sh script that starts the watchdog service, through one lazily created shared
 * instance. An IOException during launch is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class StartWatchdogServiceShellCommand implements StartWatchdogServiceCommand
{
  private static volatile StartWatchdogServiceShellCommand instance;
  
  public static StartWatchdogServiceShellCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StartWatchdogServiceShellCommand.class)
    {
      if (instance == null)
      {
        instance = new StartWatchdogServiceShellCommand();
      }
    }

    return instance;
  }


  @ Override
  public boolean execute()
  {
    try
    {
      // exec does not wait for the script, so true only means it launched. Only IOException is
      // caught, and any runtime exception from exec reaches the caller.
      Runtime.getRuntime().exec("./bin/startWatchdogService.sh");
    }
    catch (IOException e)
    {
      Log.println("invoke start watchdog service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
