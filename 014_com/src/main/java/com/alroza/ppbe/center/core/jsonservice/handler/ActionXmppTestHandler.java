/*
 * Reports whether XMPP instant-messenger notification is usable. It returns a success object when
 * the configuration supports type code 1, and otherwise throws a RequestException with error code
 * 29.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.xmpp.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

/**
 * XMPP test handler.
 */
public class ActionXmppTestHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext context, Object request)
            throws RequestException {
        if(CenterContext.getInstance().getConfiguration().isTypeSupported(1)){
            Successful res = new Successful();
            return res;
        } else {
            // On failure, the message is localized using the session's Struts locale attribute
            // before the exception is thrown.
            Locale locale = (Locale) context.getContext().getAttribute("org.apache.struts.action.LOCALE");
            i18nMessages message = i18nMessagesEssential.createMessages();
            message.setLocale(locale);
            throw new RequestException(
                    29, message
                    .getString("ActionXmppTestHandler.XMPP_Instant_Messenger_setting_is_not_set_properly"));
        }
    }
    

}
