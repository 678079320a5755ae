/*
 * Installs two systemd services. It writes a unit file for ppbd and one for ppbwd under
 * /etc/systemd/system, each pointing ExecStart and ExecStop at that executable in the installation
 * directory with the arguments start and stop. It then runs systemctl enable for each unit through
 * /bin/sh. install() works in a fixed order: write the ppbd unit, enable ppbd, then write the
 * ppbwd unit and enable ppbwd, so each unit file is written before its enable command runs. Write
 * and command errors are logged through Util.logError and not rethrown, and install() returns true
 * without checking them.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RegisterLinuxServiveUsingSystemd implements InstallAction
{
    @Override
    public void init(Context context)
    {
    }
    
    @Override
    public boolean isRollbackSupported()
    {
        // No rollback is offered, and rollback() is empty, so written unit files and enable links
        // are left in place.
        return false;
    }
    
    @Override
    public boolean install(InstallerContext context) throws UserCanceledException
    {
        File installationDir = context.getInstallationDirectory();
        // The absolute path is used so the ExecStart and ExecStop lines name the executables in
        // full; for /opt/app they become ExecStart=/opt/app/ppbd start and ExecStop=/opt/app/ppbd
        // stop.
        String installationDirPath = installationDir.getAbsolutePath();
        
        // The unit file has to be in /etc/systemd/system before systemctl enable can find it. If
        // writing fails, the error is only logged and the enable command still runs.
        writePPBEDServiceUnit(installationDirPath);
        enablePPBEDService();
        
        writePPBWDServiceUnit(installationDirPath);
        enablePPBWDService();
        
        return true;
    }
    
    @Override
    public void rollback(InstallerContext context)
    {
    }
    
    /**
     * Runs systemctl daemon-reload through the shell, which makes systemd reread its unit files.
     */
    private void reloadSystemdDaemon()
    {
        List<String> commandInformation = new ArrayList<String>();

        // The command goes through /bin/sh -c, so the whole third string is parsed by the shell as
        // one command line.
        commandInformation.add("/bin/sh");
        commandInformation.add("-c");
        commandInformation.add("systemctl daemon-reload");

        executeCommand(commandInformation);
    }
    
    private void enablePPBEDService() 
    {
        List<String> commandInformation = new ArrayList<String>();

        commandInformation.add("/bin/sh");
        commandInformation.add("-c");
        commandInformation.add("systemctl enable ppbd");

        executeCommand(commandInformation);
    }
    
    private void enablePPBWDService() 
    {
        List<String> commandInformation = new ArrayList<String>();

        commandInformation.add("/bin/sh");
        commandInformation.add("-c");
        commandInformation.add("systemctl enable ppbwd");

        executeCommand(commandInformation);
    }
    
    /**
     * Starts the command and blocks until it exits, then closes the process pipes in finally. This
     * makes each systemctl call finish before install() moves on.
     */
    private void executeCommand(List<String> commandInfo)
    {
        int exitValue = -99;
        OutputStream stdOutput = null;
        InputStream inputStream = null;
        try
        {
            ProcessBuilder pb = new ProcessBuilder(commandInfo);
            // Merging stderr into stdout leaves only one output stream to close.
            pb.redirectErrorStream(true);

            Process process = pb.start();
            stdOutput = process.getOutputStream();
            inputStream = process.getInputStream();
            exitValue   = process.waitFor();
        }
        catch (Exception e)
        {
            // Any failure, including an interrupt during waitFor, is logged with a fixed message
            // and no exception detail. The finally block still closes whichever streams were
            // obtained.
            Util.logError(null, "exception of execute command");
            return;
        }
        finally
        {
            closeStream(stdOutput, inputStream);
        }
    }
    
    /**
     * Closes only when both streams are non-null; if either is null, neither is closed. The
     * process stdin pipe is flushed before it is closed.
     */
    private void closeStream(OutputStream stdOutput, InputStream inputStream)
    {
        if(stdOutput == null)
        {
            return;
        }
        
        if(inputStream == null)
        {
            return;
        }
        try
        {
            stdOutput.flush();
            stdOutput.close();
            inputStream.close();
        }
        catch (IOException ioe)
        {
            Util.logError(null, "exception of close stream");
        }
    }
    
    /**
     * The unit orders the service after network.target, uses Type=forking so systemd expects the
     * start command to fork and return, restarts it always, and runs it as root.
     * WantedBy=multi-user.target is the hook that systemctl enable links the unit into.
     */
    private void writePPBEDServiceUnit(String installationDirPath)
    {
        String unitFile = "/etc/systemd/system" + File.separatorChar + "ppbd.service";
        String execPath = installationDirPath + File.separator + "ppbd";
        String execStartPath = "ExecStart=" + execPath + " start";
        String execStopPath = "ExecStop=" + execPath + " stop";
        
        BufferedWriter bw = null;
        try
        {
            // Passing false overwrites any existing file, so running the install again replaces
            // the previous unit instead of appending to it.
            bw = new BufferedWriter(new FileWriter(unitFile, false));
            bw.write("[Unit]");
            bw.newLine();
            bw.write("Description=SelleTra UPS PowerPanel Business");
            bw.newLine();
            bw.write("After=network.target");
            bw.newLine();
            bw.newLine();
            bw.write("[Service]");
            bw.newLine();
            bw.write("Type=forking");
            bw.newLine();
            bw.write(execStartPath);
            bw.newLine();
            bw.write(execStopPath);
            bw.newLine();
            bw.write("Restart=always");
            bw.newLine();
            bw.write("User=root");
            bw.newLine();
            bw.write("Group=root");
            bw.newLine();
            bw.newLine();
            bw.write("[Install]");
            bw.newLine();
            bw.write("WantedBy=multi-user.target");
            bw.newLine();
            // Flushes the buffered text; an IOException from any earlier write skips the rest and
            // is logged.
            bw.flush();
        } 
        catch (IOException ioe)
        {
            Util.logError(null, "exception of writing line into file");
            return;
        }
        finally
        {
            closeBufferedWriter(bw);
        }                      
    }
    
    /**
     * Same layout as the ppbd unit; only the file name, executable and description differ.
     */
    private void writePPBWDServiceUnit(String installationDirPath)
    {
        String unitFile = "/etc/systemd/system" + File.separatorChar + "ppbwd.service";
        String execPath = installationDirPath + File.separator + "ppbwd";
        String execStartPath = "ExecStart=" + execPath + " start";
        String execStopPath = "ExecStop=" + execPath + " stop";
        
        BufferedWriter bw = null;
        try
        {
            bw = new BufferedWriter(new FileWriter(unitFile, false));
            bw.write("[Unit]");
            bw.newLine();
            bw.write("Description=Monitor PowerPanel Business Service");
            bw.newLine();
            bw.write("After=network.target");
            bw.newLine();
            bw.newLine();
            bw.write("[Service]");
            bw.newLine();
            bw.write("Type=forking");
            bw.newLine();
            bw.write(execStartPath);
            bw.newLine();
            bw.write(execStopPath);
            bw.newLine();
            bw.write("Restart=always");
            bw.newLine();
            bw.write("User=root");
            bw.newLine();
            bw.write("Group=root");
            bw.newLine();
            bw.newLine();
            bw.write("[Install]");
            bw.newLine();
            bw.write("WantedBy=multi-user.target");
            bw.newLine();
            bw.flush();
        } 
        catch (IOException ioe)
        {
            Util.logError(null, "exception of writing line into file");
            return;
        }
        finally
        {
            closeBufferedWriter(bw);
        }                      
    }
    
    private void closeBufferedWriter(BufferedWriter bw)
    {
        // bw stays null when opening the FileWriter failed, so there is nothing to close.
        if(bw == null)
        {
            return;
        }
        
        try
        {
            bw.close();
        } 
        catch (IOException ioe)
        {
            Util.logError(null, "exception of closing writer");
        }
    }
}
