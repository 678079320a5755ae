/*
 * On systems other than Linux, optionally enables hibernation and the messenger service, then
 * re-registers and starts the product service, driving helper classes through Common.execCmds with
 * the prefix from getExecutionCmds. Steps run in a fixed order: hibernate, messenger, a pause,
 * stop if running, unregister if installed, register, start. Hibernate and messenger problems only
 * set warning variables for later screens. Any failure in stopping, unregistering, registering or
 * starting shows a message, pauses, and returns false, so no later step runs.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

public class StartServices implements InstallAction {
  public boolean install(InstallerContext context) throws UserCanceledException {
    // Linux returns success at once, without setting any of the warning variables.
    if(Util.isLinux()) { return true; }
    
    String installDir = context.getInstallationDirectory().getAbsolutePath();
    String separator = System.getProperty("file.separator");
    ProgressInterface progressInterface = context.getProgressInterface();
    Common common = new Common(context);
    // main codes
    String cmd = common.getExecutionCmds();
    String serviceScript = cmd + "com.alroza.utility.ServiceManager";
    String hibernateScript = cmd + "com.alroza.utility.Hibernate";
    String messengerScript = cmd + "com.alroza.utility.MessengerServiceManager";
    // The quoted executable path is passed with stop, install and start so a space in the install
    // directory keeps it one argument.
    String executionPath = "\"" + installDir + separator + "bin" + separator + "ppbed.exe" + "\"";
    String reply = null;
    
    // hibernate enabled
    context.setVariable("showHibernateWarning", false);
    if(context.getBooleanVariable("enableHibernate")) {
      //isSupported
      reply = common.execCmds(hibernateScript, "supported");
      if(reply != null && reply.equals("true")) {
        //isEnabled
        reply = common.execCmds(hibernateScript, "isEnabled");
        if(reply != null && reply.equals("false")) {
          progressInterface.setDetailMessage("Enable hibernate...");
          reply = common.execCmds(hibernateScript, "enable");
          // A null reply or "false" sets the warning; any other reply is taken as success.
          if(reply == null || reply.equals("false")) {
            context.setVariable("showHibernateWarning", true);
          }
        }        
      } else {
        // spend a little time to show warning information
        progressInterface.setDetailMessage("Your computer doesn't support hibernate!");
        common.sleepForAwhile(1);
      }
    }
    
    // messenger service disabled / running
    context.setVariable("showMessengerWarning", false);
    // Skipped on Vista; both enabling and starting are tried, and either one failing sets the same
    // warning.
    if(!Util.isWindowsVista() && context.getBooleanVariable("enableMessenger")) {
      //isDisabled
      reply = common.execCmds(messengerScript, "isDisabled");
      if(reply != null && reply.equals("true")) {
        progressInterface.setDetailMessage("Enable messenger service...");
        reply = common.execCmds(messengerScript, "enable");
        if(reply == null || reply.equals("false")) {
          context.setVariable("showMessengerWarning", true);
        }
      }
      // isRunning
      reply = common.execCmds(messengerScript, "isRunning");
      if(reply != null && reply.equals("false")) {
        progressInterface.setDetailMessage("Starts messenger service...");
        reply = common.execCmds(messengerScript, "start");
        if(reply == null || reply.equals("false")) {
          context.setVariable("showMessengerWarning", true);
        }
      }
    }
    
    //spend some time to let the system enable hibernate-service and messenger-service
    common.sleepForAwhile(3);
    
    // install services
    String serviceName = context.getCompilerVariable("sys.fullName");
    //isRunning
    reply = common.execCmds(serviceScript, "isRunning");
    // A running service is stopped before re-registration; if the stop fails, uninstall and
    // install are never attempted.
    if(reply != null && reply.equals("true")) {
      progressInterface.setDetailMessage("Stop Service of " + serviceName);
      reply = common.execCmds(serviceScript, "stop " + executionPath);
      common.sleepForAwhile(5);// please do not remove
      if(reply == null || reply.equals("false")) {
        progressInterface.setDetailMessage("Stop Service of " + serviceName + " failed");
        common.sleepForAwhile(3);// spend a little time to show warning information
        return false; 
      }
    }
    
    //isInstalled
    reply = common.execCmds(serviceScript, "isInstalled");
    // An existing registration is removed first so the install below registers afresh.
    if(reply != null && reply.equals("true")) {
      progressInterface.setDetailMessage("Unregister Service of " + serviceName);
      //uninstall
      reply = common.execCmds(serviceScript, "uninstall");
      if(reply == null || reply.equals("false")) {
        progressInterface.setDetailMessage("Unregister Service of " + serviceName + " failed");
        common.sleepForAwhile(3);// spend a little time to show warning information
        return false;
      }
    }
    
    //install
    reply = common.execCmds(serviceScript, "install " + executionPath);
    // Start is attempted only after a successful install; the long wait after start runs before
    // its reply is checked, so even a failed start is delayed.
    if(reply != null && reply.equals("true")) {
      progressInterface.setDetailMessage("Startup Service of " + serviceName);
      reply = common.execCmds(serviceScript, "start " + executionPath);
      common.sleepForAwhile(25);// ensure executable service
      if(reply == null || reply.equals("false")) {
        progressInterface.setDetailMessage("Startup Service of " + serviceName + " failed");
        common.sleepForAwhile(3);// spend a little time to show warning information
        return false;
      }
    } else {
      progressInterface.setDetailMessage("Register Service of " + serviceName + " failed");
      common.sleepForAwhile(3);// spend a little time to show warning information
      return false;
    }
    
    return true;
  }

  public boolean isRollbackSupported() { 
    return false; 
  }
  
  public void rollback(InstallerContext context) {
  }
  
  public void init(Context context) {  
  }
}
