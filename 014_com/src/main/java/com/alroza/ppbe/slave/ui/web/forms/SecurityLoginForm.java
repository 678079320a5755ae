package com.alroza.ppbe.slave.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * a form for the login panner
 */
public class SecurityLoginForm extends MapForm {
	
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see org.apache.struts.action.ActionForm#validate(org.apache.struts
	 *      .action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 * @param mapping
	 *            an instance of ActionMapping
	 * @param request
	 *            an instance of HttpServletRequest
	 * @return an instance of ActionErrors
	 */
	public ActionErrors validate(ActionMapping mapping, 
							HttpServletRequest request){
		ActionErrors error = new ActionErrors();
		String action = (String) this.getValue("action"); // $NON-NLS-1$
		if (action != null && action.equals("Apply")){ // $NON-NLS-1$
			String newUsername = (String)this.getValue("newUsername"); //$NON-NLS-1$
			String password = (String)this.getValue("password"); //$NON-NLS-1$
			String newPassword = (String)this.getValue("newPassword"); //$NON-NLS-1$
			String confirmPassword = (String)this.getValue("confirmPassword"); //$NON-NLS-1$
			
			if((newUsername == null || newUsername.length() == 0) 
					&& (password == null || password.length() == 0)
					&& (newPassword == null || newPassword.length() == 0)
					&& (confirmPassword == null || confirmPassword.length() == 0))
			{
				error.add("errorMsg", new ActionMessage("unrecognize_parameter__login")); //$NON-NLS-1$ //$NON-NLS-2$
				return error;
			}
			
			if(newUsername == null || newUsername.isEmpty()){
			
			    // if newUsername is null, meaning no change username
				if(password == null || newPassword == null || confirmPassword == null){
					error.add("errorMsg", new ActionMessage("unrecognize_parameter__login")); //$NON-NLS-1$ //$NON-NLS-2$
					return error;
				}
				
				if(password.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()){
					error.add("errorMsg", new ActionMessage("unrecognize_parameter__login")); //$NON-NLS-1$ //$NON-NLS-2$
					return error;
				}
				
				// old and new password is the same.
				if(password.equals(newPassword)){
					error.add("errorMsg", new ActionMessage("unrecognize_parameter__login")); //$NON-NLS-1$ //$NON-NLS-2$
					return error;
				}
				
				if(!newPassword.equals(confirmPassword)){
					error.add("errorMsg", new ActionMessage("unrecognize_parameter__login")); //$NON-NLS-1$ //$NON-NLS-2$
					return error;
				}
			}		  
		} 
		
		return error;
	}

}
