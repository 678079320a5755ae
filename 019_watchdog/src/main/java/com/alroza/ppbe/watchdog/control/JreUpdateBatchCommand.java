/*
 * Launches the .cmd batch script that starts a JRE update, through one lazily created shared
 * instance. A failure to launch is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class JreUpdateBatchCommand implements JreUpdateAction
{
  private static volatile JreUpdateBatchCommand instance;
  
  public static JreUpdateBatchCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (JreUpdateBatchCommand.class)
    {
      if (instance == null)
      {
        instance = new JreUpdateBatchCommand();
      }
    }

    return instance;
  }


  @ Override
  public boolean execute()
  {
    try
    {
      // exec starts the script and returns without waiting for it, so true only means the launch
      // worked. The relative path resolves against the process's working directory.
      Runtime.getRuntime().exec("./bin/startJreUpdate.cmd");
    }
    catch (IOException e)
    {
      Log.println("invoke start jre update jar fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
