/*
 * Builds the list of computer loads that can be acted on beneath a group or a power device. handle
 * checks that the requested group or PDU/UPS/ATS device exists. collectCandidates then walks the
 * structure recursively: a group descends into its subgroups, its devices and its own loads, and a
 * device descends into its loads, following each PDU load to the PDU device found at that address.
 * addCandidate filters loads and removes duplicates by address, using a set that the handler
 * instance shares and empties at the start of each request.
 */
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
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.NodeType;
import com.alroza.ppbe.center.core.xml.facility.config.control.nodelist.ViewType;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CtrlLoadListQueryHandler implements RequestHandler {
	/**
	 * The store is captured once, when the handler is constructed, and reused for every request.
	 */
	FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();
	/**
	 * Holds the addresses already emitted during the current request; a load whose address is here
	 * is skipped, so a computer reachable by several paths, such as through a UPS and the PDU it
	 * feeds, appears only once.
	 */
	Set<String> addedAddresses = Collections.synchronizedSet(new HashSet<String>());
	
	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {
		// get locale for event messages
		Locale locale = (Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages msgs = i18nMessagesEssential.createMessages();
		msgs.setLocale(locale);
		// Must run before collecting, otherwise addresses from an earlier request would suppress
		// loads in this one.
		addedAddresses.clear();
		
		Candidates result = new Candidates();

		// get the input
		CtrlNodeListQuery buttonInfo = (CtrlNodeListQuery) object;
		int ownerId = buttonInfo.getNodeId();
		ViewType view = buttonInfo.getView();
		NodeType nodeType = buttonInfo.getNodeType();

		// check if requested group exists
		if (nodeType == NodeType.TYPE_GROUP) {
			Group group = facilityStructure.getGroup(ownerId);
			// if requested group is not found.
			if (group == null) {
				// A missing group gets error code 40 with a localized message; a missing device
				// below gets the same code.
				throw new RequestException(40,
						msgs.getString("no_computer_lists_group"));
			}
		} else if (nodeType == NodeType.TYPE_PDU || nodeType == NodeType.TYPE_UPS || nodeType == NodeType.TYPE_ATS) {
			Device load = facilityStructure.getDevice(ownerId);
			if (load == null) {
				throw new RequestException(40,
						msgs.getString("no_computer_lists_device"));
			}
		}

		// collect candidate loads. Construct a branch's candidates here
		collectCandidates(result.getCandidate(), view, nodeType, ownerId);

		// Node types other than a group or PDU/UPS/ATS are not checked and return an empty list,
		// because collectCandidates has no case for them.
		return result;
	}
	
	/**
	 * Get candidate loads
	 */
	private void collectCandidates(List<Candidate> list, ViewType view, NodeType nodeType, int ownerId) {
		// when we reach the leaf-level, gain load candidate
		switch (nodeType) {
		case TYPE_GROUP:
			// Only the top-level id was checked in handle; subgroup ids come from the parent group
			// itself.
			Group group = facilityStructure.getGroup(ownerId);
			// if a group has children group
			if (!group.getGroups().isEmpty()) {
				for (Group deliver : group.getGroups()) // loop through the group's children's group
					collectCandidates(list, view, NodeType.TYPE_GROUP, deliver.getId());
			}
			// if a group has UPS/ PDU children device
			if (!group.getDevices().isEmpty()) {
				// Device types map to node types as PDU to PDU, AGENT and RMC to UPS, and ATS to
				// ATS; other device types are not descended into.
				for (Device deliver : group.getDevices()) {
					DeviceType deviceType = deliver.getType();
					if (deviceType == DeviceType.PDU) {
						collectCandidates(list, view, NodeType.TYPE_PDU, deliver.getId());
					} else if (deviceType == DeviceType.AGENT || deviceType == DeviceType.RMC) {
						collectCandidates(list, view, NodeType.TYPE_UPS, deliver.getId());
					} else if (deviceType == DeviceType.ATS) {
						collectCandidates(list, view, NodeType.TYPE_ATS, deliver.getId());
					}
				}
			}
			// if a group has load children (computers & equipment)
			if (!group.getLoads().isEmpty()) {
					for (Load deliver : group.getLoads())
						addCandidate(list, deliver);
			}
			break;
		case TYPE_UPS:
		case TYPE_PDU:
		case TYPE_ATS:
			// AGENT and CLIENT loads become candidates directly; a PDU load is resolved by address
			// to its device, whose loads are collected in turn; other load types are ignored.
			Device load = facilityStructure.getDevice(ownerId);
			// if a device(ups/ pdu/ ats) has computers as the load
			if (!load.getLoads().isEmpty()) {
				for (Load deliver : load.getLoads()) {
					if (deliver.getType() == LoadType.AGENT || deliver.getType() == LoadType.CLIENT) {
						addCandidate(list, deliver);
					} else if (deliver.getType() == LoadType.PDU) {
						String address = deliver.getAddress();
						
						Device pduLoad = facilityStructure.findDeviceByAddress(address);
						// A PDU load whose address matches no known device is skipped.
						if (pduLoad != null)
							collectCandidates(list, view, nodeType, pduLoad.getId());
					}
				}
			}
		}
	}

	/**
	 * Adds the load as a candidate unless it is skipped or its address was already added.
	 */
	private void addCandidate(List<Candidate> list, Load load) {
		// Filters apply in order: equipment, untouched loads, loads reported as shut down (a null
		// shutdown flag counts as not shut down), then addresses already seen.
		if (load.getType() == LoadType.EQUIPMENT) // computer list does not list Equipment
			return;
		if (load.isUntouched())
			return;
		if (load.isShutdown() != null && load.isShutdown()) {
			return;
		}
		if (addedAddresses.contains(load.getAddress())) {
			return;
		}
		
		// The address is recorded before the candidate is added, so later paths to the same
		// computer are dropped.
		addedAddresses.add(load.getAddress());
		Candidate item = new Candidate();
		item.setNodeId(load.getId());
		item.setName(load.getName());
		// Every candidate starts checked and enabled.
		item.setType(NodeType.fromValue(load.getType()));
		Immediate immediate = new Immediate();
		immediate.setChecked(true);
		immediate.setEnabled(true);
		item.setImmediate(immediate);
		list.add(item);
	}
}
