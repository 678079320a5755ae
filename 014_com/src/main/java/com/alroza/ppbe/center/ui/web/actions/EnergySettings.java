package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.ConfigSource;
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
		ConfigSource.Energy energy = CenterContext
			.getInstance()
			.getConfigSource()
			.getSettings()
			.getEnergy();

		if (energy.hasAllHigh()) {
			mapForm.setValue("allHighThreshold", energy.getAllHigh().value() / 1000.0);
		}

		if (energy.hasAllLow()) {
			mapForm.setValue("allLowThreshold", energy.getAllLow().value() / 1000.0);
		}

		if (energy.hasDefaultHigh()) {
			mapForm.setValue("defaultHighThreshold", energy.getDefaultHigh().value() / 1000.0);
		}

		if (energy.hasDefaultLow()) {
			mapForm.setValue("defaultLowThreshold", energy.getDefaultLow().value() / 1000.0);
		}
		
		return mapping.findForward("ENERGY_SETTINGS");
	}

}
