package com.alroza.ppbe.slave.web.model;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.RemoteMessages;

import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Holds the language and locale for i18n messages. Both start at the LocaleRegistry default and
 * are reset per request by getCookieLanguage.
 */
public abstract class OperatorBase {
    @Autowired
    protected HttpServletRequest request;

    protected String language;

    protected i18nMessages i18nMsg;

    protected Locale locale;


    public OperatorBase() {
        language = LocaleRegistry.getInstance().getDefaultLanguage();

        i18nMsg = RemoteMessages.create();

        locale = new Locale(language);
        i18nMsg.setLocale(locale);

    }

    /**
     * Precedence is the first "lang" cookie, then the JVM default locale's language. If the chosen
     * code is not supported, the LocaleRegistry default is used.
     */
    protected void getCookieLanguage() {
        Cookie[] cookies = this.request.getCookies();
        boolean exist = false;
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                if (cookie.getName().equals("lang")) {
                    exist = true;
                    language = cookie.getValue();
                    break;
                }
            }
        }

        // A request with no cookies at all is treated like one without a "lang" cookie.
        if (!exist) {
            language = Locale.getDefault().getLanguage();
        }

        if (!LocaleRegistry.getInstance().isSupportedLanguage(language))
            language = LocaleRegistry.getInstance().getDefaultLanguage();

        // The locale and the message source are updated together so that messages follow the
        // chosen language.
        locale = new Locale(language);
        i18nMsg.setLocale(locale);
    }

}
