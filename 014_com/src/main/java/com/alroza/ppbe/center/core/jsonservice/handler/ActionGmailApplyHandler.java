/*
 * Applies the Gmail-based e-mail sender setting from a request to the centre's SMTP settings,
 * using the OAuth tokens that an earlier OAuth round left in the session. Outcomes are reported in
 * the GmailApplyResult success flag and message, not as exceptions. Its steps run in order: the
 * activation flag is checked, then the tokens are read and removed from the session, then the
 * account is checked, and only then are the settings written.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.SmtpSetting;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.oauth.GmailApply;
import com.alroza.ppbe.core.xml.action.setting.oauth.GmailApplyResult;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;

public class ActionGmailApplyHandler implements RequestHandler{

    @Override
    public Object handle(RequestContext context, Object requestObj)
    throws RequestException{
        GmailApplyResult res = new GmailApplyResult();
    	SmtpSetting setting = CenterContext.getInstance().getSettings().getNotification().getSmtp();
    	
    	GmailApply gmail = (GmailApply)requestObj;
    	String account = gmail.getAccount();
    	String senderName = gmail.getSenderName();
    	Boolean activate = gmail.getActivate();
    	// A missing flag is rejected before the session is touched, so the tokens stay available
    	// for a retry.
    	if (activate == null)
    	{
    		res.setSuccess(false);
    		res.setMsg("activation flag is missing");
    		return res;
    	}
    	SessionStore session = context.getContext();
    	// The tokens are read and removed from the session before the OAuth check. They are used up even
    	// when the request is rejected below, so a retry needs a new OAuth round.
    	String access = this.getSessionString(session, "OAuth_Access_Token");
		String refresh = this.getSessionString(session, "OAuth_Refresh_token");
    	this.removeSessionAttribute(session, "OAuth_Access_Token");
    	this.removeSessionAttribute(session, "OAuth_Refresh_token");
    	int emailServiceProvider = gmail.getEmailServiceProvider();
    	
		// Activating with an empty account is rejected and nothing is written. When deactivating,
		// an empty account is accepted.
		if ((activate) && account.isEmpty()) 
		{

			res.setSuccess(false);
			res.setMsg("oauth process is not finished");
			
			return res;
		} 


    	// The sender name, activation flag and provider are written on every accepted request. The
    	// Gmail account and tokens are written only when activating, so deactivating keeps the
    	// stored account.
    	setting.getPoster().getName().setValue(senderName);
    	setting.getActivate().setValue(activate);
    	setting.getEmailServiceProvider().setValue(emailServiceProvider);
    	
    	if(activate){
    		setting.getGmail().getAccount().setValue(account);
    		
    		// getSessionString returns an empty string for a missing attribute. In that case the
    		// emptiness test keeps the token already stored instead of overwriting it with blank
    		// text.
    		if((access != null) && !access.isEmpty()) setting.getGmail().getAccessToken().setValue(access);
    		if((refresh != null) && !refresh.isEmpty()) setting.getGmail().getRefreshToken().setValue(refresh);
    	}
    	
    	res.setSuccess(true);
    	res.setMsg("success");
        return res;
    }
    
	/**
	 * Returns the attribute's toString(), or an empty string when the attribute is absent.
	 */
	private String getSessionString(SessionStore session, String name){
		String result = "";
		Object obj = session.getAttribute(name);
		if(obj != null){
			result = obj.toString();
		}
		return result;
	}

	private void removeSessionAttribute(SessionStore session, String key) {

		session.removeAttribute(key);

	}
}
