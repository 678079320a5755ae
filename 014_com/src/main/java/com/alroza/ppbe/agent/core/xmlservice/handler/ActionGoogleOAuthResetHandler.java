/*
 * Clears the stored Gmail account and both OAuth tokens by setting them to empty strings, then
 * returns `Successful`. The activation flag, sender name and provider setting are left unchanged.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ActionGoogleOAuthResetHandler implements RequestHandler {

    public ActionGoogleOAuthResetHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        Preference.ActionSettings.SmtpSettings defaulSettings = AgentContext.getInstance().getDeviceConfig().getAction().getEmail();
        defaulSettings.getGmail().getAccount().setValue("");
        defaulSettings.getGmail().getAccessToken().setValue("");
        defaulSettings.getGmail().getRefreshToken().setValue("");

        return new Successful();
    }
}
