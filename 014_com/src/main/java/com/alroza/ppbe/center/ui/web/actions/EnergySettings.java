/*
 * Loads the stored energy thresholds into the form, scaled down by 1000, and forwards to the
 * energy settings page. Each of the four thresholds is set only when the settings report it
 * present, so an absent threshold gets no value from this action.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EnergySettings extends Action {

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
		MapForm mapForm = (MapForm) form;
		CenterPreference.EnergyThreshold energy = CenterContext
			.getInstance()
			.getSettings()
			.getDevice()
			.getEnergyThreshold();

		// Dividing by 1000.0 gives a fractional result: a stored 2500 appears as 2.5 and a stored
		// 1 as 0.001.
		if (energy.hasAllHighThreshold()) {
			mapForm.setValue("allHighThreshold", energy.getAllHighThreshold().value() / 1000.0);
		}

		if (energy.hasAllLowThreshold()) {
			mapForm.setValue("allLowThreshold", energy.getAllLowThreshold().value() / 1000.0);
		}

		// The default pair follows the same rule as the all pair above: present means scaled and
		// set, absent means left alone.
		if (energy.hasDefaultHighThreshold()) {
			mapForm.setValue("defaultHighThreshold", energy.getDefaultHighThreshold().value() / 1000.0);
		}

		if (energy.hasDefaultLowThreshold()) {
			mapForm.setValue("defaultLowThreshold", energy.getDefaultLowThreshold().value() / 1000.0);
		}
		
		return mapping.findForward("ENERGY_SETTINGS");
	}

}
