/*
 * Checks the component choice: it finds the components named "local" and "remote" (any case),
 * marks both changeable, and returns true if at least one is selected. If neither is selected, it
 * shows a message and returns false.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.Collection;
import java.util.Iterator;

public class I4jScript_Internal_72 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(final InstallerContext context, final InstallerScreen component, final FormEnvironment formEnvironment) throws Exception {
		InstallationComponentSetup ics;
		InstallationComponentSetup local = null;
		InstallationComponentSetup remote = null;
		Iterator<InstallationComponentSetup> iterator = context.getInstallationComponents().iterator();

		while (iterator.hasNext()) {
			ics = iterator.next();
			// If several components share a name, the last one seen is kept; the continue skips
			// the "remote" test once a name has matched "local".
			if (ics.getName().equalsIgnoreCase("local")) {
				local = ics; continue;
			}  if (ics.getName().equalsIgnoreCase("remote")) remote = ics;
		}
		// This undoes any setChangeable(false) applied earlier, for example by
		// I4jScript_Internal_74 when one component was selected.
		local.setChangeable(true);
		remote.setChangeable(true);

		if (local.isSelected() || remote.isSelected()) return true;
		// The message is shown before false is returned to the caller.
		Util.showMessage("Please select one component to install.");
		return false;
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallerScreen) args[1], (FormEnvironment) args[2]));
	}
}
