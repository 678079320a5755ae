/*
 * Base for web model operators that keeps a Locale and a message bundle matched to one display
 * language per request, plus helpers that merge a current value into a list of choices.
 * getCookieLanguage must be called after Spring has injected the request, to replace the default
 * chosen at construction.
 */
package com.alroza.ppbe.agent.web.model;

import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class OperatorBase {
	@Autowired protected HttpServletRequest request;
	protected String language = LocaleRegistry.getInstance().getDefaultLanguage();
	protected i18nMessages i18nMsg;
	protected Locale locale;
	
	/**
	 * Runs before Spring injects the request field, and after the field initializers, so the
	 * Locale built here always comes from the registry's default language.
	 */
	public OperatorBase() {
		this.locale = new Locale(language);
		i18nMsg = LocalMessages.createLocalMessages();
		i18nMsg.setLocale(locale);
	}

	
	/**
	 * Language is chosen as a "lang" cookie if present, else the JVM default locale's language;
	 * either way an unsupported value is replaced by the registry default, and the Locale and
	 * bundle are rebuilt to match.
	 */
	protected void getCookieLanguage() {
		boolean foundLangCookie = false;
		Cookie[] cookies = request.getCookies();
		if(cookies != null) {		
			for(Cookie cookie : cookies) {
				if(cookie.getName().equals("lang")) {
					foundLangCookie = true;
					language = cookie.getValue();
					break;
				}
			}
		}
		
		if(!foundLangCookie) language = Locale.getDefault().getLanguage(); //apply user's lang as default
		
		if(!LocaleRegistry.getInstance().isSupportedLanguage(language)) {
			language = LocaleRegistry.getInstance().getDefaultLanguage(); //fall back to the default language
		}
		
		locale = new Locale(language);
		i18nMsg.setLocale(locale);
	}
	
	/**
	 * Returns the range items, with the value inserted in order when the range does not contain it.
	 */
	protected List<Integer> getItems(Integer[] range, Integer value) { 
		// Assumes range is in ascending order. When value is null or already present, the
		// fixed-size Arrays.asList view backed by range is returned.
		List<Integer> listRange = Arrays.asList(range);
		List<Integer> listSet = new ArrayList<Integer>();					
		Boolean isRangeHasTheValue = listRange.contains(value);		

		if(value == null || isRangeHasTheValue) {
			listSet = listRange; 
		}
		else {
			//Create a new set of range contains value and duplicate remove					
			for(Integer rangeItem : range) {
				// Value is inserted once, before the first larger item; e.g. range 10,20,30 with
				// 25 gives 10,20,25,30.
				if(value < rangeItem && !listSet.contains(value)) listSet.add(value);
				listSet.add(rangeItem);										
			}
			
			// Equal sizes mean nothing was inserted because value is not below any item, so it
			// goes last: 10,20,30 with 40 gives 10,20,30,40.
			if(listSet.size() == listRange.size()) listSet.add(value);
		}
		
		return listSet;					
	}		

	
	protected List<String> getItems(String[] range, String value) {
		List<String> listRange = Arrays.asList(range);
		List<String> listSet = new ArrayList<String>();					

		Boolean isRangeHasTheValue = listRange.contains(value);		

		if(value == null || isRangeHasTheValue) {
			listSet = listRange; 
		}
		else {
			//Create a new set of range contains value and duplicate remove
			for(String rangeItem : range) {
				// Membership is tested by exact string, but placement by parsed Float, so every
				// item and the value must parse as a number or NumberFormatException is thrown.
				if(Float.valueOf(value) < Float.valueOf(rangeItem) && !listSet.contains(value)) listSet.add(value);
				listSet.add(rangeItem);										
			}
			
			if(listSet.size() == listRange.size()) listSet.add(value);
		}
		
		return listSet;					
	}

}
