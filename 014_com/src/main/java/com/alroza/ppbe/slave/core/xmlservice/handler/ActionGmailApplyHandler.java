/*
 * Saves the Gmail sending setup from a request. Sender name, activation flag and service provider
 * are always saved; when activating, the account and any non-empty OAuth tokens found in the
 * session are saved as well. Failures come back as a GmailApplyResult with success false and a
 * message rather than as an exception.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.oauth.GmailApply;
import com.alroza.ppbe.core.xml.action.setting.oauth.GmailApplyResult;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class ActionGmailApplyHandler implements RequestHandler {
	@Override
	public Object execute(CommandRequest context, Object request)
			throws RequestException {
		GmailApplyResult result = new GmailApplyResult();
		DbActionEmail settings = SlaveContext.getInstance().getEmailSettings();
		GmailApply apply = (GmailApply) request;
		String userAccount = apply.getAccount();
		String sender = apply.getSenderName();
		Boolean activate = apply.getActivate();
		// A missing flag is rejected before the session is touched, so the tokens stay in the
		// session for a retry.
		if (activate == null) {
			result.setSuccess(false);
			result.setMsg("activation flag is missing");
			return result;
		}
		// The token attributes are read and then removed before the account check, so they are
		// consumed even when the request is rejected below.
		String oauthAccess = this.getStringAttribute(context.getHandler(),
				"OAuth_Access_Token");
		String oauthRefresh = this.getStringAttribute(context.getHandler(),
				"OAuth_Refresh_token");

		removeAttribute(context.getHandler(), "OAuth_Access_Token");
		removeAttribute(context.getHandler(), "OAuth_Refresh_token");
		int serviceProvider = apply
				.getEmailServiceProvider();

		// Activating needs a non-empty account; deactivation is accepted with an empty one.
		if (activate && userAccount.isEmpty()) {
			result.setSuccess(false);
			result.setMsg("oauth process is not finished");
			return result;
		}

		settings.setPosterName(sender);
		settings.setActivate(activate);
		settings.setEmailServiceProvider(serviceProvider);

		// On deactivation the stored account and tokens are kept. An empty token leaves the stored
		// one in place, so a missing session attribute does not erase a saved token.
		if (activate) {
			settings.setGmailAccount(userAccount);
			if (oauthAccess != null && !oauthAccess.isEmpty()) {
				settings.setGmailAccessToken(oauthAccess);
			}
			if (oauthRefresh != null && !oauthRefresh.isEmpty()) {
				settings.setGmailRefreshToken(oauthRefresh);
			}
		}
		SlaveContext.getInstance().saveEmailSettings(settings);
		result.setSuccess(true);
		result.setMsg("success");
		return result;
	}

	/**
	 * Returns "" when the key is absent, so callers test for emptiness rather than null.
	 */
	private String getStringAttribute(SessionStore store, String key) {
		String result = "";

		Object attr = store.getAttribute(key);

		if (attr != null)
			result = attr.toString();

		return result;
	}

	private void removeAttribute(SessionStore store, String key) {
		store.removeAttribute(key);
	}

}
