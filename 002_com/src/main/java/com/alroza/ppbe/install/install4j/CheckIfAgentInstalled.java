/*
 * During uninstall, reads etc/modules.xml under the installation directory and sets the installer
 * variable agentInstalled to true when a listed module is named Common.AGENT_MODULE. Nothing here
 * sets it to false, and the action always returns true so uninstall continues.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.xml.modules.Module;
import com.alroza.ppbe.core.xml.modules.Modules;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.util.Iterator;

public class CheckIfAgentInstalled implements UninstallAction {

	public void init(Context context) {
	}

	public boolean uninstall(UninstallerContext context)
			throws UserCanceledException {
		String installDir = context.getInstallationDirectory().getAbsolutePath();
		String slash = System.getProperty("file.separator");
		String xmlFile = installDir + slash + "etc" + slash + "modules.xml";
		Modules modules = ModulesFactory.getInstance().factory(new File(xmlFile));
		// A null result from the factory leaves agentInstalled untouched.
		if (modules != null) {
			Iterator iter = modules.getModule().iterator();
			while (iter.hasNext()) {
				Module module = (Module) iter.next();
				if (module.getName().equals(Common.AGENT_MODULE)) {
					context.setVariable("agentInstalled", true);
					break;
				}
			}
		}
		return true;
	}

}
