package com.alroza.ppbe.watchdog.control;

import com.alroza.ppbe.watchdog.files.Log;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class WatchdogStatusBatchCommand implements WatchdogStatusCommand
{
  private static volatile WatchdogStatusBatchCommand instance;
  
  public static WatchdogStatusBatchCommand getInstance()
  {
    if (instance != null)
    {
      return instance; 
    }
    
    synchronized (WatchdogStatusBatchCommand.class)
    {
      if (instance == null)
      {
        instance = new WatchdogStatusBatchCommand();
      }
    }
   
    return instance;
  }
  
  
  @ Override
  public boolean isRunning()
  {
    try
    {
      Process process = Runtime.getRuntime().exec("./bin/watchdogServiceStatus.cmd");
      InputStreamReader isr = new InputStreamReader(process.getInputStream());
      try (BufferedReader b = new BufferedReader(isr);
           OutputStream stdin = process.getOutputStream();
           InputStream stderr = process.getErrorStream())
      {
      String line ="";
      String t ="";
      while ((line = b.readLine()) != null) 
      {
        // Blocks until the batch file's standard output closes. Lines are joined with no separator
        // between them.
        t=t+line;
      }
      // The match is case-sensitive, so "running" in lower case does not count. Only standard
      // output is searched, and any exception returns false.
      if(!t.contains("RUNNING"))
      {
        return false;
      }
      }
    } 
    catch (Exception e)
    {
      Log.log(4, "invoke query watchdog service status fail: " + e.getMessage());
      return false;
    }

    return true;
  }
}
