/*
 * Validates a shutdown schedule on the "Modify" or "Add" action in two stages. First, each
 * submitted field must be one of the allowed strings: the type names, the TimeOptionsBean lists,
 * or "true"/"false" for the two flags. Then the off and on times are built as calendars and
 * checked against the current time and against each other. Each failure adds the same "errorMsg"
 * message and returns at once; any other action yields no errors.
 */
package com.alroza.ppbe.agent.ui.web.forms;

import com.alroza.ppbe.agent.ui.web.models.TimeOptionsBean;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class ShutdownForm extends MapForm{

	private static final long serialVersionUID = 5786722080552060885L;

	public ShutdownForm(){
		
	}
	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){
		
		ActionErrors errors = new ActionErrors();
		String action = (String)this.getValue("action");
		if(action!= null && (action.equals("Modify") || action.equals("Add"))){
			
			String[] typeValues = {"once__shutdown", "daily__shutdown", "weekly__shutdown"};
			TimeOptionsBean bean = new TimeOptionsBean();
			String active = (String)this.getValue("active");
			String type = (String)this.getValue("type");
			String offYear = (String)this.getValue("offYear");
			String offMon = (String)this.getValue("offMonth");
			String offDay = (String)this.getValue("offDay");
			String offHour = (String)this.getValue("offHour");
			String offMinute = (String)this.getValue("offMinute");
			String offWeek = (String)this.getValue("offWeek");
			String onActive = (String)this.getValue("onActive");
			String onYear = (String)this.getValue("onYear");
			String onMonth = (String)this.getValue("onMonth");
			String onDay = (String)this.getValue("onDay");
			String onHour = (String)this.getValue("onHour");
			String onMinute = (String)this.getValue("onMinute");
			String onWeek = (String)this.getValue("onWeek");
		
			// The checks are joined with &&, so evaluation stops at the first bad field. Both
			// helpers accept null, so a missing field passes this stage.
			if(!(hasMatchedEnableValue(active)&&
				verifyOptionValue(type, typeValues)&&
				verifyOptionValue(offYear, bean.getYears())&&
				verifyOptionValue(offMon, bean.getMonthLabels())&&
				verifyOptionValue(offDay, bean.getDays())&&
				verifyOptionValue(offHour, bean.getHours())&&
				verifyOptionValue(offMinute, bean.getMinutes())&&
				verifyOptionValue(offWeek, bean.getWeeks())&&
				hasMatchedEnableValue(onActive)&&
				verifyOptionValue(onYear, bean.getYears())&&
				verifyOptionValue(onMonth, bean.getMonthLabels())&&
				verifyOptionValue(onDay, bean.getDays())&&
				verifyOptionValue(onHour, bean.getHours())&&
				verifyOptionValue(onMinute, bean.getMinutes())&&
				verifyOptionValue(onWeek, bean.getWeeks()))){
					
				ActionMessage error = new ActionMessage("unrecignize_parameter__shutdown");
				errors.add("errorMsg", error);
				return errors;
			}
			// The shutdown instant is built from the off fields in local calendar time with
			// seconds zeroed. Calendar months start at 0, so offMonth "1" becomes January.
			Calendar currentTime =  Calendar.getInstance();
			Calendar shutdownTime = Calendar.getInstance();
			shutdownTime.set(Calendar.YEAR, Integer.parseInt(offYear));
			shutdownTime.set(Calendar.MONTH, Integer.parseInt(offMon) - 1);
			shutdownTime.set(Calendar.DATE, Integer.parseInt(offDay));
			shutdownTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(offHour));
			shutdownTime.set(Calendar.MINUTE, Integer.parseInt(offMinute));
			shutdownTime.set(Calendar.SECOND, 0);
			// A shutdown time that has already passed when the form is validated is rejected.
			if(currentTime.after(shutdownTime)){
				
				ActionMessage error = new ActionMessage("unrecignize_parameter__shutdown");
				errors.add("errorMsg", error);
				return errors;
			}
			
			Calendar startTime = Calendar.getInstance();
			startTime.set(Calendar.YEAR, Integer.parseInt(onYear));
			startTime.set(Calendar.MONTH, Integer.parseInt(onMonth) - 1);
			startTime.set(Calendar.DATE, Integer.parseInt(onDay));
			startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(onHour));
			startTime.set(Calendar.MINUTE, Integer.parseInt(onMinute));
			startTime.set(Calendar.SECOND, 0);
			// The restart may not come before the shutdown; an equal minute passes this test.
			if(startTime.before(shutdownTime)){
				
				ActionMessage error = new ActionMessage("unrecignize_parameter__shutdown");
				errors.add("errorMsg", error);
				return errors;
			}
			
			// Adding one month and requiring the result to fall after the start keeps the off
			// period under a month. For example, a shutdown at 10 May 08:00 becomes 10 June 08:00,
			// so a start on 9 June passes and a start on 11 June fails.
			shutdownTime.add(Calendar.MONTH, 1);
			if(!shutdownTime.after(startTime)){
				
				ActionMessage error = new ActionMessage("unrecignize_parameter__shutdown");
				errors.add("errorMsg", error);
				return errors;
			}
		}
		return errors;
	}

	/**
	 * Accepts null, "true" or "false" exactly; any other text, including "TRUE", fails.
	 */
	boolean hasMatchedEnableValue(String v){
		if(v==null){
			return true;
		}
		else if(v.equals("true")||v.equals("false")){

			return true;
		}
		return false;
	}
	
	/**
	 * Null passes. Otherwise the method scans the entries in order and returns true at the first
	 * exact match, and false when none match.
	 */
	boolean verifyOptionValue(String v, String[] values){
		
		if(v == null){
			return true;
		}
		boolean flag = false;
		for(int i=0;i<values.length;i++){
			if(v.equals(values[i])){
				flag = true;
				break;
			}
		}
		return flag;
	}
}
