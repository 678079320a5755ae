/*
 * Launches the .sh script that starts the PMP service, through one lazily created shared instance.
 * A launch failure is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;

public class StartPmpServiceShellCommand implements StartPmpServiceCommand
{
  private static volatile StartPmpServiceShellCommand instance;
  
  public static StartPmpServiceShellCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (StartPmpServiceShellCommand.class)
    {
      if (instance == null)
      {
        instance = new StartPmpServiceShellCommand();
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
      // Exception, not only IOException, yields false.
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
