package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbEquipmentService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.TimerTask;

import java.util.List;
import java.util.Vector;

/**
 * Every add, save and delete here also raises the load-list change count in the system preference
 * by one.
 */
public class EquipmentManager {

    private DbEquipmentService dbEquipmentService = SpringUtilAgent.getBean(DbEquipmentService.class);
    private DbDevicePreferenceService dbDevicePreferenceService;
    private TimerTask                 refreshTimer   = null;
    private Vector<EquipmentListener> listeners      = new Vector<EquipmentListener>();

    /**********************************************************************//**
    * EquipmentManager c'tor
    * @param equipmentDataService
    **************************************************************************/
    public EquipmentManager(DbDevicePreferenceService equipmentDataService) {
        this.dbDevicePreferenceService = equipmentDataService;
    }

    /**********************************************************************//**
    * Assigns unassigned equipment to an attached protected device
    **************************************************************************/
    public void attachUnassignedEquipment(DbProtectedDevice protectedDevice) {
        // The shutdown coordinator serves as the outlet assigner for the new device.
        ProtectedDeviceManager assigner = AgentController.getInstance().getShutdownCoordinator();

        List<DbEquipment> equipmentList = this.dbEquipmentService.geEquipments();

        // Works from one list fetched up front. Each unassigned entry is replaced by a new record,
        // not edited in place.
        for (int i = equipmentList.size() - 1; i >= 0; i--) {
            DbEquipment equipment = equipmentList.get(i);

            // A protected device id of 0 marks equipment not bound to any device.
            if (equipment.getProtectedDeviceId() == 0) {
                DbEquipment copy = new DbEquipment();
                copy.setName(equipment.getName());
                copy.setLocation(equipment.getLocation());
                copy.setContact(equipment.getContact());
                copy.setAddress(equipment.getAddress());
                copy.setOutletId(assigner.clampOutlet(protectedDevice.getOutletSize(), equipment.getOutletId()));
                copy.setProtectedDeviceAddress(equipment.getProtectedDeviceAddress());
                copy.setOnlyNcl(equipment.isOnlyNcl());
                copy.setProtectedDeviceId(protectedDevice.getId());
                // Delete comes before save, and each raises the change count, so one reassignment
                // raises it by 2.
                this.deleteEquipment(equipment.getId());
                this.saveEquipment(copy);
            }
        }
    }

    /**********************************************************************//**
    * @return the equipmentList
    **************************************************************************/
    public List<DbEquipment> getEquipments() {
        return this.dbEquipmentService.geEquipments();
    }

    /**********************************************************************//**
    * @param  equipmentId the equipmentId to remove
    * @return true if the equipment was removed
    **************************************************************************/
    public boolean removeEquipment(int equipmentId) {
        // Same behavior as deleteEquipment().
        return this.deleteEquipment(equipmentId);
    }

    /**********************************************************************//**
    * @param  equipmentId the equipmentId to remove
    * @return true if the equipment was removed
    **************************************************************************/
    public boolean deleteEquipment(int equipmentId) {
        boolean result = false;
        List<DbEquipment> equipments = this.dbEquipmentService.geEquipments();

        // Only the first record with a matching id is deleted. When none matches, returns false
        // and the count is unchanged.
        for (DbEquipment equipment : equipments) {
            if (equipment.getId() == equipmentId) {
                SpringUtilAgent.getBean(DbEquipmentService.class).delete(equipment);
                DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
                dbSystemPreferenceService.save(dbSystemPreference);
                result = true;
                break;
            }
        }

        return result;
    }

    /**********************************************************************//**
    * @param  equipment  the equipment to save
    **************************************************************************/
    public int saveEquipment(DbEquipment equipment) {
        // Returns the id read back from the record after the service has saved it.
        this.dbEquipmentService.save(equipment);
        DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
        DbSystemPreference dbSystemPreference               = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
        dbSystemPreferenceService.save(dbSystemPreference);
        return equipment.getId();
    }

    /**********************************************************************//**
    * @param  name
    * @param  location
    * @param  contact
    * @param  outletId
    * @param  onlyNcl
    * @param  address
    * @param  protectedDeviceId
    * @param  protectedDeviceAddress
    * @return the id of the added equipment
    **************************************************************************/
    public int addEquipment(String name, String location, String contact, int outletId,
            boolean onlyNcl, String address, int protectedDeviceId, String protectedDeviceAddress) {
        // Same steps as saveEquipment(), building the record from the arguments, including
        // onlyNcl.
        DbEquipment equipment = new DbEquipment();
        equipment.setName(name);
        equipment.setLocation(location);
        equipment.setContact(contact);
        equipment.setAddress(address);
        equipment.setOutletId(outletId);
        equipment.setProtectedDeviceAddress(protectedDeviceAddress);
        equipment.setOnlyNcl(onlyNcl);
        equipment.setProtectedDeviceId(protectedDeviceId);
        this.dbEquipmentService.save(equipment);
        DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
        DbSystemPreference dbSystemPreference               = dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
        dbSystemPreferenceService.save(dbSystemPreference);
        return equipment.getId();
    }

