/*
 * Launches the .sh script that stops the watchdog service, through one lazily created shared
 * instance. An IOException during launch is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class StopWatchdogServiceShellCommand implements StopWatchdogServiceCommand
{
  private static volatile StopWatchdogServiceShellCommand instance;
  
  public static StopWatchdogServiceShellCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StopWatchdogServiceShellCommand.class)
    {
      if (instance == null)
      {
        instance = new StopWatchdogServiceShellCommand();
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
      Runtime.getRuntime().exec("./bin/stopWatchdogService.sh");
    }
    catch (IOException e)
    {
      Log.println("invoke stop watchdog service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
