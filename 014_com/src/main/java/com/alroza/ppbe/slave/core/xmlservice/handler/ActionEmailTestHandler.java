/*
 * Checks the stored email settings through the slave notifier, using messages in the session's
 * locale. It returns Successful when they verify, or throws a RequestException with code 28
 * otherwise.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.Locale;

public class ActionEmailTestHandler implements RequestHandler
{
	@Override
	public Object execute(CommandRequest context, Object request) throws RequestException
	{

		// The locale is read from the session under the Struts locale key; the same bundle serves
		// both the notifier and the error text.
		Locale locale = (Locale) context.getHandler().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = ClientMessages.create();
		messages.setLocale(locale);

		if (SlaveContext.getInstance().getNotifier().verifyEmailSettings(messages))
			return new com.alroza.ppbe.core.xml.action.notification.email.Successful();
		else
			throw new RequestException(28,
					messages.getString("ActionEmailTestHandler.Email_setting_is_not_set_properly"));
	}
}
