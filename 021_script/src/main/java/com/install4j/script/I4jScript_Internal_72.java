/*
 * Passes the installer variable loginChecked through as a wrapped boolean for the calling action's
 * condition.
 */
package com.install4j.script;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_72 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallAction action) throws Exception {
        // getBooleanVariable yields a primitive, so the branch simply mirrors it: true returns
        // true, false returns false.
        if (context.getBooleanVariable("loginChecked")) {
            return true;
        }
        return false;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
    }
}
