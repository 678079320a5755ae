package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.LocaleRegistry;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Looks up messages in a named resource bundle and caches them per module; every instance built
 * for the same module shares that cache. Cached strings are keyed only by language and key, not by
 * bundle name, so keys should be unique across all bundles of one module.
 */
public abstract class i18nMessages {

	/**
	 * Entries are only ever added; nothing here removes a cached string.
	 */
	private static HashMap<String, LocalizedStrings> agentI18nMessagesCaches = new HashMap<String, LocalizedStrings>();
	private static HashMap<String, LocalizedStrings> clientI18nMessagesCaches = new HashMap<String, LocalizedStrings>();
	private static HashMap<String, LocalizedStrings> centerI18nMessagesCaches = new HashMap<String, LocalizedStrings>();
	protected final HashMap<String, LocalizedStrings> m_i18nMessagesCaches;

	/**
	 * Wraps a missing key on both sides, e.g. key "title" gives "???title???".
	 */
	public static final String NOT_FOUND_KEYWORD = "???";

	protected ResourceBundle bundle = null;
	protected String bundleName = "";

	/**
	 * Create a new instance.
	 * 
	 * @param bundleName
	 *            the resource bundle name
	 * @param module
	 *            the modules (local, remote, management)
	 */
	protected i18nMessages(String bundleName, String module) {
		this.bundleName = bundleName;
		this.m_i18nMessagesCaches = getI18nMessagesCaches(module);
		try {
			// If loading fails the bundle stays null, and lookups then fall through to the
			// default-language bundle.
			bundle = ResourceBundle.getBundle(bundleName);
		} catch (Exception e) {
		}
	}

	/**
	 * Sets the locale.
	 * 
	 * @param locale
	 *            the new locale
	 */
	public void setLocale(Locale locale) {
		try {
			Locale targetLocale = locale;
			// An unsupported language is replaced by the registry default; on any failure the
			// previous bundle is kept.
			if (!LocaleRegistry.getInstance().isSupportedLanguage(
					targetLocale.getLanguage())) {
				targetLocale = new Locale(LocaleRegistry.getInstance()
						.getDefaultLanguage());
			}
			bundle = ResourceBundle.getBundle(bundleName, targetLocale);
		} catch (Exception e) {
		}
	}

	/**
	 * Return the string associated with the specified terminology.
	 * 
	 * @param key
	 *            the specified terminology
	 * @return corresponding string
	 */
	public String getString(String key) {
		String value = null;
		// A null or empty key yields an empty string, never the not-found marker.
		if (key == null || key.equals("")) {
			return "";
		}

		// 1. Get value in resource bundle of system language
		value = getI18nMessagesByResourceBundle(bundle, key);
		if (value != null) {
			return value;
		}

		// 2. Get value in default language
		value = getI18nMessagesByDefaultLanguage(key);
		if (value != null) {
			return value;
		}

		// 3. Use key be value
		return NOT_FOUND_KEYWORD + key + NOT_FOUND_KEYWORD;
	}

	/**
	 * Return the string associated with the specified lang and terminology.
	 * 
	 * @param lang
	 *            the specified locale
	 * @param key
	 *            the specified terminology
	 * @return corresponding string
	 */
	public String getString(String lang, String key) {
		String value = null;
		if (key == null || key.equals("")) {
			return "";
		}

		// 1. Get value in resource bundle of specified lang
		try {
			// This replaces the instance bundle, so later getString(key) calls also use this
			// language.
			if (LocaleRegistry.getInstance().isSupportedLanguage(lang)) {
				bundle = ResourceBundle.getBundle(bundleName, new Locale(lang));
			} else {
				bundle = ResourceBundle.getBundle(bundleName, new Locale(
						LocaleRegistry.getInstance().getDefaultLanguage()));
			}
			value = getI18nMessagesByResourceBundle(bundle, key);
			if (value != null) {
				return value;
			}
		} catch (Exception e) {
		}

		// 2. Get value in default language
		value = getI18nMessagesByDefaultLanguage(key);
		if (value != null) {
			return value;
		}

		// 3. Use key be value
		return NOT_FOUND_KEYWORD + key + NOT_FOUND_KEYWORD;
	}

