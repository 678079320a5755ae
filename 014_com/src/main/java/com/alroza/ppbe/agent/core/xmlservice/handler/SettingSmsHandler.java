/*
 * Writes an SMS notification request into the device configuration. The activate flag is written
 * on every request. When the request is enabled, the chosen provider's code goes into the service
 * setting, along with that provider's own fields. Fields of providers that were not chosen keep
 * their stored values. A disabled request changes only the activate flag, and a Successful object
 * is returned.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.sms.Provider;
import com.alroza.ppbe.core.xml.action.setting.sms.Sms;
import com.alroza.ppbe.core.xml.action.setting.sms.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingSmsHandler implements RequestHandler {

	/**
	 * Provider codes stored in the service setting; the switch maps each Provider constant to one
	 * of them.
	 */
	static final int TYPE_HTTP_POST = 1;
	static final int TYPE_HTTP_GET = 2;
	static final int TYPE_EMAIL = 3;
	static final int TYPE_CLICKATELL = 4;

	final String maskedPassword = "*****";

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		final Preference.ActionSettings.SmsSettings settings = AgentContext.getInstance().getDeviceConfig().getAction().getSms();
		final Sms sms = (Sms) req;

		boolean enabled = sms.isActivate();
		settings.getActivate().setValue(enabled);

		if (enabled) {

			Provider provider = sms.getProvider();
			switch (provider) {
				case HTTP_POST:
					settings.getService().setValue(TYPE_HTTP_POST);

					String postUrl = sms.getHttpPost().getUrl();
					String postBody = sms.getHttpPost().getPostBody();

					// A null text field leaves the stored value unchanged; a non-null one is
					// stored trimmed.
					if (postUrl != null) {
						settings.getHttp().setPostUri(postUrl.trim());
					}

					if (postBody != null) {
						settings.getHttp().setPostBody(postBody.trim());
					}

					break;
				case HTTP_GET:
					settings.getService().setValue(TYPE_HTTP_GET);

					String getUrl = sms.getHttpGet().getUrl();

					if (getUrl != null) {
						settings.getHttp().setGetUri(getUrl.trim());
					}
					break;
				case EMAIL:
					settings.getService().setValue(TYPE_EMAIL);

					String smsAddr = sms.getEmail().getAddress();
					String subject = sms.getEmail().getSubject();
					String body = sms.getEmail().getBody();

					if (subject != null) {
						settings.getSmtp().setEmailSubject(subject.trim());
					}

					if (smsAddr != null) {
						settings.getSmtp().setEmailAddress(smsAddr.trim());
					}

					if (body != null) {
						settings.getSmtp().setEmailBody(body.trim());
					}

					break;
				case CLICKATELL:
					settings.getService().setValue(TYPE_CLICKATELL);

					String userName = sms.getClickatell().getUsername();
					String password = sms.getClickatell().getPassword();
					Integer apiId = sms.getClickatell().getApiId();

					if (userName != null) {
						settings.getClickatell().getUsername().setValue(userName.trim());
					}

					// A blank password, or one equal to the mask after trimming, keeps the stored
					// Clickatell password.
					if (password != null) {
						if (!password.trim().isEmpty()
								&& !password.trim().equals(maskedPassword)) {
							settings.getClickatell().getPassword().setValue(password.trim());
						}
					}

					// Unlike the other fields, a missing API id clears the stored value to an
					// empty string; an id of 3456 is stored as "3456".
					if (apiId != null) {
						settings.getClickatell().getApiId().setValue(apiId.toString().trim());
					} else {
						settings.getClickatell().getApiId().setValue("");
					}
					break;
				// A provider outside the four cases leaves the service setting unchanged, though
				// the activate flag is already saved.
				default:
					break;
			}
		}

		return new Successful();
	}

}
