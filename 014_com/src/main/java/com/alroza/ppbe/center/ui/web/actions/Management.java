package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.c.p;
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
			p view=p.DEVICE;
			
			String _view=(String)req.getSession().getAttribute(p.CURRENT_MANAGEMENT_VIEW);
			if(_view==null){
				req.getSession().setAttribute(p.CURRENT_MANAGEMENT_VIEW, view.name());
			}
			else{ view=p.a(_view);}
			
			MapForm theForm = (MapForm) form;
			theForm.setValue("currentView", view.name());
			theForm.setValue("MAX_DEVICE_AMOUNT", 10000);
		}
		else{
			// Remember the requested view and reload the management page
			p view;
			if(paraView.equals("it"))view=p.LOAD;
			else if(paraView.equals("connector"))view=p.CONNECTOR;
			else view=p.DEVICE;
			req.getSession().setAttribute(p.CURRENT_MANAGEMENT_VIEW, view.name());
			response.sendRedirect("/center/management");
			return null;
		}
		
		return (mapping.findForward("MANAGEMENT"));
	}

}
