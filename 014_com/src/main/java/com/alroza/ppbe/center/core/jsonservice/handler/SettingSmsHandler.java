/*
 * Saves the SMS notification settings from a request. The activation flag is stored first. When it
 * is off, the handler returns at once and the provider details stay as stored. Otherwise the
 * provider picks a numeric service type and the one sub-object of the request to read, and each
 * non-null string from it is trimmed and written.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.SmsSetting;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.sms.Provider;
import com.alroza.ppbe.core.xml.action.setting.sms.Sms;
import com.alroza.ppbe.core.xml.action.setting.sms.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingSmsHandler implements RequestHandler {
	
	/**
	 * Service type codes stored in the setting, one for each Provider case below.
	 */
	final static int httpPostType = 1;
	final static int httpGetType = 2;
	final static int emailType = 3;
	final static int clickatellType = 4;
	final String maskedPassword = "*****";
	
	@Override
	public Object handle(RequestContext context, Object r) throws RequestException {
		SmsSetting s = CenterContext.getInstance().getSettings().getNotification().getSms();
		Sms request = (Sms) r;
		boolean activate = request.isActivate();
		s.getActivate().setValue(activate);
		// Deactivating keeps the previously stored provider and its details.
		if (!activate)
			return new Successful();
		Provider provider = request.getProvider();
		String url, postBody, username, password;
		Integer apiId;
		// Each case reads only its own sub-object of the request, so that sub-object must be
		// non-null for the chosen provider; a null provider makes the switch throw
		// NullPointerException.
		switch (provider) {
		case HTTP_POST:
			s.getService().setValue(httpPostType);
			url = request.getHttpPost().getUrl();
			postBody = request.getHttpPost().getPostBody();
			if (url != null)
				s.getHttp().setPostUri(url.trim());
			if (postBody != null)
				s.getHttp().setPostBody(postBody.trim());
			break;
		case HTTP_GET:
			s.getService().setValue(httpGetType);
			url = request.getHttpGet().getUrl();
			// HTTP_GET writes only the plain URI; the stored post URI and body are left as they
			// were.
			if (url != null)
				s.getHttp().setUri(url.trim());
			break;
		case EMAIL:
			String address, subject, message;
			s.getService().setValue(emailType);
			address = request.getEmail().getAddress();
			subject = request.getEmail().getSubject();
			message = request.getEmail().getBody();
			if (subject != null)
				s.getSmtp().setEmailSubject(subject.trim());
			if (address != null)
				s.getSmtp().setEmailAddress(address.trim());
			if (message != null)
				s.getSmtp().setEmailBody(message.trim());
			break;
		case CLICKATELL:
			s.getService().setValue(clickatellType);
			username = request.getClickatell().getUsername();
			password = request.getClickatell().getPassword();
			apiId = request.getClickatell().getApiId();
			if (username != null)
				s.getClickatell().getUsername().setValue(username.trim());
			// a masked password means the stored one stays unchanged
			if (password != null && !password.trim().isEmpty() && !password.trim().equals(maskedPassword))
				s.getClickatell().getPassword().setValue(password.trim());
			// Unlike the other fields, a missing API id clears the stored one to an empty string.
			// An API id of 12345 is stored as "12345".
			if (apiId != null)
				s.getClickatell().getApiId().setValue(apiId.toString().trim());
			else
				s.getClickatell().getApiId().setValue("");
			break;
		}

		return new Successful();
	}

}
