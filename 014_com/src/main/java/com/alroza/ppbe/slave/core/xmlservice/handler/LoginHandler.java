/*
 * Checks the client's protocol version and phrase key at login and records the outcome in the
 * session. The version must equal "1.3". If the phrase key matches the system preference's
 * encryption key, the handler sets authPassed, the service revision and an SSL random id. If it
 * does not match, authPassed is set to false and error 36 is thrown.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.login.Login;
import com.alroza.ppbe.core.xml.login.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.utility.Logger;
import com.alroza.utility.ssl.SslRandomId;

import java.util.Locale;

public class LoginHandler implements RequestHandler {
	@Override
	public Object execute(CommandRequest parameters, Object obj)
			throws RequestException {
		Locale locale = (Locale) parameters.getHandler()
				.getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = ClientMessages.create();
		messages.setLocale(locale);
		Logger.println("in to LoginHandler");
		Login login = (Login) obj;

		// Compare protocol version
		int softVer = "1.3".compareTo(login.getVersion());

		if (softVer > 0) { // Client version is older than Server
			throw new RequestException(34, messages.getString("Incompitable with Remote should downgrade the xml protocol."));
		} else if (softVer < 0) { // Client version is newer than Server
			throw new RequestException(35, messages.getString("Remote should downgrade the xml protocol."));
		}

		// The uid is stored before the key check, so it stays in the session even after a failed
		// login.
		parameters.getHandler().setAttribute("agentId",
				login.getUid());

		if (login.getPhraseKey().equals(SlaveContext.getInstance().getSystemPreference().getEncryptionKey())) {
			parameters.getHandler().setAttribute("authPassed", Boolean.valueOf(true));
			// passwordChanged records the XML service revision at the time of login.
			parameters.getHandler().setAttribute("passwordChanged", Integer.valueOf(SlaveContext.getInstance().getXmlService().getRevision()));

			parameters.getHandler().setAttribute("sslRandomId", SslRandomId.instance().getRandomId());
			return new Successful();		
		}

		parameters.getHandler().setAttribute("authPassed", Boolean.valueOf(false));
		throw new RequestException(36, messages
				.getString("LoginHandler.Login_failed_on_authentication"));
	}
}
