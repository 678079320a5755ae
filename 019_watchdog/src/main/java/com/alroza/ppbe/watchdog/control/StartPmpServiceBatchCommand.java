/*
 * Launches the .cmd script that starts the PMP service, through one lazily created shared
 * instance. A launch failure is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

public class StartPmpServiceBatchCommand implements StartPmpServiceCommand
{
  private static volatile StartPmpServiceBatchCommand instance;
  
  public static StartPmpServiceBatchCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StartPmpServiceBatchCommand.class)
    {
      if (instance == null)
      {
        instance = new StartPmpServiceBatchCommand();
      }
    }

    return instance;
  }


  @ Override
  public boolean execute()
  {
    try
    {
      // exec returns as soon as the script is started, so true does not mean the service came up.
      Runtime.getRuntime().exec("./bin/startService.cmd");
    }
    catch (Exception e)
    {
      Log.log(4, "invoke start PMP service fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
