/*
 * Asks a shell script whether a service is present on macOS and answers true only when the
 * script's output names the expected plist. A single lazily created instance is shared by all
 * callers, and each invoke call starts a new process, reads all of its output, then closes and
 * destroys it.
 */
package com.alroza.utility.os.power;

import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class QueryWatchdogServiceStatusMacOSX implements QueryWatchdogServiceStatus
{
   private static volatile QueryWatchdogServiceStatusMacOSX instance;

   /**
    * Double-checked locking; the volatile field makes sure a thread that skips the lock sees a
    * fully built instance.
    */
   public static QueryWatchdogServiceStatusMacOSX getInstance()
   {
      if (instance != null) {return instance;}
      synchronized (QueryWatchdogServiceStatusMacOSX.class)
      {
         if (instance == null)
         {
            instance = new QueryWatchdogServiceStatusMacOSX();
         }
         return instance;
      }
   }

   public boolean invoke()
   {
      Process p = null;
      try
      {
          // The script path is relative to the JVM's working directory; if it cannot start, the
          // catch returns false.
          p = Runtime.getRuntime().exec("./bin/watchdogServiceStatus.sh");
          InputStreamReader ir = new InputStreamReader(p.getInputStream());
          BufferedReader input = new BufferedReader (ir);

          String string = "";
          String line="";

          while ((line = input.readLine()) != null)
          {
              // Lines are joined with no separator before the search.
              string += line;
          }

          if (!string.contains("com.pmasterpwd.plist"))
          {
            return false;
          }
      }
      catch(Exception ex)
      {
         Logger.println(4, "invoke query watchdog service status fail: " + ex.getMessage());
         return false;
      }
      finally
      {
         // Runs on every return path; close errors are swallowed so destroy always runs.
         if (p != null)
         {
            try
            {
               p.getInputStream().close();
               p.getErrorStream().close();
               p.getOutputStream().close();
            }
            catch (Exception e)
            {
            }
            p.destroy();
         }
      }
      return true;
   }
}
