/*
 * Switches the session language. The result reports "true" only when the requested language is
 * non-null and supported by LocaleRegistry; in that case the Locale is stored under the Struts
 * locale key, the raw code under "loc" (which InformationHandler reads for formatting), and a
 * "locConfig" flag.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.xml.browse.locale.setup.LocaleSetting;
import com.alroza.ppbe.core.xmlservice.SessionStore;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class LocaleSetupHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object arg)
			throws RequestException {

		LocaleSetting result = new LocaleSetting();

		// Starts as failure, so a null or unsupported language returns "false" and leaves the
		// session attributes untouched.
		result.setSuccessful("false");

		String newLocale = ((LocaleSetting)arg).getLanguage();
		if( newLocale != null && LocaleRegistry.getInstance().isSupportedLanguage( newLocale )) {

            Locale locale = new Locale( newLocale);
       
            SessionStore requestAttributes = requestContext.getHandler();
            
	        requestAttributes.setAttribute("org.apache.struts.action.LOCALE", locale);
	        requestAttributes.setAttribute("loc", newLocale);
	        requestAttributes.setAttribute("locConfig", "true");
	        result.setSuccessful("true");
		}
		
        return result;
	}

}
