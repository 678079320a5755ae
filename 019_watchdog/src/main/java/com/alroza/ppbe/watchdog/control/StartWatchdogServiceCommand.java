/*
 * Contract for starting the watchdog service, where EMPTY starts nothing and reports failure by
 * returning false.
 */
package com.alroza.ppbe.watchdog.control;

public interface StartWatchdogServiceCommand
{
  public boolean execute();
  public static final StartWatchdogServiceCommand EMPTY = new StartWatchdogServiceCommand()
  {
    public boolean execute()
    {
      return false;
    }
  };
}
