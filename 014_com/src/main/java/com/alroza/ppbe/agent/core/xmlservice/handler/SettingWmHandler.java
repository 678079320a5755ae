/*
 * Saves the Windows-message activate flag and, for the MESSENGER or TERMINAL service, enables,
 * starts or stops that Windows service, returning the outcome in a Setup response. The start
 * result begins as SUCCESSFUL and becomes START_FAIL or STOP_FAIL only when the last service call
 * made returns false. Any other service name only saves the flag.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.wm.OsName;
import com.alroza.ppbe.core.xml.action.setting.wm.Result;
import com.alroza.ppbe.core.xml.action.setting.wm.Service;
import com.alroza.ppbe.core.xml.action.setting.wm.Setup;
import com.alroza.ppbe.core.xml.action.setting.wm.WindowsMessage;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.MessengerServiceManager;
import com.alroza.utility.TerminalServiceMessage;

public class SettingWmHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		final WindowsMessage windowsMessage = (WindowsMessage) req;
		final Setup setup = new Setup();

		AgentContext.getInstance().getDeviceConfig().getAction().getBroadcast().getWmActivate().setValue(windowsMessage.isActivate());

		boolean success = true;
		boolean activate = windowsMessage.isActivate();
		Service service = windowsMessage.getService();
		setup.setStartResult(Result.SUCCESSFUL);

		if (service.name().equals("MESSENGER")) {

			MessengerServiceManager messengerManager = new MessengerServiceManager();

			// Enable runs only when the service is disabled, and start only when it is not
			// running. success keeps the result of the last call made, so a start result replaces
			// an enable result.
			if (activate) {
				if (messengerManager.isDisabled()) {
					success = messengerManager.enable();
				}
				if (!messengerManager.isRunning()) {
					success = messengerManager.start();
				}

				if (!success) {
					setup.setStartResult(Result.START_FAIL);
				}
			}

		} else if (service.name().equals("TERMINAL")) {
			// This branch follows the request's start flag rather than activate, and it can also
			// stop a running service.
			boolean terminal = windowsMessage.isStart();
			TerminalServiceMessage messengerManager = new TerminalServiceMessage();

			String osVer = System.getProperty("os.version");
			// An os.version of "6.1" reports REMOTE_DESKTOP as the name; any other or missing
			// version reports TERMINAL.
			if (osVer != null && osVer.toLowerCase().equals("6.1")) {
				setup.setOsName(OsName.REMOTE_DESKTOP);
			} else {
				setup.setOsName(OsName.TERMINAL);
			}

			if (terminal) {
				if (messengerManager.isDisabled()) {
					success = messengerManager.enable();
				}
				if (!messengerManager.isRunning()) {
					success = messengerManager.start();
				}

				if (!success) {
					setup.setStartResult(Result.START_FAIL);
				}
			} else {
				if (messengerManager.isRunning()) {
					success = messengerManager.stop();

					if (!success) {
						setup.setStartResult(Result.STOP_FAIL);
					}
				}
			}
		}

		return setup;
	}

}
