/*
 * Map-backed form for the security browse page, with no field checks of its own.
 */
package com.alroza.ppbe.agent.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class SecurityBrowseForm extends MapForm{

	private static final long serialVersionUID = 1L;

	public SecurityBrowseForm(){
		
	}
	
	/**
	 * Returns an empty ActionErrors every time, so Struts never rejects this form.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
		
		ActionErrors errors = new ActionErrors();
		return errors;
			
	}
}
