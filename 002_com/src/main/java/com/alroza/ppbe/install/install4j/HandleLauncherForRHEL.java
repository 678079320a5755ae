/*
 * Rewrites the ppbd launcher script in the installation directory in place, adding lock-file
 * commands for RHEL-style init handling. install reads the whole script through
 * readLineFromLauncherScript, which adds an rm of /var/lock/subsys/ppbd after any shutdown message
 * line and a touch of it after any start or restart line. writeLineToLauncherScript then truncates
 * the file and writes the result back. The helpers swallow I/O exceptions and the action returns
 * true.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HandleLauncherForRHEL implements InstallAction {

    public void init(Context arg0) {

    }

    public boolean install(InstallerContext context) throws UserCanceledException {
        String ppbdLauncherPath = context.getInstallationDirectory().getAbsolutePath()
                + File.separator + "ppbd";
        FileReader fReader = genFileReader(ppbdLauncherPath);
        BufferedReader bReader = new BufferedReader(fReader);

        // The read must finish and close its readers before the writer is created, because
        // creating the FileWriter truncates this same file.
        String modifiedLines = readLineFromLauncherScript(fReader, bReader);
        writeLineToLauncherScript(ppbdLauncherPath, modifiedLines);

        return true;
    }

    private String readLineFromLauncherScript(FileReader fReader, BufferedReader bReader) {
        String modifiedLines = "";
        try {
            String line = "";
            // readLine drops each line terminator and "\n" is added back below, so CRLF endings
            // become LF.
            while ((line = bReader.readLine()) != null) {
                if (line.contains("Shutting down ppbd")) {
                    // The inserted command sits on its own line after the matching line; its
                    // trailing "\n" plus the one added below leaves a blank line after it.
                    line = line + "\n" + "rm -f /var/lock/subsys/ppbd" + "\n";
                }

                // A line can match both checks, e.g. one containing both "Shutting down ppbd" and
                // "Restarting ppbd" gets the rm line and then the touch line.
                if (line.contains("Starting ppbd") || line.contains("Restarting ppbd")) {
                    line = line + "\n" + "touch /var/lock/subsys/ppbd" + "\n";
                }

                // The full script is built in memory by repeated string concatenation before
                // anything is written.
                modifiedLines = modifiedLines + line + "\n";
            }
        } catch (IOException e) {
        } finally {
            closefReader(fReader);
            closebReader(bReader);
        }

        return modifiedLines;
    }

    private void writeLineToLauncherScript(String ppbdLauncherPath, String modifiedLines) {
        // The one-argument FileWriter constructor overwrites the file rather than appending.
        FileWriter fWriter = genFileWriter(ppbdLauncherPath);
        try {
            fWriter.write(modifiedLines);
        } catch (IOException e) {
        } finally {
            flushfWriter(fWriter);
            closefWriter(fWriter);
        }
    }

    private void closefReader(FileReader fReader) {
        try {
            fReader.close();
        } catch (IOException ex) {
        }
    }

    private void closebReader(BufferedReader bReader) {
        try {
            bReader.close();
        } catch (IOException ex) {
        }
    }

    private void closefWriter(FileWriter fWriter) {
        try {
            fWriter.close();
        } catch (IOException ex) {
        }
    }

    private void flushfWriter(FileWriter fWriter) {
        try {
            fWriter.flush();
        } catch (IOException ex) {
        }
    }

    /**
     * Returns null instead of throwing when the script is not found.
     */
    private FileReader genFileReader(String ppbdLauncherPath) {
        FileReader fReader = null;
        try {
            fReader = new FileReader(ppbdLauncherPath);
        } catch (FileNotFoundException ex) {
        }
        return fReader;
    }

    /**
     * Returns null instead of throwing when the file cannot be opened for writing.
     */
    private FileWriter genFileWriter(String ppbdLauncherPath) {
        FileWriter fwriter = null;
        try {
            fwriter = new FileWriter(ppbdLauncherPath);
        } catch (IOException ex) {
        }
        return fwriter;
    }

    public boolean isRollbackSupported() {
        return false;
    }

    public void rollback(InstallerContext arg0) {
    }
}
