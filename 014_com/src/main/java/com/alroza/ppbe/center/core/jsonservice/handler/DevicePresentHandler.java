/*
 * Builds the device management view. It marks DEVICE as the current view and resolves the view
 * state for the session. It then lets FacilityNodeBuilder fill the node tree. Finally it puts
 * status counts, network health, total load watts and an energy threshold status into a Management
 * wrapper.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.dashboard.FacilityNodeBuilder;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.management.present.Management;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.Stats;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class DevicePresentHandler implements RequestHandler {
	
	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		
		// Recorded in the context so later requests know which management view is showing.
		context.getContext().setAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW, ManagementView.DEVICE.name());

		DeviceManagement deviceManagement = CenterContext.getInstance().getStateHolder();
		
		Locale locale = (Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages msgs = i18nMessagesEssential.createMessages();
		msgs.setLocale(locale);
		
		String dwrSessionId = (String) context.getContext().getAttribute("dwrSessionId");
		
		ViewState stateStore;
		// The registry's own state for this session takes priority. Otherwise a state cached in
		// the context is pushed into the registry. On the first request, a state is obtained from
		// the registry and cached in the context.
		if (CenterContext.getInstance().getOutletRegistry().hasViewState(dwrSessionId)) {
			stateStore = CenterContext.getInstance().getOutletRegistry().getViewState(dwrSessionId, ManagementView.DEVICE);
		} else {
			stateStore = (ViewState)context.getContext().getAttribute(ManagementView.DEVICE.name());
			if (stateStore == null) { // first time
				stateStore = CenterContext.getInstance().getOutletRegistry().getViewState(dwrSessionId, ManagementView.DEVICE);
				context.getContext().setAttribute(ManagementView.DEVICE.name(), stateStore);
			} else {
				CenterContext.getInstance().getOutletRegistry().setViewState(dwrSessionId, ManagementView.DEVICE, stateStore);
			}
		}

		Nodes rootNodes = new Nodes();

		FacilityNodeBuilder mgtList = new FacilityNodeBuilder(stateStore, msgs);
		mgtList.addNodes(null, -1, rootNodes);

		// Wrapper that hold all containers
		Management wrapper = new Management();
		
		// Statistics box
		Stats statistics = new Stats();
		statistics.setNormal(deviceManagement.getStatistics().getNormal());
		statistics.setSevere(deviceManagement.getStatistics().getSevere());
		statistics.setWarning(deviceManagement.getStatistics().getWarning());
		statistics.setUntouched(deviceManagement.getStatistics().getUntouched());
		statistics.setNetok(CenterContext.getInstance().getFacilityView().isNetworkOk());

		// add watts stats and the energy threshold status
		CenterPreference.EnergyThreshold energyPref = CenterContext.getInstance().getSettings().getDevice().getEnergyThreshold();
		long totalLoadWatts = 0;
		// Adds up each device's current-period load across every device in the store; for example,
		// devices at 300 and 450 give 750.
		for (Device device : CenterContext.getInstance().getFacilityStructure().getDevices())
			totalLoadWatts += device.getState().getOutput().getLoadCurrentPeriod();
		statistics.setLoadWatts(totalLoadWatts);
		
		// The low check runs after the high one, so if both conditions hold, LOW overwrites HIGH.
		// With neither breached, the status is left unset: for example, high 1000, low 200 and a
		// total of 750 set nothing.
		if (energyPref.hasAllHighThreshold()) {
			if (totalLoadWatts > energyPref.getAllHighThreshold().value())
				statistics.setEnergyStatus(Stats.ALL_DEVICE_LOAD_HIGH);
		}
		if (energyPref.hasAllLowThreshold()) {
			if (energyPref.getAllLowThreshold().value() > totalLoadWatts)
				statistics.setEnergyStatus(Stats.ALL_DEVICE_LOAD_LOW);
		}
		
		wrapper.setStats(statistics);

		// add root of management list
		wrapper.setRoot(rootNodes);

		wrapper.setView(ManagementView.DEVICE);

		return wrapper;
	}
}
