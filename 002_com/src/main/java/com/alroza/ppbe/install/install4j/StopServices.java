/*
 * Uninstall steps mirroring StartServices: on systems other than Linux, stops the service if
 * running, unregisters it if installed, then asks the desktop client to terminate. Helper commands
 * go through Common with the prefix from getExecutionCmds, and a status query counts as positive
 * only on the exact reply "true". A failed stop or unregister shows a message, pauses, and returns
 * false, skipping the later steps; the terminate reply is ignored.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;

public class StopServices implements UninstallAction {
  public boolean uninstall(UninstallerContext context) throws UserCanceledException {
    if (Util.isLinux()) { return true; }
    
    String installDir = context.getInstallationDirectory().getAbsolutePath();
    String separator = System.getProperty("file.separator");
    Common common = new Common(context);    
    // main codes
    String cmd = common.getExecutionCmds();
    String serviceScript = cmd + "com.alroza.utility.ServiceManager";
    String desktopClientScript = cmd + "com.alroza.utility.logout.DesktopInteractiveServer";
    String reply = null;
    // Only the stop command carries the executable path; uninstall is sent without arguments.
    String executionPath = "\"" + installDir + separator + "bin" + separator + "ppbed.exe" + "\"";
    // stop all installed services
    String serviceName = context.getCompilerVariable("sys.fullName");
    //isRunning
    reply = common.execCmds(serviceScript, "isRunning");
    ProgressInterface progressInterface = context.getProgressInterface();
    if(reply != null && reply.equals("true")) {
      progressInterface.setDetailMessage("Stop Service of " + serviceName + " ...");
      reply = common.execCmds(serviceScript, "stop " + executionPath);
      common.sleepForAwhile(5);//please do not remove
      if(reply == null || reply.equals("false")) {
        progressInterface.setDetailMessage("Stop Service of " + serviceName + " failed");
        common.sleepForAwhile(3);// spend a little time to show warning information
        return false; 
      }
    }
    
    //isInstalled
    reply = common.execCmds(serviceScript, "isInstalled");
    if(reply != null && reply.equals("true")) {
      progressInterface.setDetailMessage("Unregister Service of " + serviceName);
      //uninstall
      reply = common.execCmds(serviceScript, "uninstall");
      // The pause runs before the reply is checked, so a failed unregister is reported only after
      // it.
      common.sleepForAwhile(4);//please do not remove
      if(reply == null || reply.equals("false")) {
        progressInterface.setDetailMessage("Unregister Service of " + serviceName + " failed");
        common.sleepForAwhile(3);// spend a little time to show warning information
        return false;
      }
    }
    
    //kill the desktop client
    common.execCmds(desktopClientScript, "terminate");
    //ensure waiting client terminated gracefully
    common.sleepForAwhile(1);
    
    return true;
  }

  public void init(Context context) {
  }
}
