/*
 * Sets the session language from a locale setup request and reports the outcome as the string
 * "true" or "false". A supported language stores a new Locale under the Struts locale key, which
 * the other handlers read for their messages, along with the language code and a config marker. A
 * null or unsupported language leaves the session unchanged.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.xml.browse.locale.setup.LocaleSetting;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.Locale;

public class LocaleSetupHandler implements RequestHandler
{
	public LocaleSetupHandler()
	{
	}

	@Override
	public Object execute(CommandRequest requestContext, Object request) throws RequestException
	{
		LocaleSetting localeSettingResult = new LocaleSetting();
		// Starting at "false" covers the null-language case, which skips both branches below.
		localeSettingResult.setSuccessful("false");

		LocaleSetting localeSetting = (LocaleSetting) request;
		String language = localeSetting.getLanguage();

		if (language != null)
		{
			if(LocaleRegistry.getInstance().isSupportedLanguage(language))
			{
				Locale locale = new Locale(language);
				SessionStore attribute = requestContext.getHandler();
				attribute.setAttribute("org.apache.struts.action.LOCALE", locale);
				attribute.setAttribute("loc", language);
				attribute.setAttribute("locConfig", "true");
				localeSettingResult.setSuccessful("true");
			}
			else
			{
				localeSettingResult.setSuccessful("false");
			}
		}

		return localeSettingResult;
	}
}
