/*
 * Validates the account-change form only when action is "Apply". At the first failed rule it adds
 * one message under the "errorMsg" property and returns. A non-empty new username is accepted on
 * its own; otherwise the password change must be complete and consistent.
 */
package com.alroza.ppbe.agent.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class SecurityLoginForm extends MapForm{

	private static final long serialVersionUID = 1L;

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
		String action = (String)this.getValue("action");
		ActionErrors errors = new ActionErrors();
		if(action != null && action.equals("Apply")) {
			String newUsername = (String)this.getValue("newUsername");
			String password = (String)this.getValue("password");
			String newPassword = (String)this.getValue("newPassword");
			String confirmPassword = (String)this.getValue("confirmPassword");
			// A submission with every field null or empty is rejected before any other rule runs.
			if((newUsername == null || newUsername.length() == 0 ) && 
				(password == null || password.length() == 0 ) &&
				(newPassword == null || newPassword.length() == 0 ) &&
				(confirmPassword == null || confirmPassword.length() == 0 )) {
				ActionMessage error = new ActionMessage("unrecignize_parameter__security");
				errors.add("errorMsg", error);
				return errors;
			}
			
			/*a non-empty new username passes the validation*/
			if(newUsername != null && !newUsername.isEmpty()) {
				return errors;
			}
			
			/*all other parameters can't be null*/
			if((password == null || newPassword == null || confirmPassword == null )) {
				ActionMessage error = new ActionMessage("unrecignize_parameter__security");
				errors.add("errorMsg", error);
				return errors;
			}
			
			if(password.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
				ActionMessage error = new ActionMessage("unrecignize_parameter__security");
				errors.add("errorMsg", error);
				return errors;
			}
			
			// The new password must differ from the current one and equal its confirmation:
			// "a"/"a"/"a" fails the first test, and "a"/"b"/"c" fails the second.
			if(password.equals(newPassword) || !newPassword.equals(confirmPassword)) {
				ActionMessage error = new ActionMessage("unrecignize_parameter__security");
				errors.add("errorMsg", error);
				return errors;
			}
		}
		return errors;
	}
}
