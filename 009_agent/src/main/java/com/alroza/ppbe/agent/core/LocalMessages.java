package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.team.i18nMessages;

/** For localized messages. */
public class LocalMessages extends i18nMessages
{
	/** Base name of the resource bundle. */
	protected static final String BUNDLE_NAME = "i18n.local.messages";

	/** Passes the bundle base name and the "local" key to the super class. */
	protected LocalMessages()
	{
		super(BUNDLE_NAME, "local");
	}

	/** For building this class elsewhere. */
	public static i18nMessages create()
	{
		// Lets callers obtain the i18nMessages type while the constructor stays protected.
		return new LocalMessages();
	}
}
