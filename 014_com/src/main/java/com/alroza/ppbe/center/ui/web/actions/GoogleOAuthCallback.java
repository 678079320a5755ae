/*
 * Handles the redirect back from Google's OAuth consent step and leaves the outcome in session
 * attributes for the action settings page. It parses the raw query string for code, error and
 * state, and checks the state against the one saved in the session. It then either records a
 * rejection, or exchanges the code for tokens and looks up the account email through OAuthClient.
 * Both paths set the provider to "2" and forward to ACTION_SETTINGS, whose action reads and clears
 * these keys.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.core.oauth.OAuthClient;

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

	/**
	 * One client per action instance; every request handled by this action goes through it.
	 */
	private OAuthClient urlHelper = new OAuthClient();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response
	) throws Exception {
		int status = 0;
		String authorizationCode = "";
		String state = null;
		String queryStr = request.getQueryString();
		// Pairs are split on "&" and "=" without URL decoding; a pair without "=" is skipped, and
		// only the text up to a second "=" is kept. For "state=s1&code=c1" the status becomes 1,
		// the code c1 and the state s1. When both error and code appear, whichever comes last
		// decides the status.
		String[] params = queryStr == null ? new String[0] : queryStr.split("&");
		for (String tempStr : params) {
			String[] paramKV = tempStr.split("=");
			if (paramKV.length >= 2) {
				String paramName = paramKV[0];
				String paramValue = paramKV[1];
				if (paramName.equals("error")) {
					status = 0;
				} else if (paramName.equals("code")) {
					status = 1;
					authorizationCode = paramValue;
				} else if (paramName.equals("state")) {
					state = paramValue;
				}
			}
		} // end of for (String tempStr : params)

		// The saved state is removed before the check, so it can match at most one callback; a
		// missing query, an error, or a missing or different state all take the rejected path.
		Object expectedState = session(request).getAttribute("OAuth_State");
		session(request).removeAttribute("OAuth_State");
		if (status == 0 || expectedState == null || !expectedState.equals(state)) {
			setSessionValue(request, "OAuth_Provider", String.valueOf(2));
			setSessionValue(request, "gmail_oauth_process_result", "user rejected");
		} else {
			// The local IP from settings is used unless the session holds a "serverAddress", and
			// that address is passed to the code exchange.
			String serverAddress = CenterContext.getInstance().getSettings().getLocalIp();
			try {
				String sessionAddress = (String) request.getSession().getAttribute("serverAddress");
				if (sessionAddress != null) {
					serverAddress = sessionAddress;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String refreshToken = "";
			String accessToken = "";
			String userEmail = "";
			// Order matters: the exchange yields the refresh token, which fetches an access token,
			// which fetches the email. A key missing from a result map gives null to the next
			// step.
			HashMap<String, String> resultForAuthorizeCode = exchangeVerificationCode(authorizationCode, serverAddress);
			refreshToken = getValue(resultForAuthorizeCode, "refresh_token");
			HashMap<String, String> resultForRefreshAccessToken = refreshAccesstoken(refreshToken);
			accessToken = getValue(resultForRefreshAccessToken, "access_token");
			userEmail = getAuthedUserEmail(accessToken);
			// ActionSettings clears the provider, account and result keys after reading them but
			// does not clear the two token keys.
			setSessionValue(request, "OAuth_Provider", String.valueOf(2));
			setSessionValue(request, "OAuth_Access_Token", accessToken);
			setSessionValue(request, "OAuth_Refresh_token", refreshToken);
			setSessionValue(request, "OAuth_Account", userEmail);
			setSessionValue(request, "gmail_oauth_process_result", "user approved");
		} // end of if (status == 0)
		return mapping.findForward("ACTION_SETTINGS");
	}

	private void setSessionValue(HttpServletRequest request, String key, String value) {
		session(request).setAttribute(key, value);
	}

	private String getAuthedUserEmail(String accessToken) {
		return urlHelper.getEmail(accessToken);
	}

	private HashMap<String, String> refreshAccesstoken(String refreshToken) {
		return urlHelper.refreshAccessToken(refreshToken);
	}

	private HashMap<String, String> exchangeVerificationCode(
		String authorizationCode,
		String webAppPath
	) throws URISyntaxException {
		return urlHelper.exchangeCode("center", authorizationCode, webAppPath);
	}

	private String getValue(HashMap<String, String> urlResult, String key) {
		return urlResult.get(key);
	}

	private HttpSession session(HttpServletRequest request) {
		return request.getSession();
	}

}
