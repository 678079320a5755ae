/*
 * Starts the Google OAuth consent step. The sender name and a fresh random UUID state are stored
 * in the session under `OAuth_Sender` and `OAuth_State`. The authorization URL is built from the
 * session's `serverAddress` and the stored system preference uid. The same state is then appended
 * as a query parameter, and the URL is returned in a `UserContestURL`.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.oauth.OAuthClient;
import com.alroza.ppbe.core.xml.action.setting.oauth.BeforeUserContestProcess;
import com.alroza.ppbe.core.xml.action.setting.oauth.UserContestURL;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.RequestException;


public class ActionGoogleOAuthProcessBeginHandler implements RequestHandler {

    public ActionGoogleOAuthProcessBeginHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        BeforeUserContestProcess beforeUserContestProcess = (BeforeUserContestProcess) request;

        setParameter(context.getHandler(),"OAuth_Sender",beforeUserContestProcess.getSenderName());
        String state = java.util.UUID.randomUUID().toString();
        setParameter(context.getHandler(),"OAuth_State",state);

        OAuthClient oAuthUrlBuilder = new OAuthClient();
        String url = null;
        // Any failure while building the URL is rethrown unchecked as `IllegalStateException`, not
        // as `RequestException`.
        try {
            url = oAuthUrlBuilder.getAuthUrl("agent",(String)context.getHandler().getAttribute("serverAddress"),SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getUid());
        } catch (Exception e) {
            throw new IllegalStateException("Unable to build OAuth authorization URL", e);
        }
        UserContestURL userContestURL = new UserContestURL();
        // The appended "&state=" assumes the built URL already has a query string.
        userContestURL.setUrl(url + "&state=" + state);

        return userContestURL;
    }

    private void setParameter(SessionStore attributes, String key,String param) {
        attributes.setAttribute(key,param);
    }
}
