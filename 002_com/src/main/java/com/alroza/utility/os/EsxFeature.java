/*
 * Linux feature set for ESX hosts that reports desktop and hibernate-resume support as false and
 * keeps its own lazily created instance.
 */
package com.alroza.utility.os;

public class EsxFeature extends LinuxFeature {
  private static EsxFeature feature;
  
  public static FeatureFactory getInstance() {
    if (feature == null) {
      feature = new EsxFeature();
    }

    return feature;
  }

  public EsxFeature() {
  }
  
  @Override
  public boolean isHibernateResumeSupport() {
    return false;
  }

  @Override
  public boolean isDesktopSupport() {
    return false;
  }
}
