/*
 * Provides the message bundle for the "remote" location; create() returns a new instance built on
 * the i18n.remote.messages bundle name.
 */
package com.alroza.ppbe.core.i18n2json;

import com.alroza.ppbe.core.team.i18nMessages;

public class RemoteMessages extends i18nMessages {

    protected static final String BUNDLE_NAME = "i18n.remote.messages";

    protected RemoteMessages() {
        super(BUNDLE_NAME, "remote");
    }

    public static i18nMessages create() {
        i18nMessages temp = new RemoteMessages();
        return temp;
    }

}
