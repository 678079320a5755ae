/*
 * Reports a SettingBase as ready when it is active; isReadyAndActive additionally requires it
 * readable.
 */
package com.alroza.ppbe.agent.core;

public class StatusChecker
{
  public boolean isReady(UpsInfo.SettingBase sb)
  {
	  return (sb.isActive());
  }
  
  public boolean isReadyAndActive(UpsInfo.SettingBase sb)
  {
	  if (isReady(sb))
		 return (sb.isReadable());
	  else
		 return false;
  }
}
