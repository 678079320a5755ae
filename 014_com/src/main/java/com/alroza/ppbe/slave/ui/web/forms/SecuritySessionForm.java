package com.alroza.ppbe.slave.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * a form for deal with the session
 */
public class SecuritySessionForm extends MapForm {

	/**
	 * the serial version UID
	 */
	private static final long serialVersionUID = 4797184379031780691L;
	
	static String values[] = new String[]{
		"-1", "600", "1200", "1800", "3600", "7200", "14400", "28800", "43200", "86400", // $NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ $NON-NLS-5$ $NON-NLS-6$ $NON-NLS-7$ $NON-NLS-8$ $NON-NLS-9$ $NON-NLS-10$
		"432500", "605500", "1211000", "2592000", "7776000", "15552000", "31104000"  // $NON-NLS-1$  $NON-NLS-2$  $NON-NLS-3$  $NON-NLS-4$  $NON-NLS-5$  $NON-NLS-6$  $NON-NLS-7$ 
	}; 

	/**
	 * @param mapping
	 *            an instance of ActionMapping
	 * @param request
	 *            an instance of HttpServletRequest
	 * @return an instance of ActionErrors
	 */
	public ActionErrors validate(ActionMapping mapping, 
						HttpServletRequest request){
		
		ActionErrors errors = new ActionErrors();
		
		String action = (String)this.getValue("action"); // $NON-NLS-1$
		if (action != null && action.equals("Apply")){ // $NON-NLS-1$
			if (false == this.verifyOptionValue("sessionAliveTime", values)){ // $NON-NLS-1$
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__logs")); // $NON-NLS-1$ $NON-NLS-2$
				return errors;
			}
			
		}
		
		
		return errors;
	}
	
	/**
	 * a method to verify if value in option list.
	 * @param key repository key.
	 * @param matches a string array.
	 * @return if match option value, return true, otherwise return false.
	 */
	boolean verifyOptionValue(String key, String[] matches) {
		String value = (String) this.getValue(key);
		if (value == null) {
			return true;
		}
		
		boolean find = false;
		for (int i = 0; i < matches.length; i++) {
			if (value.equals(matches[i])) {
				find = true;
				break;
			}
		}
		return find;
	}

}
