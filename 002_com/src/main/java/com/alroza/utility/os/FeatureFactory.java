/*
 * Abstract set of per-OS capabilities: whether desktop, hibernate and hibernate-resume are
 * supported, and which shutdown, hibernate and desktop-interaction objects to use. getFeature
 * inspects the running OS on each call, logs which one it found and returns the matching
 * subclass's shared instance. When no OS matches, it returns a built-in fallback.
 */
package com.alroza.utility.os;

import com.alroza.utility.Logger;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.Shutdown;

public abstract class FeatureFactory {
  abstract public boolean isDesktopSupport();
  abstract public Shutdown getShutdown();
  abstract public DesktopInteractive getDesktopInteractive();
  
  abstract public boolean isHibernateSupport();
  abstract public boolean isHibernateResumeSupport();
  abstract public Hibernate getHibernate();
  abstract public HibernateResumable getHibernateResumable();

  /**
   * Fallback for unrecognised systems: every support check is false, and each getter returns its
   * type's dummy or no-wait object.
   */
  private static final FeatureFactory dummy = new FeatureFactory() {

    @Override
    public boolean isDesktopSupport() {
      return false;
    }

    @Override
    public Shutdown getShutdown() {
      return Shutdown.dummy;
    }

    @Override
    public DesktopInteractive getDesktopInteractive() {
      return DesktopInteractive.NONE_WAIT_INTERACTIVE;
    }

    @Override
    public boolean isHibernateSupport() {
      return false;
    }

    @Override
    public Hibernate getHibernate() {
      return Hibernate.dummy;
    }

    @Override
    public boolean isHibernateResumeSupport() {
      return false;
    }

    @Override
    public HibernateResumable getHibernateResumable() {
      return HibernateResumable.dummy;
    }    
  };
  
  public static FeatureFactory getFeature() {
    FeatureFactory ret = dummy;
    if (OperationSystem.isWindows()) {
      Logger.println("OS is windows");
      ret = WindowsFeature.getInstance();
    }
    else if (OperationSystem.isEsx()) {
      Logger.println("OS is esx");
      ret = EsxFeature.getInstance();
    }
    else if (OperationSystem.isLinux()) {
      Logger.println("OS is linux");
      ret = LinuxFeature.getInstance();
    }
    else {
      Logger.println("OS is DUMMY");
    }
    return ret;
  }
  
}