	/**
	 * Return the string associated with the specified lang and terminology, its
	 * default value.
	 * 
	 * @param lang
	 *            the specified locale
	 * @param key
	 *            the specified terminology
	 * @param defaultValue
	 *            terminology default value
	 * @return corresponding string
	 */
	public String getString(String lang, String key, String defaultValue) {
		String value = null;
		if (key == null || key.equals("")) {
			return "";
		}

		// 1. Get value in resource bundle of specified lang
		try {
			if (LocaleRegistry.getInstance().isSupportedLanguage(lang)) {
				bundle = ResourceBundle.getBundle(bundleName, new Locale(lang));
			} else {
				bundle = ResourceBundle.getBundle(bundleName, new Locale(
						LocaleRegistry.getInstance().getDefaultLanguage()));
			}
			value = getI18nMessagesByResourceBundle(bundle, key);
			if (value != null) {
				return value;
			}
		} catch (Exception e) {
		}

		// 2. Use the default value of key
		if (defaultValue != null) {
			// Only reached when the requested bundle lacks the key; this overload skips the
			// default-language bundle.
			return defaultValue;
		}

		return NOT_FOUND_KEYWORD + key + NOT_FOUND_KEYWORD;
	}

	/**
	 * Get string from the resource bundle.
	 * 
	 * @param resourceBundle
	 *            the resource bundle
	 * @param key
	 *            the specified terminology
	 * @return corresponding string
	 */
	private String getI18nMessagesByResourceBundle(
			ResourceBundle resourceBundle, String key) {
		// Locked on the module cache because every instance of the module shares it.
		synchronized (m_i18nMessagesCaches) {
			try {
				// The cache key is the language of the bundle actually loaded, which can differ
				// from the requested one when ResourceBundle falls back to a parent bundle.
				String lang = resourceBundle.getLocale().getLanguage();
				LocalizedStrings localizedMessages = m_i18nMessagesCaches
						.get(lang);
				if (localizedMessages != null
						&& localizedMessages.getString(key) != null) {
					return localizedMessages.getString(key);
				}
				// A missing key throws MissingResourceException; it is caught below so the caller
				// moves on to its next step.
				String value = resourceBundle.getString(key);
				if (value != null) {
					if (localizedMessages == null) {
						localizedMessages = new LocalizedStrings(lang);
						m_i18nMessagesCaches.put(lang, localizedMessages);
					}
					localizedMessages.putString(key, value);
				}
				return value;
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Get string in default language
	 * 
	 * @param key
	 *            the specified terminology
	 * @return corresponding string
	 */
	private String getI18nMessagesByDefaultLanguage(String key) {
		synchronized (m_i18nMessagesCaches) {
			// The default language is read on every call, so a registry change applies to keys not
			// yet cached.
			String lang = LocaleRegistry.getInstance().getDefaultLanguage();
			LocalizedStrings localizedMessages = m_i18nMessagesCaches.get(lang);
			if (localizedMessages != null
					&& localizedMessages.getString(key) != null) {
				return localizedMessages.getString(key);
			}
			try {
				ResourceBundle tmpBundle = ResourceBundle.getBundle(bundleName,
						new Locale(lang));
				String value = tmpBundle.getString(key);
				if (value != null) {
					if (localizedMessages == null) {
						localizedMessages = new LocalizedStrings(lang);
						m_i18nMessagesCaches.put(lang, localizedMessages);
					}
					localizedMessages.putString(key, value);
				}
				return value;
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Return dependency of i18n messages caches
	 * 
	 * @param module
	 *            the module
	 * @return the caches of the module, or null if the module is unknown
	 */
	private HashMap<String, LocalizedStrings> getI18nMessagesCaches(
			String module) {
		// Module names are matched exactly and case-sensitively.
		if (module != null && !module.isEmpty()) {
			if (module.equals("management")) {
				return centerI18nMessagesCaches;
			} else if (module.equals("local")) {
				return agentI18nMessagesCaches;
			} else if (module.equals("remote")) {
				return clientI18nMessagesCaches;
			}
		}
		return null;
	}

}
