/*
 * Contract for starting the PMP service, where EMPTY starts nothing and reports failure with
 * false.
 */
package com.alroza.ppbe.watchdog.control;

public interface StartPmpServiceCommand
{
  public boolean execute();
  public static final StartPmpServiceCommand EMPTY = new StartPmpServiceCommand()
  {
    public boolean execute()
    {
      return false;
    }
  };
}
