/*
 * Returns true unless the installer variable sys.confirmedUpdateInstallation reads as true.
 */
package com.install4j.script;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_69 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallerScreen component) throws Exception {
		return !context.getBooleanVariable("sys.confirmedUpdateInstallation");
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		// args[0] and args[1] must be the installer context and screen; the boolean is boxed
		// through PrimitiveWrapper because evaluate returns Object.
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallerScreen) args[1]));
	}
}
