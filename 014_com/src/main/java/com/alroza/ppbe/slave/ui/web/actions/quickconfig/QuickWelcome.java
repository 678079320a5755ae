/*
 * Struts action for the quick-configuration welcome page. When the submitted action value is
 * exactly "Exit", it marks quick configuration as done in the system preference and saves it
 * through SlaveContext. It always forwards to QUICK_WELCOME.
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuickWelcome extends Action {
	
	public ActionForward execute(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) 
	throws IOException, ServletException 
	{
		MapForm mForm = (MapForm)form;
		String exit = (String)mForm.getValue("action");
		// The null check comes first, so a request without an action value just shows the page;
		// the match is case-sensitive.
		if(exit != null && exit.equals("Exit")){
			DbSystemPreference preference = SlaveContext.getInstance().getSystemPreference();
			preference.setQuickConfigurationDone(true);
			SlaveContext.getInstance().saveSystemPreference(preference);
		}
		return mapping.findForward("QUICK_WELCOME");
	}
}
