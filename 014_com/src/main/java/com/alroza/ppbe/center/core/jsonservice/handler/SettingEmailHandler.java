/*
 * Writes the SMTP notification settings from an email settings request into the shared settings.
 * The activation flag, the provider type and an emptied status are written on every call. The
 * server, sender and credential fields are written only when activation is on, so switching email
 * off keeps the stored server details.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.SmtpSetting;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.email.Email;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingEmailHandler implements RequestHandler {

	/**
	 * Compared against the trimmed incoming password.
	 */
	final String maskedPassword = "*****";
	
	@Override
	public Object handle(RequestContext context, Object req) throws RequestException {
		SmtpSetting s = CenterContext.getInstance().getSettings().getNotification().getSmtp();
		Email request = (Email) req;
		boolean activate = request.isActivate();
		s.getActivate().setValue(activate);
		// The provider is set to TYPE_A on every call, whatever the request holds.
		s.getEmailServiceProvider().setValue(SmtpSetting.TYPE_A);
		// Result, detail and message are reset to empty on every save, whether or not email is
		// activated.
		s.getStatus().getResult().setValue("");
		s.getStatus().getDetail().setValue("");
		s.getStatus().getMessage().setValue("");
		if (activate) {
			SecureType secure =request.getSecure();
			boolean auth = request.isAuthentication();
			// getPort yields an int, so when active the port is always overwritten, unlike the
			// string fields, which are skipped when null.
			int port = request.getPort();
			String smtpAddress = request.getSmtpAddress();
			String senderName = request.getSenderName();
			String senderEmail = request.getSenderEmail();
			String account = request.getAccount();
			String password = request.getPassword();
			s.setSecure(secure);
			s.getValidation().setValue(auth);
			s.getPort().setValue(port);
			if (smtpAddress != null)
				s.getSmtpHost().setValue(smtpAddress.trim());
			if (senderName != null)
				s.getPoster().getName().setValue(senderName.trim());
			if (senderEmail != null)
				s.getPoster().getAddress().setValue(senderEmail.trim());
			// The account is stored as given, without the trim applied to the host and sender
			// fields.
			if (account != null)
				s.getAccount().setValue(account);
			// a masked password means the stored one stays unchanged
			if (password != null && !password.trim().isEmpty() && !password.trim().equals(maskedPassword))
				s.getPassword().setValue(password.trim());
		}
		return new Successful();
	}

}
