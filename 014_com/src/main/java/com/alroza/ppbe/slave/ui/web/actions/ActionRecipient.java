/*
 * Prepares the recipient page and forwards to ACTION_RECIPIENT. It copies the working-day flags
 * and the duty on/off times from the system preference onto request attributes. It also marks
 * whether WM messaging is unsupported and exposes which notification channels are active.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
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
		
		DbSystemPreference config = SlaveContext.getInstance().getSystemPreference();
		// JspTool turns each weekday flag into a checkbox state string; the attribute names use a
		// three-letter day suffix, so isWorkingDayMon feeds dayMon.
		dayMon = JspTool.getCheckBoxState(config.isWorkingDayMon());
		dayTue = JspTool.getCheckBoxState(config.isWorkingDayTue());
		dayWed = JspTool.getCheckBoxState(config.isWorkingDayWed());
		dayThu = JspTool.getCheckBoxState(config.isWorkingDayThu());
		dayFri = JspTool.getCheckBoxState(config.isWorkingDayFri());
		daySat = JspTool.getCheckBoxState(config.isWorkingDaySat());
		daySun = JspTool.getCheckBoxState(config.isWorkingDaySun());
		
		request.setAttribute("daySun", daySun);
		request.setAttribute("dayMon", dayMon);
		request.setAttribute("dayTue", dayTue);
		request.setAttribute("dayWed", dayWed);
		request.setAttribute("dayThu", dayThu);
		request.setAttribute("dayFri", dayFri);
		request.setAttribute("daySat", daySat);
		
		// Both times are passed as strings through String.valueOf, whatever numeric form the
		// preference holds.
		request.setAttribute("dutyOnTime", String.valueOf(config.getDutyOnTime()));
		request.setAttribute("dutyOffTime", String.valueOf(config.getDutyOffTime()));
		
		// Default form data
		ActionRecipientForm f = (ActionRecipientForm)form;
		// noWmSupport is true on Linux or macOS and is set both as a request attribute and on the
		// form, so the page can read either one.
		request.setAttribute("noWmSupport", OperationSystem.isLinux() || OperationSystem.isMacOSX());
		f.setValue("noWmSupport", OperationSystem.isLinux() || OperationSystem.isMacOSX());
		
		// A fresh proxy is made per request, and the four active flags are copied to request
		// attributes unchanged.
		PreferenceProxy pref = new PreferenceProxy();
		request.setAttribute("mailActive", pref.getEmailActive());
		request.setAttribute("xmppActive", pref.getXmppActive());
		request.setAttribute("wmActive", pref.getWmActive());
		request.setAttribute("smsActive", pref.getSmsActive());

		return mapping.findForward("ACTION_RECIPIENT");
	}

}
