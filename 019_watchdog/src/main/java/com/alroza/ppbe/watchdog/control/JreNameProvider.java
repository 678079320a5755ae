/*
 * Contract for supplying a JRE directory name, where EMPTY returns the empty string.
 */
package com.alroza.ppbe.watchdog.control;

public interface JreNameProvider
{
  public String getJreName();
  public static final JreNameProvider EMPTY = new JreNameProvider()
  {

    public String getJreName()
    {
      return "";
    }
    
  };
}
