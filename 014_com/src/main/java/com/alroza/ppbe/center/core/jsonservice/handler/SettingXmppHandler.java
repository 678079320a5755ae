/*
 * Saves the XMPP messenger account from a request into the shared settings. The activation flag is
 * always written. Port, host, service name, account and password are written only when activated,
 * with the strings trimmed and null ones skipped.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.MessengerSetting.XmppAccount;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.xmpp.Successful;
import com.alroza.ppbe.core.xml.action.setting.xmpp.Xmpp;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingXmppHandler implements RequestHandler {

	final String maskedPassword = "*****";
	
	@Override
	public Object handle(RequestContext context, Object req) throws RequestException {
		XmppAccount s = CenterContext.getInstance().getSettings().getNotification().getMessenger().getXmpp();
		Xmpp request = (Xmpp) req;
		boolean activate = request.isActivate();
		s.setActivate(activate);
		if (activate) {
			// getPort yields an int, so the port has no absent case and is overwritten on every
			// activated save.
			int port = request.getPort();
			String serverAddress = request.getServerAddress();
			String serviceName = request.getServiceName();
			String account = request.getAccount();
			String password = request.getPassword();
			s.setPort(port);
			if (serverAddress != null)
				s.setHost(serverAddress.trim());
			if (serviceName != null)
				s.setService(serviceName.trim());
			// Here the account is trimmed, unlike the account in the email handler.
			if (account != null)
				s.setAccount(account.trim());
			// a masked password means the stored one stays unchanged
			if (password != null && !password.trim().isEmpty() && !password.trim().equals(maskedPassword))
				s.setPassword(password.trim());
		}
		return new Successful();
	}

}
