/*
 * On Linux, rewrites the ppbed script in the installation directory so that an init header suited
 * to the detected distribution follows each "#!/bin/sh" line. The distribution is guessed from the
 * text of /proc/version and uname -a. The script is copied line by line to a -tmp file with the
 * header inserted, and the copy then replaces the original, keeping its execute permission. Errors
 * are printed and the action still returns true, so the installation goes on either way.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 
 * Update ppbed with the startup header matching the Linux distribution.
 * 
 */
public class UpdateServiceScript implements InstallAction {

  /**
   * Distribution codes used by the switch below; osType stays -1 when nothing matches, and the
   * script is then copied without any header.
   */
  public static final int OS_ESX     = 0;
  public static final int OS_ESXI    = 1;
  public static final int OS_UBUNTU  = 2;
  public static final int OS_FEDORA  = 3; 
  public static final int OS_REDHAT  = 4; 
   
  public boolean install(InstallerContext context) throws UserCanceledException {
    // can't process others
    if (!System.getProperty("os.name").toLowerCase().startsWith("linux")) { return true; }

    // read OS version
    int osType = -1;
    String version = readLinuxVersion();
    version = version.toLowerCase();
    String vmaVersion = readLinuxUnameVersion();
    vmaVersion = vmaVersion.toLowerCase();
    
    // Tests run in order and the first match wins; a version text containing "esxi" is never taken
    // as ESX here and becomes OS_ESXI only through the red hat plus vma branch.
    if (version.indexOf("esx") != -1 && version.indexOf("esxi") == -1) {
      osType = OS_ESX;
    } else if (version.indexOf("ubuntu") != -1) {
      osType = OS_UBUNTU;
    } else if (version.indexOf("fedora") != -1) {
      osType = OS_FEDORA;
    // RHEL and VMA both has red hat keyword, but vma uname version will has vma keyword
    } else if (version.indexOf("red hat") != -1 && vmaVersion.indexOf("vma") == -1) {
      osType = OS_REDHAT;
    } else if (version.indexOf("red hat") != -1 && vmaVersion.indexOf("vma") != -1) {
      osType = OS_ESXI;
    }    

    String installDir = context.getInstallationDirectory().getAbsolutePath();
    String separator = System.getProperty("file.separator");
    String inputFileName = installDir + separator + "ppbed";
    String outputFileName = inputFileName + "-tmp";
    File fIn = new File(inputFileName);
    File fOut = new File(outputFileName);
    BufferedReader in = null;
    BufferedWriter out = null;
    String line = "";

    try {
      in = new BufferedReader(new FileReader(fIn));
      out = new BufferedWriter(new FileWriter(fOut));

      // Each line is copied before the check, so the header lands right after the shebang; only an
      // exact "#!/bin/sh" matches, and every such line gets its own header.
      while ((line = in.readLine()) != null) {
        out.write(line);
        out.newLine();
        
        if (line.equals("#!/bin/sh")) {
          // ESX, ESXI, Fedora and Red Hat share the chkconfig-style header, Ubuntu gets the LSB
          // INIT INFO block, and -1 matches no case.
          switch(osType) {
          case OS_ESX:
          case OS_ESXI:
          case OS_FEDORA:
          case OS_REDHAT:
            writeRedHatStartup(out);
            break;
          case OS_UBUNTU:
            writeDebianStartup(out);
            break;          
          }
        }    
      }

      in.close();
      out.flush();
      out.close();
  
      // File.renameTo is not guaranteed to replace an existing file, so if the first rename fails
      // the original is deleted and the rename retried.
      boolean executable = fIn.canExecute();
      if (!fOut.renameTo(fIn)) {
        fIn.delete();
        if (!fOut.renameTo(fIn)) {
          throw new IOException("Cannot rename " + outputFileName + " to " + inputFileName);
        }
      }
      if (executable) {
        // Passing false for ownerOnly grants execute permission to all users, not only the owner.
        fIn.setExecutable(true, false);
      }

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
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
  
  /**
   * write startup script for Red Hat 
   * 
   * @param out
   * @throws IOException
   */
  private void writeRedHatStartup(BufferedWriter out) throws IOException {
    // The chkconfig line enables the script in runlevels 2, 3, 4 and 5 with start and stop
    // priority 99.
    out.write("#");
    out.newLine();
    out.write("# chkconfig: 2345 99 99");
    out.newLine();
    out.write("#");
    out.newLine();
    out.write("# description: PowerPanel Business Edition Service monitors and controls the SelleTra UPS.");
    out.newLine();
    out.write("#");
    out.newLine();
  }
  
  /**
   * write startup script for Debian
   * 
   * @param out
   * @throws IOException
   */
  private void writeDebianStartup(BufferedWriter out) throws IOException {
    out.write("#");
    out.newLine();
    out.write("# Copyright (C) 2006-2010 Cyber Power Systems, Inc. All Rights Reserved.");
    out.newLine();
    out.write("#");
    out.newLine();
    // The LSB block starts the service in runlevels 2 to 5 and stops it in 0, 1 and 6.
    out.write("### BEGIN INIT INFO");
    out.newLine();
    out.write("# Provides: ppbed");
    out.newLine();
    out.write("# Required-Start:");
    out.newLine();
    out.write("# Required-Stop:");
    out.newLine();
    out.write("# Default-Start: 2 3 4 5");
    out.newLine();
    out.write("# Default-Stop: 0 1 6");
    out.newLine();
    out.write("# Short-Description: SelleTra PowerPanel Business Edition service");
    out.newLine();
    out.write("# Description: PowerPanel Business Edition Service monitors and controls the SelleTra UPS.");
    out.newLine();
    out.write("### END INIT INFO");
    out.newLine();
  }
  
  private String readLinuxVersion() {
    String cmd = "/bin/cat /proc/version";
    
    return executeCmds(cmd);
  }

  private String readLinuxUnameVersion() {
    String cmd = "/bin/uname -a";
    
    return executeCmds(cmd);
  }

  /**
   * Runtime.exec splits the command on spaces, so the paths used here must not contain any.
   */
  private String executeCmds(String cmd) {
    try {
      Process p = Runtime.getRuntime().exec(cmd);
      BufferedInputStream in = new BufferedInputStream(p.getInputStream());
      
      try {
        StringBuffer sb = new StringBuffer();
        int c;
        // Each byte of standard output is cast straight to a char, so only single-byte text comes
        // through unchanged.
        while ((c = in.read()) != -1) {
          sb.append((char)c);
        }
        return sb.toString();
      } finally {
        in.close();
        p.getOutputStream().close();
        p.getErrorStream().close();
        try {
          p.waitFor();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      
    } catch (IOException e) {
      e.printStackTrace();
    }

    // On an IOException the empty string is returned, so none of the detection tests match and
    // osType stays -1.
    return "";
  }
}
