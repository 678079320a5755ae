/*
 * Switches the session's language when the requested one is supported. It stores the Locale, the
 * language code and a flag in the session, and reports success as the string "true" or "false".
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.xml.browse.locale.setup.LocaleSetting;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.core.xmlservice.SessionStore;

import java.util.Locale;

public class LocaleSetupHandler implements RequestHandler {

    @Override
    public Object handle(RequestContext request, Object arg)
            throws RequestException {
        LocaleSetting setting = new LocaleSetting();
        // Starts as failed, so a null or unsupported language returns "false" and leaves the
        // session unchanged.
        setting.setSuccessful("false");
        
        String language = ((LocaleSetting) arg).getLanguage();
        if (null != language && LocaleRegistry.getInstance().isSupportedLanguage(
                    language)) {
            // The Locale carries only the language, with no country; "de", for example, gives a
            // locale with no region.
            Locale locale = new Locale(language);
            SessionStore attrs = request.getContext(); 
            // The Locale is stored under the same Struts key that the other handlers read it from.
            attrs.setAttribute("org.apache.struts.action.LOCALE", locale);
            attrs.setAttribute("loc", language);
            attrs.setAttribute("locConfig", "true");
            setting.setSuccessful("true");                

        }
        
        return setting;
    }
}
