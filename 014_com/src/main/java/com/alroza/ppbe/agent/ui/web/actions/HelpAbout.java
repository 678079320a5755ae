/*
 * Fills the About page. It reads the agent version, host name, address and group from
 * InformationProxy, and builds an OS text from the OS name plus the version matching the running
 * platform. It then stores these values in the MapForm and forwards to HELP_ABOUT.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HelpAbout extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		MapForm aForm = (MapForm)form;

		// Init parameters
		String agentVersion = null;
		String hostname = null;
		String windowsVersion = null;
		String macOSXVersion = null;
		String address = null;
		String operatingSystem = null;
		String group = null;

		InformationProxy ip = new InformationProxy();
		agentVersion = ip.getAgentVersion();
		hostname = ip.getHostname();
		address = ip.getAddress();
		// The default OS text pairs the name with the Windows version. It stays in place on
		// platforms other than Windows, Linux and macOS, and the Windows branch sets the same text
		// again.
		operatingSystem = ip.getOsName() + " " + ip.getWindowsVersion();
		group = ip.getGroup();

		if (OperationSystem.isWindows()){
			windowsVersion = ip.getWindowsVersion();
			operatingSystem = ip.getOsName() + " " + windowsVersion;
		}
		else if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			// Linux and macOS both take the Unix version.
			macOSXVersion  = ip.getUnixVersion();
			operatingSystem = ip.getOsName() + " " + macOSXVersion;
		}

		// Set form parameters
		aForm.setValue("agentVersion",agentVersion);
		aForm.setValue("hostname",hostname);
		aForm.setValue("address",address);
		aForm.setValue("operatingSystem",operatingSystem);
		aForm.setValue("group",group);

		return mapping.findForward("HELP_ABOUT");
	}	
}
