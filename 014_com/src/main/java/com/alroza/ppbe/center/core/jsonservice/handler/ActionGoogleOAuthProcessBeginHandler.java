package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.oauth.BeforeUserContestProcess;
import com.alroza.ppbe.core.xml.action.setting.oauth.UserContestURL;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;

/**
 * Starts the OAuth flow. It stores the sender name and a random state in the session and returns
 * the provider authorization URL, with that state appended, for the user to open.
 */
public class ActionGoogleOAuthProcessBeginHandler implements RequestHandler{

	@Override
    public Object handle(RequestContext context, Object requestObj)
    throws RequestException{
    	BeforeUserContestProcess google = (BeforeUserContestProcess)requestObj;
    	
    	setSessionAttribute(context.getContext(), "OAuth_Sender", google.getSenderName());
    	String state = java.util.UUID.randomUUID().toString();
    	setSessionAttribute(context.getContext(), "OAuth_State", state);
    	
    	OAuthClient hub = new OAuthClient();
    	UserContestURL res = null;
    	String auth_uri = null;

    	
    	try {
			// The URL is built from the session's server address and the centre's UID as the
			// device id. If building it throws, the error is passed on to the caller.
			auth_uri = hub.getAuthUrl("center"
							, (String)context.getContext().getAttribute("serverAddress")
							, CenterContext.getInstance().getSettings().getDevice().getUid().value());
		}catch(Exception e){
			throw new IllegalStateException("Cannot build OAuth authorization URL", e);
		}
    	res = new UserContestURL();
    	res.setUrl(auth_uri + "&state=" + state);
    	
    	return res;
    }
	
	private void setSessionAttribute(SessionStore session, String key, String value) {

		session.setAttribute(key, value); 

	}
	
	
}
