/*
 * Handles equipment setting requests and returns an Equipment reply, or null when the setting type
 * is neither "modify" nor "remove". The agent filter state and outlet registry are fetched once
 * from the AgentContext singleton when the handler is built and shared by all methods. A "remove"
 * deletes the entry from the filter state's equipment collection, then rebuilds the device list
 * through listDevices to report how many items remain. The private helpers read the same shared
 * state to test outlet control, count active outlets, and copy equipment entries and detected
 * client connections into EquipmentItem holders.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.AgentFilterState.Facility.EquipmentEntry;
import com.alroza.ppbe.agent.core.ClientConnection;
import com.alroza.ppbe.agent.core.OutletRegistry;
import com.alroza.ppbe.agent.core.OutletRegistry.OutletState;
import com.alroza.ppbe.agent.core.xml.power.equip.setting.Equipment;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Iterator;
import java.util.Vector;

public class EquipmentHandler implements RequestHandler {
	
	public static final short TYPE_NONE = 0;
	public static final short TYPE_LOCAL = 1;
	
	public static final short KIND_A = 0;
	public static final short KIND_B = 1;
	public static final short KIND_C = 2;
	
	/**
	 * Both references are taken when the handler is constructed, so a later replacement of these
	 * objects inside AgentContext is not seen by this instance.
	 */
	private AgentFilterState facility = AgentContext.getInstance().getFilterState();
	private OutletRegistry status = AgentContext.getInstance().getOutletRegistry();
	
	@Override
	public Object handle(RequestContext ctx, Object request) throws RequestException {
		
		Equipment e = (Equipment) request;
		String type = e.getSettingType();

		// Missing name, location and contact become empty strings, so the modify reply never
		// carries null for these three fields.
		String strName = e.getName() == null ? "" : e.getName();
		String strLoc = e.getLocation() == null ? "" : e.getLocation();
		String strContact = e.getContact() == null ? "" : e.getContact();
		// The setting type is dereferenced without a check, so a request with a null setting type
		// fails here with a NullPointerException.
		if (type.equals("modify")) {
			// the modify request is answered with a fixed id and address; nothing is stored
			int id = e.getId();
			short outletId = e.getOutletId();
			
			e = new Equipment();
			e.setResult(true);
			e.setId(9);
			e.setAddress("1233123");
			e.setContact(strContact);
			e.setLocation(strLoc);
			e.setName(strName);
			// Only the outlet id is carried over from the request; id and address come from the
			// fixed values above.
			e.setOutletId(outletId);

			e.setType((short)0);
		} else if (type.equals("remove")) {
			int id = e.getId();
			facility.getFacility().getEquipments().remove(id);
			
			e = new Equipment();
			e.setId(id);
			// The length is computed after the removal, so it counts the remaining equipment
			// entries plus detected clients; for example 3 entries, one removed, and 2 detected
			// clients give 4.
			e.setLength(this.listDevices().size());
		} else {
			return null;
		}
		return e;
	}
	
	private boolean canRemoteControl() {
		
		boolean boolTechsupport = AgentContext.getInstance().getSystemConfig().getUpsConfig().getTechSupport().getEnabled().value();
		boolean bol = this.status.getOutletControl().isSupported();
		
		// The condition reduces to tech support enabled and outlet control supported, because the
		// left test already forces boolTechsupport to be true.
		if ((boolTechsupport == true) && (boolTechsupport == false || bol == true)) {		
			return true;		
		}
		
		return false;		
	}	

	/**
	 * Returns the number of outlets that are on or turning on, as text, or null when outlet
	 * control is unsupported; for example 4 outlets with 2 on and 1 turning on give "3".
	 */
	private String countActiveOutlets() {
		if (status.getOutletControl().isSupported()){
			int i, c = 0;
			OutletState os;
			for (i=0; i<status.getOutletControl().getOutlets().length; i++) {
				os = status.getOutletControl().getOutlet(i);
				if (os.isOn()) {
					c++;
				} else if (os.isTurningOn()) {
					c++;
				} 
			}
			return String.valueOf(c);	
		} else {
			return null;
		}
	}	
	
	private void updateEquipment(int id, String name, String loc, String contact, String outletId) {
		
		// Id 0 is treated as no entry and leaves the equipment unchanged.
		if(id == 0) {
			return;
		}
		EquipmentEntry entry = this.facility.getFacility().getEquipments().find(id);	
		// A null name or outlet id keeps the stored value, while a null location or contact clears
		// the stored value to an empty string.
		if(name!= null) {
			entry.setName(name);
		}
		if(loc != null) {
			entry.setLocation(loc);
		} else {
			entry.setLocation("");
		}
		if(contact != null) {
			entry.setContact(contact);
		} else {
			entry.setContact("");
		}		
		if(outletId != null) {
			// A non-numeric outlet id throws NumberFormatException after name, location and
			// contact have already been written.
			entry.setOutletId(Integer.parseInt(outletId));

		}
	}	
	private EquipmentItem buildEquipmentItem(int id) {
	
		// The flagged state is not copied here, so the item keeps the default false.
		EquipmentEntry entry = this.facility.getFacility().getEquipments().find(id);
		EquipmentItem item = new EquipmentItem();
		item.setName(entry.getName());
		item.setContact(entry.getContact());
		item.setLocation(entry.getLocation());
		item.setOutletId(entry.getOutletId());
		item.setType(EquipmentItem.TYPE_EQUIPMENT);
		
		item.id = entry.getId();
		return item;
	}
	

	/**
	 * Equipment entries come first in the result, followed by client connections, and clients that
	 * are not detected are skipped entirely.
	 */
	private Vector<EquipmentItem> listDevices() {
		EquipmentItem item;
		Vector<EquipmentItem> items = new Vector<EquipmentItem>();
		
		Iterator entries = this.facility.getFacility().getEquipments().iterator();
		while (entries.hasNext()) {
			EquipmentEntry entry = (EquipmentEntry) entries.next();
			item = new EquipmentItem();
			item.setName(entry.getName());
			item.setContact(entry.getContact());
			item.setLocation(entry.getLocation());
			item.setType(EquipmentItem.TYPE_EQUIPMENT);
			item.setOutletId(entry.getOutletId());
			item.setFlagged(entry.isFlagged());
			item.id = entry.getId();
			
			items.add(item);
		}
		Iterator<ClientConnection> i = AgentContext.getInstance().getClientManager().getClients().iterator();
		while (i.hasNext()) {
			ClientConnection list = (ClientConnection) i.next();
			if (!list.isDetected())
				continue;
			item = new EquipmentItem();
			item.setName(list.getName());
			item.setContact(list.getContact());
			item.setLocation(list.getLocation());
			item.setType(EquipmentItem.TYPE_CLIENT);
			item.setOutletId(list.getOutletId());
			// Only client items carry an address and a ready state; equipment items leave the
			// address null and ready false.
			item.setAddress(list.getAddress().getHostAddress());
			item.setFlagged(list.isFlagged());
			
			item.id = list.getId();
			item.ready = list.isReady();
			items.add(item);
		}

		
		return items;
	}
	
	/**
	 * Holds one row for listDevices; type 0 marks a stored equipment entry and type 1 a client
	 * connection, and id and ready are set directly by the outer class.
	 */
	private class EquipmentItem {
		private int type;
		private String address;
		int id;
		String name;
		String location;
		String contact;
		int outletId;
		boolean ready;
		boolean flagged;
		static final int TYPE_EQUIPMENT = 0;
		static final int TYPE_CLIENT = 1;		
		public int getId() {
			return id;
		}		
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getContact() {
			return contact;
		}
		public void setContact(String contact) {
			this.contact = contact;
		}
		public String getLocation() {
			return location;
		}		
		public void setName(String name) {
			this.name = name;
		}		
		
		public String getName() {
			return name;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getOutletId() {
			return outletId;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public void setOutletId(int outletId) {
			this.outletId = outletId;
		}
		public void setReady(boolean ready) {
			this.ready = ready;
		}
		public boolean isReady() {
			return ready;
		}
		public void setFlagged(boolean flagged) {
			this.flagged = flagged;
		}
		public boolean isFlagged() {
			return flagged;
		}		
	}

}
