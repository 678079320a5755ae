/*
 * Asks a firewall helper class, run through the command prefix from Common.getExecutionCmds,
 * whether it is supported, and if so adds the bin executable as an allowed application under a
 * rule named after the installer's sys.fullName. showFirewallWarning is reset to false and becomes
 * true only when the add reply is exactly "true". The action returns true in every case, so a
 * failed firewall step never stops the installation.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.ProgressInterface;
import com.install4j.api.context.UserCanceledException;

public class OpenFirewall implements InstallAction {
  public boolean install(InstallerContext context) throws UserCanceledException {
    String installDir = context.getInstallationDirectory().getAbsolutePath();
    String separator = System.getProperty("file.separator");
    String executablePath = installDir + separator + "bin" + separator;
    Common common = new Common(context);
    // main codes
    String cmd = common.getExecutionCmds();
    cmd += "com.alroza.utility.WindowsFirewall";
    // The rule name is wrapped in quotes so a name containing spaces stays a single argument.
    String ruleName = "\"" + context.getCompilerVariable("sys.fullName") + "\"";

    ProgressInterface progressInterface = context.getProgressInterface();
    context.setVariable("showFirewallWarning", false);
    
    String reply = null;
    
    //Firewall
    //isSupport
    reply = common.execCmds(cmd, "isSupport");
    if(reply != null && reply.equals("true")) {
      reply = common.execCmds(cmd, "addApplication \"" + executablePath + "ppbed.exe\" " + ruleName);
      if(reply != null && reply.equals("true")) {
        progressInterface.setDetailMessage("Register " + context.getCompilerVariable("sys.fullName") + " to Windows Firewall");
        context.setVariable("showFirewallWarning", true); 
      }      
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
