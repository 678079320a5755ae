/*
 * Prepares the notification recipient page by copying the stored weekly duty schedule and the
 * notification channel switches into request attributes before forwarding. Each weekday flag from
 * the device settings is turned into a checkbox state by JspTool, and the duty on and off times
 * are passed as text. A flag marking platforms without Windows messenger support goes to both the
 * request and the form. The channel activity values come from a fresh PreferenceProxy and go to
 * the request only.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.slave.ui.web.forms.ActionRecipientForm;
import com.alroza.ppbe.center.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionRecipient extends Action {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(
		ActionMapping mapping,
		ActionForm form,
		HttpServletRequest request,
		HttpServletResponse response
	) throws Exception {
		// Initialised to null only to be overwritten below from the device settings.
		String dayMon = null;
		String dayTue = null;
		String dayWed = null;
		String dayThu = null;
		String dayFri = null;
		String daySat = null;
		String daySun = null;
		CenterPreference config = CenterContext.getInstance().getSettings();

		// Each day is read from the same device settings object and converted the same way; the
		// seven results become request attributes of matching names.
		dayMon = JspTool.getCheckBoxState(config.getDevice().getMonday().value());
		dayTue = JspTool.getCheckBoxState(config.getDevice().getTuesday().value());
		dayWed = JspTool.getCheckBoxState(config.getDevice().getWednesday().value());
		dayThu = JspTool.getCheckBoxState(config.getDevice().getThursday().value());
		dayFri = JspTool.getCheckBoxState(config.getDevice().getFriday().value());
		daySat = JspTool.getCheckBoxState(config.getDevice().getSaturday().value());
		daySun = JspTool.getCheckBoxState(config.getDevice().getSunday().value());

		request.setAttribute("daySun", daySun);
		request.setAttribute("dayMon", dayMon);
		request.setAttribute("dayTue", dayTue);
		request.setAttribute("dayWed", dayWed);
		request.setAttribute("dayThu", dayThu);
		request.setAttribute("dayFri", dayFri);
		request.setAttribute("daySat", daySat);
		// The duty times are converted to text with String.valueOf before being stored, so the
		// page receives strings, not the raw values.
		request.setAttribute(
			"dutyOnTime",
			String.valueOf(config.getDevice().getDutyOnTime().value())
		);
		request.setAttribute(
			"dutyOffTime",
			String.valueOf(config.getDevice().getDutyOffTime().value())
		);
		//disable windows messenger option in OSX and Linux system.
		request.setAttribute("noWmSupport", OperationSystem.isLinux() || OperationSystem.isMacOSX());
		((ActionRecipientForm) form).setValue("noWmSupport", OperationSystem.isLinux() || OperationSystem.isMacOSX());

        // A new proxy per request; its four active flags are put on the request only, unlike
        // noWmSupport, which is also placed on the form.
        PreferenceProxy proxy = new PreferenceProxy();

        request.setAttribute("mailActive", proxy.getEmailActive());
        request.setAttribute("xmppActive", proxy.getXmppActive());
        request.setAttribute("wmActive", proxy.getWmActive());
        request.setAttribute("smsActive", proxy.getSmsActive());
		
		// Forwards without changing any stored settings; this action only reads.
		return mapping.findForward("ACTION_RECIPIENT");
	}

}
