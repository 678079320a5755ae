/*
 * Launches the .cmd script that starts the watchdog service, through one lazily created shared
 * instance. An IOException during launch is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class StartWatchdogServiceBatchCommand implements StartWatchdogServiceCommand
{
  private static volatile StartWatchdogServiceBatchCommand instance;
  
  public static StartWatchdogServiceBatchCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StartWatchdogServiceBatchCommand.class)
    {
      if (instance == null)
      {
        instance = new StartWatchdogServiceBatchCommand();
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
      // caught, and any runtime exception from exec propagates to the caller.
      Runtime.getRuntime().exec("./bin/startWatchdogService.cmd");
    }
    catch (IOException e)
    {
      Log.println("invoke start watchdog service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
