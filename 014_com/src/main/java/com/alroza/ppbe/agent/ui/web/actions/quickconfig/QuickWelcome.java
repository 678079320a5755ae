package com.alroza.ppbe.agent.ui.web.actions.quickconfig;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuickWelcome extends Action
{

	/**
	 * Quick welcome.
	 *
	 * @param mapping the Struts ActionMapping
	 * @param form the Struts ActionForm
	 * @param request the HTTP request
	 * @param response the HTTP response
	 *
	 * @return the forward's mapping
	 *
	 * @throws IOException If an input or output exception occurs
	 * @throws ServletException If a servlet exception occurs
	 */
	public ActionForward execute( ActionMapping  mapping,
                                 ActionForm     form,
                                 HttpServletRequest  request,
                                 HttpServletResponse response)
		throws IOException, ServletException
	{
		MapForm  mapForm  = (MapForm)form        ;
		String sActionVal = (String) mapForm.getValue("action");

		if(sActionVal != null && sActionVal.equals("Exit"))
		{
			// leaving the wizard marks the quick configuration done, as the client's welcome does
			AgentContext.getInstance().getDeviceConfig().getGeneral().getQuickConfigurationDone().setValue(true);
		}

		return mapping.findForward("QUICK_WELCOME");
	}

}
