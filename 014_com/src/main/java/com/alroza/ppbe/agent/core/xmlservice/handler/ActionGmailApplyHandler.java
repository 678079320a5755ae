/*
 * Saves Gmail-based email notification settings into the device's SMTP preferences. OAuth access
 * and refresh tokens come from session attributes and are removed there before any further check,
 * so they are used up even if the request then fails. Validation problems are reported as a
 * `GmailApplyResult` with success false and a message, not as an exception.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.oauth.GmailApply;
import com.alroza.ppbe.core.xml.action.setting.oauth.GmailApplyResult;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class ActionGmailApplyHandler implements RequestHandler {

    public ActionGmailApplyHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        GmailApplyResult gmailApplyResult = new GmailApplyResult();
        Preference.ActionSettings.SmtpSettings defaulSettings = AgentContext.getInstance().getDeviceConfig().getAction().getEmail();
        GmailApply received = (GmailApply) request;
        String account= received.getAccount();
        String senderName=received.getSenderName();
        Boolean enabled=received.getActivate();
        // Checking for null here makes the later unboxing of `enabled` safe.
        if(enabled==null){
            gmailApplyResult.setSuccess(false);
            gmailApplyResult.setMsg("activation flag is missing");
            return gmailApplyResult;
        }

        // `getParameter` returns "" for an absent attribute, so a missing token is treated like an
        // empty one.
        String accessToken = getParameter(context.getHandler(), "OAuth_Access_Token");
        String refreshToken = getParameter(context.getHandler(), "OAuth_Refresh_token");

        removeParameter(context.getHandler(),"OAuth_Access_Token");
        removeParameter(context.getHandler(),"OAuth_Refresh_token");

        int serviceProvider=received.getEmailServiceProvider();

        // Activation needs a finished OAuth step, which shows up as a non-empty account.
        if(enabled&&account.isEmpty()){
            gmailApplyResult.setSuccess(false);
            gmailApplyResult.setMsg("oauth process is not finished");
            return gmailApplyResult;
        }

        // Sender name, activation flag and provider are written even when deactivating; account
        // and tokens are written only when enabled.
        defaulSettings.getPoster().getName().setValue(senderName);
        defaulSettings.getActivate().setValue(enabled);
        defaulSettings.getEmailServiceProvider().setValue(serviceProvider);

        if(enabled){
            defaulSettings.getGmail().getAccount().setValue(account);

            // An empty token does not overwrite a token that is already stored.
            if(null!=accessToken && !accessToken.isEmpty())
                defaulSettings.getGmail().getAccessToken().setValue(accessToken);
            if(null!=refreshToken && !refreshToken.isEmpty())
                defaulSettings.getGmail().getRefreshToken().setValue(refreshToken);
        }
        gmailApplyResult.setSuccess(true);
        gmailApplyResult.setMsg("success");

        return gmailApplyResult;
    }

    private String getParameter(SessionStore attributes, String key) {
        String val = "";
        Object obj = attributes.getAttribute(key);
        if (obj != null) {
            val = obj.toString();
        }
        return val;
    }

    private void removeParameter(SessionStore attributes, String key) {
        attributes.removeAttribute(key);
    }
}
