/*
 * Copies an XMPP account request into the broadcast settings of the device configuration and
 * returns a Successful object. An inactive request writes only the enabled flag. An active one
 * also writes the port, host, service, account and password.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.xmpp.Successful;
import com.alroza.ppbe.core.xml.action.setting.xmpp.Xmpp;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingXmppHandler implements RequestHandler {

	final String maskedPassword = "*****";

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		final Preference.ActionSettings.BroadcastSettings.XmppAccount settings = AgentContext.getInstance().getDeviceConfig().getAction().getBroadcast().getXmpp();

		final Xmpp xmpp = (Xmpp) req;
		final boolean activate = xmpp.isActivate();

		settings.setEnabled(activate);

		if (activate) {

			final int port = xmpp.getPort();
			final String server = xmpp.getServerAddress();
			final String service = xmpp.getServiceName();
			final String account = xmpp.getAccount();
			final String password = xmpp.getPassword();

			settings.setPort(port);

			// A null field keeps the stored value and a non-null one is stored trimmed; the port
			// is always written as given.
			if (server != null) {
				settings.setHost(server.trim());
			}

			if (service != null) {
				settings.setService(service.trim());
			}

			if (account != null) {
				settings.setAccount(account.trim());
			}

			// A blank password, or one equal to "*****" after trimming, leaves the stored password
			// unchanged.
			if (password != null) {
				if (!password.trim().isEmpty()
						&& !password.trim().equals(maskedPassword)) {
					settings.setPassword(password.trim());
				}
			}
		}

		return new Successful();
	}
}
