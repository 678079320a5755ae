package com.alroza.utility.os;

import com.alroza.utility.Logger;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.RestartService;
import com.alroza.utility.os.power.Shutdown;

/**
 * Per-OS source of shutdown, reboot, hibernate, desktop and energy-saver objects. getFeature()
 * picks the implementation.
 */
abstract public class FeatureFactory {

	public abstract Shutdown getShutdown();

	public abstract Shutdown getReboot();

	public abstract RestartService getRestartService();

	abstract public boolean isDesktopSupport();

	public abstract boolean isHibernateSupport();

	public abstract Hibernate getHibernate();

	public abstract boolean isHibernateResumeSupport();

	public abstract HibernateResumable getHibernateResumable();

	public abstract DesktopInteractive getDesktopInteractive(boolean server);

	public abstract EnergySaver getEnergySaver();

	/**
	 * Fallback for unrecognised systems. Every action is a dummy and every support check is false,
	 * so callers never receive null.
	 */
	private static final FeatureFactory dummy = new FeatureFactory() {

		public boolean isDesktopSupport() {
			return false;
		}

		public Shutdown getShutdown() {
			return Shutdown.dummy;
		}

		public RestartService getRestartService() {
			return RestartService.dummy;
		}
		
		public boolean isHibernateSupport() {
			return false;
		}

		public Hibernate getHibernate() {
			return Hibernate.dummy;
		}

		public boolean isHibernateResumeSupport() {
			return false;
		}

		@Override
		public HibernateResumable getHibernateResumable() {
			return HibernateResumable.dummy;
		}

		@Override
		public Shutdown getReboot() {
			return Shutdown.dummy;
		}

		@Override
		public DesktopInteractive getDesktopInteractive(boolean server) {
			return DesktopInteractive.NONE_WAIT_INTERACTIVE;
		}

		@Override
		public EnergySaver getEnergySaver() {
			return EnergySaver.dummy;
		}
	};

	/**
	 * Order matters. The VMA/appliance check and the ESX and Xen checks all run before plain
	 * Linux, because those systems also report a Linux os.name and would otherwise get
	 * LinuxFeature. On systems other than Windows and Mac, isEsxiVmaOrVA runs shell commands on
	 * every call.
	 */
	public static FeatureFactory getFeature() {
		if (OperationSystem.isEsxiVmaOrVA()) {
			Logger.println("OS is vma or virtual appliance");
			return VmaFeature.getInstance();
		} else if (OperationSystem.isWindows()) {
			Logger.println("OS is windows");
			return WindowsFeature.getInstance();
		} else if (OperationSystem.isEsx()) {
			Logger.println("OS is esx");
			return EsxFeature.getInstance();
		} else if (OperationSystem.isXen()) {
			Logger.println("OS is Xen");
			return XenFeature.getInstance();
		} else if (OperationSystem.isLinux()) {
			Logger.println("OS is linux");
			return LinuxFeature.getInstance();
		} else if (OperationSystem.isMacOSX()) {
			Logger.println("OS is Mac OS X");
			return MacOSXFeature.getInstance();
		} else {
			Logger.println("OS is DUMMY");
			return dummy;
		}
	}
}
