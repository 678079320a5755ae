/*
 * macOS feature set, returned as one lazily created instance by FeatureFactory.getFeature. It
 * supplies the macOS power classes for shutdown, reboot, service restart, hibernate and energy
 * saving, and uses the shared PowerManagement instance, as Windows does, for resuming after
 * hibernation. Watchdog status comes from a macOS-specific query, while starting and stopping the
 * watchdog still go through the inherited service controller actions.
 */
package com.alroza.utility.os;

import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.EnergySaverMacOSX;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateMacOSX;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.QueryWatchdogServiceStatus;
import com.alroza.utility.os.power.QueryWatchdogServiceStatusMacOSX;
import com.alroza.utility.os.power.PowerManagement;
import com.alroza.utility.os.power.RebootMacOSX;
import com.alroza.utility.os.power.RestartService;
import com.alroza.utility.os.power.RestartServiceMacOSX;
import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownMacOSX;

public class MacOSXFeature extends FeatureFactory {
	private static MacOSXFeature feature;
	public static FeatureFactory getInstance() {
		if (feature == null)
			feature = new MacOSXFeature();
		return feature;
	}

	@Override
	public boolean isDesktopSupport() {
		return true;
	}

	@Override
	public Shutdown getShutdown() {
		return ShutdownMacOSX.getInstance();
	}

	@Override
	public boolean isHibernateSupport() {
		// Support is asked of the same HibernateMacOSX instance that getHibernate returns.
		return HibernateMacOSX.getInstance().supported();
	}

	@Override
	public Hibernate getHibernate() {
		return HibernateMacOSX.getInstance();
	}

	@Override
	public boolean isHibernateResumeSupport() {
		return true;
	}

	@Override
	public HibernateResumable getHibernateResumable() {
		return PowerManagement.getInstance();
	}

	@Override
	public Shutdown getReboot() {
		return RebootMacOSX.getInstance();
	}

	@Override
	public RestartService getRestartService() {
		return RestartServiceMacOSX.getInstance();
	}

	@Override
	public DesktopInteractive getDesktopInteractive(boolean server) {
		return DesktopInteractive.NONE_WAIT_INTERACTIVE;
	}

	@Override
	public EnergySaver getEnergySaver() {
		return EnergySaverMacOSX.getInstance();
	}

	@Override
	public QueryWatchdogServiceStatus queryWatchdogServiceStatus() {
		// Replaces the controller-based status query of the base class for this platform.
		return QueryWatchdogServiceStatusMacOSX.getInstance();
	}
}
