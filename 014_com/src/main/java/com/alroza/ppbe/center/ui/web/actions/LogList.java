/*
 * Answers the log request by forwarding straight to the LOGS mapping. It reads nothing from the
 * form, request or session and changes no state, so all log content comes from whatever the
 * mapping names.
 */
package com.alroza.ppbe.center.ui.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that processes the log action.
 * 
 */
public class LogList extends Action
{

	/*
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception
	{
		// The form, request and response are ignored; only the mapping decides which view is
		// shown.
		return (mapping.findForward("LOGS"));
	}
}
