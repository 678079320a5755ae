package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

/**
 * Clears the stored Gmail account, access token and refresh token to empty strings, saves the
 * settings and returns Successful. The activation flag, sender name and service provider are left
 * as stored.
 */
public class ActionGoogleOAuthResetHandler implements RequestHandler {

	@Override
	public Object execute(CommandRequest context, Object request)
			throws RequestException {
		DbActionEmail settings = SlaveContext.getInstance().getEmailSettings();
		settings.setGmailAccount("");
		settings.setGmailAccessToken("");
		settings.setGmailRefreshToken("");
		SlaveContext.getInstance().saveEmailSettings(settings);

		return new Successful();
	}

}
