/*
 * Launches the .sh script that starts a JRE update, through one lazily created shared instance. A
 * failure to launch is logged and reported as false.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.IOException;

public class JreUpdateShellCommand implements JreUpdateAction
{
  private static volatile JreUpdateShellCommand instance;
  
  public static JreUpdateShellCommand getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (JreUpdateShellCommand.class)
    {
      if (instance == null) 
      {
        instance = new JreUpdateShellCommand();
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
      Runtime.getRuntime().exec("./bin/startJreUpdate.sh");
    }
    catch (IOException e)
    {
      Log.println("invoke start jre update jar fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
