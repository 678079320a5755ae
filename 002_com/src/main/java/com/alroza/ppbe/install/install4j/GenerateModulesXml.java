/*
 * Writes etc/modules.xml under the installation directory, listing one or two bootstrap modules
 * chosen from the installer variables agentSelected, slaveSelected and centerSelected, then writes
 * a user.xml into the etc folder of each chosen role. install picks the combination, builds the
 * XML from header, body and footer strings, and hands it to Common.bufferToFile. The role names it
 * records decide which etc subfolders get user.xml. Center with agent and center with slave are
 * the only pairs; any other mix falls to the first set flag in the order agent, slave, center.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.utility.Logger;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;

/**
 * 
 * Generate modules.xml
 *
 */
public class GenerateModulesXml implements InstallAction {
  public boolean install(InstallerContext context) throws UserCanceledException {
    String installDir = context.getInstallationDirectory().getAbsolutePath();
    String fName = installDir + System.getProperty("file.separator") + "etc" + System.getProperty("file.separator") + "modules.xml";

    // The three variables are unboxed, so each must already be set as a Boolean when this action
    // runs.
    boolean agentSelected = (Boolean) context.getVariable("agentSelected");
    boolean slaveSelected = (Boolean) context.getVariable("slaveSelected");
    boolean centerSelected = (Boolean) context.getVariable("centerSelected");
    Common common = new Common(context);
    // If no flag is set, modules.xml is not written and primaryRole stays empty, so the single
    // user.xml call below targets the etc folder itself.
    String primaryRole = "";
    String secondaryRole = "";
    
    if (centerSelected && agentSelected) {
      common.bufferToFile(getCenterAgentModulesXml(), fName);
      // Folder names are the lowercased role names, so a slave selection writes to "client" even
      // though its module class path uses "slave".
      primaryRole = "Agent".toLowerCase();
      secondaryRole = "Center".toLowerCase();

    } else if (centerSelected && slaveSelected) {
      common.bufferToFile(getCenterSlaveModulesXml(), fName);
      primaryRole = "Client".toLowerCase();
      secondaryRole = "Center".toLowerCase();

    } else if (agentSelected) {
      common.bufferToFile(createModuleXml("Agent", "agent"), fName);
      primaryRole = "Agent".toLowerCase();

    } else if (slaveSelected) {
      common.bufferToFile(createModuleXml("Client", "slave"), fName);
      primaryRole = "Client".toLowerCase();

    } else if (centerSelected) {
      common.bufferToFile(createModuleXml("Center", "center"), fName);
      primaryRole = "Center".toLowerCase();
    }
    
    // The primary role is written first, and center follows as the secondary role only for the two
    // paired cases; both folders receive the same user.xml text.
    generateUserXml(common, primaryRole, installDir, System.getProperty("file.separator"));    
    if (!secondaryRole.isEmpty()) {
      generateUserXml(common, secondaryRole, installDir, System.getProperty("file.separator"));      
    }
    
    return true;
  }
  
  //generate user.xml for agent/client/center folder
  private void generateUserXml(Common cmn, String role, String installDir, String separator) {
    // For example, install dir /opt/app and role "client" give /opt/app/etc/client/user.xml.
    String fName = installDir + separator + "etc" + separator + role + separator + "user.xml";
    
    try {
      // The role folder is created first so the file write has a parent directory; an exception
      // here is only logged and the write below still runs.
      File  f =  new File(installDir + separator + "etc" + separator + role + separator);
      if(!f.exists()) {
        f.mkdirs();
      }
    } catch(Exception e) {
      Logger.println(e);
    }
    
    cmn.bufferToFile(getUserXml(), fName);    
  }
  
  public boolean isRollbackSupported() { 
    return false; 
  }

  public void rollback(InstallerContext context) { 
  }

  public void init(Context context) { 
  }
  
  /**
   * Create modules.xml.
   * 
   * @param name
   *          Module name Agent / Client / etc
   * @param dirName
   *          Module directory agent / slave / etc
   */
  private String createModuleXml(String name, String dirName) {
    // For example, ("Agent", "agent") yields the header, one active module whose className is
    // com.alroza.ppbe.agent.core.Bootstrap, and the closing footer.
    StringBuffer sb = new StringBuffer();
    sb.append(getModuleHeader());
    sb.append(getModuleBody(name, true, dirName));
    sb.append(getModuleFooter());

    return sb.toString();
  }
  
  /**
   * No line breaks are emitted, only tabs. The class name comes from dirName, so "slave" gives
   * com.alroza.ppbe.slave.core.Bootstrap.
   */
  private String getModuleBody(String name, boolean active, String dirName) {
    StringBuffer sb = new StringBuffer();
    sb.append("\t<module>");
    sb.append("\t\t<name>").append(name).append("</name>");
    // The boolean is appended as the literal text true or false; every caller in this class passes
    // true.
    sb.append("\t\t<active>").append(active).append("</active>");
    sb.append("\t\t<className>")
      .append("com.alroza.ppbe.")
      .append(dirName)
      .append(".core.Bootstrap")
      .append("</className>");
    sb.append("\t</module>");

    return sb.toString();
  }
  
  private String getModuleHeader() {
    // The header carries both the XML declaration and the opening root element, so getModuleFooter
    // must be appended last to close it.
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><modules>";
  }

  private String getModuleFooter() {
    return "</modules>";
  }

  /**
   * In both paired documents the Center module comes first, followed by the second role's module.
   */
  private String getCenterAgentModulesXml() {
    StringBuffer sb = new StringBuffer();
    sb.append(getModuleHeader());
    sb.append(getModuleBody("Center", true, "center"));
    sb.append(getModuleBody("Agent", true, "agent"));
    sb.append(getModuleFooter());
    
    return sb.toString();
  }

  private String getCenterSlaveModulesXml() {
    StringBuffer sb = new StringBuffer();
    sb.append(getModuleHeader());
    sb.append(getModuleBody("Center", true, "center"));
    sb.append(getModuleBody("Client", true, "slave"));
    sb.append(getModuleFooter());
    
    return sb.toString();
  }
  
  /**
   * Records the account running the installer; the domain element is filled from USERDOMAIN only
   * on Windows and is left empty on other systems.
   */
  private String getUserXml() {
    StringBuffer sb = new StringBuffer();
    sb.append("<user>");
    sb.append("<name>").append(System.getProperty("user.name")).append("</name>");
    sb.append("<domain>");
    if (Util.isWindows()) {
      sb.append(System.getenv("USERDOMAIN"));
    }    
    sb.append("</domain>");
    sb.append("</user>");
    
    return sb.toString();
  }
}
