/*
 * Saves the WM activation flag and, depending on the requested service, starts or stops a local OS
 * service. For MESSENGER, an active request enables the service if it is disabled and starts it if
 * it is not running. For TERMINAL, the separate start flag decides between starting and stopping,
 * and the response also names the service by OS version. The start result defaults to SUCCESSFUL
 * and is overwritten only on failure.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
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
	public Object handle(RequestContext context, Object req) throws RequestException {
		WindowsMessage request = (WindowsMessage) req;
		Setup response = new Setup();
		CenterContext.getInstance().getSettings().getNotification().getMessenger().getWmActivate().setValue(request.isActivate());
		boolean activate = request.isActivate();
		Service service = request.getService();
		
		response.setStartResult(Result.SUCCESSFUL);
		
		// Matching on service.name() means any other Service value returns SUCCESSFUL with no OS
		// name set.
		if(service.name().equals("MESSENGER")) {
			MessengerServiceManager msMgr = new MessengerServiceManager();
			boolean suc = true;
			
			// Deactivating MESSENGER only saves the flag; the service is neither stopped nor
			// disabled.
			if (activate) {
				if (msMgr.isDisabled()) {
					suc = msMgr.enable();
				}
				
				// suc holds the result of the last step that ran, so when both enable and start
				// run, only start's result decides the response.
				if (!msMgr.isRunning()) {
					suc = msMgr.start();
				}
				
				if (!suc) {
					response.setStartResult(Result.START_FAIL);
				}
			}
			
		}
		else if(service.name().equals("TERMINAL")) {
			boolean activateTerminal = request.isStart();
			TerminalServiceMessage tMsg = new TerminalServiceMessage();
			boolean suc = true;
			
			// OS version 6.1 names the service Remote Desktop
			String osVersion = System.getProperty("os.version");
			if ((osVersion != null) && (osVersion.toLowerCase().equals("6.1"))) {
				response.setOsName(OsName.REMOTE_DESKTOP);
			}
			else {
				// Any other os.version value, or none, gives TERMINAL.
				response.setOsName(OsName.TERMINAL);
			}
			
			if (activateTerminal) {	
				if (tMsg.isDisabled()) {
					suc = tMsg.enable();
				}
				
				if (!tMsg.isRunning()) {
					suc = tMsg.start();
				}
				
				if (!suc) {
					response.setStartResult(Result.START_FAIL);
				}
			}
			else {
				// Stopping is tried only when the service is running; if it is already stopped,
				// suc stays true and the result stays SUCCESSFUL.
				if (tMsg.isRunning()) {
					suc = tMsg.stop();
				}
				
				if (!suc) {
					response.setStartResult(Result.STOP_FAIL);
				}
			}
			
		}
		
		return response;
	}

}
