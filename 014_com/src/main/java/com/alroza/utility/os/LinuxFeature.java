/*
 * Generic Linux feature set, handed out as one lazily created instance and used as the base for
 * the ESX, vMA and Xen sets, which switch off capabilities but keep these power objects. Shutdown,
 * reboot, service restart and hibernate come from the Linux power classes; energy saving and the
 * resumable hook are the dummy objects.
 */
package com.alroza.utility.os;

import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateLinux;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.RebootLinux;
import com.alroza.utility.os.power.RestartService;
import com.alroza.utility.os.power.RestartServiceLinux;
import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownLinux;

public class LinuxFeature extends FeatureFactory {

	private static LinuxFeature feature;

	/**
	 * Each subclass keeps its own static field and getInstance, so this call always yields a
	 * LinuxFeature, never a subclass instance.
	 */
	public static FeatureFactory getInstance() {
		if (feature == null)
			feature = new LinuxFeature();
		return feature;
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
	public boolean isHibernateSupport() {
		return HibernateLinux.getInstance().supported();
	}

	@Override
	public Hibernate getHibernate() {
		return HibernateLinux.getInstance();
	}

	@Override
	public boolean isHibernateResumeSupport() {
		return true;
	}

	@Override
	public HibernateResumable getHibernateResumable() {
		return HibernateResumable.dummy;
	}

	@Override
	public Shutdown getReboot() {
		return RebootLinux.getInstance();
	}

	@Override
	public RestartService getRestartService() {
		return RestartServiceLinux.getInstance();
	}

	@Override
	public DesktopInteractive getDesktopInteractive(boolean server) {
		return DesktopInteractive.NONE_WAIT_INTERACTIVE;
	}
	@Override
	public EnergySaver getEnergySaver() {
		return EnergySaver.dummy;
	}
}
