/*
 * Saves a Shutdown request's settings into the device configuration and returns a Successful
 * object. Saving has side effects beyond the stored values. On Windows, a change to the save-files
 * flag resets desktop interaction. A pending shutdown timer is cancelled when the new delay is
 * longer than its remaining time, and on macOS the hibernate mode is set through pmset. When the
 * static flag is set, the response also carries the default shutdown time.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.shutdown.AuthOffVmHostSettings;
import com.alroza.ppbe.core.xml.action.setting.shutdown.Shutdown;
import com.alroza.ppbe.core.xml.action.setting.shutdown.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SettingShutdownHandler implements RequestHandler {

	/**
	 * Parallel to delaySeconds: each entry times 60 gives the entry at the same index, for example
	 * 5 minutes at index 3 matches 300 seconds.
	 */
	public static ArrayList<Integer> delayMinutes = new ArrayList<Integer>(
			Arrays.asList(1, 2, 3, 5, 10, 15, 20, 25, 30));

	public static ArrayList<Integer> delaySeconds = new ArrayList<Integer>(
			Arrays.asList(60, 120, 180, 300, 600, 900, 1200, 1500, 1800));

	public static boolean deleteShutdownTime = false;
	public static String defaultShutdownTime;


	final int hibernateModeOn = 25;
	final int hibernateModeOff = 0;
	final int hibernateModeMacBook = 3;

	final String maskedPassword = "*****";

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		final Preference.ActionSettings.ShutdownSettings remoteAccount = AgentContext.getInstance().getDeviceConfig().getAction().getShutdown();

		final Shutdown shutdown = (Shutdown) req;
		final int delayTime = shutdown.getTime();
		final String delayAction = shutdown.getType();
		final boolean allowOffDevice = shutdown.isAllowOffDevice();

		final boolean oriSaveStatus = remoteAccount.getSaveFileOnShutdown().value();

		Successful success = new Successful();

		// save delay time
		remoteAccount.getDelayBeforeOsDied().setValue(delayTime);

		// update shutdown type
		if (delayAction.trim().toLowerCase().equals("shutdown")) {
			// Only "shutdown" (stored as 1) and "hibernate" (stored as 0) are recognized, after
			// trimming and lower-casing; any other type leaves the stored type unchanged.
			remoteAccount.getOsShutdownType().setValue(1);
		}
		if (delayAction.trim().toLowerCase().equals("hibernate")) {
			remoteAccount.getOsShutdownType().setValue(0);
		}

		remoteAccount.getOffUps().setValue(allowOffDevice);
		// The comparison uses the value read before anything was changed, so saving the same flag
		// again leaves the desktop setting alone.
		if (oriSaveStatus != shutdown.isSaveFileOnShutdown()) {

			if (OperationSystem.isWindows()) {
				AgentController.getInstance().resetDesktopInteractive(shutdown.isSaveFileOnShutdown());
			}

			remoteAccount.getSaveFileOnShutdown().setValue(shutdown.isSaveFileOnShutdown());
		}

		AuthOffVmHostSettings vmhost = shutdown.getAuthOffVmHostSettings();
		if (vmhost != null) {

			String account = vmhost.getUsername();
			String password = vmhost.getPassword();
			String vmAddr = vmhost.getAddress();

			// save setting
			if (vmAddr != null && !vmAddr.isEmpty()) {
				// An empty or null address keeps the stored host. A non-null username is saved
				// even when empty, and the password is saved untrimmed unless it equals the mask
				// after trimming.
				remoteAccount.getShutdownAuthentication().getAddress().setValue(vmAddr);
			}

			if (account != null) {
				remoteAccount.getShutdownAuthentication().getUsername().setValue(account);
			}

			if (password != null && !password.trim().equals(maskedPassword)) {
				remoteAccount.getShutdownAuthentication().getPassword().setValue(password);
			}
		}

		// check timer's delay time
		if (AgentController.getInstance().getShutdownTimes().getTime() >= 0) {
			// The timer holds an epoch-millisecond due time, and -1 marks no timer. For a timer
			// due in 100 s and a new delay of 300 s, remainingSeconds is 100, which is less than
			// 300, so the timer is cleared and the delayed flag reset.
			int remainingSeconds = (int) ((AgentController.getInstance().getShutdownTimes().getTime() - System.currentTimeMillis()) / 1000);

			// cancel shutdown if new delayTime less than currently delayTime.
			if (remainingSeconds < delayTime) {
				AgentController.getInstance().getShutdownTimes().setTime(-1);
				AgentController.getInstance().setShutdownDelayed(false);
			}
		}

		if (deleteShutdownTime) {
			success.setDeleteShutdownTime(true);
			success.setDefaultShutdownTime(defaultShutdownTime);
		}

		final boolean hibernateEnable = shutdown.isHibernateEnable();
		if (OperationSystem.isMacOSX()) {
			if (hibernateEnable) {
				enableHibernation();
			} else {
				disableHibernation();
			}
		}

		return success;
	}

	private void disableHibernation() {

		// Disabling uses mode 3 on a MacBook and 0 on other Macs; enabling uses 25.
		int mode = hibernateModeOff;
		if (OperationSystem.isMacBook()) {
			mode = hibernateModeMacBook;
		}
		setHibernateMode(mode);
	}

	private void enableHibernation() {

		setHibernateMode(hibernateModeOn);
	}

	/**
	 * Runs pmset and waits for it, without checking its exit status. Only a failure to launch
	 * is logged.
	 */
	private void setHibernateMode(int mode) {

		Runtime run = Runtime.getRuntime();
		try {
			Process process = run.exec("pmset -a hibernatemode " + mode);
			try {
				process.waitFor();
			} catch (InterruptedException ex) {
				// Restores the thread's interrupt flag instead of dropping it; the finally block
				// closes all three process streams in either case.
				Thread.currentThread().interrupt();
			} finally {
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
			}
		} catch (IOException ex) {
			Logger.println(1, ex.getMessage());
		}
	}
}
