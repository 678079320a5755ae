/*
 * Linux feature set for vSphere Management Assistant hosts: desktop and hibernate support off,
 * shutdown through ShutdownVma, and the other power objects inherited from LinuxFeature.
 */
package com.alroza.utility.os;

import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownVma;

public class VmaFeature extends LinuxFeature {

	private static VmaFeature feature;

	public static VmaFeature getInstance() {
		if (feature == null)
			feature = new VmaFeature();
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
		return ShutdownVma.getInstance();
	}
	
}
