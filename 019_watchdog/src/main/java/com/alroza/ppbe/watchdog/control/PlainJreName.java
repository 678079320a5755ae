/*
 * Lazily creates one shared instance that names the JRE directory with a plain relative name.
 */
package com.alroza.ppbe.watchdog.control;

public class PlainJreName implements JreNameProvider
{
  private static volatile PlainJreName instance;
  
  public static PlainJreName getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    // The second null check inside the lock ensures concurrent first calls create just one object.
    synchronized (PlainJreName.class)
    {
      if (instance == null)
      {
        instance = new PlainJreName();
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
