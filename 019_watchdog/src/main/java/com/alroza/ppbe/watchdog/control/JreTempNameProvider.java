/*
 * Contract for supplying a temporary JRE directory name, where EMPTY returns the empty string.
 */
package com.alroza.ppbe.watchdog.control;

public interface JreTempNameProvider
{
  public String getJreTempName();
  public static final JreTempNameProvider EMPTY = new JreTempNameProvider()
  {

    public String getJreTempName()
    {
      return "";
    }
    
  };
}
