/*
 * Runs with the component whose selection changed and keeps "local" and "remote" mutually
 * exclusive. It first makes both changeable, then, if the given component is selected and is one
 * of the two, locks the other one.
 */
package com.install4j.script;

import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.runtime.installer.helper.Script;

import java.util.Collection;
import java.util.Iterator;

public class I4jScript_Internal_74 extends Script {

	private static final long serialVersionUID = 1L;

	private void eval(final InstallerContext context, final FormComponent component, final InstallationComponentSetup componentSetup, final boolean changing) throws Exception {
		InstallationComponentSetup local = null;
		InstallationComponentSetup remote = null;
		Iterator<InstallationComponentSetup> iterator = context.getInstallationComponents().iterator();

		while (iterator.hasNext()) {
			InstallationComponentSetup ics = iterator.next();
			if (ics.getName().equalsIgnoreCase("local")) {
				local = ics; continue;
			}  if (ics.getName().equalsIgnoreCase("remote")) remote = ics;
		}
		// Resetting both first means that deselecting a component unlocks its partner, because the
		// lock step below runs only for a selected component.
		local.setChangeable(true);
		remote.setChangeable(true);

		// a selected component locks the other one
		if (componentSetup.isSelected())
			if (componentSetup.getName().equalsIgnoreCase("local") && remote != null) {
				// The else below belongs to this inner name test, so a selected component with any
				// other name locks nothing.
				remote.setChangeable(false);
			} else if (componentSetup.getName().equalsIgnoreCase("remote") && local != null) {
				local.setChangeable(false);
			}
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		// args[2] is the component whose selection changed; args[3] is unboxed into the changing
		// parameter.
		eval((InstallerContext) args[0], (FormComponent) args[1], (InstallationComponentSetup) args[2], (Boolean) args[3]);
		return null;
	}
}
