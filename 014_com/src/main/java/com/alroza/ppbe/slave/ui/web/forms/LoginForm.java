package com.alroza.ppbe.slave.ui.web.forms;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * a form for login
 */
public class LoginForm extends MapForm {

	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 3458166824086295020L;

	/**
	 * @see org.apache.struts.action.ActionForm#reset(org.apache.struts
	 *      .action.ActionMapping,
	 *      javax.servlet.http.HttpServletRequest)
	 * @param mapping
	 *            an instance of ActionMapping
	 * @param request
	 *            an instance of HttpServletRequest
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		this.setValue("persistentCookie", "false");
	}
	
	/**
	 * @param mapping
	 *            an instance of ActionMapping
	 * @param request
	 *            an instance of HttpServletRequest
	 */
	public ActionErrors validate(ActionMapping mapping, 
							HttpServletRequest request){
		ActionErrors errors = new ActionErrors();
		
		String action = (String)this.getValue("action"); //$NON-NLS-1$
		if (action != null && action.equals("LOGIN")) { // submit value //$NON-NLS-1$ 
			// deal with other value
			String username = (String)this.getValue("username"); //$NON-NLS-1$
			if (username == null || username.length() < 1){
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("username_password_invalid")); //$NON-NLS-1$
				return errors;
			} else {
				Pattern p = Pattern.compile("[^A-Za-z0-9]");  //$NON-NLS-1$
				if (p.matcher(username).find()) {
					errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("username_password_invalid"));  //$NON-NLS-1$
					return errors;
				}
			}
			String password = (String)this.getValue("password"); //$NON-NLS-1$
			if (password == null || password.length() < 1){
				errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("username_password_invalid")); //$NON-NLS-1$
				return errors;
			}
		} 
		
		return errors;
	}	
	
}
