/*
 * Marks the environment sensor on channel 1, 2 or 3 of group 1 as not installed, refreshes the
 * device list and replies with the localized not-installed text.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.device.DeviceInfo;
import com.alroza.ppbe.slave.core.json.power.info.Result;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

import java.util.Locale;

public class UninstallEnvSensorHandler implements RequestHandler{
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		
		Integer brncnt = (Integer) request;
		DeviceInfo deviceInfo = null;
		
		// Any other number leaves deviceInfo null, so nothing is marked, yet the refresh and the
		// reply below still happen; a null request fails when unboxed for the switch.
		switch(brncnt){
		case 1:
			deviceInfo = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(1).getDeviceInfo();
			break;
		case 2:
			deviceInfo = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(2).getDeviceInfo();
			break;
		case 3:
			deviceInfo = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(3).getDeviceInfo();
			break;
		}
		if(deviceInfo != null){
			deviceInfo.getInstallState().setInstalled(false);
		}
		
		SlaveContext.getInstance().refreshDevices();
				
		// The locale is read from the session's Struts locale attribute, so the reply text follows
		// the user's language.
		Locale sessionLocale = (Locale) context.getListener().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = ClientMessages.create();
		messages.setLocale(sessionLocale);
		
		Result result = new Result ();
		result.setInstallState(messages.getString("not_installed"));
		return result;
	}	
}
