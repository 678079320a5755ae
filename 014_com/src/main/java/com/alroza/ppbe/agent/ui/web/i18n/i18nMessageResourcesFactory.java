/*
 * Plugs these resources into Struts: each createResources call builds a new i18nMessageResources
 * tied to this factory and its config.
 */
package com.alroza.ppbe.agent.ui.web.i18n;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

public class i18nMessageResourcesFactory extends MessageResourcesFactory {
	public MessageResources createResources(String config) {
		return new i18nMessageResources(this, config);
	}
}
