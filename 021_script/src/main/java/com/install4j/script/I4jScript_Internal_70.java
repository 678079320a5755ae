/*
 * Reports whether a logo.png file exists directly in the directory held by the sys.installerDir
 * variable, and wraps the boolean for the caller.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.File;

public class I4jScript_Internal_70 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // The variable's toString is joined with the platform separator, so /opt/app gives
        // /opt/app/logo.png on Unix.
        String logoPath = new StringBuilder(String.valueOf(context.getVariable("sys.installerDir").toString()))
                            .append(File.separatorChar).append("logo.png").toString();
        File logoFile = new File(logoPath);
        return logoFile.exists();
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
