/*
 * Struts form for the login page, holding its fields in the map inherited from MapForm. Struts
 * calls reset before it fills the fields from the request and calls validate afterwards, so
 * persistentCookie stays "false" whenever the request leaves it out.
 */
package com.alroza.ppbe.agent.ui.web.forms;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class LoginForm extends MapForm{

	
	private static final long serialVersionUID = -8712229136073100713L;

	public LoginForm(){
		
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request){
		this.setValue("persistentCookie", "false");
	}
	
	/**
	 * Checks fields only when action is "LOGIN" and returns at the first failure. An empty
	 * username, a username with any character outside A-Z, a-z and 0-9 (for example "bob_1"), and
	 * an empty password all add the same global message key, so the page cannot tell which check
	 * failed.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
		String action = (String)this.getValue("action");
		ActionErrors errors = new ActionErrors();
		if(action!=null&&action.equals("LOGIN")){
			String username = (String)this.getValue("username");
			if(username==null||username.length()<1){
				ActionMessage error = new ActionMessage("invalid_username_password");
				errors.add(ActionErrors.GLOBAL_MESSAGE, error);
				return errors;
			}
			Pattern cpe = Pattern.compile("[^A-Za-z0-9]"); 
			if(cpe.matcher(username).find()){
				ActionMessage error = new ActionMessage("invalid_username_password");
				errors.add(ActionErrors.GLOBAL_MESSAGE, error);
				return errors;
			}
			String password = (String)this.getValue("password");
			if(password==null||password.length()<1){
				ActionMessage error = new ActionMessage("invalid_username_password");
				errors.add(ActionErrors.GLOBAL_MESSAGE, error);
				return errors;
			}
		}
		return errors;
	}
}
