/*
 * Manages equipment records held by DbEquipmentService and notifies IdListeners of id changes.
 * Every add, every save and every successful remove also raises loadListChangedCount in the system
 * preference by one and saves it. reassignEquipment moves each record not yet bound to a protected
 * device onto a given device by deleting the record and saving a copy. Notifications run either
 * later through AgentController or at once on the caller's thread.
 */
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

public class EquipmentManager {

	private DbEquipmentService dbEquipmentService = SpringUtilAgent.getBean(DbEquipmentService.class);
	private DbDevicePreferenceService dbDevicePreferenceService;
	
	/**
	 * At most one notification task is held; creating a new one first calls cancel() on the
	 * previous one.
	 */
	private TimerTask pendingTask = null;
	private Vector<IdListener> listeners = new Vector<IdListener>();
	
	
	public EquipmentManager(DbDevicePreferenceService dbDevicePreferenceService) {
		
		this.dbDevicePreferenceService  = dbDevicePreferenceService;
		
	}
	
	/**
	 * Only records whose protectedDeviceId is 0 are moved. Each copy keeps the name, location,
	 * contact, addresses and NCL flag, takes the device's id, and gets an outlet id passed through
	 * clampOutlet with the device's outlet count, but the original id is not carried over. Each
	 * move raises loadListChangedCount twice, once in remove and once in saveEquipment.
	 */
	public void reassignEquipment (DbProtectedDevice device) {
		
		int outletID;
		ProtectedDeviceManager protectedDeviceManager = AgentController.getInstance().getAgentState();
		List<DbEquipment> equipments = dbEquipmentService.geEquipments();
		for(int i = equipments.size()- 1; i >= 0; --i) {
			DbEquipment equipment = equipments.get(i);
			if(equipment.getProtectedDeviceId() != 0) continue;
			DbEquipment newDevice = new DbEquipment();
			newDevice.setName(equipment.getName());
			newDevice.setLocation(equipment.getLocation());
			newDevice.setContact(equipment.getContact());
			newDevice.setAddress(equipment.getAddress());
			int outletSize = device.getOutletSize();
			outletID = protectedDeviceManager.clampOutlet(outletSize,equipment.getOutletId());
			newDevice.setOutletId(outletID);
			newDevice.setProtectedDeviceAddress(equipment.getProtectedDeviceAddress());
			newDevice.setOnlyNcl(equipment.isOnlyNcl());
			newDevice.setProtectedDeviceId(device.getId());
			remove(equipment.getId());
			saveEquipment(newDevice);
		}

	}
	
	public List<DbEquipment> getEquipments () {
		return dbEquipmentService.geEquipments();
	}
	
	public boolean removeEquipment (final int uid) {
		return remove(uid);
	}
	
	/**
	 * Scans the current list for the first record with this id. On a match it deletes the record,
	 * bumps the change count and returns true; otherwise it returns false without touching the
	 * count.
	 */
	public boolean remove(int id) {
		
		for (DbEquipment d : dbEquipmentService.geEquipments()) {
			
			if (d.getId() == id) {
				
				SpringUtilAgent.getBean(DbEquipmentService.class).delete(d);
				
				DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
				dbSystemPreferenceService.save(dbSystemPreference);
				
				return true;
			}
			
		}
		
		return false;
	}
	
	public int saveEquipment (DbEquipment equipment) {
		
		dbEquipmentService.save(equipment);

		DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(dbSystemPreference);
		
		return equipment.getId();
		
	}
	
	/**
	 * groupMemberMac is stored as the address and relatedLoad as the protected device address; the
	 * returned id is read from the record after it is saved.
	 */
	public int addEquipment(String name, String location, String contact, int outlet, boolean nclMode, String groupMemberMac, int deviceId, String relatedLoad) {
		DbEquipment loadData = new DbEquipment();
		loadData.setName(name);
		loadData.setLocation(location);
		loadData.setContact(contact);
		loadData.setAddress(groupMemberMac);
		loadData.setOutletId(outlet);
		loadData.setProtectedDeviceAddress(relatedLoad);
		loadData.setOnlyNcl(nclMode);
		loadData.setProtectedDeviceId(deviceId);
		dbEquipmentService.save(loadData);
		
		DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(dbSystemPreference);
		
		return loadData.getId();
	}
	
	public DbEquipment getEquipmentById(int id) {
		return dbEquipmentService.geEquipmentById(id);
	}
	
	private void scheduleNotify(final int id) {
		scheduleNotifyAfter(2000, id);
	}
	
	public void setListeners(Vector<IdListener> listeners) {
		this.listeners = listeners;
	}
	
	/**
	 * Synchronized so that concurrent callers replace pendingTask one at a time. The new task is
	 * handed to AgentController with the delay in milliseconds, which is 2000 when called through
	 * scheduleNotify.
	 */
	private synchronized void scheduleNotifyAfter(long delay, final int id) {
		
		if (pendingTask != null)
			pendingTask.cancel();
		
		pendingTask = new TimerTask() {
    		@Override
			public void run() {
    			if (cancel())
    				return;
    			for(IdListener listener : listeners) {
    				listener.onIdChanged(id);
    			}
    		}
    	};
    	
    	AgentController.getInstance().execute(pendingTask, delay);
	}
	
	/**
	 * Unlike scheduleNotifyAfter, this method is not synchronized; it runs the listeners on the
	 * calling thread, in list order, before returning.
	 */
	public void notifyListenersNow (final int id) {
		if (pendingTask != null)
			pendingTask.cancel();
		
		pendingTask = new TimerTask() {
    		@Override
			public void run() {
    			for(IdListener listener : listeners) {
    				listener.onIdChanged(id);
    			}
    		}
    	};
    	
    	pendingTask.run();
	}
}
