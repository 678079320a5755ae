/*
 * Windows feature set, one lazily created instance, backed by the Windows power classes for
 * shutdown, reboot, service restart and hibernate, and by the shared PowerManagement for resume.
 * The desktop interaction object depends on whether the caller runs as a server. Firewall and
 * antivirus checks query the Windows Security Center through PowerShell and report whether any
 * product other than Microsoft's built-in ones is registered; energy saving stays the dummy.
 */
package com.alroza.utility.os;

import com.alroza.utility.Logger;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.logout.DesktopInteractiveServer;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.HibernateWin;
import com.alroza.utility.os.power.PowerManagement;
import com.alroza.utility.os.power.QueryFirewallStatus;
import com.alroza.utility.os.power.RebootWin;
import com.alroza.utility.os.power.RestartService;
import com.alroza.utility.os.power.RestartServiceWin;
import com.alroza.utility.os.power.Shutdown;
import com.alroza.utility.os.power.ShutdownWin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class WindowsFeature extends FeatureFactory {

	private static WindowsFeature feature;

	public static FeatureFactory getInstance() {
		if (feature == null)
			feature = new WindowsFeature();
		return feature;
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
	public boolean isHibernateSupport() {
		return HibernateWin.getInstance().supported();
	}

	@Override
	public Hibernate getHibernate() {
		return HibernateWin.getInstance();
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
		return RebootWin.getInstance();
	}

	@Override
	public RestartService getRestartService() {
		return RestartServiceWin.getInstance();
	}

	@Override
	public DesktopInteractive getDesktopInteractive(boolean server) {
		// Only the server side gets the interactive desktop object; other callers get
		// DesktopInteractive.NONE_WAIT_INTERACTIVE, the value every other platform returns.
		if (server)
			return DesktopInteractiveServer.getInstance();
		else
			return DesktopInteractive.NONE_WAIT_INTERACTIVE;
	}
	@Override
	public EnergySaver getEnergySaver() {
		return EnergySaver.dummy;
	}

	@Override
	public QueryFirewallStatus queryFirewallStatus() {
		// The returned check starts PowerShell each time it is evaluated, not when this method is
		// called.
		return () -> hasThirdPartyProduct("FirewallProduct");
	}

	/**
	 * Whether an antivirus other than Microsoft's own is registered with the Windows Security
	 * Center.
	 */
	public static boolean hasThirdPartyAntivirus() {
		return hasThirdPartyProduct("AntiVirusProduct");
	}

	/**
	 * Lists the products of that class registered with the Windows Security Center
	 * (root/SecurityCenter2, absent on server editions) and tells whether one of them is not
	 * Microsoft's. Any failure counts as none.
	 */
	private static boolean hasThirdPartyProduct(String productClass) {
		String[] cmd = { "powershell", "-NoProfile", "-NonInteractive", "-Command",
				"Get-CimInstance -Namespace root/SecurityCenter2 -ClassName " + productClass
						+ " | ForEach-Object { $_.displayName }" };
		boolean found = false;
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			// Closing stdin right away gives the child process end of input.
			process.getOutputStream().close();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String name = line.trim();
					// Each non-blank line is one display name; a name containing any of the three
					// Microsoft product strings is ignored, e.g. "Windows Defender Antivirus" is
					// skipped, while any other vendor's name sets found.
					if (!name.isEmpty() && !name.contains("Windows Defender")
							&& !name.contains("Microsoft Defender") && !name.contains("Windows Firewall")) {
						found = true;
					}
				}
			} finally {
				reader.close();
			}
			// Waiting only after all output has been read means the process has exited before the
			// result is returned.
			process.waitFor();
		} catch (Exception e) {
			// Any exception from starting, reading or waiting is logged and reported as no
			// third-party product.
			Logger.println(e);
			return false;
		}
		return found;
	}

	private static DesktopInteractiveServer desktopInteractiveServer;
}
