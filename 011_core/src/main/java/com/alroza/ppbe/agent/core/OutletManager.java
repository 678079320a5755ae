/*
 * Keeps an in-memory layout of power outlets. Group 0 mirrors the UPS outlets, and each PDU or ATS
 * plugged into one of them gets its own group, keyed by the equipment id of that PDU's outlet in
 * group 0. Each group pre-fills slots 1..size with blank PowerEquipment placeholders. An occupant
 * reuses a free placeholder, or else joins the slot as an extra outlet. Registry callbacks and
 * syncFromConfig keep the layout in step with stored clients, equipment and PDUs, while
 * changeOutlet applies a rearrangement by updating those stores and reporting the affected groups.
 * Most changes lock the groups map.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.communication.client.ResponseHandler;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid;
import com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class OutletManager {

	/**
	 * Prefix for Logger output on the client register and modify paths.
	 */
	String logTag = "OutletConfigManagement::";

	/**
	 * Shared by every OutletManager and reset to 0 by the constructor. nextOutletId raises it by
	 * STEP before returning, so the first equipment id handed out is 1.
	 */
	static int idCounter;
	static final int STEP = 1;

	/**
	 * These initializers run before the constructor body, so AgentContext must already hold its
	 * config, device manager and outlet registry when an OutletManager is built.
	 */
	Preference.GeneralSettings outletConfig = AgentContext.getInstance().getDeviceConfig().getGeneral();
	ClientManager clientManager = AgentContext.getInstance().getDeviceManager();
	ProtectedDeviceManager pduStore = AgentContext.getInstance().getOutletRegistry();
	/**
	 * Receives the equipment lists of groups touched by changeOutlet and swapOutlet, keyed by
	 * group id.
	 */
	PowerEquipGridBuilder equipmentReporter = new PowerEquipGridBuilder();

	/**
	 * Key of the UPS outlet group. PDU groups are keyed by equipment ids, which come from
	 * nextOutletId and start at 1, so they never clash with this key.
	 */
	public static final int AGENT_GROUP_ID = 0;
	/**
	 * Maps group id to group. The map object is also the monitor that most layout changes in this
	 * class lock on.
	 */
	ConcurrentHashMap<Integer, OutletGroup> groups;

	/**
	 * Builds group 0 with one placeholder per UPS outlet, then hooks clientListener to the device
	 * manager and pduListener to the outlet registry. equipmentListener is not registered here;
	 * storeEquipment, dropEquipment and changeOutlet call it directly.
	 */
	public OutletManager() {
		// Resetting the shared counter restarts equipment ids at 1 for each new manager. With 4
		// UPS outlets, slots 1..4 receive equipment ids 1..4.
		idCounter = 0;
		groups = new ConcurrentHashMap<Integer, OutletGroup>();
		int outletCount = AgentContext.getInstance().getDeviceConfig().getUps().getOutletsAmount();
		OutletGroup agentGroup = new OutletGroup(outletCount, true, AGENT_GROUP_ID);
		synchronized (groups) {
			groups.put(agentGroup.getGroupId(), agentGroup);
		}
		clientListener = new NameListener() {
			@Override
			public void add(String deviceKey) {
				onClientAdded(deviceKey);
			}

			@Override
			public void onNameChanged(String deviceKey) {
				onClientModified(deviceKey);
			}

			@Override
			public void remove(String deviceKey) {
				onClientRemoved(deviceKey);
			}
		};

		equipmentListener = new StatusListener() {
			@Override
			public void onStart(int equipmentId) {
				addEquipment(equipmentId);
			}

			@Override
			public void onReset(int equipmentId) {
				updateEquipment(equipmentId);
			}

			@Override
			public void onStop(int equipmentId) {
				removeEquipment(equipmentId);
			}
		};

		pduListener = new OutletListener() {
			@Override
			public void add(int pduId) {
				addPdu(pduId);
			}

			@Override
			public void setOutletBank(int pduId) {
				updatePdu(pduId);
			}

			@Override
			public void remove(int pduId) {
				removePdu(pduId);
			}
		};

		AgentContext.getInstance().getDeviceManager().addListener(clientListener);
		AgentContext.getInstance().getOutletRegistry().addListener(pduListener);
	}

	/**
	 * Rebuilds the layout from stored settings: it sizes group 0, places the agent itself, then
	 * adds each stored equipment and every client flagged as a protected system. Group 0 must be
	 * resized before the agent's slot is checked against its size.
	 */
	void syncFromConfig() {
		Preference pref = AgentContext.getInstance().getDeviceConfig();
		/// Outlet
		OutletGroup agentGroup = findGroup(AGENT_GROUP_ID);
		agentGroup.resize(pref.getUps().getOutletsAmount());

		int assignedOutletId = pref.getGeneral().getPowerByOutletId().value();
		int assignedPduId = pref.getGeneral().getPowerByDeviceId().value();
		// An agent powered straight from the UPS whose slot lies past the outlet count falls back
		// to slot 1, and the setting is corrected to match. For example, slot 6 with 4 UPS outlets
		// becomes slot 1.
		if (assignedPduId == 0 && assignedOutletId > agentGroup.getSize()) {
			pref.getGeneral().getPowerByOutletId().setValue(1);
			assignedOutletId = 1;
		}

		OutletGroup targetGroup = findGroupForSource(assignedPduId);

		synchronized (groups) {
			// A free slot means its single placeholder can be overwritten. Otherwise the agent
			// becomes an extra outlet sharing that slot.
			if (targetGroup.isSlotFree(assignedOutletId)) {
				Vector<PowerEquipment> agents = targetGroup.getOutletsInSlot(assignedOutletId);
				PowerEquipment agent = agents.firstElement();
				fillAgentOutlet(agent, assignedOutletId);
			} else {
				PowerEquipment agent = new PowerEquipment();
				fillAgentOutlet(agent, assignedOutletId);
				targetGroup.addOutlet(agent);
			}
		}

		/// Equipment
		Iterator iterator = AgentContext.getInstance().getAlarms().getEquipments().iterator();
		// Equipment and protected clients are added after the agent, each through the same slot
		// rules the live listener callbacks use.
		while (iterator.hasNext()) {
			addEquipmentEntry((DbEquipment) iterator.next());
		}
		for (DbClient client : AgentContext.getInstance().getDeviceManager().getAllClients()) {
			if (client.isProtectedSystem()) {
				placeClient(client);
			}
		}

	}

	/**
	 * Resolves the group fed by a PDU id. An id of 0 means group 0. Any other id is looked up
	 * first as a PDU outlet and then as an ATS outlet, and that outlet's equipment id is the group
	 * key. For a nonzero id, such an outlet is expected to exist.
	 */
	private OutletGroup findGroupForSource(int assignedPduId) {
		OutletGroup targetGroup;
		synchronized (groups) {
			if (assignedPduId == 0) {
				targetGroup = findGroup(AGENT_GROUP_ID);
			} else {
				PowerEquipment agentsOutlet = findOutletByType(assignedPduId, PowerEquipment.EquipmentType.PDU);
				if (agentsOutlet == null)
					agentsOutlet = findOutletByType(assignedPduId, PowerEquipment.EquipmentType.ATS);
				targetGroup = findGroup(agentsOutlet.getEquipmentId());
			}
		}
		return targetGroup;
	}

	/**
	 * Moves an outlet. The old one leaves its group, or is cleared if it was the last in its slot.
	 * The new one lands in the group of its PDU id, or in group 0 when no group matches. Returns
	 * the object actually stored, which is the reused placeholder when the target slot was free.
	 * The old outlet must be in some group.
	 */
	public PowerEquipment saveOutlet(PowerEquipment oldOutlet, PowerEquipment newOutlet) {
		synchronized (groups) {
			OutletGroup oldGroup = findGroupContainingOutlet(oldOutlet.getEquipmentId());
			OutletGroup newGroup = findGroupByPduId(newOutlet.getPduId());
			if (newGroup == null) {
				newGroup = groups.get(AGENT_GROUP_ID);
			}

			oldGroup.removeOutlet(oldOutlet);

			if (newGroup.isSlotFree(newOutlet.getOutletId())) {
				Vector<PowerEquipment> agents = newGroup.getOutletsInSlot(newOutlet.getOutletId());
				PowerEquipment agent = agents.firstElement();
				agent.copyFrom(newOutlet);
				return agent;
			} else {
				newGroup.addOutlet(newOutlet);
				return newOutlet;
			}
		}
	}

	/**
	 * Rebuilds the AGENT outlet from the general settings and moves it with saveOutlet, so a
	 * changed power source or slot takes effect. Returns null when no group holds an AGENT outlet.
	 */
	public PowerEquipment registerAgentOutlet() {
		synchronized (groups) {
			PowerEquipment agent = findAgentOutlet();
			if (agent != null) {
				PowerEquipment newOutlet = new PowerEquipment();
				newOutlet.setName(outletConfig.getName().value());
				newOutlet.setLocation(outletConfig.getLocation().value());
				newOutlet.setContact(outletConfig.getContact().value());
				newOutlet.setType(PowerEquipment.EquipmentType.AGENT);
				newOutlet.available = true;
				newOutlet.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
				newOutlet.setOutletId(outletConfig.powerByOutletId.value());
				newOutlet.setPduId(outletConfig.powerByDeviceId.value());
				return saveOutlet(agent, newOutlet);
			}
		}
		return null;
	}

	/**
	 * Returns the first AGENT outlet found. ConcurrentHashMap does not define the order in which
	 * groups are visited.
	 */
	private PowerEquipment findAgentOutlet() {
		Collection<OutletGroup> grps = groups.values();
		Iterator<OutletGroup> iter = grps.iterator();
		while (iter.hasNext()) {
			OutletGroup grp = iter.next();
			PowerEquipment agent = grp.getAgentOutlet();
			if (agent != null)
				return agent;
		}
		return null;
	}

	/**
	 * Leaves the PDU id untouched, so the caller decides which group the agent belongs to.
	 */
	private void fillAgentOutlet(PowerEquipment agent, int assignedOutletId) {
		agent.setName(outletConfig.getName().value());
		agent.setLocation(outletConfig.getLocation().value());
		agent.setContact(outletConfig.getContact().value());
		agent.setType(PowerEquipment.EquipmentType.AGENT);
		agent.available = true;
		agent.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
		agent.setOutletId(assignedOutletId);
	}

	/**
	 * Registry callback for a new PDU. An id that no longer resolves is ignored.
	 */
	protected void addPdu(int pduId) {
		DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceById(pduId);
		if (pdu != null) {
			registerPdu(pdu);
		}
	}

	/**
	 * Gives a PDU an outlet in group 0 and a group of its own, sized to the PDU's outlet count. A
	 * PDU already present in group 0 is routed to updatePdu instead of getting a second outlet.
	 */
	private void registerPdu(DbProtectedDevice pdu) {
		synchronized (groups) {
			int outletId = findOutletIdForDevice(pdu.getId());
			if (outletId == -1) {
				/// register PDU to agent, but without any outlet
				OutletGroup agentGroup = findGroup(AGENT_GROUP_ID);
				// When the PDU's slot holds a single free placeholder, that placeholder takes the
				// PDU's details and keeps its equipment id, which becomes the new group's key.
				// Otherwise addPduOutlet adds a new shared-slot outlet and group.
				if (agentGroup.isSlotFree(pdu.getOutlet())) {
					/// get original agent outlet
					Vector<PowerEquipment> agents = agentGroup.getOutletsInSlot(pdu.getOutlet());
					PowerEquipment oldAgentOutlet = agents.firstElement();

					/// save agent as pdu information
					PowerEquipment newAgentOutlet = new PowerEquipment();
					newAgentOutlet.setFromPdu(pdu);
					oldAgentOutlet.copyFrom(newAgentOutlet);

					/// create a group
					int size = pdu.getOutletSize();
					OutletGroup group = new OutletGroup(size, false, oldAgentOutlet.getEquipmentId());
					groups.put(oldAgentOutlet.getEquipmentId(), group);
					// Every outlet of the new group records the PDU's address and id, which is how
					// later lookups tie them back to the PDU.
					group.setSource(pdu.getAddress());
					group.setPduIdForAll(pdu.getId());
				} else {
					agentGroup.addPduOutlet(pdu);
				}
			} else {
				/// there should always be something, treat as "updatePdu"
				updatePdu(pdu.getId());
			}
		}
	}

	/**
	 * Registry callback for a changed PDU. It resizes the PDU's group to the new outlet count,
	 * stamps the PDU id on every outlet again, and moves or refreshes the PDU's outlet in group 0.
	 * It stops quietly if the PDU, its group-0 outlet or its group cannot be found.
	 */
	protected void updatePdu(int pPduId) {
		synchronized (groups) {
			DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceById(pPduId);
			if (pdu == null)
				return;

			int outletId = findOutletIdForDevice(pPduId);
			if (outletId == -1)
				return;

			OutletGroup group = findGroup(outletId);
			if (group == null)
				return;
			group.resize(pdu.getOutletSize());
			group.setPduIdForAll(pPduId);

			OutletGroup agentGroup = findGroup(AGENT_GROUP_ID);
			PowerEquipment oldAgentOutlet = agentGroup.getOutlet(outletId);
			PowerEquipment newAgentOutlet = new PowerEquipment();
			newAgentOutlet.setFromPdu(pdu);
			// With an unchanged slot, the same object is updated and the group key stays. With a
			// new slot, the old outlet is cleared or removed, and the PDU takes a placeholder or a
			// fresh outlet, either of which has a different equipment id.
			PowerEquipment outletNew = agentGroup.placeOutlet(oldAgentOutlet, newAgentOutlet);

			// the group is keyed by the id of its PDU outlet, which may have changed
			groups.remove(group.getGroupId());
			group.setGroupId(outletNew.getEquipmentId());
			groups.put(group.getGroupId(), group);
		}
	}

	protected void removePdu(int pPduId) {
		synchronized (groups) {
			OutletGroup agentGroup = findGroup(AGENT_GROUP_ID);

			int outletId = findOutletIdForDevice(pPduId);
			if (outletId == -1)
				return;

			PowerEquipment agentOutlet = agentGroup.getOutlet(outletId);

			agentGroup.removeOutlet(agentOutlet);

			// The group key equals the removed outlet's equipment id, so the same number drops the
			// PDU's whole group along with every outlet in it.
			OutletGroup group = findGroup(outletId);
			if (group != null)
				groups.remove(outletId);
		}
	}

	/**
	 * Listener entry for newly stored equipment. An id that no longer resolves is ignored.
	 */
	protected void addEquipment(int equipmentId) {
		Preference pref = AgentContext.getInstance().getDeviceConfig();
		DbEquipment equipment = AgentContext.getInstance().getAlarms().getEquipmentById(equipmentId);
		if (equipment != null) {
			addEquipmentEntry(equipment);
		}
	}

	/**
	 * Puts one stored equipment record into the group named by its protected device id, or into
	 * group 0 for id 0. Records whose PDU is unknown to the registry, or has no group, are
	 * skipped.
	 */
	private void addEquipmentEntry(DbEquipment pEquipment) {
		synchronized (groups) {
			OutletGroup targetGroup;
			int pduId = pEquipment.getProtectedDeviceId();
			if (pduId == 0) {
				targetGroup = findGroup(AGENT_GROUP_ID);
			} else {
				DbProtectedDevice pdu = pduStore.findDeviceById(pduId);
				if (pdu == null) {
					return;
				}
				targetGroup = findGroupByPduId(pduId);
			}
			if (targetGroup == null) {
				return;
			}
			// Example: in a group of size 8, slot 3 holding only a placeholder is free, so the
			// placeholder is filled. Slot 10 is never free, so addEquipment moves the record to
			// slot 1 and adds it there as an extra outlet.
			if (targetGroup.isSlotFree(pEquipment.getOutletId())) {
				Vector<PowerEquipment> equipments = targetGroup.getOutletsInSlot(pEquipment.getOutletId());
				PowerEquipment equipment = equipments.firstElement();
				equipment.setFromEquipment(pEquipment);
			} else {
				targetGroup.addEquipment(pEquipment);
			}
		}
	}

	/**
	 * Refreshes an equipment's outlet after its record changed, and moves it when the slot number
	 * changed. Only an EQUIPMENT outlet already in the group the record now names is touched; if
	 * the outlet sits in another group, nothing changes.
	 */
	protected void updateEquipment(int cloudEquipmentId) {
		synchronized (groups) {
			OutletGroup targetGroup;
			Preference pref = AgentContext.getInstance().getDeviceConfig();
			DbEquipment equipment = AgentContext.getInstance().getAlarms().getEquipmentById(cloudEquipmentId);
			if (equipment == null)
				return;

			int pduId = equipment.getProtectedDeviceId();
			if (pduId == 0) {
				targetGroup = findGroup(AGENT_GROUP_ID);
			} else {
				DbProtectedDevice pdu = pduStore.findDeviceById(pduId);
				if (pdu == null) {
					return;
				}
				targetGroup = findGroupByPduId(pduId);
			}

			if (targetGroup == null)
				return;

			if (targetGroup.findOutletByType(equipment.getId(), PowerEquipment.EquipmentType.EQUIPMENT) == null) {
				return;
			}

			PowerEquipment oldOutlet = targetGroup.findOutletByType(equipment.getId(), PowerEquipment.EquipmentType.EQUIPMENT);
			PowerEquipment newOutlet = new PowerEquipment();
			newOutlet.setFromEquipment(equipment);
			targetGroup.placeOutlet(oldOutlet, newOutlet);
		}
	}

	/**
	 * Removes the equipment's outlet from every group, or clears it when it is the last outlet in
	 * its slot.
	 */
	protected void removeEquipment(int equipmentId) {
		synchronized (groups) {
			Collection<OutletGroup> grps = groups.values();
			Iterator<OutletGroup> iter = grps.iterator();
			while (iter.hasNext()) {
				OutletGroup grp = iter.next();
				PowerEquipment equipment = grp.findOutletByType(equipmentId, PowerEquipment.EquipmentType.EQUIPMENT);
				if (equipment != null)
					grp.removeOutlet(equipment);
			}
		}
	}

	/**
	 * Adapters that route registry events to the handlers in this class. Only clientListener and
	 * pduListener are registered by the constructor.
	 */
	NameListener clientListener;
	StatusListener equipmentListener;
	OutletListener pduListener;

	/**
	 * Clients not marked as a protected system never get an outlet.
	 */
	protected void onClientAdded(String key) {
		DbClient client = AgentContext.getInstance().getDeviceManager().getClientByUid(key);
		if (client == null)
			return;
		if (!client.isProtectedSystem())
			return;
		placeClient(client);
	}

	/**
	 * Places or refreshes a protected client's outlet. Group 0 uses the client's outlet id, while
	 * a PDU group uses the client's outlet id on that PDU, so the same client maps to a different
	 * slot number depending on what powers it.
	 */
	private void placeClient(DbClient client) {
		synchronized (groups) {
			OutletGroup targetGroup;
			int pduId = client.getProtectedDeviceId();
			if (pduId == 0) {
				targetGroup = findGroup(AGENT_GROUP_ID);
			} else {
				DbProtectedDevice pdu = pduStore.findDeviceById(pduId);
				if (pdu == null) {
					return;
				}
				targetGroup = findGroupByPduId(pduId);
			}
			if (targetGroup == null) {
				return;
			}
			int outletId = client.getOutletId();
			if (!targetGroup.agentGroup) {
				outletId = client.getProtectedDeviceOutletId();
			}
			// An existing CLIENT outlet for this client is refreshed in place, so repeated add
			// events do not duplicate it.
			if (targetGroup.findOutletByType(client.getId(), PowerEquipment.EquipmentType.CLIENT) != null) {
				PowerEquipment outlet = targetGroup.findOutletByType(client.getId(), PowerEquipment.EquipmentType.CLIENT);
				outlet.setFromClient(client);
				return;
			}
			if (targetGroup.isSlotFree(outletId)) {
				Vector<PowerEquipment> clients = targetGroup.getOutletsInSlot(outletId);
				PowerEquipment item = clients.firstElement();
				item.setFromClient(client);
			} else {
				targetGroup.addClientOutlet(client);
			}
		}
	}

	/**
	 * Only the online state is mirrored here, as the inverse of the client's lost flag, on every
	 * group's outlet for that client. A client behind a PDU address also triggers a registry poll
	 * check.
	 */
	protected void onClientModified(String key) {
		synchronized (groups) {
			DbClient client = AgentContext.getInstance().getDeviceManager().getClientByUid(key);
			if (client == null)
				return;
			int refId = client.getId();
			Collection<OutletGroup> grps = groups.values();
			Iterator<OutletGroup> iter = grps.iterator();
			while (iter.hasNext()) {
				OutletGroup grp = iter.next();
				PowerEquipment outlet = grp.findOutletByType(refId, PowerEquipment.EquipmentType.CLIENT);
				if (outlet != null)
					outlet.setOnline(!client.isLost());
			}

			if (client.getProtectedDeviceAddress() != null && !client.getProtectedDeviceAddress().isEmpty()) {
				pduStore.schedulePollCheck();
			}
		}

	}

	/**
	 * A client outlet's refId is its stored record's id, which no longer resolves once the record
	 * is removed.
	 */
	protected void onClientRemoved(String key) {
		// ConcurrentHashMap iterators tolerate removal during the loop, so dead outlets can be
		// dropped while scanning.
		synchronized (groups) {
			Collection<OutletGroup> grps = groups.values();
			Iterator<OutletGroup> iter = grps.iterator();
			while (iter.hasNext()) {
				OutletGroup grp = iter.next();
				for (PowerEquipment outlet : grp.getOutlets().values())
					if (outlet.getType() == PowerEquipment.EquipmentType.CLIENT && clientManager.getClientById(outlet.getRefId()) == null)
						grp.removeOutlet(outlet);
			}
		}
	}

	/**
	 * A PDU's group id equals the equipment id of its outlet in group 0. A lookup result of -1
	 * maps to null.
	 */
	private OutletGroup findGroupByPduId(int pduId) {
		int groupId = findOutletIdForDevice(pduId);
		return groupId != -1 ? findGroup(groupId) : null;
	}

	/**
	 * Matches on each group's groupId field and returns null when no group has that id.
	 */
	public OutletGroup findGroup(int outletId) {
		Collection<OutletGroup> allGroups = groups.values();
		for (OutletGroup oneGroup : allGroups) {
			if (oneGroup.getGroupId() == outletId)
				return oneGroup;
		}
		return null;
	}

	/**
	 * Matches by equipment id, which is the key of each group's outlet map.
	 */
	private OutletGroup findGroupContainingOutlet(int equipmentId) {
		Collection<OutletGroup> allGroups = groups.values();
		for (OutletGroup oneGroup : allGroups) {
			if (oneGroup.getOutlets().containsKey(equipmentId))
				return oneGroup;
		}
		return null;
	}

	/**
	 * Scans group 0 only, so only PDUs and ATS units plugged into a UPS outlet are found, and
	 * unavailable outlets are skipped. Returns the matching outlet's equipment id, which is also
	 * its group key, or -1 when nothing matches.
	 */
	private int findOutletIdForDevice(int pduId) {
		OutletGroup agetnGroup = groups.get(AGENT_GROUP_ID);
		ConcurrentHashMap<Integer, PowerEquipment> outlets = agetnGroup.getOutlets();
		Collection<PowerEquipment> list = outlets.values();
		Iterator<PowerEquipment> iter = list.iterator();
		while(iter.hasNext()){
			PowerEquipment outlet = iter.next();
			if(outlet.isAvailable() &&
					(outlet.getType() == PowerEquipment.EquipmentType.PDU
					|| outlet.getType() == PowerEquipment.EquipmentType.ATS) &&
					outlet.getRefId() == pduId){
				return outlet.getEquipmentId();
			}
		}
		return -1;
	}

	/**
	 * Registers a client with the server without waiting, and only when the client has no PDU
	 * address. A null client does nothing.
	 */
	public void addClientDevice(DbClient agc) {
		if(null != agc){
			if(agc.getProtectedDeviceAddress() == null || agc.getProtectedDeviceAddress().isEmpty()){
				PowerEquipment outlet = new PowerEquipment();
				outlet.setFromClient(agc);
				registerClientWithServer(outlet, false);
			}
		}

	}

	/**
	 * Every addOutlet call draws its equipment id from here, whichever group it belongs to.
	 */
	static int nextOutletId() {
		idCounter += STEP;
		return idCounter;
	}

	/**
	 * One power source's outlets, keyed by equipment id. size is the number of numbered slots.
	 * Outlets may share a slot, and outlets in slot 0 or above size never count as free.
	 */
	public class OutletGroup {

		private int groupId;
		private boolean agentGroup;
		/**
		 * Keyed by the equipmentId that addOutlet assigns.
		 */
		private ConcurrentHashMap<Integer, PowerEquipment> outlets;
		private int size;

		/**
		 * Creates one placeholder per slot, numbered 1..size. A size of 0 leaves the group empty.
		 */
		public OutletGroup(int size, boolean agentGroup, int groupId) {
			this.size = size;
			this.agentGroup = agentGroup;
			this.groupId = groupId;

			outlets = new ConcurrentHashMap<Integer, PowerEquipment>();

			for (int i = 0; i < this.size; i++) {
				PowerEquipment outlet = new PowerEquipment();
				/**
				 * as outlet id
				 */
				outlet.setOutletId(i + 1);
				this.addOutlet(outlet);
			}
		}

		public PowerEquipment getAgentOutlet(){
			Collection<PowerEquipment> eqms = outlets.values();
			Iterator<PowerEquipment> iter = eqms.iterator();
			while(iter.hasNext()){
				PowerEquipment outlet = iter.next();
				if(outlet.getType() == PowerEquipment.EquipmentType.AGENT){
					return outlet;
				}
			}
			return null;
		}

		/**
		 * Compares the address of every outlet regardless of its type, placeholders included.
		 */
		public boolean containsClientIp(String address){
			synchronized (outlets){
				Collection<PowerEquipment> eqms = outlets.values();
				Iterator<PowerEquipment> iter = eqms.iterator();
				while(iter.hasNext()){
					PowerEquipment outlet = iter.next();
					if(outlet.getAddress().equals(address)){
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * Returns the live map, so changes made by callers affect the group directly.
		 */
		public synchronized ConcurrentHashMap<Integer, PowerEquipment> getOutlets() {
			return outlets;
		}

		/**
		 * The lookup is by equipment id, not by slot number.
		 */
		public synchronized PowerEquipment getOutlet(int equipmentId) {
			synchronized (outlets) {
				return outlets.get(equipmentId);
			}
		}

		public int getSize() {
			return size;
		}

		public void setSize(int size) {
			this.size = size;
		}

		/**
		 * refId and type must both match. Returns null when no outlet matches.
		 */
		public synchronized PowerEquipment findOutletByType(int refId, PowerEquipment.EquipmentType agent) {
			synchronized (outlets) {
				Collection<PowerEquipment> eqms = outlets.values();
				Iterator<PowerEquipment> iter = eqms.iterator();
				while (iter.hasNext()) {
					PowerEquipment eqm = iter.next();
					if (eqm.getRefId() == refId && eqm.getType() == agent) {
						return eqm;
					}
				}
			}
			return null;
		}

		/**
		 * Example: a slot holding a placeholder and an extra EQUIPMENT outlet returns both. An
		 * unused slot number returns an empty vector.
		 */
		public Vector<PowerEquipment> getOutletsInSlot(int outletId) {
			Vector<PowerEquipment> agents = new Vector<PowerEquipment>();
			/// they may have 0, 1, more than 1 at a single slot
			Collection<PowerEquipment> eqms = outlets.values();
			Iterator<PowerEquipment> iter = eqms.iterator();
			while (iter.hasNext()) {
				PowerEquipment eqm = iter.next();
				if (eqm.getOutletId() == outletId)
					agents.add(eqm);
			}
			return agents;
		}

		/**
		 * Every outlet entering a group gets a fresh equipment id here, replacing any id it
		 * already carried.
		 */
		private synchronized void addOutlet(PowerEquipment outlet) {
			outlet.setEquipmentId(OutletManager.nextOutletId());
			synchronized (outlets) {
				outlets.put(outlet.getEquipmentId(), outlet);
			}
		}

		/**
		 * Growing appends placeholders for the new slot numbers; for example, going from 4 to 6
		 * adds slots 5 and 6 with new equipment ids. Shrinking drops every outlet numbered above
		 * the new size, after first releasing what it holds. Returns false for a negative or
		 * unchanged size.
		 */
		public boolean resize(int newSize) {
			if (newSize < 0)
				return false;

			if (newSize > size) {
				/// extend the size
				for (int index = size; index < newSize; index++) {
					PowerEquipment newOutlet = new PowerEquipment();
					/**
					 * as outlet id
					 */
					newOutlet.setOutletId(index + 1);
					this.addOutlet(newOutlet);
				}
				size = newSize;
				return true;
			} else if (size > newSize) {
				Collection<PowerEquipment> olts = outlets.values();
				Iterator<PowerEquipment> iter = olts.iterator();
				while (iter.hasNext()) {
					PowerEquipment olt = iter.next();
					if (olt.getOutletId() > newSize) {
						// remove이전에 모든 장치를 detach한다.
						if (olt.isAvailable()) {
							// The agent is moved to slot 1 rather than released. A client stays
							// registered when it is in group 0 with energywise enabled. Every
							// other client, equipment, PDU or ATS has its backing record released.
							switch (olt.getType()) {
								case AGENT:
									PowerEquipment newOutlet = new PowerEquipment();
									fillAgentOutlet(newOutlet, 1);
									// The old agent is not removed here, because iter.remove below
									// takes it out of the map.
									placeOutletAndRemove(olt, newOutlet, false);
									break;
								case CLIENT:
									if (!agentGroup || !AgentContext.getInstance().getDeviceConfig().getEnergywise().getEnergywiseEnable().value())
										detachOutlet(olt);
									break;
								case EQUIPMENT:
								case PDU:
								case ATS:
									detachOutlet(olt);
									break;
								default:
									break;
							}
						}

						// 실제 객체를 지워준다.
						iter.remove();
					}
				}
				size = newSize;
				return true;
			}
			return false;
		}

		/**
		 * Example with size 4: slot 3 holding only an EMPTY placeholder, or only an unavailable
		 * outlet, is free. Slot 3 with a second outlet in it is not free, and neither is any slot
		 * above 4.
		 */
		public boolean isSlotFree(int outletId) {
			Vector<PowerEquipment> olts = getOutletsInSlot(outletId);
			/// exactly one outlet in the slot, inside the group size, and not in use
			if (olts.size() == 1 && outletId <= size) {
				PowerEquipment olt = olts.firstElement();
				if (olt.getType() == PowerEquipment.EquipmentType.EMPTY)
					return true;
				if (!olt.isAvailable()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * The slot is clamped before the outlet is built, so the passed record itself is changed
		 * too.
		 */
		public void addEquipment(DbEquipment pEquipment) {
			PowerEquipment eqm = new PowerEquipment();

			adjustEquipmentSlot(pEquipment);

			eqm.setFromEquipment(pEquipment);
			this.addOutlet(eqm);
		}

		public void adjustEquipmentSlot(DbEquipment pEquipment) {
			// an outlet beyond the group size falls back to outlet 1
			if (pEquipment.getOutletId() > this.size) {
				pEquipment.setOutletId(1);
			}
		}

		/**
		 * The PDU address is set after setFromClient, so the stored outlet ends up carrying the
		 * client's protected device address.
		 */
		public PowerEquipment addClientOutlet(DbClient agc) {
			PowerEquipment eqm = new PowerEquipment();
			eqm.setFromClient(agc);

			this.addOutlet(eqm);
			eqm.setPduAddress(agc.getProtectedDeviceAddress());
			return eqm;
		}

		/**
		 * The PDU outlet is always added as an extra outlet in this group. The new group is keyed
		 * by that outlet's freshly assigned equipment id, so addOutlet must run before the group
		 * is built.
		 */
		public void addPduOutlet(DbProtectedDevice pdu) {
			PowerEquipment eqm = new PowerEquipment();
			eqm.setFromPdu(pdu);
			this.addOutlet(eqm);
			int outletSize = pdu.getOutletSize();
			OutletGroup group = new OutletGroup(outletSize, false, eqm.getEquipmentId());
			OutletManager.this.groups.put(eqm.getEquipmentId(), group);
			group.setSource(pdu.getAddress());
			group.setPduIdForAll(pdu.getId());
		}

		/**
		 * Returns false when the outlet is not in this group. An outlet alone in a slot numbered 1
		 * or higher is cleared, so the slot keeps its placeholder. Outlets in shared slots or in
		 * slot 0 are deleted.
		 */
		public boolean removeOutlet(PowerEquipment outlet) {
			if (getOutlet(outlet.getEquipmentId()) != null) {
				int outletId = outlet.getOutletId();
				// the last outlet of a real slot is cleared instead of removed
				if (outletId != 0 && getOutletsInSlot(outletId).size() == 1) {
					outlet.clear();
				} else {
					outlets.remove(Integer.valueOf(outlet.getEquipmentId()));
				}
				return true;
			}
			return false;
		}

		public PowerEquipment placeOutlet(PowerEquipment oldAgentOutlet, PowerEquipment newAgentOutlet) {
			return placeOutletAndRemove(oldAgentOutlet, newAgentOutlet, true);
		}

		/**
		 * Same slot: the old object takes the new data and keeps its equipment id. Different slot:
		 * the old one is removed if requested, then the new data fills a free placeholder or joins
		 * as an extra outlet. Callers must use the returned object, which may not be newOutlet.
		 */
		private PowerEquipment placeOutletAndRemove(PowerEquipment oldOutlet, PowerEquipment newOutlet, boolean removeOld) {
			int oldOutletId = oldOutlet.getOutletId();
			int newOutletId = newOutlet.getOutletId();
			if (newOutletId == oldOutletId) {
				oldOutlet.copyFrom(newOutlet);
				return oldOutlet;
			} else {
				if (removeOld)
					removeOutlet(oldOutlet);

				if (isSlotFree(newOutletId)) {
					Vector<PowerEquipment> owOutlets = getOutletsInSlot(newOutletId);
					PowerEquipment owOutlet = owOutlets.firstElement();
					owOutlet.copyFrom(newOutlet);
					return owOutlet;
				} else {
					addOutlet(newOutlet);
					return newOutlet;
				}
			}
		}

		/**
		 * Sets the PDU address on every outlet currently in the group. Outlets added later are not
		 * covered.
		 */
		public void setSource(String address) {
			Collection<PowerEquipment> eqms = outlets.values();
			Iterator<PowerEquipment> iter = eqms.iterator();
			while (iter.hasNext()) {
				PowerEquipment eqm = iter.next();
				eqm.setPduAddress(address);
			}
		}

		public void setPduIdForAll(int pPduId) {
			Collection<PowerEquipment> eqms = outlets.values();
			Iterator<PowerEquipment> iter = eqms.iterator();
			while (iter.hasNext()) {
				PowerEquipment eqm = iter.next();
				eqm.setPduId(pPduId);
			}
		}

		public boolean isAgentGroup() {
			return agentGroup;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public int getGroupId() {
			return groupId;
		}

		/**
		 * True only for group 0 while energywise is enabled.
		 */
		public boolean isAgentReady() {
			if (!agentGroup)
				return false;
			return AgentContext.getInstance().getDeviceConfig().getEnergywise().getEnergywiseEnable().value();
		}

	}

	/**
	 * Sends a REGISTER request for the outlet's client through the client manager. The connect
	 * type follows the power source: UPS when the outlet names no PDU; otherwise ATS, EPDU or PDU,
	 * chosen from the PDU's network support and type. Returns null when that PDU is missing or
	 * when not waiting; otherwise it waits for the CLIENT outlet to appear.
	 */
	private PowerEquipment registerClientWithServer(final PowerEquipment outlet, boolean waitResponse) {
		DbProtectedDevice pdu = null;
		Client client = new Client();
		if ((outlet.getPduAddress() == null || outlet.getPduAddress().isEmpty()) && outlet.getPduId() == 0) {
			client.setConnectType(ConnectType.UPS);
			client.setDeviceId(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value());
			client.setDeviceIp(AgentContext.getInstance().getPlatform().getLocalIp());
			client.setOutletId(outlet.getOutletId());
			client.setHasSlaveDevice(false);
			client.setHasSlaveParallelDevice(false);
		} else {
			// The id is tried before the address. A PDU found by neither aborts before any request
			// is sent.
			if(outlet.getPduId() != 0)
				pdu = pduStore.findDeviceById(outlet.getPduId());
			if(pdu == null && (outlet.getPduAddress() != null && !outlet.getPduAddress().isEmpty())){
				pdu = pduStore.findDeviceByIp(outlet.getPduAddress());
			}
			if (pdu == null) {
				return null;
			}
			if (pdu.isNetworkSupport()) {
				if (pdu.getType().equals("Network_ATS")) {
					client.setConnectType(ConnectType.ATS);
					client.setHasSlaveParallelDevice(true);
				} else {
					client.setConnectType(ConnectType.EPDU);
				}
			} else {
				client.setConnectType(ConnectType.PDU);
			}
			client.setDeviceId(String.valueOf(pdu.getId()));
			client.setDeviceIp(pdu.getAddress());
			client.setOutletId(outlet.getOutletId());
			client.setHasSlaveDevice(true);
		}
		client.setAction(Action.REGISTER);
		client.setName(outlet.getName());
		client.setLocation(outlet.getLocation());
		client.setContact(outlet.getContact());

		Logger.println(logTag + "start to register Client");

		// Both callbacks store the client id carried by the reply, which the polling below relies
		// on. Only handleFailure marks the outlet online.
		ResponseHandler handler = new ResponseHandler() {
			@Override
			public void handleFailure(Successful response) {
				clientUid = response.getClientId();
				outlet.setOnline(true);
			}

			@Override
			public void handleSuccess(Successful response) {
				clientUid = response.getClientId();
			}
		};
		// PDU-type requests never wait for the reply, whatever waitResponse says.
		if(client.getConnectType() == ConnectType.PDU){
			clientManager.sendRegisterRequest(outlet.getAddress(), client, false, handler);
		}else{
			clientManager.sendRegisterRequest(outlet.getAddress(), client, waitResponse, handler);
		}

		// For a plain PDU, the client is also recorded as a slave of the PDU. Its address is
		// resolved by InetAddress.getByName, which may perform a name lookup, and any failure is
		// only printed.
		if(client.getConnectType() == ConnectType.PDU){
			try {
				InetAddress inetAddress = InetAddress.getByName(outlet.getAddress());
				DbClient slave = new DbClient();
				slave.setAddress(inetAddress.getHostAddress());
				slave.setProtectedDeviceId(pdu.getId());
				slave.setProtectedDeviceAddress(pdu.getAddress());
				slave.setProtectedDeviceOutletId(outlet.getOutletId());
				slave.setOutletId(pdu.getOutlet());
				AgentContext.getInstance().getDeviceManager().registerDeviceConnection(pdu, slave, waitResponse);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (!waitResponse)
			return null;

		// Waits 3 seconds, then checks up to two more times one second apart, so about 5 seconds
		// at most pass before null is returned. This method adds no outlet itself; it only polls
		// the layout.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e1) {
		}
		PowerEquipment client2 = findOutletByIp(handler.clientUid, PowerEquipment.EquipmentType.CLIENT);
		if (client2 == null) {
			for (int index = 1; index <= 2; index++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
				}
				client2 = findOutletByIp(handler.clientUid, PowerEquipment.EquipmentType.CLIENT);
				if (client2 != null)
					break;
			}
		}
		return client2;
	}


	/**
	 * Throws code 33 when the client or the target PDU is gone. Returns null unless the server
	 * reports success.
	 */
	private PowerEquipment modifyClient(final PowerEquipment outlet, final PowerEquipment newOutlet) throws RequestException {
		final DbClient client = clientManager.getClientById(outlet.getRefId());
		if (client == null) {
			Logger.println(logTag + "can't find the client id");
			throw new RequestException(33, "The target has been removed. Modification failed.");
		}
		DbProtectedDevice pdu = null;
		Logger.println(logTag + "handle: receive a agent request MODIFY action");
		Client retReq = new Client();
		if ((newOutlet.getPduAddress() == null || newOutlet.getPduAddress().isEmpty()) && newOutlet.getPduId() == 0) {
			retReq.setConnectType(ConnectType.UPS);
			retReq.setDeviceId(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value());
			retReq.setDeviceIp(AgentContext.getInstance().getPlatform().getLocalIp());
			retReq.setOutletId(newOutlet.getOutletId());
		} else {
			if(newOutlet.getPduId() != 0)
				pdu = pduStore.findDeviceById(newOutlet.getPduId());
			if(pdu == null && (newOutlet.getPduAddress() != null && !newOutlet.getPduAddress().isEmpty())){
				pdu = pduStore.findDeviceByIp(newOutlet.getPduAddress());
			}
			if (pdu == null) {
				throw new RequestException(33, "The target has been removed. Modification failed.");
			}
			if (pdu.isNetworkSupport()) {
				if (pdu.getType().equals("Network_ATS")) {
					retReq.setConnectType(ConnectType.ATS);
				} else {
					retReq.setConnectType(ConnectType.EPDU);
				}
			} else {
				retReq.setConnectType(ConnectType.PDU);
			}
			retReq.setDeviceId(String.valueOf(pdu.getId()));
			retReq.setDeviceIp(pdu.getAddress());
			retReq.setOutletId(newOutlet.getOutletId());
		}

		retReq.setAction(Action.MODIFY);
		retReq.setName(newOutlet.getName());
		retReq.setLocation(newOutlet.getLocation());
		retReq.setContact(newOutlet.getContact());

		// The new outlet takes the old client id, so the lookup at the end finds the same client.
		newOutlet.setRefId(outlet.getRefId());
		Logger.println(logTag + "start to modify Client");

		final DbProtectedDevice finalPdu = pdu;
		// A one-element array lets the anonymous handler record the outcome, since captured locals
		// must be effectively final.
		final boolean[] succeeded = new boolean[1];
		// The client manager calls handleFailure once the request is done and handleSuccess when
		// it fails, so the reply is applied in handleFailure.
		ResponseHandler handler = new ResponseHandler() {

			@Override
			public void handleSuccess(Successful response) {
				Logger.println(logTag + "the modify demand is error and NOT OK");
				client.setLost(true);
				SpringUtilAgent.getBean(DbClientService.class).save(client);
				clientManager.notifyClientChanged(client);
			}

			@Override
			public void handleFailure(Successful response) {
				Logger.println(logTag + "the modify demand is done OK");
				succeeded[0] = true;
				String clientIP = response.getClientId();
				DbClient agc = clientManager.getClientByUid(clientIP);
				if (agc != null) {
					agc.setName(newOutlet.getName());
					agc.setLocation(newOutlet.getLocation());
					agc.setContact(newOutlet.getContact());
					// Behind a PDU, the new slot is stored as the client's PDU outlet id; on the
					// UPS, it is stored as the client's own outlet id, mirroring placeClient.
					if(finalPdu != null)
						agc.setProtectedDeviceOutletId(newOutlet.getOutletId());
					else
						agc.setOutletId(newOutlet.getOutletId());
					agc.setLost(false);
					SpringUtilAgent.getBean(DbClientService.class).save(agc);
					if (outlet.getOutletId() == newOutlet.getOutletId()) {
						/// same slot, just refresh the outlet from the client
						outlet.setFromClient(agc);
					} else {
						OutletGroup group;
						if(finalPdu != null)
							group = findGroupByPduId(finalPdu.getId());
						else
							group = findGroup(AGENT_GROUP_ID);
						group.placeOutlet(outlet, newOutlet);
					}
				}
			}
		};
		clientManager.sendRegisterRequestAsync(client.getAddress(), retReq, handler);

		// The result reflects only what the handler has done by the time sendRegisterRequestAsync
		// returns.
		return succeeded[0] ? findOutletByType(newOutlet.getRefId(), PowerEquipment.EquipmentType.CLIENT) : null;
	}

	/**
	 * Unregisters the client with the device manager and leaves the outlet alone. A client id that
	 * no longer resolves does nothing.
	 */
	private void removeClient(PowerEquipment outlet) {
		DbClient client = AgentContext.getInstance().getDeviceManager().getClientById(outlet.getRefId());
		if (client == null)
			return;

		AgentContext.getInstance().getDeviceManager().unregisterClient(client, true);
	}

	/**
	 * Releases what sits behind an outlet: a CLIENT is unregistered, EQUIPMENT is removed from the
	 * config, and a PDU or ATS is removed from the registry. The outlet is not removed here.
	 */
	private void detachOutlet(PowerEquipment outlet) {
		switch (outlet.getType()) {
			case CLIENT:
				PowerEquipment client = findOutlet(outlet.getEquipmentId());
				removeClient(client);
				break;
			case EQUIPMENT:
				PowerEquipment equipment = findOutlet(outlet.getEquipmentId());
				dropEquipment(equipment.getRefId());
				break;
			case PDU:
			case ATS:
				DbProtectedDevice pdu = pduStore.findDeviceById(outlet.refId);
				if (pdu != null) {
					AgentContext.getInstance().getOutletRegistry().removeDevice(pdu, true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Releases the current occupant as detachOutlet does, except that a PDU or ATS is also
	 * reported unavailable: an entry with its id is appended to equipments, and the list is
	 * reported. Returns the placeholder of the new outlet's slot in its target group when that
	 * slot is free, or null otherwise. newOutlet itself is not stored.
	 */
	private PowerEquipment swapOutlet(PowerEquipment outlet, PowerEquipment newOutlet, List<PowerEquipGrid.Equipments> equipments) {
		switch (outlet.getType()) {
			case CLIENT:
				PowerEquipment client = findOutlet(outlet.getEquipmentId());
				removeClient(client);
				break;
			case EQUIPMENT:
				PowerEquipment equipment = findOutlet(outlet.getEquipmentId());
				dropEquipment(equipment.getRefId());
				break;
			case PDU:
			case ATS:
				DbProtectedDevice pdu = pduStore.findDeviceById(outlet.refId);
				if (pdu != null) {
					PowerEquipGrid.Equipments equipment2 = new PowerEquipGrid.Equipments();
					equipment2.setPduDeviceId(pdu.getId());
					equipment2.setAvailable(false);
					equipments.add(equipment2);
					AgentContext.getInstance().getOutletRegistry().removeDevice(pdu, true);
					// Resolved from the current settings, so the report goes to the group the
					// agent is powered from.
					OutletGroup source = findGroupForSource(outletConfig.getPowerByDeviceId().value());
					equipmentReporter.addEquipments(source.getGroupId(), equipments);
				}
				break;
			case EMPTY:
				detachOutlet(outlet);
				break;
			default:
				break;
		}
		int pduId = newOutlet.getPduId();
		OutletGroup targetGroup = null;
		if(pduId != 0) {
			DbProtectedDevice _pdu = pduStore.findDeviceById(pduId);
			if (_pdu != null)
				targetGroup = findGroupByPduId(pduId);
		}else{
			targetGroup = findGroup(AGENT_GROUP_ID);
		}
		if (targetGroup == null){
			return null;
		}

		if (targetGroup.isSlotFree(newOutlet.getOutletId())) {
			Vector<PowerEquipment> equipments1 = targetGroup.getOutletsInSlot(newOutlet.getOutletId());
			return equipments1.firstElement();
		}
		return null;
	}

	/**
	 * Searches every group by equipment id, and the first hit wins.
	 */
	public PowerEquipment findOutlet(int outletId) {
		Collection<OutletGroup> grps = groups.values();
		Iterator<OutletGroup> iter = grps.iterator();
		while (iter.hasNext()) {
			OutletGroup grp = iter.next();
			PowerEquipment outlet = grp.getOutlet(outletId);
			if (outlet != null)
				return outlet;
		}
		return null;
	}

	/**
	 * Group order is undefined, so when several groups hold a match, any one of them may be
	 * returned.
	 */
	public PowerEquipment findOutletByType(int refId, PowerEquipment.EquipmentType type) {
		Collection<OutletGroup> grps = groups.values();
		Iterator<OutletGroup> iter = grps.iterator();
		while (iter.hasNext()) {
			OutletGroup grp = iter.next();
			PowerEquipment outlet = grp.findOutletByType(refId, type);
			if (outlet != null)
				return outlet;
		}
		return null;
	}

	/**
	 * A null client id gives null. Otherwise the outlet is found by the stored id of the client
	 * with that uid.
	 */
	private PowerEquipment findOutletByIp(String ip, PowerEquipment.EquipmentType type) {
		if (ip == null)
			return null;
		int refId = ClientManager.getIdByUid(ip);
		return findOutletByType(refId, type);
	}

	/**
	 * Returns the live outlet map of the group with that id, or null when no group has it.
	 */
	public ConcurrentHashMap<Integer, PowerEquipment> getGroupOutlets(int targetGroupId) {
		Collection<OutletGroup> values = groups.values();
		for (OutletGroup group : values) {
			if (group.getGroupId() == targetGroupId)
				return group.getOutlets();
		}
		return null;
	}

	/**
	 * Finds an available PDU or ATS in group 0 by address. findPduOutlet below does the same for
	 * PDUs only.
	 */
	public PowerEquipment findPowerSourceOutlet(String powerSource){
		OutletGroup agentsGroup = findGroup(AGENT_GROUP_ID);
		ConcurrentHashMap<Integer, PowerEquipment> outlets = agentsGroup.getOutlets();
		Collection<PowerEquipment> list = outlets.values();
		Iterator<PowerEquipment> iter = list.iterator();
		while(iter.hasNext()){
			PowerEquipment outlet = iter.next();
			if(outlet.isAvailable() &&
					(outlet.getType() == PowerEquipment.EquipmentType.PDU
							|| outlet.getType() == PowerEquipment.EquipmentType.ATS) &&
					outlet.getAddress().equals(powerSource)){
				return outlet;
			}
		}
		return null;
	}

	public PowerEquipment findPduOutlet(String powerSource){
		OutletGroup agentsGroup = findGroup(AGENT_GROUP_ID);
		ConcurrentHashMap<Integer, PowerEquipment> outlets = agentsGroup.getOutlets();
		Collection<PowerEquipment> list = outlets.values();
		Iterator<PowerEquipment> iter = list.iterator();
		while(iter.hasNext()){
			PowerEquipment outlet = iter.next();
			if(outlet.isAvailable() &&
					outlet.getType() == PowerEquipment.EquipmentType.PDU &&
					outlet.getAddress().equals(powerSource)){
				return outlet;
			}
		}
		return null;
	}

	/***
	 * update outlet to store
	 * @param outlet
	 */
	public void updateOutlet(PowerEquipment outlet) {
		OutletGroup targetGroup;
		int pduId = outlet.getPduId();
		if (pduId == 0) {
			targetGroup = findGroup(AGENT_GROUP_ID);
		} else {
			DbProtectedDevice pdu = pduStore.findDeviceById(pduId);
			if (pdu == null) {
				return;
			}
			targetGroup = findGroupByPduId(pduId);
		}
		if (targetGroup == null) {
			return;
		}
		// The data is copied onto the slot's placeholder only when that slot is free. Otherwise
		// nothing changes, as also happens when the PDU or its group is unknown.
		if (outlet != null) {
			if (targetGroup.isSlotFree(outlet.getOutletId())) {
				Vector<PowerEquipment> pes = targetGroup.getOutletsInSlot(outlet.getOutletId());
				PowerEquipment pe = pes.firstElement();
				pe.copyFrom(outlet);
			}
		}
	}

	/**
	 * Writes the agent's name, location, contact, slot and power source into the general settings
	 * first, so that registerAgentOutlet rebuilds the agent outlet from the new values.
	 */
	public PowerEquipment modifyOutlet(PowerEquipment outlet){
		outletConfig.getName().setValue(outlet.getName());
		outletConfig.getLocation().setValue(outlet.getLocation());
		outletConfig.getContact().setValue(outlet.getContact());
		outletConfig.getPowerByOutletId().setUnwareValue(outlet.getOutletId());
		outletConfig.getPowerByDeviceId().setUnwareValue(outlet.getPduId());
		return registerAgentOutlet();
	}

	/**
	 * Throws code 42 when the outlet to change is gone. newOutlet.getDeviceTabId() is the target
	 * group, and findOutlet on that id gives the group's PDU outlet. For group 0 it gives null,
	 * which means PDU id 0, since no equipment id is 0. Affected groups are reported to
	 * equipmentReporter after each change.
	 */
	public PowerEquipment changeOutlet(final PowerEquipment newOutlet, ArrangeSuccessful arrangeSuccessful) throws RequestException {
		final PowerEquipment outlet = findOutlet(newOutlet.getEquipmentId());
		if (outlet == null)
			throw new RequestException(42, "The original outlet doesn't exist. Modification failed.");

		int newOutletId = newOutlet.getOutletId();
		PowerEquipment movedTarget = null;
		OutletManager.OutletGroup source = findGroupContainingOutlet(outlet.getEquipmentId());
		OutletManager.OutletGroup targetGroup = findGroup(newOutlet.getDeviceTabId());

		// Both available: an occupied outlet changes. Old unavailable and new available: an empty
		// slot is filled. In any other case the outlet is cleared through swapOutlet.
		if (outlet.isAvailable() && newOutlet.isAvailable()) {
			switch (newOutlet.type) {
				case AGENT:
					// The target group's id is the equipment id of its PDU outlet, so that
					// outlet's refId gives the PDU id.
					PowerEquipment powerPduAgent = findOutlet(newOutlet.getDeviceTabId());
					if (powerPduAgent == null) {
						newOutlet.setPduId(0);
					} else {
						newOutlet.setPduId(powerPduAgent.getRefId());
					}
					movedTarget = modifyOutlet(newOutlet);
					OutletGroup targetGroup2;
					if (movedTarget == null) {
						targetGroup2 = source;
					} else {
						targetGroup2 = findGroupContainingOutlet(movedTarget.getEquipmentId());
					}
					equipmentReporter.addEquipments(source.getGroupId(), arrangeSuccessful.getEquipments());
					equipmentReporter.addEquipments(targetGroup2.getGroupId(), arrangeSuccessful.getEquipments());
					break;
				case CLIENT:
					if (outlet.getType() == PowerEquipment.EquipmentType.CLIENT) {
						// Three client cases: a new address re-registers as a different client;
						// the same address in another group re-registers with the target PDU's id
						// and address; otherwise only name, location, contact and slot change,
						// through modifyClient.
						if (!outlet.getAddress().equals(newOutlet.getAddress())) {
							removeClient(outlet);
							movedTarget = registerClientWithServer(newOutlet, true);
							if (movedTarget == null)
								throw new RequestException(38, "The client IP change failed.");
						} else if (source.getGroupId() != targetGroup.getGroupId()) {
							PowerEquipment powerPdu = findOutlet(newOutlet.getDeviceTabId());
							if (powerPdu == null) {
								newOutlet.setPduAddress("");
								newOutlet.setPduId(0);
							} else {
								newOutlet.setPduId(powerPdu.getRefId());
								newOutlet.setPduAddress(powerPdu.getAddress());
							}
							movedTarget = registerClientWithServer(newOutlet, true);
							equipmentReporter.addEquipments(source.getGroupId(), arrangeSuccessful.getEquipments());
						} else {
							movedTarget = modifyClient(outlet, newOutlet);
						}
					} else {
						detachOutlet(outlet);
						movedTarget = registerClientWithServer(newOutlet, true);
					}
					if (movedTarget == null) {
						throw new RequestException(44, "The client modification failed.");
					}
					targetGroup2 = findGroupContainingOutlet(movedTarget.getEquipmentId());
					equipmentReporter.addEquipments(targetGroup2.getGroupId(), arrangeSuccessful.getEquipments());
					break;
				case EQUIPMENT:
					if (outlet.getType() != PowerEquipment.EquipmentType.EQUIPMENT) {
						detachOutlet(outlet);
						movedTarget = findOutletByType(storeEquipment(newOutlet.getName(), newOutlet.getLocation(), newOutlet.getContact(), newOutlet.getOutletId(), false, newOutlet.getAddress(), newOutlet.getPduId(), newOutlet.getPduAddress()),
								PowerEquipment.EquipmentType.EQUIPMENT);
					} else {
						DbEquipment equipment = AgentContext.getInstance().getAlarms().getEquipmentById(outlet.getRefId());
						if (equipment != null) {
							if (source.getGroupId() != targetGroup.getGroupId()) {
								// Moving equipment between groups drops the old record through
								// swapOutlet and stores a new one under the target PDU id, so the
								// equipment gets a new id.
								newOutlet.available = false;
								swapOutlet(outlet, newOutlet, arrangeSuccessful.getEquipments());
								PowerEquipment pdu = findOutlet(newOutlet.getDeviceTabId());
								if (pdu == null) {
									newOutlet.setPduId(0);
								} else {
									newOutlet.setPduId(pdu.getRefId());
								}
								newOutlet.available = true;
								movedTarget = findOutletByType(storeEquipment(newOutlet.getName(), newOutlet.getLocation(), newOutlet.getContact(), newOutlet.getOutletId(), false, newOutlet.getAddress(), newOutlet.getPduId(), newOutlet.getPduAddress()),
										PowerEquipment.EquipmentType.EQUIPMENT);
								equipmentReporter.addEquipments(source.getGroupId(), arrangeSuccessful.getEquipments());
							} else {
								// Within one group, the record is edited and saved in place, and
								// onReset lets updateEquipment move the outlet to its new slot.
								equipment.setName(newOutlet.getName());
								equipment.setLocation(newOutlet.getLocation());
								equipment.setContact(newOutlet.getContact());
								equipment.setAddress(newOutlet.getAddress());
								equipment.setOutletId(newOutlet.getOutletId());
								equipment.setProtectedDeviceAddress(newOutlet.getPduAddress());
								AgentContext.getInstance().getAlarms().saveEquipment(equipment);
								equipmentListener.onReset(equipment.getId());
								movedTarget = findOutletByType(equipment.getId(), PowerEquipment.EquipmentType.EQUIPMENT);
							}
						}
					}
					OutletGroup toConfigGroup;
					if (movedTarget == null) {
						toConfigGroup = source;
					} else {
						toConfigGroup = findGroupContainingOutlet(movedTarget.getEquipmentId());
					}
					equipmentReporter.addEquipments(toConfigGroup.getGroupId(), arrangeSuccessful.getEquipments());

					break;
				case PDU:
				case ATS:
					DbProtectedDevice pdu = pduStore.findDeviceById(outlet.getRefId());
					if (pdu != null) {
						pdu.setName(newOutlet.getName());
						pdu.setOutlet(newOutlet.getOutletId());
						// An outlet size of -1 keeps the PDU's current size.
						if (newOutlet.getOutletSize() != -1)
							pdu.setOutletSize(newOutlet.getOutletSize());
						pdu.setModelNameUpdateImage(newOutlet.getModelName());
						boolean sourceChanged = false;
						if (newOutlet.type == PowerEquipment.EquipmentType.PDU) {
							movedTarget = findOutletByType(pdu.getId(), PowerEquipment.EquipmentType.PDU);
						} else {
							// For an ATS, the connected source is compared as a string to tell
							// whether it changed. The flag is used only when re-registering the
							// ATS's clients.
							if (!pdu.getConnectedSource().equals(newOutlet.getConnectSource().toString())) {
								sourceChanged = true;
							}
							pdu.setConnectedSource(newOutlet.getConnectSource().toString());
							movedTarget = findOutletByType(pdu.getId(), PowerEquipment.EquipmentType.ATS);
						}
						SpringUtilAgent.getBean(DbProtectedDeviceService.class).save(pdu);
						OutletGroup toConfigGroup2;
						if (movedTarget == null) {
							toConfigGroup2 = source;
						} else {
							// A PDU's group is keyed by its own outlet's equipment id, so
							// findGroup on that id gives the PDU's own group rather than the group
							// holding its outlet.
							toConfigGroup2 = findGroup(movedTarget.getEquipmentId());
						}
						// Each client behind the PDU is registered again with its PDU outlet id.
						// For a PDU, the source-changed flag is always false.
						for(DbClient agcMPDU : pduStore.getClientsByDeviceId(pdu.getId())){
							if (newOutlet.type == PowerEquipment.EquipmentType.PDU) {
								AgentContext.getInstance().getDeviceManager().registerOutletDevice(pdu, agcMPDU, agcMPDU.getProtectedDeviceOutletId(), false);
								continue;
							}
							AgentContext.getInstance().getDeviceManager().registerOutletDevice(pdu, agcMPDU, agcMPDU.getProtectedDeviceOutletId(), sourceChanged);
						}
						// Group 0 is reported as well, because findOutletIdForDevice places each
						// PDU's own outlet there.
						equipmentReporter.addEquipments(0, arrangeSuccessful.getEquipments());
						equipmentReporter.addEquipments(toConfigGroup2.getGroupId(), arrangeSuccessful.getEquipments());
					}else{
						throw new RequestException(42, "The original outlet doesn't exist. Modification failed.");
					}
					break;
				default:
					break;
			}
		} else if (!outlet.isAvailable() && newOutlet.isAvailable()) {
			/// swap from empty to other types
			switch (newOutlet.type) {
				case CLIENT:
					// An address already on any outlet in any group is rejected with code 50
					// before anything is registered.
					if (isClientConnected(newOutlet.getAddress()))
						throw new RequestException(50, "The client is duplicated, already connect.");

					movedTarget = registerClientWithServer(newOutlet, true);
					if (movedTarget == null)
						throw new RequestException(38, "The client modification failed.");
					OutletGroup tgtGroup3 = findGroupContainingOutlet(movedTarget.getEquipmentId());
					equipmentReporter.addEquipments(tgtGroup3.getGroupId(), arrangeSuccessful.getEquipments());
					break;
				case EQUIPMENT:
					movedTarget = findOutletByType(storeEquipment(newOutlet.getName(), newOutlet.getLocation(), newOutlet.getContact(), newOutlet.getOutletId(), false, newOutlet.getAddress(), newOutlet.getPduId(), newOutlet.getPduAddress()),
							PowerEquipment.EquipmentType.EQUIPMENT);
					OutletGroup tgtGroup4;
					if (movedTarget == null) {
						tgtGroup4 = source;
					} else {
						tgtGroup4 = findGroupContainingOutlet(movedTarget.getEquipmentId());
					}
					equipmentReporter.addEquipments(tgtGroup4.getGroupId(), arrangeSuccessful.getEquipments());
					break;
				default:
					break;
			}
		} else {
			// Reaching here means the new outlet is unavailable, so the occupant is released. The
			// returned placeholder decides which group is reported.
			movedTarget = swapOutlet(outlet, newOutlet, arrangeSuccessful.getEquipments());
			OutletGroup tgtGroup5;
			if (movedTarget == null) {
				tgtGroup5 = source;
			} else {
				tgtGroup5 = findGroupContainingOutlet(movedTarget.getEquipmentId());
			}
			equipmentReporter.addEquipments(tgtGroup5.getGroupId(), arrangeSuccessful.getEquipments());
		}
		return movedTarget;
	}

	/**
	 * The equipment is stored by the core's equipment manager, and the layout hears of it as it
	 * heard of the preference's equipment list.
	 */
	private int storeEquipment(String name, String location, String contact, int outletId, boolean onlyNcl, String address, int pduId, String pduAddress) {
		// onStart passes the new id to addEquipment, which callers rely on when they look the
		// outlet up by the returned id.
		int equipmentId = AgentContext.getInstance().getAlarms().addEquipment(name, location, contact, outletId, onlyNcl, address, pduId, pduAddress);
		equipmentListener.onStart(equipmentId);
		return equipmentId;
	}

	/**
	 * The record is removed first, then removeEquipment drops its outlets from every group.
	 */
	private void dropEquipment(int equipmentId) {
		AgentContext.getInstance().getAlarms().removeEquipment(equipmentId);
		equipmentListener.onStop(equipmentId);
	}

	/**
	 * True when any outlet in any group carries the address, whatever its type.
	 */
	private boolean isClientConnected(String address) {
		Collection<OutletGroup> alls = groups.values();
		Iterator<OutletGroup> iter = alls.iterator();
		while(iter.hasNext()) {
			OutletGroup group = iter.next();
			{
				boolean contains = group.containsClientIp(address);
				if(contains)
					return contains;
			}
		}
		return false;
	}

	/**
	 * Merges every group's outlets into a new map keyed by equipment id. The map is new, but the
	 * outlets in it are the live objects.
	 */
	public synchronized ConcurrentHashMap<Integer, PowerEquipment> getAllOutlets() {
		ConcurrentHashMap<Integer, PowerEquipment> list = new ConcurrentHashMap<Integer, PowerEquipment>();
		Collection<OutletGroup> agts = groups.values();
		Iterator<OutletGroup> iter = agts.iterator();
		while (iter.hasNext()) {
			OutletGroup group = iter.next();
			list.putAll(group.getOutlets());
		}
		return list;
	}

	/**
	 * Only clamps the record's outlet id to 1 when it exceeds the group's size. No outlet is
	 * moved.
	 */
	public void updateGroupEquipment(int targetGroupId, DbEquipment item) {
		OutletGroup targetGroup = findGroup(targetGroupId);
		if (targetGroup != null) {
			targetGroup.adjustEquipmentSlot(item);
		}
	}

	/**
	 * An unknown group id is ignored. Shrinking releases the records behind the dropped outlets,
	 * as resize does.
	 */
	public void resizeGroup(int targetGroupId, int outlets) {
		OutletGroup targetGroup = findGroup(targetGroupId);
		if (targetGroup != null) {
			targetGroup.resize(outlets);
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public ConcurrentHashMap<Integer, OutletGroup> getGroups() {
		return groups;
	}

}
