/*
 * Reports whether the watchdog service is running by launching its status .sh script and searching
 * the output for "(running)". Any failure to launch or read counts as not running, and the process
 * is cleaned up on every path.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WatchdogStatusShellCommand implements WatchdogStatusCommand
{
  private static volatile WatchdogStatusShellCommand instance;
  
  public static WatchdogStatusShellCommand getInstance()
  {
    if (instance != null)
    {
      return instance; 
    }
    
    synchronized (WatchdogStatusShellCommand.class)
    {
      if (instance == null)
      {
        instance = new WatchdogStatusShellCommand();
      }
    }
   
    return instance;
  }
  
  
  @ Override
  public boolean isRunning()
  {
    Process process = null;
    try
    {
      process = Runtime.getRuntime().exec("./bin/watchdogServiceStatus.sh");
      InputStreamReader isr = new InputStreamReader(process.getInputStream());
      BufferedReader b = new BufferedReader(isr);
      String line ="";
      String t ="";
      // This loop ends only when the script closes its standard output, so a script that never
      // exits blocks the call. Lines are joined without separators.
      while ((line = b.readLine()) != null) 
      {
        t=t+line;
      }
      if(!t.contains("(running)"))
      { 
        return false;
      }
    } 
    catch (Exception e)
    {
      Log.log(4, "invoke query watchdog service status fail: " + e.getMessage());
      return false;
    }
    finally
    {
      if (process != null)
      {
        // Close errors are ignored so that destroy still runs. This block also runs after the
        // early false return, for example when the output is empty.
        try
        {
          process.getInputStream().close();
          process.getErrorStream().close();
          process.getOutputStream().close();
        }
        catch (Exception e)
        {
        }
        process.destroy();
      }
    }

    return true;
  }
}