    /**********************************************************************//**
    * @param  equipmentId
    * @return equipment with given id
    **************************************************************************/
    public DbEquipment getEquipmentById(int equipmentId) {
        return this.dbEquipmentService.geEquipmentById(equipmentId);
    }

    /**********************************************************************//**
    * @param  listeners the listeners to set
    **************************************************************************/
    public void setListeners(Vector<EquipmentListener> listeners) {
        // Keeps the caller's vector itself, so later changes to it are seen by notifyListeners().
        this.listeners = listeners;
    }

    /**********************************************************************//**
    * Notify refresh listeners
    * @param  level value passed to the listeners
    **************************************************************************/
    public void notifyListeners(final int level) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new TimerTask() {
            @Override
            public void run() {
                // Vector iterators are fail-fast: a listener that changes the vector during this
                // loop causes ConcurrentModificationException.
                for(EquipmentListener listener: listeners) {
                    listener.onRefresh(level);
                }
            }
        };
        // run() is called directly, so every listener gets onRefresh on this thread before the
        // method returns.
        refreshTimer.run();
    }


	/**
	 * The outlet groups of the older equipment grid: 0 for the agent's UPS, then one per protected
	 * PDU or ATS (its record id).
	 */
	public List<Integer> getGroups() {
		List<Integer> groups = new java.util.ArrayList<Integer>();
		groups.add(0);
		for (DbProtectedDevice device : AgentController.getInstance().getShutdownCoordinator().getDevices()) {
			groups.add(device.getId());
		}
		return groups;
	}

	/**
	 * The protected PDU or ATS of a group as the agent's outlet it hangs on, null for the agent's
	 * own group or an unknown one.
	 */
	public PowerEquipment findOutlet(int groupId) {
		DbProtectedDevice device = groupId > 0 ? AgentController.getInstance().getShutdownCoordinator().findDeviceById(groupId) : null;
		if (device == null) {
			return null;
		}
		PowerEquipment outlet = new PowerEquipment();
		outlet.setFromPdu(device);
		outlet.setEquipmentId(device.getId());
		return outlet;
	}

	/**
	 * What hangs on each outlet of a group, by outlet number (as the connected equipment page finds
	 * it): on the UPS the agent itself, a PDU or ATS, a protected client, an equipment or nothing;
	 * on a PDU or ATS its clients and equipments. Null for an unknown group.
	 */
	public java.util.concurrent.ConcurrentHashMap<Integer, PowerEquipment> getGroupOutlets(int groupId) {
		ProtectedDeviceManager devices = AgentController.getInstance().getShutdownCoordinator();
		int size;
		DbProtectedDevice group = groupId == 0 ? null : devices.findDeviceById(groupId);
		if (groupId == 0) {
			com.alroza.ppbe.core.outletlayout.OutletModel model = SystemState.getInstance().getOutletModel();
			size = model != null && !model.getOutlets().isEmpty() ? model.getOutlets().size() : com.alroza.ppbe.core.outletlayout.OutletModel.MAX_OUTLET_ID;
		} else if (group != null) {
			size = group.getOutletSize();
		} else {
			return null;
		}
		DbSystemPreference system = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
		List<com.alroza.ppbe.agent.database.model.filedb.DbClient> clients = devices.getClientsByDeviceId(1);
		List<DbEquipment> equipments = getEquipments();
		java.util.concurrent.ConcurrentHashMap<Integer, PowerEquipment> outlets = new java.util.concurrent.ConcurrentHashMap<Integer, PowerEquipment>();
		for (int outletId = 1; outletId <= size; outletId++) {
			PowerEquipment outlet = new PowerEquipment();
			DbProtectedDevice device = groupId == 0 ? devices.findDeviceByOutlet(outletId) : null;
			outlet.setOutletId(outletId);
			outlet.setPduId(groupId);
			if (groupId == 0 && outletId == system.getPowerByOutletId()) {
				outlet.setEquipmentId(1);
				outlet.setType(PowerEquipment.EquipmentType.AGENT);
				outlet.setName(system.getName());
				outlet.setLocation(system.getLocation());
				outlet.setContact(system.getContact());
				outlet.setAddress(com.alroza.utility.net.LocalNetworkInfo.getInstance().getLocalhostIpContent());
				outlet.setOnline(false); // the grid shows this flag as "lost", as a client's
				outlet.available = true;
			} else if (device != null) {
				outlet.setFromPdu(device);
				outlet.setEquipmentId(outlet.getRefId());
			} else {
				for (com.alroza.ppbe.agent.database.model.filedb.DbClient client : clients) {
					if (client.getProtectedDeviceId() == groupId && (groupId != 0 || client.isProtectedSystem())
							&& (groupId == 0 ? client.getOutletId() : client.getProtectedDeviceOutletId()) == outletId) {
						outlet.setFromClient(client);
						outlet.setOutletId(outletId);
						outlet.setEquipmentId(client.getId());
						break;
					}
				}
				if (outlet.getType() == PowerEquipment.EquipmentType.EMPTY) {
					for (DbEquipment equipment : equipments) {
						if (equipment.getProtectedDeviceId() == groupId && equipment.getOutletId() == outletId) {
							outlet.setFromEquipment(equipment);
							outlet.setEquipmentId(equipment.getId());
							break;
						}
					}
				}
			}
			outlets.put(outletId, outlet);
		}
		return outlets;
	}

	/**
	 * The equipment of the older grid with this id, in whichever group it is (the first found), or null.
	 */
	public PowerEquipment getRecord(int equipmentId) {
		return getRecord(equipmentId, null);
	}

	/** As getRecord, of this kind only (any kind but empty when null). */
	private PowerEquipment getRecord(int equipmentId, PowerEquipment.EquipmentType type) {
		for (PowerEquipment outlet : getAllOutlets()) {
			if (outlet.getType() != PowerEquipment.EquipmentType.EMPTY && outlet.getEquipmentId() == equipmentId
					&& (type == null || outlet.getType() == type)) {
				return outlet;
			}
		}
		return null;
	}

	/** The outlets of every group of the older grid, group by group. */
	private List<PowerEquipment> getAllOutlets() {
		List<PowerEquipment> all = new java.util.ArrayList<PowerEquipment>();
		for (int groupId : getGroups()) {
			java.util.concurrent.ConcurrentHashMap<Integer, PowerEquipment> outlets = getGroupOutlets(groupId);
			if (outlets != null) {
				all.addAll(outlets.values());
			}
		}
		return all;
	}

	/**
	 * The equipment of the older grid at this IP address, in whichever group it is (the first found), or null.
	 */
	public PowerEquipment findByAddress(String address) {
		for (PowerEquipment outlet : getAllOutlets()) {
			if (address != null && address.equals(outlet.getAddress())) {
				return outlet;
			}
		}
		return null;
	}

	/**
	 * Changes the equipment of the older grid that the record names (by its id; -1 names an empty
	 * outlet) into the record, as the connected equipment page does: an unassigned record removes
	 * it; an assigned one is added on an empty outlet, edited over the same kind, and replaces
	 * another kind. The agent's group and the record's own group are listed in the reply; returns
	 * what the record's outlet holds now. A change the page refuses fails with code 44 and its
	 * reason.
	 */
	public PowerEquipment arrange(PowerEquipment record, com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful successful)
			throws com.alroza.ppbe.core.xmlservice.RequestException {
		com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentOperator operator = SpringUtilAgent
				.getBean(com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentOperator.class);
		// ids of different kinds may be equal: the record's own kind is looked for first
		PowerEquipment outlet = record.getEquipmentId() == -1 ? null : getRecord(record.getEquipmentId(), record.getType());
		if (outlet == null && record.getEquipmentId() != -1) {
			outlet = getRecord(record.getEquipmentId());
		}
		if (outlet != null && (!record.isAvailable() || outlet.getType() != record.getType())) {
			operator.deleteEquipment(connectedEquipment(outlet));
		}
		String error = "";
		if (record.isAvailable()) {
			error = outlet != null && outlet.getType() == record.getType() ? operator.editEquipment(connectedEquipment(record))
					: operator.addEquipment(connectedEquipment(record));
		}
		if (!error.isEmpty()) {
			throw new com.alroza.ppbe.core.xmlservice.RequestException(44, error);
		}
		com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder builder = new com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder();
		builder.addEquipments(0, successful.getEquipments());
		if (record.getPduId() != 0) {
			builder.addEquipments(record.getPduId(), successful.getEquipments());
		}
		java.util.concurrent.ConcurrentHashMap<Integer, PowerEquipment> outlets = getGroupOutlets(record.getPduId());
		return outlets == null ? null : outlets.get(record.getOutletId());
	}

	/** A grid equipment as the connected equipment page sends it. */
	private static com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentData connectedEquipment(PowerEquipment equipment) {
		com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentData data = new com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentData();
		data.setId(equipment.getEquipmentId());
		data.setType(com.alroza.ppbe.agent.web.model.connectedEquipment.Type.valueOf(equipment.getType().name()));
		data.setName(equipment.getName());
		data.setLocation(equipment.getLocation());
		data.setContact(equipment.getContact());
		data.setOutletId(equipment.getOutletId());
		data.setAddress(equipment.getAddress());
		data.setParentDeviceId(equipment.getPduId());
		data.setParentDeviceAddress(equipment.getPduAddress());
		data.setOutletSize(equipment.getOutletSize());
		data.setModelName(equipment.getModelName());
		if (equipment.getConnectSource() != null) {
			data.setConnectSource(com.alroza.ppbe.agent.web.model.connectedEquipment.Source.valueOf(equipment.getConnectSource().name()));
		}
		return data;
	}
}
