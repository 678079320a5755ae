/*
 * On non-Linux uninstall, runs the WindowsFirewall utility through the installed Java runtime to
 * remove the firewall entry for bin ppbed.exe, then updates the progress detail text. The action
 * always returns true, so uninstall continues whether or not the removal worked.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

public class CloseFirewall implements UninstallAction {

	public void init(Context context) {
	}

	public boolean uninstall(final UninstallerContext context)
			throws UserCanceledException {
		if (Util.isLinux())
			return true;
		final ProgressInterface progress = context.getProgressInterface();
		String installDir = context.getInstallationDirectory().getAbsolutePath();
		String slash = System.getProperty("file.separator");
		final String binDir = installDir + slash + "bin" + slash;
		Common common = new Common(context);
		String cmds = common.getExecutionCmds();
		String className = "com.alroza.utility.WindowsFirewall";
		// getExecutionCmds ends with a space, so the class name follows directly; execCmds adds
		// another space before the argument.
		cmds = cmds + className;
		String arg = null;
		boolean firewallStopped = false;
		context.setVariable("showFirewallWarning", Boolean.FALSE);
		arg = "removeApplication \"" + binDir + "ppbed.exe" + "\"";
		String output = null;
		output = common.execCmds(cmds, arg);
		// Only the exact output true counts as success; empty output from a failed run skips the
		// unregister message.
		if (output != null && output.equals("true"))
			firewallStopped = true;
		if (firewallStopped) {
			progress.setDetailMessage("Unregister " + context.getCompilerVariable("sys.fullName") + " from Windows Firewall");
		}
		progress.setDetailMessage("Remove files...");
		return true;
	}
}
