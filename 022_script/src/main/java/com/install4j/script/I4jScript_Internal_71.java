/*
 * Scans the installation components and sets the installer variable agentSelected to true when one
 * named "local" (any case) is selected, otherwise to false.
 */
package com.install4j.script;

import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;

import java.util.Collection;

public class I4jScript_Internal_71 extends Script {

	private static final long serialVersionUID = 1L;

	private void eval(final InstallerContext context, final InstallerScreen component, final FormEnvironment formEnvironment) throws Exception {
		for (InstallationComponentSetup ics : context.getInstallationComponents()) {
			// Both tests must hold: a "local" component that is present but unselected does not
			// count, and the scan goes on.
			if (ics.getName().equalsIgnoreCase("local") && ics.isSelected()) {
				context.setVariable("agentSelected", true);
				return;
			}
		}
		// Reached only when no selected component matched, so agentSelected is always written on every run.
		context.setVariable("agentSelected", false);
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		// evaluate always returns null, so the caller gets only the agentSelected variable that
		// eval writes.
		eval((InstallerContext) args[0], (InstallerScreen) args[1], (FormEnvironment) args[2]);
		return null;
	}
}
