/*
 * Maps upper-case language codes to Locale objects and records which codes are enabled. The
 * constructor fills both maps. isSupported, isEnabled and getLocale upper-case their argument
 * before the lookup, so "fr" and "FR" find the same entry. getInstance builds one shared instance
 * on first use, but the public constructor still allows separate ones.
 */
package com.alroza.ppbe.core;

import java.util.HashMap;
import java.util.Locale;

public class LocaleRegistry {
  private static LocaleRegistry instance = null;
  
  private HashMap<String, Locale> locales = new HashMap<String, Locale>();
  private HashMap<String, Boolean> enabled;
  
  public LocaleRegistry() {
    locales.put("EN", Locale.ENGLISH);      
    locales.put("JA", Locale.JAPANESE);
    locales.put("FR", Locale.FRENCH);      
    locales.put("ZH", Locale.TRADITIONAL_CHINESE);
    locales.put("DE", Locale.GERMAN);
    locales.put("ZH_CN", Locale.SIMPLIFIED_CHINESE);    
    
    // PL is registered only if the runtime offers a locale whose language is pl, and the first
    // such locale found is kept.
    for (Locale locale : Locale.getAvailableLocales()) {
      if (locale.getLanguage().equals("pl")) {
        locales.put("PL", locale);
        break;
      }
    }
    
    enabled = new HashMap<String, Boolean>();
    // EN is supported but marked disabled, so isEnabled("en") returns false while
    // isSupported("en") returns true.
    enabled.put("EN", false);       
    enabled.put("JA", true);    
    enabled.put("FR", true);
    // If PL was not registered above, this entry has no effect, because isEnabled checks locales
    // first.
    enabled.put("PL", true);
    enabled.put("ZH", true);
    enabled.put("DE", true);
    enabled.put("ZH_CN", true);
  }
  
  public static LocaleRegistry getInstance() {
    if (instance == null) {
      instance = new LocaleRegistry();
    }  
    return instance;
  }
  
  public boolean isSupported(String cc) {
    if (cc == null || cc.equals("")) {
      return false;
    }
    if (locales.get(cc.toUpperCase()) != null) {
      return true;
    }
    return false;
  }
  
  public boolean isEnabled(String cc) {
    if (cc == null || cc.equals("")) {
      return false;
    }
    if (locales.get(cc.toUpperCase()) != null) {
      if (enabled.get(cc.toUpperCase()) != null 
                       && enabled.get(cc.toUpperCase()) == true) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * cc must not be null. An unknown code such as "XX" falls back to English.
   */
  public Locale getLocale(String cc) {
    Locale locale = locales.get(cc.toUpperCase());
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
