/*
 * Starts the ppbd and then the ppbwd systemd services by running systemctl start through /bin/sh,
 * expecting units such as those written by RegisterLinuxServiveUsingSystemd. Unlike that class,
 * executeCommand does not wait for the process: it starts it and closes its pipes at once, so
 * install() returns true without knowing whether either start succeeded.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartLinuxServiceUsingSystemd implements InstallAction
{
    @Override
    public void init(Context context)
    {
    }
    
    @Override
    public boolean isRollbackSupported()
    {
        // Starting services is not undone; rollback() is empty.
        return false;
    }
    
    @Override
    public boolean install(InstallerContext context) throws UserCanceledException
    {
        // ppbd is launched first, but since no call waits, the ppbwd start may begin before ppbd
        // has finished starting.
        startPPBEDService();
        startPPBWDService();
        return true;
    }
    
    @Override
    public void rollback(InstallerContext context)
    {
    }
    
    private void startPPBEDService()
    {
        List<String> commandInformation = new ArrayList<String>();

        commandInformation.add("/bin/sh");
        commandInformation.add("-c");
        commandInformation.add("systemctl start ppbd");

        executeCommand(commandInformation);
    }
    
    private void startPPBWDService()
    {
        List<String> commandInformation = new ArrayList<String>();

        commandInformation.add("/bin/sh");
        commandInformation.add("-c");
        commandInformation.add("systemctl start ppbwd");

        executeCommand(commandInformation);
    }
    
    /**
     * Only launch errors are caught here; a failing systemctl start exits later and its status is
     * never read.
     */
    private void executeCommand(List<String> commandInfo)
    {
        OutputStream stdOutput = null;
        InputStream inputStream = null;
        try
        {
            ProcessBuilder pb = new ProcessBuilder(commandInfo);
            pb.redirectErrorStream(true);

            Process process = pb.start();
            stdOutput = process.getOutputStream();
            inputStream = process.getInputStream();
        }
        catch (Exception ie)
        {
            Util.logError(null, "exception of execute command");
            return;
        }
        finally
        {
            // The pipes are closed right after the process starts, while it may still be running.
            closeStream(stdOutput, inputStream);
        }
    }
    
    /**
     * Same rule as the register action: nothing is closed unless both streams are non-null, and
     * stdin is flushed before closing.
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
}
