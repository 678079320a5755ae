package com.alroza.ppbe.slave.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class PreferencesForm extends MapForm {
	
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 2856008008770865658L;
	
	/**
	 * @param mapping an instance of ActionMapping
	 * @param request an instance of HttpServletRequest
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		setValue("dayMon", "off");
		setValue("dayTue", "off");
		setValue("dayWed", "off");
		setValue("dayThu", "off");
		setValue("dayFri", "off");
		setValue("daySat", "off");
		setValue("daySun", "off");
	}

}
