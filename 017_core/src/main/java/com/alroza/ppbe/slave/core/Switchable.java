/*
 * Contract for objects that can be switched on and off.
 */
package com.alroza.ppbe.slave.core;

public interface Switchable
{
  public boolean isOn();
  public void setOn(boolean on);
}
