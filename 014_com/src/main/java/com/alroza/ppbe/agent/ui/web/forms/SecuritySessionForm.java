/*
 * Validates the session settings on "Apply" by requiring sessionAliveTime, when present, to be one
 * of the fixed strings in values; a mismatch adds one message under "errorMsg".
 */
package com.alroza.ppbe.agent.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class SecuritySessionForm extends MapForm {

	private static final long serialVersionUID = 4797184379031780691L;
	/**
	 * Allowed sessionAliveTime strings, compared by exact text.
	 */
	static String values[] = {"-1", "600", "1200", "1800", "3600", "7200", "14400", "28800", "43200", "86400", "432500", "605500", "1211000", "2592000", "7776000", "15552000", "31104000"};
	
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
		String action = (String)this.getValue("action");
		ActionErrors errors = new ActionErrors();
		if(action != null && action.equals("Apply")) {
			if(!verifyOptionValue("sessionAliveTime", values)){
				ActionMessage error = new ActionMessage("unrecignize_parameter__security");
				errors.add("errorMsg", error);
			}
		}
		return errors;
	}

	/**
	 * A missing field passes; otherwise the value must equal one entry exactly, so "600" passes
	 * while "0600" or " 600" fails.
	 */
	boolean verifyOptionValue(String name, String[] values) {
		String v = (String)this.getValue(name);
		if(v == null) {
			return true;
		}
		
		boolean flag = false;
		for(int i=0; i<values.length; i++) {
			if (v.equals(values[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
