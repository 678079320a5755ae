/*
 * Contract for checking whether the PMP service runs, where EMPTY always reports it as not
 * running.
 */
package com.alroza.ppbe.watchdog.control;

public interface PmpStatusCommand
{
  public boolean isRunning();
  public static final PmpStatusCommand EMPTY = new PmpStatusCommand()
  {
    public boolean isRunning()
    {
      return false;
    }
  };
}
