/*
 * Makes Struts message lookups read the client message catalog from ClientMessages, so the
 * property files named by the config string are not used for this lookup.
 */
package com.alroza.ppbe.slave.ui.web.i18n;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.ClientMessages;

import java.util.Locale;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

public class i18nMessageResources extends PropertyMessageResources {

	public i18nMessageResources(MessageResourcesFactory factory, String config) {
		super(factory, config, false);
	}

	/**
	 * Creates a new catalog on every call, so concurrent requests never share the locale set on
	 * it.
	 */
	@Override
	public String getMessage(Locale locale, String key) {
		i18nMessages messages = ClientMessages.create();
		messages.setLocale(locale);
		return messages.getString(key);
	}
}
