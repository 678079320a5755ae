/*
 * Selects which management view the page shows and keeps it in the session. A view parameter
 * stores the chosen view and redirects back to the plain management URL. Without that parameter,
 * the stored view, or DEVICE on a first visit, is put on the form before forwarding.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Management extends Action {
		
	public Management() {
		super();
	}
	
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws Exception {
		
		String paraView=req.getParameter("view");
		
		if(paraView==null){			
			ManagementView view=ManagementView.DEVICE;
			
			String _view=(String)req.getSession().getAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW);
			// A first visit stores DEVICE, so later requests read the same default from the
			// session.
			if(_view==null){
				req.getSession().setAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW, view.name());
			}
			else{ view=ManagementView.parse(_view);}
			
			MapForm theForm = (MapForm) form;
			theForm.setValue("currentView", view.name());
			theForm.setValue("MAX_DEVICE_AMOUNT", 10000);
		}
		else{
			// Remember the requested view and reload the management page
			ManagementView view;
			// The value it maps to LOAD and connector to CONNECTOR; any other value falls back to
			// DEVICE.
			if(paraView.equals("it"))view=ManagementView.LOAD;
			else if(paraView.equals("connector"))view=ManagementView.CONNECTOR;
			else view=ManagementView.DEVICE;
			req.getSession().setAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW, view.name());
			response.sendRedirect("/center/management");
			// Null because the redirect has already completed the response.
			return null;
		}
		
		return (mapping.findForward("MANAGEMENT"));
	}

}
