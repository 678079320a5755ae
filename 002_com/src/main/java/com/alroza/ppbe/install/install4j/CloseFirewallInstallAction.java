/*
 * On Windows, runs an external WindowsFirewall utility class through the command prefix from
 * Common to remove bin/ppbed.exe from the firewall's allowed applications, then updates the
 * installer's progress detail; on Linux it returns at once. The action returns true on every path
 * and supports no rollback, so a failed unregister only means the unregister message is not shown.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

public class CloseFirewallInstallAction implements InstallAction {

    @Override
    public void init(Context arg0) {

	}

    @Override
    public boolean install(InstallerContext context) throws UserCanceledException {
        // Do nothing if installation is at Linux.
        if( Util.isLinux() ) {
            return true;
        }

        ProgressInterface progressInterface = context.getProgressInterface();
        // Get the installation directory of this software.
        String installPath = context.getInstallationDirectory().getAbsolutePath();
        String osFileSeparator = System.getProperty("file.separator");
        // binDir ends with a separator so executable names can be appended directly, e.g. C:\App
        // gives C:\App\bin\ and then C:\App\bin\ppbed.exe.
        String binDir = installPath + osFileSeparator + "bin" + osFileSeparator;

        Common common = new Common(context);
        // Get execution command.
        String cmds = common.getExecutionCmds();
        // The class name is appended straight to cmds, so the prefix must already end with
        // whatever the command needs before a class name.
        String cmdsWindowsFirewall =  cmds + "com.alroza.utility.WindowsFirewall";

       String result = null;
        // Cleared before the call, so later installer screens see false whatever the utility
        // returns.
        context.setVariable("showFirewallWarning", false);
        // The exe path is wrapped in double quotes so an install directory containing spaces stays
        // one argument.
        result = common.execCmds(cmdsWindowsFirewall, "removeApplication" + " \""+ binDir
                + "ppbed.exe\"");
        // Only the exact string "true" counts as success; null, "false" or any other output leaves
        // the detail message unchanged.
        if (result != null && result.equals("true")) {
            progressInterface.setDetailMessage("Unregister "
                    + context.getCompilerVariable("sys.fullName") + " from Windows Firewall");
        }
        // Set on every run, so it replaces the unregister message right after it appears.
        progressInterface.setDetailMessage("Remove files...");

        return true;
    }

    @Override
    public boolean isRollbackSupported() {
        return false;
    }

    @Override
    public void rollback( InstallerContext arg0 )
    {
    }
    
}
