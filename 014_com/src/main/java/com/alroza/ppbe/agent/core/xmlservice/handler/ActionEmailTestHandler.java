/*
 * Runs the email notification test for this agent and turns its result into a reply. A message
 * bundle is set to the session's Struts locale before the test, because the notifier receives it.
 * On success a `Successful` object is returned. Otherwise a `RequestException` with code 28 is
 * thrown, carrying the localized `email_setiing_not_properly` text.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class ActionEmailTestHandler implements RequestHandler {

    public ActionEmailTestHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        i18nMessages i18nMsg = AgentMessages.create();
        i18nMsg.setLocale((Locale)context.getHandler().getAttribute("org.apache.struts.action.LOCALE"));
        if (CoreService.getInstance().getNotifier().testEmailSettings(i18nMsg))
            return new Successful();
        else
            throw new RequestException(28, i18nMsg.getString("email_setiing_not_properly"));
    }
}
