/*
 * Handles the return from the OAuth consent step. It reads the code, error and state from the raw
 * query string and checks the state against the value kept in the session. On approval it runs a
 * chain of OAuthClient calls: the code yields a refresh token, the refresh token yields an access
 * token, and the access token yields the account email. The provider marker, the tokens, the email
 * and a result message are all written to the session, and both outcomes forward to
 * "ACTION_SETTINGS".
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.slave.core.SlaveContext;

import java.net.URISyntaxException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GoogleOAuthCallback extends Action
{
    /**
     * One client is created per action instance and serves every request that instance handles.
     */
    private OAuthClient urlHelper;
    public GoogleOAuthCallback()
    {
        urlHelper = new OAuthClient();
    }

    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
        throws Exception
    {
        boolean approved = false;
        String accessCode = "";
        String state = null;
        String queryString = request.getQueryString();
        // Pairs without "=" and a value are ignored, and values are used without URL decoding. The
        // last "error" or "code" pair decides approval, which also needs the "state" pair to equal
        // the session's "OAuth_State"; that stored state is removed here, so it serves only once.
        String[] splits = queryString == null ? new String[0] : queryString.split("&");
        for (String split : splits)
        {
            // A value containing "=" is cut at its first "=" inside the value; for example,
            // "code=ab=c" yields "ab".
            String[] values = split.split("=");
            if(!(values.length < 2))
            {
                String key = values[0];
                String value = values[1];
                if(key.equals("error"))
                    approved = false;
                else if(key.equals("code"))
                {
                    approved = true;
                    accessCode = value;
                }
                else if(key.equals("state"))
                    state = value;
            }
        }
        
        Object expectedState = session(request).getAttribute("OAuth_State");
        session(request).removeAttribute("OAuth_State");
        // An error pair, a missing code, a missing stored state or a state mismatch all take this
        // branch. Provider 2 is recorded along with the rejection message.
        if(!approved || expectedState == null || !expectedState.equals(state))  //user rejected
        {
            setSessionValue(request, "OAuth_Provider",
                    String.valueOf(2));
            setSessionValue(request, "gmail_oauth_process_result",
                    "user rejected");
        }
        else  //got the authorization permited from user                
        {
            //convert the code to tokens
            String serverIP = SlaveContext.getInstance().getSlaveConfig().getHostIp();
            try
            {
                // The session's "serverAddress" replaces the value read above; when the attribute
                // is absent, the value read above is kept.
                String storedAddress = (String) request.getSession().getAttribute("serverAddress");
                if (storedAddress != null)
                    serverIP = storedAddress;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // Order matters: each call feeds on the previous result. A key absent from a returned
            // map gives null, which is then passed to the next call.
            HashMap<String, String> value = exchangeVerificationCode(accessCode, serverIP);
            String refreshToken = getValue(value, "refresh_token");
            HashMap<String, String> accessTokenmap = refreshAccesstoken(refreshToken);
            String accessToken = getValue(accessTokenmap, "access_token");
            String authedUserEmail = getAuthedUserEmail(accessToken);
            
            //save email account, access token and refresh token
            setSessionValue(request, "OAuth_Provider",
                    String.valueOf(2));
            setSessionValue(request, "OAuth_Access_Token", accessToken);
            setSessionValue(request, "OAuth_Refresh_token", refreshToken);
            setSessionValue(request, "OAuth_Account", authedUserEmail);
            setSessionValue(request, "gmail_oauth_process_result",
                    "user approved");
        }
        
        return mapping.findForward("ACTION_SETTINGS");
    }
    
    private void setSessionValue(HttpServletRequest request, String key, String value)
    {
        session(request).setAttribute(key, value);
    }
    
    private String getAuthedUserEmail(String accessToken)
    {
        return urlHelper.getEmail(accessToken);
    }
    private HashMap<String, String> refreshAccesstoken(String refreshToken)
    {
        return urlHelper.refreshAccessToken(refreshToken);
    }
    private HashMap<String, String> exchangeVerificationCode(String accessCode,
            String serverIP) throws URISyntaxException
    {
        // The literal "client" is passed with the code and the server address, which is taken from
        // the session when it holds one.
        return urlHelper.exchangeCode("client", accessCode, serverIP);
    }
    
    /**
     * HashMap.get returns null when the key is absent.
     */
    private String getValue(HashMap<String, String> values, String key)
    {
        return values.get(key);
    }
    
    /**
     * getSession() without an argument creates a session when the request has none, so the reads
     * and writes above always have a session to use.
     */
    private HttpSession session(HttpServletRequest request)
    {
        return request.getSession();
    }
}
