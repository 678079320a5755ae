/*
 * Prepares the recipient page from three sources: the working days and duty hours in the device's
 * general settings, the enabled-state texts of the mail, XMPP, messenger and SMS channels from the
 * preference proxy, and whether the OS lacks Windows messenger support. All of these become
 * request attributes, and the support flag is also set on the form, before forwarding to
 * ACTION_RECIPIENT.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.ui.web.forms.ActionRecipientForm;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionRecipient extends Action {
	
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws Exception {
		// Initial parameters
		String mailActive = null;
		String xmppActive = null;
		String wmActive = null;
		String smsActive = null;
		String dutyOnTime = null;
		String dutyOffTime = null;
		
		// Get parameters for Send Time setting
		// the send time is the general settings' working days and duty hours
		final Preference.GeneralSettings sendTime = AgentContext.getInstance().getDeviceConfig().getGeneral();
		
		// Each working-day value is turned by JspTool.getCheckBoxState into the state string the
		// page's checkbox uses.
		String dayMon = JspTool.getCheckBoxState(sendTime.getWorkingDayMon().value());
		String dayTue = JspTool.getCheckBoxState(sendTime.getWorkingDayTue().value());
		String dayWed = JspTool.getCheckBoxState(sendTime.getWorkingDayWed().value());
		String dayThu = JspTool.getCheckBoxState(sendTime.getWorkingDayThu().value());
		String dayFri = JspTool.getCheckBoxState(sendTime.getWorkingDayFri().value());
		String daySat = JspTool.getCheckBoxState(sendTime.getWorkingDaySat().value());
		String daySun = JspTool.getCheckBoxState(sendTime.getWorkingDaySun().value());
		
		// Windows messenger is not supported on Linux and Mac OS X
		boolean noWmSupport = OperationSystem.isLinux() || OperationSystem.isMacOSX();
		
		
		// Duty on and off times are sent in their plain string form, with no formatting.
		dutyOnTime = String.valueOf(sendTime.getDutyOnTime().value());
		dutyOffTime = String.valueOf(sendTime.getDutyOffTime().value());
		
		// The page reads these by attribute name, so any rename here must be matched in the page.
		request.setAttribute("daySun", daySun);
		request.setAttribute("dayMon", dayMon);
		request.setAttribute("dayTue", dayTue);
		request.setAttribute("dayWed", dayWed);
		request.setAttribute("dayThu", dayThu);
		request.setAttribute("dayFri", dayFri);
		request.setAttribute("daySat", daySat);
		request.setAttribute("dutyOnTime",dutyOnTime);
		request.setAttribute("dutyOffTime",dutyOffTime);
		request.setAttribute("noWmSupport",noWmSupport);
		
		ActionRecipientForm actionRecipientForm = (ActionRecipientForm)form;
		// The flag goes both to the request and to the form, so the page can read it either way.
		actionRecipientForm.setValue("noWmSupport",noWmSupport);
		
		PreferenceProxy pfProxy = new PreferenceProxy();
		                
        // The four texts are read from a fresh proxy on each request and passed on unchanged.
        mailActive = pfProxy.getMailEnabledText();                
		xmppActive = pfProxy.getAlarmEnabledText();						
		wmActive = pfProxy.getAlarmSoundText();	
		smsActive = pfProxy.getAdminAlertText();
		
		
		request.setAttribute("mailActive", mailActive);
		request.setAttribute("xmppActive", xmppActive);
		request.setAttribute("wmActive", wmActive);
		request.setAttribute("smsActive", smsActive);
		
		return mapping.findForward("ACTION_RECIPIENT");

	}

}
