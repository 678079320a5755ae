/*
 * Keeps the language, locale and message locale that web operators use for their replies. The
 * constructor seeds all three from f.Eg().Eh(). getCookieLanguage later replaces them for the
 * current request, applying the new locale to i18nMsg.
 */
package com.alroza.ppbe.slave.web.model;

import com.alroza.ppbe.core.f;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.ae;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class OperatorBase {
	@Autowired
	protected HttpServletRequest request;

	protected String language;

	protected i18nMessages i18nMsg;
	
	protected Locale locale;
	
	public OperatorBase() {
		language = f.Eg().Eh();
		i18nMsg = ae.yR();
		locale = new Locale(language);
		i18nMsg.setLocale(locale);
	}
	
	/**
	 * Needs an active request, since it reads the injected request. The first cookie named lang
	 * wins. With no such cookie, the JVM default language is used. For example, lang=de yields
	 * locale de when f.Eg().aR accepts it.
	 */
	protected void getCookieLanguage() {
    	boolean hasExistCookie = false;
       	 Cookie[] cookies = request.getCookies();
       	 if (cookies != null) {
	        	 for(Cookie cookie : cookies){
	        		 if(cookie.getName().equals("lang")){
	        			 hasExistCookie = true;
	        			 language = cookie.getValue();
	        			 break;
	        		 }
	        	 }
       	 }
        
       	 if (!hasExistCookie) {
       		language = Locale.getDefault().getLanguage();
       	 }

       	 // fall back to the default language when the chosen one is not supported
       	 if (!f.Eg().aR(language))
       		 language = f.Eg().Eh();
       	 
       	 locale = new Locale(language);
		i18nMsg.setLocale(locale);		 
	}

}
