/*
 * Lazily creates one shared instance that supplies the fixed relative path of a temporary
 * directory next to the bundled JRE.
 */
package com.alroza.ppbe.watchdog.control;

public class BundleJreTempName implements JreTempNameProvider
{
  /**
   * This field is volatile so that a thread reading it outside the lock sees a fully constructed
   * object.
   */
  private static volatile BundleJreTempName instance; 
  
  public static BundleJreTempName getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    synchronized (BundleJreTempName.class)
    {
      if (instance == null)
      {
        instance = new BundleJreTempName();
      }
    }

    return instance;
  }

  @Override
  public String getJreTempName()
  {
    return ".install4j/jre.bundle_tmp";
  }
}
