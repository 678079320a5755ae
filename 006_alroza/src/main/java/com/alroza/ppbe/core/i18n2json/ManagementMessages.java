/*
 * Provides the message bundle for the "management" location; create() hands back a new instance
 * built on the i18n.management.messages bundle name as an i18nMessages.
 */
package com.alroza.ppbe.core.i18n2json;

import com.alroza.ppbe.core.team.i18nMessages;

public class ManagementMessages extends i18nMessages {

    protected static final String BUNDLE_NAME = "i18n.management.messages";

    protected ManagementMessages() {
        super(BUNDLE_NAME, "management");
    }

    public static i18nMessages create() {
        i18nMessages temp = new ManagementMessages();
        return temp;
    }

}
