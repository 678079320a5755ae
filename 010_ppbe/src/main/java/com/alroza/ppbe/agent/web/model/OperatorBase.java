/*
 * Base for web operators. It holds a language, a matching Locale and an i18nMessages set to that
 * locale, all starting from the LanguageSupport default, and getCookieLanguage re-derives them
 * from the request. The two getItems methods build option lists so that a current value missing
 * from the list still appears in sorted position.
 */
package com.alroza.ppbe.agent.web.model;

import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.core.LanguageSupport;
import com.alroza.ppbe.core.team.i18nMessages;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class OperatorBase {
	
	@Autowired
	protected HttpServletRequest request;
	/**
	 * Field initializers run before the constructor body, so locale already matches this default
	 * when the constructor applies it.
	 */
	protected String language = LanguageSupport.getInstance().getDefaultLanguage();
	protected i18nMessages i18nMsg;
	protected Locale locale = new Locale(language);
	
	public OperatorBase() {
		i18nMsg = LocalMessages.createLocalMessages();
		i18nMsg.setLocale(locale);
	}
	
	/**
	 * Uses the first "lang" cookie, else the JVM default locale's language. Whichever wins must
	 * pass isSupportedLanguage, or the LanguageSupport default is used. Call this before reading
	 * i18nMsg to get the request's language.
	 */
	protected void getCookieLanguage() {
        Cookie[] cookies = request.getCookies();
		boolean getLanguage = false;
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (c.getName().equals("lang")) {
					getLanguage = true;
					language = c.getValue();
					break;
				}
			}
		}

		if (!getLanguage) {
			language = Locale.getDefault().getLanguage();
		}
		if(!LanguageSupport.getInstance().isSupportedLanguage(language)) {
			language = LanguageSupport.getInstance().getDefaultLanguage();
		}
		
		locale = new Locale(language);
		i18nMsg.setLocale(locale);
	}
	
	/**
	 * Assumes items is ascending: [10,20,30] with 25 gives [10,20,25,30], and with 40 gives
	 * [10,20,30,40]. A null or already listed value returns the fixed-size Arrays.asList view of
	 * items.
	 */
	protected List<Integer> getItems(Integer[] items , Integer currentItem) {
		List<Integer> newItems = Arrays.asList(items);
		List<Integer> result = new ArrayList<Integer>();
		Boolean isExists = newItems.contains(currentItem);
		
		if(currentItem == null || isExists) {
			result = newItems;
		}else {
			for(Integer item : items) {
				if(currentItem < item && !result.contains(currentItem)) {
					result.add(currentItem);
				}
				result.add(item);		
			}
			
			if(result.size() == newItems.size()) {
				result.add(currentItem);
			}
		}
		
		return result;
	}

	protected List<String> getItems(String[] items , String currentItem) {
		List<String> newItems = Arrays.asList(items);
		List<String> result = new ArrayList<String>();
		Boolean isExists = newItems.contains(currentItem);
		
		if(currentItem == null || isExists) {
			result = newItems;
		}else {
			for(String item : items) {
				// Same as the Integer version but compares values as floats; a non-numeric
				// currentItem or item throws NumberFormatException.
				if(Float.valueOf(currentItem) < Float.valueOf(item) && !result.contains(currentItem)) {
					result.add(currentItem);
				}
				result.add(item);		
			}
			
			if(result.size() == newItems.size()) {
				result.add(currentItem);
			}
		}
		
		return result;
	}
}
