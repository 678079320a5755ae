package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.Candidate;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.Candidates;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.CtrlNodeListQuery;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.Immediate;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.NodeCtrlAction;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.NodeType;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.ViewType;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Event;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.Locale;

/**
 * Lists the devices or loads in a group and all its subgroups that a power-on, power-off,
 * power-cycle or battery-test action applies to. Each entry comes with its initial checked and
 * enabled state.
 */
public class CtrlNodeListQueryHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		// get locale for event messages
		Locale locale = (Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages msgs = i18nMessagesEssential.createMessages();
		msgs.setLocale(locale);

		Candidates result = new Candidates();

		// get the input
		CtrlNodeListQuery buttonInfo = (CtrlNodeListQuery) object;
		int groupSchemaId = buttonInfo.getNodeId();
		NodeCtrlAction whichButton = buttonInfo.getNodeCtrlAction();
		ViewType view = buttonInfo.getView();

		// check if requested group exist
		FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();
		Group group = facilityStructure.getGroup(groupSchemaId);
		// if requested group is not found.
		if (group == null) {
			throw new RequestException(40,
					msgs.getString("no_device_lists_group"));
		}

		// collect candidate devices
		collectCandidates(group, result.getCandidate(), whichButton, view);

		return result;
	}
	
	/**
	 * Get the candidate devices or loads of a group and its subgroups
	 * @param group the group to scan
	 * @param list of candidates
	 * @param action type of node control action
	 * @param view type of view
	 */
	private void collectCandidates(Group group, List<Candidate> list, NodeCtrlAction action, ViewType view) {
		// The DEVICE view lists devices. Any other view lists loads.
		if (view == ViewType.DEVICE) {
			if (!group.getDevices().isEmpty()) {
				for (Device device : group.getDevices()) {
					
					if (device.isUntouched()) // skip "untouched" devices
						continue;
					
					// A missing system state or a null flag counts as communication established.
					// Only an explicit false skips the device.
					if (device.getState().getSystem() != null && device.getState().getSystem().isLocalCommEstablished() != null &&
							!device.getState().getSystem().isLocalCommEstablished()) // skip devices with "local communication lost" state
						continue;
					
					boolean isValid = false;
					boolean checked = false;
					boolean enabled = false;

					switch (action) {
					case POWER_ON:
						// Power-on applies only to devices reported off, and a null flag counts as
						// not off. Such a device is checked, and enabled only if one of its loads
						// is available.
						isValid = device.getState().isPowerOff() != null && device.getState().isPowerOff();
						if (isValid) {
							checked = true;
							enabled = hasAvailableLoad(device);
						}
						break;
					case POWER_OFF:
					case POWER_CYCLE:
						isValid = device.getState().isPowerOn() != null && device.getState().isPowerOn();
						if (isValid) {
							// For off and cycle, a device with an available load is offered
							// unchecked but editable. With none, it is checked and locked.
							enabled = hasAvailableLoad(device); 
							checked = !enabled;
						}
						break;
					case BATTERY_TEST:
						// Battery test applies to every device except PDUs and legacy RMCs.
						// Checked and enabled both stay false.
						isValid = device.getType() != DeviceType.PDU && (device.getType() != DeviceType.RMC || !device.isLegacy());
						break;
					}
	
					if (!isValid)
						continue; // skip this device
	
					Candidate candidate = new Candidate();
					Immediate immediate = new Immediate();
					immediate.setChecked(checked);
					immediate.setEnabled(enabled);
					candidate.setImmediate(immediate);
	
					candidate.setNodeId(device.getId());
					candidate.setName(device.getPrefixName());
					// Any other device type leaves the candidate without a node type.
					switch (device.getType()) {
					case AGENT:
					case RMC:
						candidate.setType(NodeType.TYPE_UPS);
						break;
					case PDU:
						candidate.setType(NodeType.TYPE_PDU);
						break;
					case ATS:
						candidate.setType(NodeType.TYPE_ATS);
						break;
					}
	
					list.add(candidate);
				}
			}
		} else { // Load
			if (!group.getLoads().isEmpty()) {

				FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();
				for (Load load : group.getLoads()) {
	
					// Loads are kept only if the outlet feeding them exists and is handleable.
					// This check runs before any device state is read.
					Device device = facilityStructure.getDevice(load.getDeviceId());
					Outlet outlet = CenterContext.getInstance().getOutlet2(device, load.getOutletId());
					if (outlet == null || outlet.isHandleable() == false) // check if the outlet exists and is
																		// capable of handling (node control)
						continue;
	
					Event event = device.getState().getEvent();
	
					if (device.isUntouched()) // skip "untouched" devices
						continue;
	
					// A null local-comm-lost flag counts as communication not lost.
					if (event.isLocalCommLost() != null && event.isLocalCommLost()) // skip devices with "local communication
																					// lost" state
						continue;
	
					boolean isValid = false;
	
					// check if button applies to the load
					switch (action) {
					case POWER_ON:
						isValid = !outlet.isOn();
						break;
					case POWER_OFF:
					case POWER_CYCLE:
						isValid = outlet.isOn();
						break;
					// Battery test never applies to loads, so no load is listed for it.
					case BATTERY_TEST:
						break;
					}
	
					if (!isValid)
						continue;
	
					Immediate immediate = new Immediate();
					// On power-on, loads fed by AGENT or RMC are checked and locked, and loads fed
					// by a PDU are checked and editable. Other device types leave the Immediate at
					// its defaults.
					if (action == NodeCtrlAction.POWER_ON) {
						// for power on, the state depends on the type of the device feeding the load
						switch (device.getType()) {
						case AGENT:
						case RMC:
							immediate.setChecked(true);
							immediate.setEnabled(false);
							break;
						case PDU:
							immediate.setChecked(true);
							immediate.setEnabled(true);
							break;
						default:
							break;
						}
					} else {
						// otherwise the state depends on the type of the load
						switch (load.getType()) {
						case CLIENT:
							immediate.setChecked(false);
							immediate.setEnabled(true);
							break;
						case EQUIPMENT:
							immediate.setChecked(true);
							immediate.setEnabled(false);
							break;
						}
					}
	
					Candidate candidate = new Candidate();
					candidate.setNodeId(load.getId());
					candidate.setName(load.getPrefixName());
					candidate.setImmediate(immediate);
					switch (load.getType()) {
					case CLIENT:
						candidate.setType(NodeType.TYPE_CLIENT);
						break;
					case EQUIPMENT:
						candidate.setType(NodeType.TYPE_EQUIPMENT);
						break;
					case AGENT:
						candidate.setType(NodeType.TYPE_AGENT);
						break;
					}
	
					list.add(candidate);
				}
			}
		}
		// Subgroups are scanned after the group's own entries, depth first, in both views.
		if (!group.getGroups().isEmpty()) { // if group has subgroup
			for (Group subGroup : group.getGroups()) {
				collectCandidates(subGroup, list, action, view);
			}
		}
	}
	
	/**
	 * Helper function to check if a device has an available load
	 * 
	 * @param device
	 * @return if a device has an available load.
	 */
	private boolean hasAvailableLoad(Device device) {

		// True as soon as one load reports available. A device with no loads gives false.
		boolean result = false;
		for (Load load : device.getLoads()) {
			if (load.isAvailable()) {
				result = true;
				break;
			}
		}
		return result;
	}
}
