package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.center.ui.web.proxy.InformationProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that processes the about action.
 * 
 */
public class HelpAbout extends Action
{

	// --------------------------------------------------------- Public Methods

	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another web component that will create it).
	 * Return an <code>ActionForward</code> instance describing where and how
	 * control should be forwarded, or <code>null</code> if the response has
	 * already been completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{

		MapForm theForm = (MapForm) form;

		String centerVersion = null;
		String hostname = null;
		String address = null;
		String operatingSystem = null;
		String group = null;

		InformationProxy infoProxy = new InformationProxy();

		centerVersion = infoProxy.getCenterVersion();
		hostname = infoProxy.getHostname();
		address = infoProxy.getAddress();
		operatingSystem = infoProxy.getOsName() + " " + infoProxy.getWindowsVersion();

		if (OperationSystem.isWindows())
			operatingSystem = infoProxy.getOsName() + " " + infoProxy.getWindowsVersion();
		else if (OperationSystem.isLinux() || OperationSystem.isMacOSX())
			operatingSystem = infoProxy.getOsName() + " " + infoProxy.getUnixVersion();

		theForm.setValue("centerVersion", centerVersion);
		theForm.setValue("hostname", hostname);
		theForm.setValue("address", address);
		theForm.setValue("operatingSystem", operatingSystem);
		theForm.setValue("group", group);

		return (mapping.findForward("HELP_ABOUT"));
	}

}
