/*
 * Makes the installation component whose name equals Management, ignoring case, changeable each
 * time this script is evaluated, and returns null to the caller.
 */
package com.install4j.script;

import com.install4j.api.context.InstallationComponentSetup;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.runtime.installer.helper.Script;

import java.util.Collection;

public class I4jScript_Internal_69 extends Script {

    private static final long serialVersionUID = 1L;

    private void eval(InstallerContext context, FormComponent formComponent, InstallationComponentSetup componentSetup, boolean select) throws Exception {

        InstallationComponentSetup managementComponent = null;

        // Same case-insensitive scan as the screen validation; without a break, the last matching
        // component is kept.
        for(InstallationComponentSetup icSetup : (Collection<InstallationComponentSetup>) (Collection) context.getInstallationComponents()) {

            if(icSetup.getName().equalsIgnoreCase("Management")) {
                managementComponent = icSetup;
            }
        }

        managementComponent.setChangeable(true);

    }

    protected Object evaluate(Object[] args) throws Exception {
        // The fourth argument is unboxed from Boolean, so it must be a non-null Boolean.
        eval((InstallerContext) args[0], (FormComponent) args[1], (InstallationComponentSetup) args[2], ((Boolean) args[3]).booleanValue());
        return null;
    }
}
