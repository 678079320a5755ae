/*
 * Provides a separate lazily created shared instance that returns the same temporary JRE directory
 * name as PlainJreTempName.
 */
package com.alroza.ppbe.watchdog.control;

public class PlainJreTempNameAlt implements JreTempNameProvider
{
  private static volatile PlainJreTempNameAlt instance; 
  
  public static PlainJreTempNameAlt getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (PlainJreTempNameAlt.class)
    {
      if (instance == null)
      {
        instance = new PlainJreTempNameAlt();
      }
    }

    return instance;
  }

  @Override
  public String getJreTempName()
  {
    return "jre_tmp";
  }
}
