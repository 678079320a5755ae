/*
 * Provides a separate lazily created shared instance that launches the same .sh stop script as
 * StopWatchdogServiceShellCommand, logging and returning false on IOException.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class StopWatchdogServiceShellCommandAlt implements StopWatchdogServiceCommand
{
  private static volatile StopWatchdogServiceShellCommandAlt instance;
  
  public static StopWatchdogServiceShellCommandAlt getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StopWatchdogServiceShellCommandAlt.class)
    {
      if (instance == null)
      {
        instance = new StopWatchdogServiceShellCommandAlt();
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
