/*
 * Tests the notifier's broadcast connection on channel 3 (SMS). It returns `Successful` when the
 * test passes. Otherwise it throws a `RequestException` with code 31 and the localized
 * `sms_setting_not_properly` text.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.sms.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class ActionSmsTestHandler implements RequestHandler {

    public ActionSmsTestHandler() {
    }

    @Override
    public Object handle(RequestContext context, Object request) throws RequestException {
        boolean testStatus = false;

        // channel 3 is SMS
        testStatus = CoreService.getInstance().getNotifier().testBroadcastConnection(3);
        if (testStatus) {
            return new Successful();
        } else {
            // The message bundle and its Struts session locale are set up only on the failure
            // path, where the text is needed.
            i18nMessages i18nMsg = AgentMessages.create();
            i18nMsg.setLocale((Locale)context.getHandler().getAttribute("org.apache.struts.action.LOCALE"));
            throw new RequestException(31, i18nMsg.getString("sms_setting_not_properly"));
        }
    }
}
