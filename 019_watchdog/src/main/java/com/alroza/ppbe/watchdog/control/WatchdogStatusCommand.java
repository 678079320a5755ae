/*
 * Contract for checking whether the watchdog service runs, where EMPTY always reports it as not
 * running.
 */
package com.alroza.ppbe.watchdog.control;

public interface WatchdogStatusCommand
{
  public boolean isRunning();
  public static final WatchdogStatusCommand EMPTY = new WatchdogStatusCommand()
  {
    public boolean isRunning()
    {
      return false;
    }
  };
}
