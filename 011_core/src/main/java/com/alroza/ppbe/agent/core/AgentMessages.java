/*
 * Supplies localized messages by binding the shared i18n message base to the bundle
 * i18n.local.messages under the name local.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.team.i18nMessages;

public class AgentMessages extends i18nMessages {
	
	protected static final String BUNDLE_NAME = "i18n.local.messages";
	
	protected AgentMessages(){
		super(BUNDLE_NAME, "local");	
	}
	
	public static i18nMessages create(){
		return new AgentMessages();
	}

}
