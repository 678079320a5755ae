package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ActionGoogleOAuthResetHandler implements RequestHandler {

    public ActionGoogleOAuthResetHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        AgentFilterState.NotificationConfig.Settings defaulSettings = AgentContext.getInstance().getFilterState().getNotificationConfig().getSettings();
        defaulSettings.getOAuth().getAccount().setValue("");
        defaulSettings.getOAuth().getAccessToken().setValue("");
        defaulSettings.getOAuth().getRefreshToken().setValue("");

        return new Successful();
    }
}
