/*
 * Decides whether installation may go ahead over an existing installation and asks the user to
 * confirm. install first sets page variables to fresh-install defaults and returns true when the
 * registry shows no installation. Otherwise it compares the module selection in the context with
 * the modules in the old etc/modules.xml, and the build version with the installed one. The
 * version case picks a message constant, getModuleCombined renders module lists and getMessage
 * builds the text; aborts show a message and return false, while the other cases set upgrade
 * variables and show a Yes/No dialog.
 */
package com.alroza.ppbe.install.install4j;

import com.alroza.ppbe.core.xml.modules.Module;
import com.alroza.ppbe.core.xml.modules.Modules;
import com.alroza.ppbe.core.xml.modules.ModulesFactory;
import com.install4j.api.ApplicationRegistry;
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.util.Iterator;

public class CheckIfInstalledAction implements InstallAction {

	/**
	 * Message selectors for getMessage; they must stay compile-time constants because they serve
	 * as switch case labels there.
	 */
	final private int UPGRADE = 0;
	final private int UPGRADE_DIFF = 1;
	final private int REINSTALL = 2;
	final private int REINSTALL_DIFF = 3;
	final private int ALPHA_ABORT = 4;
	final private int CANT_INSTALL = 5;
	final private int BETA_UPGRADE = 6;
	final private int BETA_UPGRADE_DIFF = 7;
	final private int BETA_ABORT = 8;

	public void init(Context context)
	{
	}

	/**
	 * Compares the installed version and modules with the current selection
	 * and asks the user whether to go on.
	 *
	 * @param context the installer context
	 * @return true if the installation should proceed, false if it should be canceled.
	 */
	public boolean install(InstallerContext context) throws UserCanceledException
	{
		// Index 1 of this array is No, and install tests the dialog result against 1.
		String option[] = {"Yes", "No"};
		// Fresh-install defaults; they are replaced at the end when an existing installation is
		// found and no abort happens.
		context.setVariable("showProgramGroup", Boolean.TRUE);
		context.setVariable("showLocation", Boolean.TRUE);
		context.setVariable("needUninstall", Boolean.FALSE);
		context.setVariable("freshInstall", Boolean.TRUE);
		ApplicationRegistry.ApplicationInfo appInfo[] = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
		boolean hasInstalled = false;
		if ((appInfo != null) && (appInfo.length > 0))
			hasInstalled = ApplicationRegistry.isUpdateDirectory(appInfo[0].getInstallationDirectory());
		if (!hasInstalled)
			return true;
		String slash = System.getProperty("file.separator");
		String installDir = appInfo[0].getInstallationDirectory().getAbsolutePath();
		String xmlFile = installDir + slash + "etc" + slash + "modules.xml";

		boolean choiceAgent = false;
		boolean choiceSlave = false;
		boolean choiceCenter = false;
		// The selection variables must already hold Booleans, since calling booleanValue on a
		// missing (null) variable throws NullPointerException.
		Object obj = context.getVariable(Common.AGENT_SELECTED);
		if (((Boolean) obj).booleanValue())
			choiceAgent = true;
		obj = context.getVariable(Common.SLAVE_SELECTED);
		if (((Boolean) obj).booleanValue())
			choiceSlave = true;
		obj = context.getVariable(Common.CENTER_SELECTED);
		if (((Boolean) obj).booleanValue())
			choiceCenter = true;

		boolean alreadyAgent = false;
		boolean alreadySlave = false;
		boolean alreadyCenter = false;
		// If the factory returns null, all three already-flags stay false, so any selected module
		// counts as a change.
		Modules modules = ModulesFactory.getInstance().factory(new File(xmlFile));
		if (modules != null) {
			Iterator iter = modules.getModule().iterator();
			while (iter.hasNext()) {
				Module module = (Module) iter.next();
				// A module named Slave also counts as the Client module; Center is tested
				// separately from the first two.
				if (module.getName().equals(Common.AGENT_MODULE))
					alreadyAgent = true;
				else if (module.getName().equals(Common.SLAVE_MODULE) || module.getName().equals("Slave"))
					alreadySlave = true;
				if (module.getName().equals(Common.CENTER_MODULE))
					alreadyCenter = true;
			}
		}

		// Any mismatch between the installed and selected flags marks a change, e.g. Agent
		// installed while Agent plus Center are chosen.
		boolean isModuleChanged = false;
		if (alreadyAgent != choiceAgent ||
			alreadySlave != choiceSlave ||
			alreadyCenter != choiceCenter)
			isModuleChanged = true;

		String newVersion = context.getCompilerVariable("sys.version");
		String oldVersion = appInfo[0].getVersion();
		context.setVariable("preVersion", oldVersion);
		// Lexicographic String comparison; its sign picks the upgrade (>0), reinstall (0) or
		// older-build (<0) branch below.
		int compareResult = newVersion.compareTo(oldVersion);
		String errMessage = null;
		// Tested first: a build whose version contains beta, in any letter case, is refused
		// whenever an installation exists.
		if (newVersion.toLowerCase().indexOf("beta") != -1) {
			errMessage = getMessage(null, null, BETA_ABORT);
			Util.showMessage(errMessage);
			return false;
		}
		// An installed alpha version is refused whatever the comparison gives.
		if (oldVersion.toLowerCase().indexOf("alpha") != -1) {
			errMessage = getMessage(null, null, ALPHA_ABORT);
			Util.showMessage(errMessage);
			return false;
		} else if (compareResult > 0) {
			if (!isModuleChanged)
				errMessage = getMessage(getModuleCombined(alreadyAgent, alreadySlave, alreadyCenter),
										getModuleCombined(choiceAgent, choiceSlave, choiceCenter),
										UPGRADE);
			else {
				errMessage = getMessage(getModuleCombined(alreadyAgent, alreadySlave, alreadyCenter),
										getModuleCombined(choiceAgent, choiceSlave, choiceCenter),
										UPGRADE_DIFF);
				// The same variable named by Common.DEL_DIR_WEB; it is set only when the module
				// set changes.
				context.setVariable("delWebDir", Boolean.TRUE);
			}
			context.setVariable("freshInstall", Boolean.FALSE);
			// Choosing Slave over an installed version that sorts below 1.4, e.g. 1.3.2, sets
			// slaveToClient; nothing here sets it false.
			if (choiceSlave && oldVersion.compareTo("1.4") < 0)
				context.setVariable("slaveToClient", Boolean.TRUE);
		} else if (compareResult == 0) {
			if (!isModuleChanged)
				errMessage = getMessage(getModuleCombined(alreadyAgent, alreadySlave, alreadyCenter),
										getModuleCombined(choiceAgent, choiceSlave, choiceCenter),
										REINSTALL);
			else {
				errMessage = getMessage(getModuleCombined(alreadyAgent, alreadySlave, alreadyCenter),
										getModuleCombined(choiceAgent, choiceSlave, choiceCenter),
										REINSTALL_DIFF);
				context.setVariable("delWebDir", Boolean.TRUE);
			}
			context.setVariable("freshInstall", Boolean.FALSE);
		} else if (compareResult < 0) {
			// Only an installed beta whose version begins with the new one passes, e.g. old 2.0
			// Beta and new 2.0, because the prefix 2.0 compares below 2.0 Beta; any other older
			// build is refused.
			if (oldVersion.toLowerCase().indexOf("beta") != -1 &&
				oldVersion.startsWith(newVersion))
				if (!isModuleChanged)
					errMessage = getMessage(getModuleCombined(alreadyAgent, alreadySlave, alreadyCenter),
											getModuleCombined(choiceAgent, choiceSlave, choiceCenter),
											BETA_UPGRADE);
				else {
					errMessage = getMessage(getModuleCombined(alreadyAgent, alreadySlave, alreadyCenter),
											getModuleCombined(choiceAgent, choiceSlave, choiceCenter),
											BETA_UPGRADE_DIFF);
					context.setVariable("delWebDir", Boolean.TRUE);
				}
			else {
				errMessage = getMessage(null, null, CANT_INSTALL);
				Util.showMessage(errMessage);
				return false;
			}
			context.setVariable("freshInstall", Boolean.FALSE);
		}
        // Reached only when no abort occurred; these are set before the dialog, so they stay
        // changed even if the user answers No.
        context.setVariable("showProgramGroup", Boolean.FALSE);
        context.setVariable("showLocation", Boolean.FALSE);
        context.setVariable("needUninstall", Boolean.TRUE);
		// Returns the index of the chosen option; any value other than 1 lets installation
		// continue.
		int choice = Util.showOptionDialog(errMessage, option, 3);
		if (choice == 1)
			return false;
		else
			return true;
	}

