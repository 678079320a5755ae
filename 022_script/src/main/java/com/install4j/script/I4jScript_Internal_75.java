/*
 * Returns whether a file named logo.png exists directly in the directory held by the installer
 * variable sys.installerDir.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_75 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(InstallerContext context, InstallAction component) throws Exception {
		// The variable must be set, since toString is called on it; for example /opt/setup becomes
		// /opt/setup/logo.png on Unix.
		String sCompnt = context.getVariable("sys.installerDir").toString();
		sCompnt += File.separatorChar + "logo.png";
		File f = new File(sCompnt);
		// exists is also true for a directory named logo.png.
		return (f.exists());
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}
}
