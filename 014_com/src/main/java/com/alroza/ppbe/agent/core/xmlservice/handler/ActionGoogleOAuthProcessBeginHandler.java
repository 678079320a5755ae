package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.oauth.OAuthUrlBuilder;
import com.alroza.ppbe.core.xml.action.setting.oauth.BeforeUserContestProcess;
import com.alroza.ppbe.core.xml.action.setting.oauth.UserContestURL;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.net.URISyntaxException;

public class ActionGoogleOAuthProcessBeginHandler implements RequestHandler {

    public ActionGoogleOAuthProcessBeginHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        BeforeUserContestProcess beforeUserContestProcess = (BeforeUserContestProcess) request;

        setParameter(context.getHandler(),"OAuth_Sender",beforeUserContestProcess.getSenderName());

        OAuthUrlBuilder oAuthUrlBuilder = new OAuthUrlBuilder();
        String url = null;
        try {
            url = oAuthUrlBuilder.build("agent",(String)context.getHandler().getAttribute("serverAddress"),AgentContext.getInstance().getFilterState().getHttpSettings().getProtocol().value());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserContestURL userContestURL = new UserContestURL();
        userContestURL.setUrl(url);

        return userContestURL;
    }

    private void setParameter(SessionStore attributes, String key,String param) {
        attributes.setAttribute(key,param);
    }
}
