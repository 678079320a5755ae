package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.slave.core.AppContext;
import com.alroza.ppbe.slave.core.SlavePreference;
import com.alroza.ppbe.slave.ui.web.forms.ActionRecipientForm;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionRecipient extends Action {

	@Override
	public ActionForward execute(
		ActionMapping mapping, 
		ActionForm form, 
		HttpServletRequest request, 
		HttpServletResponse response) throws Exception 
	{
		String daySun = null;
		String dayMon = null;
		String dayTue = null;
		String dayWed = null;
		String dayThu = null;
		String dayFri = null;
		String daySat = null;
		
		SlavePreference config = AppContext.getInstance().getRuntime();
		dayMon = JspTool.getCheckBoxState(config.getSystem().getWorkingDayMon().value());
		dayTue = JspTool.getCheckBoxState(config.getSystem().getWorkingDayTue().value());
		dayWed = JspTool.getCheckBoxState(config.getSystem().getWorkingDayWed().value());
		dayThu = JspTool.getCheckBoxState(config.getSystem().getWorkingDayThu().value());
		dayFri = JspTool.getCheckBoxState(config.getSystem().getWorkingDayFri().value());
		daySat = JspTool.getCheckBoxState(config.getSystem().getWorkingDaySat().value());
		daySun = JspTool.getCheckBoxState(config.getSystem().getWorkingDaySun().value());
		
		request.setAttribute("daySun", daySun);
		request.setAttribute("dayMon", dayMon);
		request.setAttribute("dayTue", dayTue);
		request.setAttribute("dayWed", dayWed);
		request.setAttribute("dayThu", dayThu);
		request.setAttribute("dayFri", dayFri);
		request.setAttribute("daySat", daySat);
		
		request.setAttribute("dutyOnTime", String.valueOf(config.getSystem().getDutyOnTime().value()));
		request.setAttribute("dutyOffTime", String.valueOf(config.getSystem().getDutyOffTime().value()));
		
		// Default form data
		ActionRecipientForm f = (ActionRecipientForm)form;
		request.setAttribute("noWmSupport", OperationSystem.isLinux() || OperationSystem.isMacOSX());
		f.setValue("noWmSupport", OperationSystem.isLinux() || OperationSystem.isMacOSX());
		
		PreferenceProxy pref = new PreferenceProxy();
		request.setAttribute("mailActive", pref.ab());
		request.setAttribute("xmppActive", pref.ac());
		request.setAttribute("wmActive", pref.ad());
		request.setAttribute("smsActive", pref.af());

		return mapping.findForward("ACTION_RECIPIENT");
	}

}
