/*
 * Resolves language codes to Locale objects from a fixed set plus some picked from the runtime's
 * available locales, and answers whether a code is known, whether it is enabled, and which locale
 * to use. Each lookup upper-cases the given code, so "ja" and "JA" reach the same entry. A code
 * counts as enabled only when it is in the locale map and its flag is true. PL, CS, ES_ES, HR_HR,
 * RU, UA and PT are mapped only if the runtime reports a matching locale.
 */
package com.alroza.ppbe.core;

import java.util.HashMap;
import java.util.Locale;

/**
 * Maps UI language codes to java.util.Locale instances,
 * and tracks which languages are enabled.
 *
 * Singleton access via getInstance().
 */
public class LocaleRegistry {
	private static volatile LocaleRegistry instance = null;

	/**
	 * Keys are upper-case codes such as "EN" or "ZH_CN"; callers may pass any case.
	 */
	private HashMap<String, Locale> map = new HashMap<>();

	private HashMap<String, Boolean> localeEnabledFlags;

	// map init, add the built-in locales and the available ones
	public LocaleRegistry() {
		map.put("EN", Locale.ENGLISH);
		map.put("JA", Locale.JAPANESE);
		map.put("FR", Locale.FRENCH);		
		map.put("ZH", Locale.TRADITIONAL_CHINESE);		
		map.put("DE", Locale.GERMAN);
		map.put("ZH_CN", Locale.SIMPLIFIED_CHINESE);
		
		Locale[] locales = Locale.getAvailableLocales();
		for (Locale locale : locales) {
			// PL matches on language alone, so pl or pl_PL both qualify and the last one in the
			// array wins; the others need an exact toString, e.g. "cs" but not "cs_CZ".
			if (locale.getLanguage().equals("pl")) {
				map.put("PL", locale);
			}
			else if (locale.toString().equals("cs")) {
				map.put("CS", locale);
			}
			else if (locale.toString().equals("es_ES")) {
				map.put("ES_ES", locale);
			}
			else if (locale.toString().equals("hr_HR")) {
				map.put("HR_HR", locale);
			}
			else if (locale.toString().equals("ru_RU")) {
				map.put("RU", locale);
			}
			else if (locale.toString().equals("uk_UA")) {
				map.put("UA", locale);
			}
			else if (locale.toString().equals("pt_PT")) {
				map.put("PT", locale);
			}
		}

		localeEnabledFlags = new HashMap<String, Boolean>();
		// EN is mapped but flagged false, so isSupportedLanguage("en") is true while
		// isEnabledLanguage("en") is false.
		localeEnabledFlags.put("EN",    false);
		localeEnabledFlags.put("JA",    true);
		localeEnabledFlags.put("FR",    true);
		localeEnabledFlags.put("PL",    true);
		localeEnabledFlags.put("ZH",    true);
		localeEnabledFlags.put("DE",    true);
		localeEnabledFlags.put("ZH_CN", true);
		localeEnabledFlags.put("CS",    true);
		localeEnabledFlags.put("ES_ES", true);
		localeEnabledFlags.put("HR_HR", true);
		localeEnabledFlags.put("RU",    true);
		localeEnabledFlags.put("UA",    true);
		localeEnabledFlags.put("PT",    true);
	}
	
	public static LocaleRegistry getInstance() {
		if (instance != null)
			return instance;
		
		synchronized(LocaleRegistry.class) {
			if (instance == null) {
				instance = new LocaleRegistry();
			}
		}
		
		return instance;
	}

	public boolean isSupportedLanguage(String lang) {
		if (lang == null || lang.equals("")) {
			return false;
		}
		Locale locale = map.get(lang.toUpperCase());
		if (locale != null) {
			return true;
		}
		return false;
	}

	public boolean isEnabledLanguage(String lang) {
		if (lang == null || lang.equals("")) {
			return false;
		}
		Locale locale = map.get(lang.toUpperCase());
		// A code present in the map but with no flag entry gives null here and counts as not
		// enabled.
		if (locale != null && localeEnabledFlags.get(lang.toUpperCase()) != null && localeEnabledFlags.get(lang.toUpperCase()) ) {
			return true;
		}
		return false;
	}

	public Locale getLocale(String lang) {
		// default English
		Locale locale = map.get(lang.toUpperCase());
		if (locale == null) {
			locale = Locale.ENGLISH;
        }
		
		return locale;
	}
	
	public String getDefaultLanguage() {
		return "en";
	}
	
	public Locale getDefaultLocale() {
		return Locale.ENGLISH;
	}

	/**
	 * The current language: that of the JVM default locale when it is supported, else the default
	 * language.
	 */
	public String getLanguage() {
		// getLanguage yields a lower-case code: a default locale of ja_JP gives "ja", which is
		// supported, while an unmapped language gives "en".
		String lang = Locale.getDefault().getLanguage();
		return isSupportedLanguage(lang) ? lang : getDefaultLanguage();
	}

	public Locale getLocale() {
		return getLocale(getLanguage());
	}
}
