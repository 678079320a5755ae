package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class ActionGoogleOAuthResetHandler implements RequestHandler {

	@Override
	public Object execute(CommandRequest context, Object request)
			throws RequestException {
		FacilityInfo.Settings2.EmailSetting settings = SlaveContext.getInstance().getConfiguration()
				.getNotificationSettings().getEmailSetting();
		// Only the OAuth account and tokens are cleared to empty. Sender, activation flag and
		// service provider keep their values.
		settings.getOAuth().getAccount().setValue("");
		settings.getOAuth().getAccessToken().setValue("");
		settings.getOAuth().getRefreshToken().setValue("");

		return new Successful();
	}

}
