/*
 * Looks up localized strings in a named resource bundle and caches each hit in one of three static
 * maps, chosen by a type string and keyed by language and then by key. getString tries the current
 * or requested language first, then the registry's default language, and finally returns the key
 * wrapped in ??? markers. The caches are static, so all instances of the same type share entries
 * whichever bundle they load.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.LocaleRegistry;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public abstract class i18nMessages {
	/**
	 * Each map takes a language code to its cached messages; lookups access it inside synchronized
	 * blocks on the selected map.
	 */
	public static HashMap<String, StringPropertyMap> agentI18nMessagesCaches = new HashMap<String,StringPropertyMap>();
	public static HashMap<String, StringPropertyMap> clientI18nMessagesCaches = new HashMap<String,StringPropertyMap>();
	public static HashMap<String, StringPropertyMap> centerI18nMessagesCaches = new HashMap<String,StringPropertyMap>();
	protected final HashMap<String, StringPropertyMap> m_i18nMessagesCaches;
	public static final String NOT_FOUND_KEYWORD = "???";
	protected ResourceBundle bundle = null;
	protected String bundleName = "";
	
	/**
	 * type must be center, agent or client, because the lookups synchronize on the selected map
	 * and any other value selects null. If the bundle fails to load, bundle stays null and lookups
	 * fall back to the default language.
	 */
	protected i18nMessages(String bundleName, String type) {
		this.bundleName = bundleName;
		m_i18nMessagesCaches = getI18nMessagesCaches(type);
		try {
			bundle = ResourceBundle.getBundle(bundleName);
		} catch (Exception e) {
		}
	}
	
	/**
	 * If loading fails, the previous bundle stays in place.
	 */
	public void setLocale(Locale locale) {
		try {
			bundle =  ResourceBundle.getBundle(bundleName, locale);
		} catch (Exception e) {
		}
	}
	
	public String getString(String key) {
		String message = null;
		
		// A null or empty key gives an empty string; a missing key such as title gives
		// ???title???.
		if(key == null || key.equals("")) {			
			return "";
		}
		if((message = getI18nMessagesByResourceBundle(bundle, key)) != null) {
			return message;
		}else if((message = getI18nMessagesByDefaultLanguage(key)) != null) {
			return message;
		}
		return NOT_FOUND_KEYWORD + key + NOT_FOUND_KEYWORD;
	}

	
	public String getString(String language, String key) {
		String message = null;	
		if(key == null || key.equals("")) {			
			return "";
		}
		try {
			// Replaces the instance's bundle, so later single-argument calls use this language
			// too.
			bundle =  ResourceBundle.getBundle(bundleName, new Locale(language));
			if((message = getI18nMessagesByResourceBundle(bundle, key)) != null) {
				return message;
			}
		} catch (Exception e) {
		}
		if((message = getI18nMessagesByDefaultLanguage(key)) != null) {
			return message;
		}
		return NOT_FOUND_KEYWORD + key + NOT_FOUND_KEYWORD;
	}
	

	private String getI18nMessagesByResourceBundle(ResourceBundle bundle, String key) {
		synchronized (m_i18nMessagesCaches) {
			try{
				// The cache is keyed by the language of the locale the bundle actually resolved
				// to. A missing key makes ResourceBundle.getString throw, and the catch turns that
				// into null.
				String language = bundle.getLocale().getLanguage();			
				StringPropertyMap spm = m_i18nMessagesCaches.get(language);
				if (spm != null && spm.getProperty(key) != null) {
					return spm.getProperty(key);
				}else {
					 String message = bundle.getString(key);
					 if (message != null) {
						 if(spm == null) {
							 spm = new StringPropertyMap(language);
							 m_i18nMessagesCaches.put(language, spm);
						 }
						 spm.setProperty(key, message);
					 }
					 return message;
				}
			}catch(Exception ex){
				return null;
			}
		}
	}
	private String getI18nMessagesByDefaultLanguage(String key){
		synchronized (m_i18nMessagesCaches) {
			String defaultLanguage = LocaleRegistry.getInstance().getDefaultLanguage();
			StringPropertyMap spm = m_i18nMessagesCaches.get(defaultLanguage);
			if (spm != null && spm.getProperty(key) != null) {
				return spm.getProperty(key);
			}else {
				try{
				String message = ResourceBundle.getBundle(bundleName, new Locale(defaultLanguage)).getString(key);
				if(message != null) {
					 if(spm == null) {
						 spm = new StringPropertyMap(defaultLanguage);
						 m_i18nMessagesCaches.put(defaultLanguage, spm);
					 }
					 spm.setProperty(key, message);
				}
				return message;
				}catch(Exception ex){
					return null;
				}
			}
		}
	}
	private HashMap<String, StringPropertyMap> getI18nMessagesCaches(String type) {
		if(type == null || type.isEmpty()) {
			return null;
		}else if (type.equals("center")){
			return centerI18nMessagesCaches;
		}else if (type.equals("agent")) {
			return agentI18nMessagesCaches;
		}else if(type.equals("client")) {
			return clientI18nMessagesCaches;
		}		
		return null;
	}
}
