/*
 * During an update over an existing installation on systems other than Linux, stops the running
 * service and asks the desktop client to terminate. It looks up the installed application by a
 * fixed id and goes on only when install4j reports its directory as an update directory. The
 * command line is built here from the bundled jre, with a class path that depends on the installed
 * version. A failed stop returns false; the terminate reply is ignored.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

/**
 * 
 * Terminate running Core Services
 * 
 */
public class StopRunningProcess implements InstallAction {
  public boolean install(InstallerContext context) throws UserCanceledException {
    /***** Don't execute these codes when it's not update directory *******/
    ApplicationRegistry.ApplicationInfo[] apps = ApplicationRegistry.getApplicationInfoById("3807-8716-5948-7622");
    boolean isUpateDir = false;
    // Only the first registry entry is checked; with no entry this is not an update, and the
    // action returns true.
    if (apps != null && apps.length > 0) {
      isUpateDir = ApplicationRegistry.isUpdateDirectory(apps[0].getInstallationDirectory());
    }
    if (!isUpateDir) {
      return true;
    }
    
    // can't process linux
    if(Util.isLinux()) { return true; }
    
    String installDir = context.getInstallationDirectory().getAbsolutePath();
    String separator = System.getProperty("file.separator");
    StringBuffer sb = new StringBuffer();
    // The javaw launcher, class path and library path form a prefix onto which a helper class name
    // is appended below.
    sb.append("\"").append(installDir).append(separator).append("jre").append(separator)
        .append("bin").append(separator).append("javaw\" ");
    sb.append("-Djava.class.path=\"").append(installDir).append(separator).append("lib").append(separator);
    // For example, version "1.0" gives lib/daemon.jar on the class path, while any other version
    // string gives lib/essential/utility.jar.
    if(apps[0].getVersion().equals("1.0")) {
      sb.append("daemon.jar\" ");
    } else {
      sb.append("essential").append(separator).append("utility.jar\" ");
    }
    
    sb.append("-Djava.library.path=\"").append(installDir).append(separator).append("bin\" ");
    String header = sb.toString();
    
    String serviceScript = header + "com.alroza.utility.ServiceManager";
    String desktopClientScript = header + "com.alroza.utility.logout.DesktopInteractiveServer";
    String executionPath = "\"" + installDir + separator + "bin" + separator + "ppbed.exe" + "\"";
    String serviceName = context.getCompilerVariable("sys.fullName");
    Common common = new Common(context);
    
    String reply = common.execCmds(serviceScript, "isRunning");
    ProgressInterface progressInterface = context.getProgressInterface();
    
    //Stop the old Core Service
    if (reply != null && reply.equals("true")) {
      progressInterface.setDetailMessage("Stop Service of " + serviceName + " ...");
      // Only the exact reply "true" from isRunning leads to a stop; any other reply skips straight
      // to terminating the desktop client.
      reply = common.execCmds(serviceScript, "stop " + executionPath);
      common.sleepForAwhile(5);// ensure execute successfully
      if(reply == null || reply.equals("false")) {
        progressInterface.setDetailMessage("Stop Service of " + serviceName + " failed");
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

  public void rollback(InstallerContext context) {
  }

  public void init(Context context) {  
  }

  public boolean isRollbackSupported() {
    return false;
  }
}
