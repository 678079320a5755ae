/*
 * Supplies the message bundle for this package through i18nMessages, passing the bundle name and
 * the "remote" key to the parent constructor.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.i18nMessages;

public class ClientMessages extends i18nMessages {
	protected static final String BUNDLE_NAME = "com.alroza.ppbe.slave.core.messages";
	
	protected ClientMessages() {
		super(BUNDLE_NAME, "remote");
	}
	
	public static i18nMessages create() {
		return new ClientMessages();
	}
}
