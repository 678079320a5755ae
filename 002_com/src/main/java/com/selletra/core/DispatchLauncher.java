/*
 * On Windows, reads module.json from the install directory, a JSON array of objects whose name
 * field selects modules. For each of local, remote and management present, it writes a one-line
 * .cmd file under bin that opens that module's page on localhost port 3052. It then creates one
 * Start Menu entry per written launcher, in the program group chosen in the installer or, when
 * none is set, in a group named after the product's full name. A missing, unreadable or empty
 * module.json yields no launchers and no entries, and the action still returns true.
 */
package com.selletra.core;

import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.windows.WinFileSystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The <code>DispatchLauncher</code> object is used to register Agent, Slave, Center modules Shortcuts.
 */
public class DispatchLauncher implements InstallAction {

    @Override
    public void init(Context arg0) {
    }

    /**
     * On Windows, reads module.json in the install directory to decide which launchers and Start
     * Menu entries to create. Returns false when a launcher file cannot be written or creating an
     * entry fails.
     */
    @Override
    public boolean install(InstallerContext context) throws UserCanceledException {
        // Do nothing if installation is at Linux.
		if (Util.isLinux()) {
            return true;
        }
        // Get the installation directory of this software.
        String installPath = context.getInstallationDirectory().getAbsolutePath();
        String osFileSeparator = System.getProperty("file.separator");
        String binDir = installPath + osFileSeparator + "bin" + osFileSeparator;

        Common common = new Common(context);

        String fileName = "module.json";
        String filePath = installPath + File.separator + fileName;
        File f = new File(filePath);
        String content = "";
        JSONArray listTemp = new JSONArray();
        if (f.exists()){
            try {
                // A read failure leaves content empty, which is then handled like a missing file.
                content = new String(Files.readAllBytes(Paths.get(filePath)));
            } catch (IOException ex) {
            }
            if (!content.isEmpty()) {
                // The content must parse as a JSON array of objects, each with a name field read
                // in the loop below.
                listTemp = new JSONArray(content);
            }
        }
        boolean isCenterJsonExist = false;
        boolean isAgentJsonExist = false;
        boolean isClientJsonExist = false;
        // Names compare case-insensitively and a duplicate only sets the same flag again, e.g.
        // [{"name":"Local"},{"name":"local"}] produces one agent launcher.
        for( int i=0; i < listTemp.length(); i++ ) {
            JSONObject object = listTemp.getJSONObject( i );
            if (object.get("name").toString().equalsIgnoreCase("management")) {
                isCenterJsonExist = true;
            }
            if (object.get("name").toString().equalsIgnoreCase("local")) {
                isAgentJsonExist = true;
            }
            if (object.get("name").toString().equalsIgnoreCase("remote")) {
                isClientJsonExist = true;
            }
        }

        // Keys are the Common module labels and values the launcher paths; a HashMap gives no
        // fixed order for the Start Menu loop below.
        HashMap<String, String> installModuleExecute = new HashMap<>();
        // Launchers are written in the order agent, client, center, and the first failed write
        // returns false before the later ones or any Start Menu entry.
        if(isAgentJsonExist){  
            installModuleExecute.put(Common.AGENT_MODULE, binDir + "agent.cmd");
            if (common.bufferToFile(getLaunchCmd("local"), binDir + "agent.cmd") == null)
                return false;
        }
        if(isClientJsonExist) {
            installModuleExecute.put(Common.SLAVE_MODULE, binDir + "client.cmd");
            if (common.bufferToFile(getLaunchCmd("remote"), binDir + "client.cmd") == null)
                return false;
        }
        if(isCenterJsonExist) {
            installModuleExecute.put(Common.CENTER_MODULE, binDir + "center.cmd");
            if (common.bufferToFile(getLaunchCmd("management"), binDir + "center.cmd") == null)
                return false;
        }

        String iconPath = installPath + osFileSeparator + "ppb.ico";

        try {
            // A null or empty group name falls back to the product's full name as the Start Menu
            // group.
            Object groupName = context.getVariable("sys.programGroup.name");
            for (Map.Entry<String, String> installModuleExe : installModuleExecute.entrySet()) {
                if (groupName == null || groupName.toString().equals("")) {
                    // The entry is named with the product label followed by the module label and
                    // points at the .cmd launcher, using the shared ppb.ico icon.
                    WinFileSystem.createStartMenuEntry(
                            context.getCompilerVariable("sys.fullName"),
                            Common.PPBE_NAME + " " + installModuleExe.getKey(), new File(
                                    installModuleExe.getValue()), true, new File(iconPath));
                } else {
                    WinFileSystem.createStartMenuEntry(groupName.toString(), Common.PPBE_NAME
                            + " " + installModuleExe.getKey(), new File(
                            installModuleExe.getValue()), true, new File(iconPath));
                }
            }
        } catch (IOException ex) {
            // The first IOException stops the remaining entries; entries already created stay.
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

    private String getLaunchCmd(String module) {
        return "start http://localhost:3052/" + module + "/";
    }
}
