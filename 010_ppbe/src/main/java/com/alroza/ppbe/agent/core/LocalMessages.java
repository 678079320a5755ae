package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.team.i18nMessages;

/**
 * Name: LocalMessages
 * 
 * Function: Responsible for retrieving messages from the
 * i18n.local.messages bundle.
 */
public class LocalMessages extends i18nMessages {
    /* Bundle name */
    protected static final String BUNDLE_NAME = "i18n.local.messages";

    /**
     * Constructor
     */
    protected LocalMessages() {
        super(BUNDLE_NAME, "local");
    }

    /**
     * This method creates a new instance of LocalMessages.
     */
    public static i18nMessages createLocalMessages() {
        return new LocalMessages();
    } // end createLocalMessages()
} // end class LocalMessages
