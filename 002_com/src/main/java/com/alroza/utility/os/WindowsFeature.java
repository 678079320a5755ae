/*
 * Capabilities for Windows hosts, held in one lazily created shared instance. Desktop and
 * hibernate-resume are reported as supported, shutdown and hibernate go to the ShutdownWin and
 * HibernateWin singletons, and resume handling goes to the PowerManagement singleton.
 */
package com.alroza.utility.os;

import com.alroza.utility.Logger;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.logout.DesktopInteractiveServer;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.HibernateWin;
import com.alroza.utility.os.power.PowerManagement;
import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownWin;

public class WindowsFeature extends FeatureFactory {
  private static WindowsFeature feature;
  
  public static FeatureFactory getInstance() {
    if (feature == null) {
      feature = new WindowsFeature();
    }

    return feature;
  }
  
  public WindowsFeature() {
    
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
    Logger.println("Windows Feature: getShutdown");
    return ShutdownWin.getInstance();
  }

  @Override
  public DesktopInteractive getDesktopInteractive() {
    // Unlike the other getters, this builds a new DesktopInteractiveServer on every call rather
    // than sharing one.
    return new DesktopInteractiveServer();
  }

  @Override
  public boolean isHibernateSupport() {
    // Asks HibernateWin each time, so the answer is not cached.
    return HibernateWin.getInstance().supported();
  }

  @Override
  public Hibernate getHibernate() {
    return HibernateWin.getInstance();
  }

  @Override
  public HibernateResumable getHibernateResumable() {
    return PowerManagement.getInstance();
  }
}
