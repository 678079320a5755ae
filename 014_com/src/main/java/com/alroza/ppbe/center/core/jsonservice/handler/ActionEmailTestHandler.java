/*
 * Tests the centre's e-mail connection and returns a success object, or throws a RequestException
 * with a localized message when the test reports failure.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.email.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

/**
 * Email test handler.
 */
public class ActionEmailTestHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext context, Object request)
            throws RequestException {
        // The locale comes from the session attribute under the Struts locale key, so the error
        // text follows the caller's language.
        Locale locale = (Locale) context.getContext().getAttribute(
                "org.apache.struts.action.LOCALE");
        i18nMessages message = i18nMessagesEssential.createMessages();
        // The messages object is handed to the connection test, so its locale is set before the
        // test runs.
        message.setLocale(locale);
        if (CenterContext.getInstance().getConfiguration().testEmailConnection(message)) {
            Successful res = new Successful();
            return res;
        } else {
            // Error code 28 marks a failed e-mail connection test.
            throw new RequestException(
                    28, message
                    .getString("ActionEmailTestHandler.Email_setting_is_not_set_properly"));
        }
    }

}
