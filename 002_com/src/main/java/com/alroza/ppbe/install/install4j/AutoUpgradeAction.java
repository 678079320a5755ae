/*
 * Resets three directory-deletion flags to false, records in hasInstalled whether the registry
 * shows an existing installation, and sets all three flags to true only when this build's version
 * sorts above the installed one. install returns true on every path, and rollback is not
 * supported.
 */
package com.alroza.ppbe.install.install4j;

import com.install4j.api.ApplicationRegistry;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

public class AutoUpgradeAction implements InstallAction
{
	/**
	 * Names of installer variables this action sets to Boolean flags; Common.DEL_DIR_WEB names the
	 * third flag, which is set alongside these two.
	 */
	private final String DEL_DIR_JRE = "delJreDir";
	private final String DEL_DIR_LIB = "delLibDir";

	public void init(Context context)
	{
	}

	/**
	 * Marks the jre, lib and web directories for deletion when an older
	 * installation is upgraded to a newer version.
	 *
	 * @param context the installer context
	 * @return always true
	 */
	public boolean install(InstallerContext context) throws UserCanceledException
	{
		// All three flags start false, so a fresh install or a same-or-older version leaves them
		// false.
		context.setVariable(DEL_DIR_JRE, Boolean.FALSE);
		context.setVariable(DEL_DIR_LIB, Boolean.FALSE);
		context.setVariable(Common.DEL_DIR_WEB, Boolean.FALSE);

		ApplicationRegistry.ApplicationInfo appInfo[] = ApplicationRegistry.getApplicationInfoById(Common.APP_ID);
		boolean hasInstalled = false;
		if ((appInfo != null) && (appInfo.length > 0))
			hasInstalled = ApplicationRegistry.isUpdateDirectory(appInfo[0].getInstallationDirectory());
		context.setVariable("hasInstalled", hasInstalled);
		if (!hasInstalled)
			return true;
		String newVer = context.getCompilerVariable("sys.version");
		String oldVer = appInfo[0].getVersion();
		// String comparison is lexicographic: new version 1.5 against installed 1.4 gives
		// compareTo > 0 and the flags are set, while an equal or lower new version returns early.
		if (newVer.equals(oldVer) || newVer.compareTo(oldVer) < 0)
			return true;
		context.setVariable(DEL_DIR_JRE, Boolean.TRUE);
		context.setVariable(DEL_DIR_LIB, Boolean.TRUE);
		context.setVariable(Common.DEL_DIR_WEB, Boolean.TRUE);
		return true;
	}

	public void rollback(InstallerContext context)
	{
	}

	public boolean isRollbackSupported()
	{
		return false;
	}
}
