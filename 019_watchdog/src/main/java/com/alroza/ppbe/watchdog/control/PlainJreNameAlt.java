/*
 * Provides a separate lazily created shared instance that returns the same plain JRE directory
 * name as PlainJreName.
 */
package com.alroza.ppbe.watchdog.control;

public class PlainJreNameAlt implements JreNameProvider
{
  private static volatile PlainJreNameAlt instance;
  
  public static PlainJreNameAlt getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (PlainJreNameAlt.class)
    {
      if (instance == null)
      {
        instance = new PlainJreNameAlt();
      }
    }
   
    return instance; 
  }

  @Override
  public String getJreName()
  {
    return "jre";
  }
}
