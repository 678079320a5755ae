/*
 * Checks whether the installation component named Management, matched ignoring case, is selected,
 * making it changeable first; if it is not selected, a message is shown and false is returned, and
 * the boolean is wrapped for the caller.
 */
package com.install4j.script;

import com.install4j.api.Util;
import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.util.Collection;

public class I4jScript_Internal_67 extends Script {

    private static final long serialVersionUID = 1L;

    private boolean eval(InstallerContext context, InstallerScreen currentScreen, FormEnvironment env) throws Exception {

        InstallationComponentSetup managementComponent = null;

        // The loop has no break, so when several names match, the last one is used.
        for(InstallationComponentSetup icSetup : (Collection<InstallationComponentSetup>) (Collection) context.getInstallationComponents()) {

            if(icSetup.getName().equalsIgnoreCase("Management")) {
                managementComponent = icSetup;
            }
        }

        // Made changeable before the check, so this holds even when validation fails.
        managementComponent.setChangeable(true);
        if(managementComponent.isSelected()){
             return true;
        }

        Util.showMessage("Please select one component to install.");

        return false;
    }

    protected Object evaluate(Object[] args) throws Exception {
        // Arguments arrive by position: context, screen, form environment.
        return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallerScreen) args[1], (FormEnvironment) args[2]));
    }
}
