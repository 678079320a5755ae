/*
 * Writes two launchd property lists for macOS, one each for the services ppbd and ppbwd, into
 * /Library/LaunchDaemons. install builds each document with getPlistContent from the install
 * directory and hands it to Common.bufferToFile. The first failed write stops the action before
 * the second file is attempted, and since rollback is not supported nothing already written is
 * removed.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public class GenerateMacPlist implements InstallAction {
    @Override
    public void init(Context arg0) {
    }

    @Override
    public boolean install(InstallerContext context) throws UserCanceledException {

        String installPath = context.getInstallationDirectory().getAbsolutePath();
        String osFileSeparator = System.getProperty("file.separator");
        // Starts with the separator, so the path is absolute from the filesystem root rather than
        // relative to the install directory.
        String daemonPath = osFileSeparator + "Library" + osFileSeparator + "LaunchDaemons";
        String ppbdPlistPath = daemonPath + osFileSeparator + "com.cps.ppbd.plist";
        String ppbwdPlistPath = daemonPath + osFileSeparator + "com.cps.ppbwd.plist";

        Common common = new Common(context);
        // bufferToFile returns null on failure, in which case the action reports failure.
        if (common.bufferToFile(getPlistContent(installPath, "ppbd"), ppbdPlistPath) == null) {
            return false;
        }
        if (common.bufferToFile(getPlistContent(installPath, "ppbwd"), ppbwdPlistPath) == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isRollbackSupported() {
        return false;
    }

    @Override
    public void rollback(InstallerContext arg0) {
    }

    /**
     * Builds the plist as one string with no line breaks between elements; the tabs only indent
     * within that single line. For service "ppbd" and install path /Applications/X, the label ends
     * in ppbd.plist and the program is /Applications/X/ppbd run with the argument start-launchd.
     */
    private String getPlistContent(String installPath, String service) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">");
        buffer.append("<plist version=\"1.0\">");
        buffer.append("\t<dict>");
        buffer.append("\t\t<key>Label</key>");
        buffer.append("\t\t<string>com.cps." + service + ".plist</string>");
        buffer.append("\t\t<key>ProgramArguments</key>");
        buffer.append("\t\t<array>");
        // A literal slash is used here rather than the file.separator value, so the program path
        // assumes a Unix-style directory.
        buffer.append("\t\t\t<string>" + installPath + "/" + service + "</string>");
        buffer.append("\t\t\t<string>start-launchd</string>");
        buffer.append("\t\t</array>");
        buffer.append("\t\t<key>OnDemand</key>");
        buffer.append("\t\t<true/>");
        // With SuccessfulExit false, launchd restarts the service only after it exits
        // unsuccessfully.
        buffer.append("\t\t<key>KeepAlive</key>");
        buffer.append("\t\t<dict>");
        buffer.append("\t\t\t<key>SuccessfulExit</key>");
        buffer.append("\t\t\t<false/>");
        buffer.append("\t\t</dict>");
        // The working directory is the install path itself, so relative paths used by the service
        // resolve against it.
        buffer.append("\t\t<key>WorkingDirectory</key>");
        buffer.append("\t\t<string>" + installPath + "</string>");
        // RunAtLoad starts the service as soon as the plist is loaded.
        buffer.append("\t\t<key>RunAtLoad</key>");
        buffer.append("\t\t<true/>");
        buffer.append("\t</dict>");
        buffer.append("</plist>");
        return buffer.toString();
    }
}
