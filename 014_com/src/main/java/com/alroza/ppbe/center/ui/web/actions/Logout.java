/*
 * Logs the user out when the submitted logout value is Logout, by setting the session attribute
 * isUserValid to invalid. The session and its other attributes stay in place. Any other request
 * just forwards to USER_LOGOUT.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action </strong> that processes the logout action.
 * 
 */
public class Logout extends Action {
		
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse response)
			throws IOException, ServletException {
		
		MapForm theForm = (MapForm) form;
				
		//Get button action
		String action = (String)theForm.getValue("logout");
		// The button value is read from the form key logout, not action as in the other pages.
		if(action!=null&&action.equals("Logout"))
		{
			req.getSession().setAttribute("isUserValid", "invalid");
			return(mapping.findForward("USER_LOGOUT_OK_PAGE"));
		}
		return (mapping.findForward("USER_LOGOUT"));
	}
}
