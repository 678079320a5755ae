/*
 * Handles the OAuth redirect for a Gmail account. It parses the query string for code, error and
 * state, and checks state against the one-time value saved in the session. On success it exchanges
 * the code for tokens, uses the refresh token to get an access token, looks up the account's
 * address, and stores all of these in the session. On either path it records provider 2 and a
 * result message, then forwards to ACTION_SETTINGS.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.URISyntaxException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GoogleOAuthCallback extends Action {

	private OAuthClient urlHelper = new OAuthClient();
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String queryString = request.getQueryString();
		
		// A missing query string is treated as empty, which leaves isApprove false and leads to
		// the rejected path.
		String []arrQS = queryString == null ? new String[0] : queryString.split("&");
		boolean isApprove = false;
		String userEmail = "";
		String state = null;
		for ( String QS : arrQS )
		{
			// Values are used as sent, without URL decoding. Pairs with no "=" are skipped, and a
			// later code or error overrides an earlier one.
			String keyValue[] = QS.split("=");
			if ( keyValue.length >= 2)
			{
				String key = keyValue[0];
				String value = keyValue[1];
				if (key.equals("error"))
				{
					isApprove = false;
				}
				else if (key.equals("code"))
				{
					isApprove = true;
					// userEmail holds the authorization code at this point, and it is later passed
					// to exchangeCode.
					userEmail = value;
				}
				else if (key.equals("state"))
				{
					state = value;
				}
			}
		}
		Object expectedState = session(request).getAttribute("OAuth_State");
		// The stored state is removed before the comparison, so each saved value can match at most
		// one callback. A missing stored state or a mismatch is treated the same as a rejection.
		session(request).removeAttribute("OAuth_State");
		if (isApprove == false || expectedState == null || !expectedState.equals(state))
		{
			setSessionValue(request, "OAuth_Provider", String.valueOf(2));
			setSessionValue(request, "gmail_oauth_process_result", "user rejected");
		}
		else
		{
			String serverAddress = LocalNetworkInfo.getInstance().getLocalhostIpContent();
			try {
				// A serverAddress in the session overrides the local IP, and the resulting address
				// is passed to exchangeCode as the callback argument.
				String storedAddress = (String)request.getSession().getAttribute("serverAddress");
				if (storedAddress != null) serverAddress = storedAddress;
			} catch(Exception e) {
				e.printStackTrace();
			}
			HashMap<String,String> authorToken = exchangeVerificationCode( userEmail, serverAddress);
					String refresh_token = getValue(authorToken, "refresh_token");
			// The refresh token from the code exchange is used at once to get the access token
			// that the email lookup needs.
			HashMap<String,String> refreshAuthorToken = refreshAccesstoken(refresh_token);
					String access_token = getValue(refreshAuthorToken, "access_token");
			String authedEmailAddress = getAuthedUserEmail(access_token);
			setSessionValue(request, "OAuth_Provider", String.valueOf(2));
			setSessionValue(request, "OAuth_Access_Token", access_token);
			setSessionValue(request, "OAuth_Refresh_token", refresh_token);
			setSessionValue(request, "OAuth_Account", authedEmailAddress);
			setSessionValue(request, "gmail_oauth_process_result", "user approved");
		}
	
		return mapping.findForward("ACTION_SETTINGS");
		
	}
	
	private void setSessionValue (HttpServletRequest request,String aKey,String aValue){
		HttpSession session =  session(request);
		session.setAttribute(aKey, aValue);
	}
	private String getAuthedUserEmail(String access_token) {
		return urlHelper.getEmail(access_token);
	}
	
	private HashMap<String,String> refreshAccesstoken(String refresh_token){
		return urlHelper.refreshAccessToken(refresh_token);
	}
	private HashMap<String,String> exchangeVerificationCode(String verification,String callback) throws URISyntaxException{
		String qParam = "agent";
		return urlHelper.exchangeCode(qParam, verification, callback);
	}
	
	
	private String getValue(HashMap<String,String> authorToken,String key){
		return authorToken.get(key);
	}
	private HttpSession session(HttpServletRequest req)
	{
		return req.getSession();
	}
	
	
}
