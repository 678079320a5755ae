/*
 * Clears the centre's stored Gmail account and its OAuth access and refresh tokens by setting each
 * to an empty string, then returns a success object.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.SmtpSetting;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ActionGoogleOAuthResetHandler implements RequestHandler{

    @Override
    public Object handle(RequestContext context, Object requestObj)
    throws RequestException{
    	SmtpSetting setting = CenterContext.getInstance().getSettings().getNotification().getSmtp();
    	
    	// Only the Gmail fields are cleared. The sender name, activation flag and provider stay as
    	// they were.
    	setting.getGmail().getAccount().setValue("");
    	setting.getGmail().getAccessToken().setValue("");
    	setting.getGmail().getRefreshToken().setValue("");
    	
    	Successful successful = new Successful();
        return successful;
    }
}
