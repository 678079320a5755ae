package com.alroza.ppbe.slave.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class LoggingOptionForm extends MapForm {
	/**
	 * serial version UID.
	 */
	private static final long serialVersionUID = 8885074766874902065L;

	/**
	 * @param mapping an action mapping instance.
	 * @param request http servlet request.
	 */
	public ActionErrors validate(ActionMapping mapping, 
			HttpServletRequest request){
		ActionErrors errors = new ActionErrors();
		String action = (String)this.getValue("action"); //$NON-NLS-1$
		if (action != null && action.equals("Apply")){ //$NON-NLS-1$
			
			if (false == this.verifyOptionValue("recordingInterval", new String[] {"0", "1", "2", "3", "4", "5", "6", "7"})){ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
				errors.add("errorMsg", new ActionMessage("unrecognize_parameter__logs")); //$NON-NLS-1$ //$NON-NLS-2$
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
		if (value == null) { // a missing value is accepted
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
