/*
 * Capabilities for Linux hosts: desktop and hibernate-resume are reported as supported. Shutdown
 * and hibernate go to the ShutdownLinux and HibernateLinux singletons, desktop interaction does
 * not wait, and the resumable is the dummy.
 */
package com.alroza.utility.os;

import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateLinux;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownLinux;

public class LinuxFeature extends FeatureFactory {
  private static LinuxFeature feature;
  
  /**
   * Lazily creates one shared instance on the first call; EsxFeature keeps its own separate
   * instance.
   */
  public static FeatureFactory getInstance() {
    if (feature == null) {
      feature = new LinuxFeature();
    }

    return feature;
  }

  public LinuxFeature() {
    
  }
  
  @Override
  public boolean isHibernateResumeSupport() {
    return true;
  }

  @Override
  public boolean isDesktopSupport() {
    return true;
  }
  
  @Override
  public Shutdown getShutdown() {
    return ShutdownLinux.getInstance();
  }

  @Override
  public DesktopInteractive getDesktopInteractive() {
    return DesktopInteractive.NONE_WAIT_INTERACTIVE;
  }

  @Override
  public boolean isHibernateSupport() {
    // Hibernate support is asked of HibernateLinux on every call rather than cached.
    return HibernateLinux.getInstance().supported();
  }

  @Override
  public Hibernate getHibernate() {
    return HibernateLinux.getInstance();
  }

  @Override
  public HibernateResumable getHibernateResumable() {
    return HibernateResumable.dummy;
  }
}
