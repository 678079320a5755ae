package com.alroza.ppbe.slave.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * a form for authentication
 */
public class SecurityAuthenticationForm extends MapForm {
	
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @param mapping
	 *            an instance of ActionMapping
	 * @param request
	 *            an instance of HttpServletRequest
	 */
	public ActionErrors validate(ActionMapping mapping, 
							HttpServletRequest request){
		ActionErrors error = new ActionErrors();	
		return error;
	}
}
