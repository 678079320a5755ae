/*
 * Flattens the current facility tree into one list for the energy statistics page and adds the
 * server's current time in milliseconds. Top-level groups are expanded first by traverse, depth
 * first, and the top-level devices follow them. Each group and device becomes one Facility entry.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.center.ui.web.models.Facility;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EnergyStatistics extends Action {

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

		Facilities facilities = CenterContext.getInstance().getStateHolder().getFacilities();

		List<Facility> allFacilities = new ArrayList<Facility>();

		// Order: each top-level group's whole subtree, then the top-level devices.
		for (Group group : facilities.getGroups()) {
			traverse(group, allFacilities);
		}

		for (Device device : facilities.getDevices()) {
			allFacilities.add(new Facility(device));
		}

		mapForm.setValue("facilities", allFacilities);

		// Server clock at the moment the page is built, from System.currentTimeMillis.
		long datetimeMillisec = System.currentTimeMillis();
		mapForm.setValue("datetimeMillisec", datetimeMillisec);

		return mapping.findForward("ENERGY_STATISTICS");
	}

	/**
	 * Pre-order walk: the group itself, then each subgroup's subtree, then its own devices. A
	 * group in the LOAD view is skipped together with everything under it; top-level devices are
	 * added by execute without this check. For group A holding subgroup B and device d1, with B
	 * holding d2, the list gets A, B, d2, d1.
	 */
	private void traverse(Group group, List<Facility> allFacilities) {
		if (group.getBelongView() == ManagementView.LOAD) {
			return;
		}

		allFacilities.add(new Facility(group));

		if (!group.getGroups().isEmpty()) {
			for (Group group1 : group.getGroups()) {
				traverse(group1, allFacilities);
			}
		}
		if (group.getDevices().isEmpty()) {
			return;
		}
		for (Device device : group.getDevices()) {
			allFacilities.add(new Facility(device));
		}

	}

}
