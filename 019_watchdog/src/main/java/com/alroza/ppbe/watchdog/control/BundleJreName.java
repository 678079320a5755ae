/*
 * Lazily creates one shared instance that supplies a fixed relative path for the bundled JRE
 * directory.
 */
package com.alroza.ppbe.watchdog.control;

public class BundleJreName implements JreNameProvider
{
  private static volatile BundleJreName instance;
  
  public static BundleJreName getInstance()
  {
    if (instance != null)
    {
      return instance;
    }
    
    // The second null check under the class lock stops racing first callers from each creating an
    // instance.
    synchronized (BundleJreName.class)
    {
      if (instance == null)
      {
        instance = new BundleJreName();
      }
    }
   
    return instance;
  }
  
  @Override
  public String getJreName()
  {
    return ".install4j/jre.bundle";
  }
}
