/*
 * Forwards every request straight to the BATTERY_BACKUP_ENERGYWISE view, reading nothing from the
 * form, request or session and setting no values.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Energywise extends Action {
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return mapping.findForward("BATTERY_BACKUP_ENERGYWISE");
	}	
}
