/*
 * Contract for turning a numeric outlet state into an active flag and a display value.
 */
package com.alroza.ppbe.agent.core.state;

public abstract interface OutletStateMapper
{
  public abstract boolean isActive();
  public abstract int getDisplayState();
  public abstract int getState();
}
