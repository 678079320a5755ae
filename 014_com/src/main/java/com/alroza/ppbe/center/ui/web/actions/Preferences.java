/*
 * Forwards every request to the PREFERENCES mapping without reading the form, request parameters
 * or session and without changing any state. It only routes to the page the mapping names.
 */
package com.alroza.ppbe.center.ui.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that processes the preferences
 * action.
 * 
 */
public class Preferences extends Action
{

	// ----------------------------------------------------- Action Methods

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception
	{
		return (mapping.findForward("PREFERENCES"));
	}
}
