/*
 * Contract for stopping the watchdog service, where EMPTY stops nothing and reports failure by
 * returning false.
 */
package com.alroza.ppbe.watchdog.control;

public interface StopWatchdogServiceCommand
{
  public boolean execute();
  public static final StopWatchdogServiceCommand EMPTY = new StopWatchdogServiceCommand()
  {
    public boolean execute()
    {
      return false;
    }
  };
}
