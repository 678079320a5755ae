/*
 * Linux feature set for Xen hosts: desktop and hibernate support off, and shutdown restated as the
 * generic Linux one, so every power object matches LinuxFeature.
 */
package com.alroza.utility.os;

import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownLinux;

public class XenFeature extends LinuxFeature {

	private static XenFeature feature;

	public static XenFeature getInstance() {
		if (feature == null)
			feature = new XenFeature();
		return feature;
	}

	@Override
	public boolean isDesktopSupport() {
		return false;
	}

	@Override
	public boolean isHibernateResumeSupport() {
		return false;
	}

	@Override
	public boolean isHibernateSupport() {
		return false;
	}

    @Override
    public Shutdown getShutdown() {
        return ShutdownLinux.getInstance();
    }	

}
