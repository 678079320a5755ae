/*
 * Starts the Google OAuth flow. It stores the sender name and a fresh random state in the session,
 * asks OAuthClient for the authorization URL, and returns that URL with the state appended.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.oauth.BeforeUserContestProcess;
import com.alroza.ppbe.core.xml.action.setting.oauth.UserContestURL;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;


public class ActionGoogleOAuthProcessBeginHandler implements RequestHandler {
	@Override
	public Object execute(CommandRequest context, Object request)
			throws RequestException {
		BeforeUserContestProcess process = (BeforeUserContestProcess) request;
		setAttribute(context.getHandler(), "OAuth_Sender",
				process.getSenderName());
		// A new UUID is made on each call, so starting the flow again replaces the state stored
		// for this session.
		String state = java.util.UUID.randomUUID().toString();
		setAttribute(context.getHandler(), "OAuth_State", state);
		OAuthClient gmail = new OAuthClient();
		String url = null;
		try {
			// The URL uses the "serverAddress" attribute and the configured language. If building
			// it throws, the handler fails with an exception instead of returning a null URL.
			url = gmail.getAuthUrl(
					"client",
					(String) context.getHandler().getAttribute("serverAddress"),
					SlaveContext.getInstance().getSystemPreference().getUid());
		} catch (Exception e) {
			throw new IllegalStateException("Could not build the authorization URL", e);
		}

		UserContestURL userContestURL = new UserContestURL();
		// The state is added after an '&' separator, giving "<url>&state=<uuid>" with the same
		// value kept under OAuth_State.
		userContestURL.setUrl(url + "&state=" + state);
		return userContestURL;
	}

	private void setAttribute(SessionStore store, String key, String value) {
		store.setAttribute(key, value);
	}

}
