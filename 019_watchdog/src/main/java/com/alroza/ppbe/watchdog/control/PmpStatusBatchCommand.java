/*
 * Reports whether the PMP service is running by launching the status .cmd script and searching its
 * whole output for RUNNING. Any failure to launch or read counts as not running, and the process
 * is cleaned up on every path.
 */
package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PmpStatusBatchCommand implements PmpStatusCommand
{
  private static volatile PmpStatusBatchCommand instance;
  
  public static PmpStatusBatchCommand getInstance()
  {
    if (instance != null) 
    {
      return instance; 
    }
    
    synchronized (PmpStatusBatchCommand.class)
    {
      if (instance == null)
      {
        instance = new PmpStatusBatchCommand();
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
      process = Runtime.getRuntime().exec("./bin/serviceStatus.cmd");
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
      if(!t.contains("RUNNING"))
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
