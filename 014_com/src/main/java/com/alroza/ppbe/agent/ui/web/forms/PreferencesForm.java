/*
 * Form for the preferences page. Its reset sets all seven day fields to "off" before Struts fills
 * in the request, so a day missing from the submission, as an unchecked checkbox is, stays "off".
 */
package com.alroza.ppbe.agent.ui.web.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class PreferencesForm extends MapForm{

	private static final long serialVersionUID = 2856008008770865658L;

	public PreferencesForm(){
		
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request){
		this.setValue("dayMon", "off");
		this.setValue("dayTue", "off");
		this.setValue("dayWed", "off");
		this.setValue("dayThu", "off");
		this.setValue("dayFri", "off");
		this.setValue("daySat", "off");
		this.setValue("daySun", "off");
	}
}
