package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.LanguageManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * a simple message cache for system
 *
 */
public abstract class i18nMessages {	
		
	/**
	 * One cache map per system module, shared by every instance of that module and keyed by
	 * bundle name and language code.
	 */
	private static HashMap<String, MessageCache> agentI18nMessagesCaches = new HashMap<String, MessageCache>();
	private static HashMap<String, MessageCache> clientI18nMessagesCaches = new HashMap<String, MessageCache>();
	private static HashMap<String, MessageCache> centerI18nMessagesCaches = new HashMap<String, MessageCache>();
	
	/**
	 * Null for any module other than management, local or remote.
	 */
	protected final HashMap<String, MessageCache> m_i18nMessagesCaches;	
	
	public static final String NOT_FOUND_KEYWORD = "???";
	
	protected ResourceBundle	bundle = null;			// Resource Bundle
	protected String			bundleName = "";

	protected i18nMessages(String bundle, String system_module) {
		bundleName = bundle;		
		
		m_i18nMessagesCaches = getI18nMessagesCaches(system_module);
		
		// A missing bundle leaves bundle null. getString(res) then falls back to the default
		// language.
		try {
			this.bundle = ResourceBundle.getBundle(bundle);	
		} catch (Exception e) {
		}
	}
	
	/**
	 * Unsupported languages fall back to the default language. If loading fails, the previous
	 * bundle is kept.
	 */
	public void setLocale(Locale loc){
		try{	
			Locale l_loc = loc;	
			if(!LanguageManager.getInstance().isSupportedLanguage(l_loc.getLanguage()))
			{
				l_loc = new Locale(LanguageManager.getInstance().getDefaultLanguage());	
			}
			bundle = ResourceBundle.getBundle(bundleName, l_loc);	
		}catch(Exception ex){
		}
	}	
	
	/**
	 * Lookup order is the current bundle, then the default-language bundle, then the key wrapped
	 * in ???, e.g. "???title???". A null or empty key gives an empty string.
	 */
	public String getString(String res){		
		String ret = null;
		if(res==null||res.equals("")){ return ""; }
		do{
			ret = getI18nMessagesByResourceBundle(bundle, res);
			if(ret!=null){ break;}
			ret = getI18nMessagesByDefaultLanguage(res);
			if(ret!=null){ break;}
			ret = NOT_FOUND_KEYWORD + res + NOT_FOUND_KEYWORD;
		}while(false);
		return ret;
	}
	
	/**
	 * Get string by resource, it will also cache all mapping table for saving memory 
	 * @param lang Language value, this value can be from client web
	 * @param res Resource name
	 * @return value by bundle, default language and fail keyword  
	 */
	public String getString(String lang, String res){
		String ret = null;
		if(res==null||res.equals("")){ return ""; }
		try{
			// This replaces the instance's bundle, so it also changes what later getString(res)
			// calls use.
			if(LanguageManager.getInstance().isSupportedLanguage(lang))
			{
				bundle = ResourceBundle.getBundle(bundleName, new Locale(lang));	
			}
			else
			{
				bundle = ResourceBundle.getBundle(bundleName, new Locale(LanguageManager.getInstance().getDefaultLanguage()));	
			}
			ret = getI18nMessagesByResourceBundle(bundle, res);
			if(ret!=null){ return ret;}
		}catch(Exception ex){
			
		}
		ret = getI18nMessagesByDefaultLanguage(res);
		if(ret!=null) {return ret;};
		return (NOT_FOUND_KEYWORD + res + NOT_FOUND_KEYWORD);
	}
	
	/**
	 * Get string by resource,  if string is not found,  default value will be returned
	 * @param lang Language value, this value can be from client web
	 * @param res Resource name
	 * @return value by bundle, if string is not found,  default value will be returned
	 */
	public String getString(String lang, String res, String defValue){
		String ret = null;
		if(res==null||res.equals("")){ return ""; }
		try{
			if(LanguageManager.getInstance().isSupportedLanguage(lang))
			{
				bundle = ResourceBundle.getBundle(bundleName, new Locale(lang));	
			}
			else
			{
				bundle = ResourceBundle.getBundle(bundleName, new Locale(LanguageManager.getInstance().getDefaultLanguage()));	
			}
			ret = getI18nMessagesByResourceBundle(bundle, res);
			if(ret!=null){ return ret;}
		}catch(Exception ex){
		}
		// Unlike getString(lang, res), there is no default-language fallback here; defValue is
		// returned first.
		if(defValue != null ) {return defValue;};
		return (NOT_FOUND_KEYWORD + res + NOT_FOUND_KEYWORD);
	}
	
	private String getI18nMessagesByResourceBundle(ResourceBundle bundle, String res){
		String ret = null;
		// Entries are keyed by bundle name, language and resource name, so instances of one
		// module with different bundles keep separate cached entries.
		synchronized (m_i18nMessagesCaches) {
			try{
				String language = bundle.getLocale().getLanguage();
				String cacheKey = bundleName + ":" + language;
				MessageCache bundleCaches = m_i18nMessagesCaches.get(cacheKey);
				do{
					if(bundleCaches!=null&&bundleCaches.getMessage(res)!=null) {
						ret = bundleCaches.getMessage(res);
						break;
					}
					// ResourceBundle.getString throws MissingResourceException for an absent key;
					// the catch below turns that into null.
					ret = bundle.getString(res);
					if(ret!=null){
						if(bundleCaches == null){
							bundleCaches = new MessageCache(language);
							m_i18nMessagesCaches.put(cacheKey,bundleCaches);
						}
						bundleCaches.putMessage(res, ret);						
					}
				}while(false);
			}catch(Exception ex){
				return null;
			}
			return ret;
		}
	}
	
	private String getI18nMessagesByDefaultLanguage(String res){
		String ret = null;
		synchronized (m_i18nMessagesCaches) {
			String language = LanguageManager.getInstance().getDefaultLanguage();
			String cacheKey = bundleName + ":" + language;
			MessageCache bundleCaches = m_i18nMessagesCaches.get(cacheKey);
			do{
				if(bundleCaches!=null && bundleCaches.getMessage(res)!=null) {
					//find it in registry
					ret = bundleCaches.getMessage(res);
					break;
				}
				try{
					ResourceBundle dfBundle = ResourceBundle.getBundle(bundleName, new Locale(language));
					ret = dfBundle.getString(res);		
				}catch(Exception ex){ret = null;};
				if(ret!=null){
					if(bundleCaches == null){
						bundleCaches = new MessageCache(language);
						m_i18nMessagesCaches.put(cacheKey,bundleCaches);
					}
					bundleCaches.putMessage(res, ret);
				}
			}while(false);
			return ret;
		}
	}
	
	/**
	 * Module names map to the shared cache maps; an unknown, null or empty name gives null.
	 */
	private HashMap<String, MessageCache> getI18nMessagesCaches(String system_module){
		if(system_module!=null && !system_module.isEmpty()) {
			if(system_module.equals("management")) {
				return centerI18nMessagesCaches;
			} else if ( system_module.equals("local")) {
				return agentI18nMessagesCaches;
			} else if ( system_module.equals("remote")) {
				return clientI18nMessagesCaches;
			} 			
		} 
		return null;
	}
}
