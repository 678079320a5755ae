/*
 * On Windows, writes one launcher script into bin for each selected module, each opening that
 * module's page on the local web server at port 3052. It then writes openFirewall.cmd and adds a
 * Start menu shortcut for each launcher. Module selection comes from the context Boolean variables
 * named in Common, and the HashMap maps each module label to its script path for the shortcut
 * loop. A failed write or a shortcut IOException stops the action with false, and files written
 * before it remain.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.windows.WinFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DispatchLauncher implements InstallAction
{

	public void init(Context context)
	{
	}

	/**
	 * Writes the launcher scripts and the firewall script and creates the
	 * Start menu entries for the selected modules.
	 *
	 * @param context the installer context
	 * @return true if the installation should proceed, false if it should be canceled.
	 */
	public boolean install(InstallerContext context) throws UserCanceledException
	{
		if (Util.isLinux())
			return true;
		String installDir = context.getInstallationDirectory().getAbsolutePath();
		String slash = System.getProperty("file.separator");
		String binDir = installDir + slash + "bin" + slash;
		Object obj = context.getVariable(Common.AGENT_SELECTED);
		// The three selection variables must hold Booleans, since unboxing a missing one throws
		// NullPointerException.
		boolean agentSelected = ((Boolean) obj).booleanValue();
		obj = context.getVariable(Common.SLAVE_SELECTED);
		boolean slaveSelected = ((Boolean) obj).booleanValue();
		obj = context.getVariable(Common.CENTER_SELECTED);
		boolean centerSelected = ((Boolean) obj).booleanValue();
		Common common = new Common(context);
		HashMap launcher = new HashMap();
		// Windows 9x gets .bat scripts and other Windows versions get .cmd; the map key is the
		// label used in the shortcut name.
		if (Util.isWindows9X()) {
			if (agentSelected) {
				launcher.put("Agent", binDir + "agent.bat");
				if (common.bufferToFile(getLaunchCmd("agent"), binDir + "agent.bat") == null)
					return false;
			}
			if (slaveSelected) {
				launcher.put("Client", binDir + "client.bat");
				if (common.bufferToFile(getLaunchCmd("client"), binDir + "client.bat") == null)
					return false;
			}
			if (centerSelected) {
				launcher.put("Center", binDir + "center.bat");
				if (common.bufferToFile(getLaunchCmd("center"), binDir + "center.bat") == null)
					return false;
			}
		} else {
			if (agentSelected) {
				launcher.put("Agent", binDir + "agent.cmd");
				if (common.bufferToFile(getLaunchCmd("agent"), binDir + "agent.cmd") == null)
					return false;
			}
			if (slaveSelected) {
				launcher.put("Client", binDir + "client.cmd");
				if (common.bufferToFile(getLaunchCmd("client"), binDir + "client.cmd") == null)
					return false;
			}
			if (centerSelected) {
				launcher.put("Center", binDir + "center.cmd");
				if (common.bufferToFile(getLaunchCmd("center"), binDir + "center.cmd") == null)
					return false;
			}
		}
		// On Windows 2003 the .cmd files just written are overwritten with a variant that opens
		// the page in iexplore; the map already points at those files, so the shortcuts run the
		// new content.
		if (Util.isWindows2003()) {
			if (agentSelected) {
				if (common.bufferToFile(getServer2003Cmd("agent"), binDir + "agent.cmd") == null)
					return false;
			}
			if (slaveSelected) {
				if (common.bufferToFile(getServer2003Cmd("client"), binDir + "client.cmd") == null)
					return false;
			}
			if (centerSelected) {
				if (common.bufferToFile(getServer2003Cmd("center"), binDir + "center.cmd") == null)
					return false;
			}
		}
		String launchFile = binDir + "openFirewall.cmd";
		String fullPath = context.getCompilerVariable("sys.fullName");
		// sys.fullName becomes the firewall entry name for bin ppbed.exe.
		if (common.bufferToFile(getOpenFwCmd(fullPath, binDir + "ppbed.exe"), launchFile) == null)
			return false;
		String iconPath = installDir + slash + "ppbe.ico";

		try {
			ApplicationRegistry.ApplicationInfo appInfo[] = null;
			appInfo = ApplicationRegistry.getApplicationInfoById(context.getApplicationId());
			Set set = launcher.entrySet();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				Map.Entry me = (Map.Entry) iter.next();
				// Uses the program group recorded for the registered installation when it is
				// present and nonempty, otherwise sys.fullName; HashMap iteration gives the
				// shortcuts no fixed creation order.
				if ((appInfo == null) || (appInfo.length == 0) || (((String) appInfo[0].getInstallerVariable("sys.programGroupName")) == null) || ((String) appInfo[0].getInstallerVariable("sys.programGroupName")).equals(""))
					WinFileSystem.createStartMenuEntry(context.getCompilerVariable("sys.fullName"), Common.PPBE_NAME + " " + me.getKey(), new File((String) me.getValue()), true, new File(iconPath));
				else
					WinFileSystem.createStartMenuEntry(((String) appInfo[0].getInstallerVariable("sys.programGroupName")), Common.PPBE_NAME + " " + me.getKey(), new File((String) me.getValue()), true, new File(iconPath));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean isRollbackSupported()
	{
		return false;
	}

	public void rollback(InstallerContext context)
	{
	}

	private String getServer2003Cmd(String module)
	{
		return "start iexplore http://127.0.0.1:3052/" + module + "/";
	}

	private String getLaunchCmd(String module)
	{
		return "start http://127.0.0.1:3052/" + module + "/";
	}

	/**
	 * Builds one CRLF-terminated command line; its ..\ paths resolve against the working
	 * directory, so they reach the bundled jre and lib only when the script runs from bin.
	 */
	private String getOpenFwCmd(String appName, String appFullPath)
	{
		StringBuffer buff = new StringBuffer();
		buff.append("..\\jre\\bin\\javaw.exe ");
		buff.append("-Djava.class.path=..\\lib\\essential\\utility.jar -Djava.library.path=..\\bin ");
		buff.append("com.alroza.utility.WindowsFirewall ");
		buff.append("addApplication ");
		buff.append("\"" + appFullPath + "\"" + " " + "\"" + appName + "\"");
		buff.append("\r\n");
		return buff.toString();
	}
}
