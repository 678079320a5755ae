/*
 * Reports whether the installer variable loginChecked is true, boxed for the caller.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_77 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction component) throws Exception {
		
		// This if and the return below act the same as returning the variable directly.
		if (context.getBooleanVariable("loginChecked")) return true;
		return false;
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}
}
