/*
 * Routes Struts message lookups to the agent's message set, so the overridden getMessage reads no
 * property files and does not use the config name.
 */
package com.alroza.ppbe.agent.ui.web.i18n;

import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Locale;

import org.apache.struts.util.MessageResourcesFactory;
import org.apache.struts.util.PropertyMessageResources;

public class i18nMessageResources extends PropertyMessageResources {
    public i18nMessageResources(MessageResourcesFactory factory, String config) {
        super(factory, config, false);
    }

    public String getMessage(Locale locale, String key) {
        final i18nMessages messages = AgentMessages.create();
        // The locale must be set before getString so that the key resolves in the caller's
        // language.
        messages.setLocale(locale);
        return messages.getString(key);
    }
}
