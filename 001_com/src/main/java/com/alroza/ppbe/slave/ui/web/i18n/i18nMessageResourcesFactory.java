/*
 * Lets Struts create message bundles backed by the client message catalog; each config string gets
 * a new i18nMessageResources.
 */
package com.alroza.ppbe.slave.ui.web.i18n;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;

public class i18nMessageResourcesFactory extends MessageResourcesFactory {

	@Override
	public MessageResources createResources(String config) {
		return new i18nMessageResources(this, config);
	}

}
