package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.Locale;

/**
 * Reports whether notifier channel 3 is connected. It returns Successful if so, and otherwise
 * throws a RequestException with code 31 and a message in the session's locale.
 */
public class ActionSmsTestHandler implements RequestHandler
{
	@Override
	public Object execute(CommandRequest context, Object request) throws RequestException
	{

		if (SlaveContext.getInstance().getNotifier().isChannelConnected(3))
		{
			return new com.alroza.ppbe.core.xml.action.notification.sms.Successful();
		}
		else
		{
			// The locale and bundle are built only on this failure path, since the success path
			// needs no text.
			Locale locale = (Locale) context.getHandler().getAttribute("org.apache.struts.action.LOCALE");
			i18nMessages messages = ClientMessages.create();
			messages.setLocale(locale);
			throw new RequestException(31,
					messages.getString("ActionSmsTestHandler.Short_Message_Service_setting_is_not_set_properly"));
		}

	}
}
