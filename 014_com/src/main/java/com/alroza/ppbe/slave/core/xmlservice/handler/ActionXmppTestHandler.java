/*
 * Answers an XMPP test request by checking whether instant-messaging channel 1 is connected. If it
 * is, the handler returns an empty success reply; if not, it throws error 29 with a message in the
 * session's language.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.xmpp.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.Locale;

public class ActionXmppTestHandler implements RequestHandler
{
	public ActionXmppTestHandler()
	{ 
	}
	
    @Override
    public Object execute(CommandRequest requestContext, Object request) throws RequestException
    {
		if (SlaveContext.getInstance().getInstantMessaging().isChannelConnected(1))
		{
			return new Successful();
		}
		else 
		{			
			// This is the locale stored in the session under the Struts locale key, which
			// LocaleSetupHandler sets.
			Locale locale=(Locale)requestContext.getHandler().getAttribute("org.apache.struts.action.LOCALE");
			i18nMessages messages = ClientMessages.create();
			messages.setLocale(locale);
			throw new RequestException(29, messages.getString("ActionXmppTestHandler.XMPP_Instant_Messenger_setting_is_not_set_properly"));
	    }
    }
}
