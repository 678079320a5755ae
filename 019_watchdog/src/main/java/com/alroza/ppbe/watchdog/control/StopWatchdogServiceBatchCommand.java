/*
 * Launches the .cmd script that stops the watchdog service, through one lazily created shared
 * instance. An IOException during launch is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class StopWatchdogServiceBatchCommand implements StopWatchdogServiceCommand
{
  private static volatile StopWatchdogServiceBatchCommand instance;
  
  public static StopWatchdogServiceBatchCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StopWatchdogServiceBatchCommand.class)
    {
      if (instance == null)
      {
        instance = new StopWatchdogServiceBatchCommand();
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
      Runtime.getRuntime().exec("./bin/stopWatchdogService.cmd");
    }
    catch (IOException e)
    {
      Log.println("invoke stop watchdog service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
