/*
 * Copies an email (SMTP) settings request into the action settings of the device configuration and
 * returns a Successful object. The enabled flag and the service provider mode are written on every
 * request. Security, authentication, port, host, sender and account fields are written only when
 * the request is enabled.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.email.Email;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingEmailHandler implements RequestHandler {

	final String maskedPassword = "*****";

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		final Preference.ActionSettings.SmtpSettings settings = AgentContext.getInstance().getDeviceConfig().getAction().getEmail();
		final Email email = (Email) req;

		// update enabled
		boolean enabled = email.isActivate();
		settings.getActivate().setValue(enabled);

		// Mode is reset on every save, whether or not email is enabled (the SMTP settings keep no
		// recipient of their own to reset).
		settings.getEmailServiceProvider().setValue(1);

		// When disabled, only enabled and mode change, and server and account settings
		// keep their stored values.
		if (enabled) {

			SecureType secureType = email.getSecure();
			boolean authentication = email.isAuthentication();
			int port = email.getPort();

			String smtpAddr = email.getSmtpAddress();
			String senderName = email.getSenderName();
			String senderEmail = email.getSenderEmail();

			String account = email.getAccount();
			String password = email.getPassword();

			settings.setSecure(secureType);
			settings.getValidation().setValue(authentication);
			settings.getPort().setValue(port);

			// A null text field keeps the stored value. Non-null fields are trimmed before
			// storing, except the account, which is stored as given.
			if (smtpAddr != null) {
				settings.getSmtpHost().setValue(smtpAddr.trim());
			}

			if (senderName != null) {
				settings.getPoster().getName().setValue(senderName.trim());
			}

			if (senderEmail != null) {
				settings.getPoster().getAddress().setValue(senderEmail.trim());
			}

			if (account != null) {
				settings.getAccount().setValue(account);
			}

			// A blank password, or one that equals the mask after trimming, keeps the stored
			// password, so a form that sends the mask back does not overwrite it; for example "
			// ***** " trims to the mask and is ignored.
			if (password != null) {
				if (!password.trim().isEmpty()
						&& !password.trim().equals(maskedPassword)) {
					settings.getPassword().setValue(password.trim());
				}
			}
		}

		return new Successful();
	}
}
