/*
 * Maps upper-case language codes to Locale objects, records which codes are enabled, and answers
 * lookups with an English fallback. The constructor fills six fixed entries. It then scans the
 * JVM's available locales and adds PL, CS, ES_ES, HR_HR and RU only when the runtime offers them.
 * Queries upper-case their argument, so "ja" and "JA" match the same entry. getInstance shares one
 * lazily made instance, although the public constructor also allows separate ones.
 */
package com.alroza.ppbe.core;

import java.util.HashMap;
import java.util.Locale;

public class LocaleManager {
    private static volatile LocaleManager instance = null;
    
    // Locale map
    private HashMap<String, Locale> map = new HashMap<>();
    
    private HashMap<String, Boolean> languageEnabled;
    
    public static LocaleManager getInstance() {
        if (instance != null) {
            return instance;
        }
        
        synchronized (LocaleManager.class) {
            if (instance == null) {
                instance = new LocaleManager();
            }
            return instance;
        }
    }
    
    public LocaleManager() {
        map.put("EN", Locale.ENGLISH);
        map.put("JA", Locale.JAPANESE);
        map.put("FR", Locale.FRENCH);
        map.put("ZH", Locale.TRADITIONAL_CHINESE);
        map.put("DE", Locale.GERMAN);
        map.put("ZH_CN", Locale.SIMPLIFIED_CHINESE);
        // search available locales for additional languages
        for (Locale loc : Locale.getAvailableLocales()) {
            // Polish is matched by language alone, so each Polish variant overwrites the entry and
            // the last one enumerated is kept; the others need an exact toString such as "hr_HR".
            if (loc.getLanguage().equals("pl")) {
                map.put("PL", loc);
            }
            else if (loc.toString().equals("cs")) {
                map.put("CS", loc);
            }
            else if (loc.toString().equals("es_ES")) {
                map.put("ES_ES", loc);
            }
            else if (loc.toString().equals("hr_HR")) {
                map.put("HR_HR", loc);
            }
            else if (loc.toString().equals("ru_RU")) {
                map.put("RU", loc);
            }
        }
        
    // mark each language (enabled/disabled) via a map
        languageEnabled = new HashMap<>();
        // EN is in the locale map but flagged false, so isSupportedLanguage("en") is true while
        // isEnabledLanguage("en") is false.
        languageEnabled.put("EN", false);
        languageEnabled.put("JA", true);
        languageEnabled.put("FR", true);
        languageEnabled.put("PL", true);
        languageEnabled.put("ZH", true);
        languageEnabled.put("DE", true);
        languageEnabled.put("ZH_CN", true);
        languageEnabled.put("CS", true);
        languageEnabled.put("ES_ES", true);
        languageEnabled.put("HR_HR", true);
        languageEnabled.put("RU", true);
    }
    
    // tests only if the language exists in the map
    public boolean isSupportedLanguage(String lang) {
        if ((lang == null) || (lang.equals(AppConstants.EMPTY_STRING))) {
            return false;
        }
        if (map.get(lang.toUpperCase()) != null) {
            return true;
        }
        
        return false;
    }
    
    // tests if the language exists in the map and is marked enabled
    public boolean isEnabledLanguage(String lang) {
        if ((lang == null) || (lang.equals(AppConstants.EMPTY_STRING))) {
            return false;
        }
        // A code needs both a map entry and a true flag; "PL" on a runtime without Polish locales
        // has the flag but no entry, so it is not enabled.
        if ((map.get(lang.toUpperCase()) != null) && (languageEnabled.get(lang.toUpperCase()) != null) && (languageEnabled.get(lang.toUpperCase()))) {
            return true;
        }
        
        return false;
    }
    
    public Locale getLocale(String lang) {
        // A null lang throws NullPointerException here, unlike the two checks above; an unknown
        // code falls back to English.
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
}
