/*
 * Picks and describes the operating-system specific power and desktop operations. getFeature
 * inspects the running system through OperationSystem and returns one per-platform subclass
 * instance; callers then ask it whether a capability is supported before fetching the object that
 * performs it. Watchdog control and script-name handling are shared by every platform, while
 * firewall status defaults to none and is replaced on Windows. An unrecognised system gets a
 * fallback whose methods return the dummy object of each power type.
 */
package com.alroza.utility.os;

import com.alroza.utility.Logger;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.QueryFirewallStatus;
import com.alroza.utility.os.power.QueryWatchdogServiceStatus;
import com.alroza.utility.os.power.RestartService;
import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.StartWatchdogService;
import com.alroza.utility.os.power.StopWatchdogService;
import com.alroza.ppbe.watchdog.PmpServiceController;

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
	 * Stops the watchdog service through the watchdog's own service controller.
	 */
	public StopWatchdogService getStopWatchdogService() {
		// The controller instance is fetched when the returned action runs, not when this method
		// is called; the start and status actions below work the same way.
		return () -> PmpServiceController.getInstance().stopWatchdogService();
	}

	public StartWatchdogService getStartWatchdogService() {
		return () -> PmpServiceController.getInstance().startWatchdogService();
	}

	public QueryWatchdogServiceStatus queryWatchdogServiceStatus() {
		return () -> PmpServiceController.getInstance().queryWatchdogServiceStatus();
	}

	/**
	 * Whether a third-party firewall is active; only Windows can tell, elsewhere none is reported.
	 */
	public QueryFirewallStatus queryFirewallStatus() {
		return QueryFirewallStatus.dummy;
	}

	/**
	 * The file extension of the command scripts that event actions run: ".cmd" on Windows, ".sh"
	 * elsewhere.
	 */
	public String getScriptExtensionName() {
		return OperationSystem.isWindows() ? ".cmd" : ".sh";
	}

	/** True for the name of a script file of this system (it ends with the script extension). */
	public boolean isScriptNameValid(String fileName) {
		String extension = getScriptExtensionName();
		// The name must be longer than the extension and match it ignoring case, so "Backup.SH"
		// passes on Linux while ".sh" alone or null does not.
		return fileName != null && fileName.length() > extension.length()
				&& fileName.toLowerCase().endsWith(extension);
	}

	/** The script name without its script extension, as shown to the user. */
	public String filterScriptExtensionName(String fileName) {
		if (isScriptNameValid(fileName)) {
			// Cuts exactly the extension's length, e.g. "Backup.SH" becomes "Backup"; invalid
			// names, null included, come back unchanged.
			return fileName.substring(0, fileName.length() - getScriptExtensionName().length());
		}
		return fileName;
	}

	/** The script name with the script extension, as stored and run; added only when missing. */
	public String appendScriptExtensionName(String fileName) {
		if (fileName == null || isScriptNameValid(fileName)) {
			return fileName;
		}
		// Example: "backup" becomes "backup.sh" on Linux, while "backup.SH" is already valid and
		// is not extended a second time.
		return fileName + getScriptExtensionName();
	}

	/**
	 * Fallback for systems that none of the checks in getFeature recognise: no desktop or
	 * hibernate support, and the dummy object of every power type.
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
	 * Runs the detection again on every call and logs the result; on Linux isEsxiVmaOrVA can start
	 * external processes, so each call can be costly.
	 */
	public static FeatureFactory getFeature() {
		// Order matters: a virtual appliance or vMA is also Linux, and isEsx and isXen both
		// require isLinux, so these narrower checks must come before the generic Linux branch or
		// they would never be reached.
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
