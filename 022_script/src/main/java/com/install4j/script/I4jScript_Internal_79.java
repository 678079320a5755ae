/*
 * Uses the uninstaller's console to ask a yes/no question built from the ConfirmUninstall message
 * and returns the answer.
 */
package com.install4j.script;

import com.install4j.api.context.UninstallerContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_79 extends Script {

	private static final long serialVersionUID = 1L;

	private boolean eval(UninstallerContext context, FormComponent label, FormEnvironment formEnvironment, Console console) throws Exception {

		// The application name fills the message's first argument slot; the true argument makes
		// yes the default answer.
		return console.askYesNo(context.getMessage("ConfirmUninstall", new Object[] {
				context.getApplicationName()
		}), true);
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception {
		// Arguments arrive as context, form component, form environment and console, in that
		// order.
		return PrimitiveWrapper.wrap(eval((UninstallerContext) args[0], (FormComponent) args[1], (FormEnvironment) args[2], (Console) args[3]));
	}
}