	public void rollback(InstallerContext context)
	{
	}

	public boolean isRollbackSupported()
	{
		return false;
	}

	/**
	 * Appends each chosen name followed by the separator and then cuts at the last separator:
	 * agent and center give Agent and Center and, trimmed to Agent and Center. With no module the
	 * result is an empty string.
	 */
	private String getModuleCombined(boolean agent, boolean slave, boolean center)
	{
		String finale;
		int lastIndex;
		StringBuffer buff = new StringBuffer();
		if (agent)
			buff.append(Common.AGENT_MODULE + " and ");
		if (slave)
			buff.append(Common.SLAVE_MODULE + " and ");
		if (center)
			buff.append(Common.CENTER_MODULE + " and ");
		finale = buff.toString();
		lastIndex = finale.lastIndexOf(" and ");
		// no module given
		if (lastIndex < 0)
			return finale;
		finale = finale.substring(0, lastIndex);
		return finale;
	}

	/**
	 * message is the installed module list and message1 the selected one; ALPHA_ABORT,
	 * CANT_INSTALL and BETA_ABORT ignore both and are called with nulls.
	 */
	private String getMessage(String message, String message1, int type)
	{
		String returnMessage = null;
		switch (type) {
			case REINSTALL:
				returnMessage = "You had installed " + message + ". Do you want to reinstall it?";
				break;
			case REINSTALL_DIFF:
				returnMessage = "You had installed " + message + ". Do you want to change to install " + message1 + "?";
				break;
			case UPGRADE:
				returnMessage = "You had installed " + message + ". Do you want to upgrade to newer version?";
				break;
			case UPGRADE_DIFF:
				returnMessage = "Do you want to upgrade to " + message1 + " from " + message + "?";
				break;
			case ALPHA_ABORT:
				returnMessage = "You had installed Alpha version. Please uninstall that version first manually";
				break;
			case CANT_INSTALL:
				returnMessage = "You had installed newer version. Please uninstall that version first manually.";
				break;
			case BETA_UPGRADE:
				returnMessage = "You had installed Beta version of " + message + ". Do you want to upgrade to newer version?";
				break;
			case BETA_UPGRADE_DIFF:
				returnMessage = "Do you want to upgrade to " + message1 + " from Beta version of " + message + "?";
				break;
			case BETA_ABORT:
				returnMessage = "You can't install Beta version to computer which has been installed.";
				break;
			default:
				returnMessage = "Do you want to install anyway even if there are problems?";
				break;
		}
		return returnMessage;
	}
}
