/*
 * Struts action for the device step of quick configuration; it reads no preferences and only
 * forwards to the page mapped as "QUICK_DEVICE".
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepare for the Quick Configuration.
 */
public class QuickDevice extends Action
{
	public QuickDevice()
	{
	}
	
	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception
	{
		// The form must be a MapForm, otherwise the cast throws ClassCastException.
		MapForm ef = (MapForm)form;
		String action = (String)ef.getValue("action");
		
		return mapping.findForward("QUICK_DEVICE");
	}
	
}
