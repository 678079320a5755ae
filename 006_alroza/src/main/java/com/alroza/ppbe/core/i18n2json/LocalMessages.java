/*
 * Provides the message bundle for the "local" location; create() returns a new i18nMessages built
 * on the i18n.local.messages bundle name.
 */
package com.alroza.ppbe.core.i18n2json;

import com.alroza.ppbe.core.team.i18nMessages;

public class LocalMessages extends i18nMessages {

    protected static final String BUNDLE_NAME = "i18n.local.messages";

    protected LocalMessages() {
        super(BUNDLE_NAME, "local");
    }

    public static i18nMessages create() {
        i18nMessages temp = new LocalMessages();
        return temp;
    }

}
