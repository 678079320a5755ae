/*
 * Contract for stopping the PMP service, where EMPTY stops nothing and reports failure with false.
 */
package com.alroza.ppbe.watchdog.control;

public interface StopPmpServiceCommand
{
  public boolean execute();
  public static final StopPmpServiceCommand EMPTY = new StopPmpServiceCommand()
  {
    public boolean execute()
    {
      return false;
    }
  };
}
