package com.alroza.ppbe.center.ui.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that processes the help content
 * action.
 * 
 */
public class HelpContent extends Action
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
	 * @param actionform
	 *            The ActionForm bean for this request (if any)
	 * @param req
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm actionform,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception
	{
		HttpSession session = req.getSession();

		String selectedContent = req.getParameter("helpItem");
		String forwardItem = "OVERVIEW";

		if (selectedContent == null)
			return (mapping.findForward("HOME"));

		if (selectedContent.equals("overview"))
			forwardItem = "OVERVIEW";
		else if (selectedContent.equals("management"))
			forwardItem = "MANAGEMENT";
		else if (selectedContent.equals("energy"))
			forwardItem = "ENERGY";
		else if (selectedContent.equals("analysis"))
			forwardItem = "ANALYSIS";
		else if (selectedContent.equals("event_action"))
			forwardItem = "EVENT_ACTION";
		else if (selectedContent.equals("log"))
			forwardItem = "LOG";
		else if (selectedContent.equals("security"))
			forwardItem = "SECURITY";
		else if (selectedContent.equals("pref"))
			forwardItem = "PREF";
		else if (selectedContent.equals("login"))
			forwardItem = "LOGIN";
		else if (selectedContent.equals("others"))
			forwardItem = "OTHERS";

		session.setAttribute("helpItem", selectedContent);

		return (mapping.findForward(forwardItem));
	}

}
