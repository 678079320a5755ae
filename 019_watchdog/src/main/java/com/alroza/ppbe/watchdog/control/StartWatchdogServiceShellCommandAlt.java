/*
 * Provides a separate lazily created shared instance that launches the same .sh start script as
 * StartWatchdogServiceShellCommand, logging and returning false on IOException.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class StartWatchdogServiceShellCommandAlt implements StartWatchdogServiceCommand
{
  private static volatile StartWatchdogServiceShellCommandAlt instance;
  
  public static StartWatchdogServiceShellCommandAlt getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StartWatchdogServiceShellCommandAlt.class)
    {
      if (instance == null)
      {
        instance = new StartWatchdogServiceShellCommandAlt();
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
