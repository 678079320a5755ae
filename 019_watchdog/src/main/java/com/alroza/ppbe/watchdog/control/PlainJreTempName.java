/*
 * Lazily creates one shared instance that names the temporary JRE directory with a plain relative
 * name.
 */
package com.alroza.ppbe.watchdog.control;

public class PlainJreTempName implements JreTempNameProvider
{
  private static volatile PlainJreTempName instance;
  
  public static PlainJreTempName getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    // Threads that lost the race find the instance already set here and reuse it.
    synchronized (PlainJreTempName.class)
    {
      if (instance == null)
      {
        instance = new PlainJreTempName();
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
