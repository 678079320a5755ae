/*
 * Reports whether the PMP service is running by launching the status .sh script and checking
 * whether its output contains the expected service identifier text. Any failure to launch or read
 * counts as not running, and the process is cleaned up on every path.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PmpStatusPlistCommand implements PmpStatusCommand
{
  private static volatile PmpStatusPlistCommand instance;
  
  public static PmpStatusPlistCommand getInstance()
  {
    if (instance != null) 
    {
      return instance; 
    }
    
    synchronized (PmpStatusPlistCommand.class)
    {
      if (instance == null)
      {
        instance = new PmpStatusPlistCommand();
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
      process = Runtime.getRuntime().exec("./bin/serviceStatus.sh");
      InputStreamReader isr = new InputStreamReader(process.getInputStream());
      BufferedReader b = new BufferedReader(isr);
      String line ="";
      String t ="";
      // readLine blocks until the script writes or closes its output, so this loop waits for the
      // script to finish writing. Lines are joined without separators.
      while ((line = b.readLine()) != null) 
      {
        t=t+line;
      }
      if(!t.contains("com.pmasterpd.plist"))
      {
        return false;
      }
    } 
    catch (Exception e)
    {
      Log.log(4, "invoke query PMP service status fail: " + e.getMessage());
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
