/*
 * Models one piece of powered equipment, which may be the agent, a client, plain equipment, a PDU,
 * an ATS or an empty slot, along with the outlet and PDU it hangs from. An instance starts from
 * defaults or from one of two equipment descriptors, or is filled from a database record by
 * setFromClient, setFromPdu or setFromEquipment. copyFrom and clear overwrite selected fields in
 * place. save and load move ten of the fields to and from child elements of a DOM node; the other
 * fields are not persisted.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGrid;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.core.xml.power.equip.Equipment;
import com.alroza.ppbe.agent.core.xml.power.equip.Type;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.StringValue;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerEquipment {
	int equipmentId;
	int refId; // (client hash or pdu id)
	int outletId;
	String name;
	String location;
	String contact;
	String address; // (ip address)
	int pduId;
	String pduAddress;
	EquipmentType type;
	boolean online;
	boolean available;
	int deviceTabId;
	int outletSize;
	String modelName;
	PowerEquipGrid.Source connectSource;

	public enum EquipmentType { AGENT, CLIENT, EQUIPMENT, PDU, ATS, EMPTY}
	
	/**
	 * -1 marks an unset id, tab or outlet count. outletId starts at 1 and pduId at 0, while name,
	 * location and contact stay null.
	 */
	public PowerEquipment() {
		this.equipmentId = -1;
		this.refId = -1;
		this.outletId = 1;
		this.pduId = 0;
		this.deviceTabId = -1;
		this.outletSize = -1;
		this.pduAddress = "";
		this.type = EquipmentType.EMPTY;
		this.address = "";
		this.modelName = "";
		this.online = false;
		this.available = false;
	}
	/**
	 * Unlike the no-argument constructor, this leaves refId at 0 and online false, and leaves
	 * outletId at 0 when the descriptor has none.
	 */
	public PowerEquipment(Equipment equipment) {
		this.equipmentId = equipment.getId();
		if(equipment.getOutletId() != null)
			this.outletId = equipment.getOutletId();
		this.pduAddress = equipment.getPduAddress();
		this.name = equipment.getName();
		this.location = equipment.getLocation();
		this.contact = equipment.getContact();
		this.address = equipment.getAddress();
		this.available = equipment.isAvailable();
		// AGENT is always marked available, whatever the descriptor says. Any type other than the
		// four handled falls to EMPTY and is forced unavailable.
		if(equipment.getType() == Type.AGENT) {
			this.type = EquipmentType.AGENT;
			this.available = true;
		} else if(equipment.getType() == Type.CLIENT) {
			this.type = EquipmentType.CLIENT;
		} else if(equipment.getType() == Type.EQUIPMENT) {
			this.type = EquipmentType.EQUIPMENT;
		} else if(equipment.getType() == Type.PDU) {
			this.type = EquipmentType.PDU;
		} else {
			this.type = EquipmentType.EMPTY;
			this.available = false;
		}
		
		// Null optional values fall back to the same defaults as the no-argument constructor: -1,
		// 0, -1 and "".
		if(equipment.getDeviceTabId() != null)
			this.deviceTabId = equipment.getDeviceTabId();
		else
			this.deviceTabId = -1;
		if(equipment.getPduId() != null)
			this.pduId = equipment.getPduId();
		else 
			this.pduId = 0;
		if(equipment.getOutletSize() != null)
			this.outletSize = equipment.getOutletSize();
		else
			this.outletSize = -1;
		if(equipment.getModelName() != null)
			this.modelName = equipment.getModelName();
		else
			this.modelName = "";
	}
	
	/**
	 * Mirrors the constructor above for the grid descriptor, with two additions: ATS is mapped
	 * too, and connectSource is copied.
	 */
	public PowerEquipment(PowerEquipGrid.Equipment equipment) {
		this.equipmentId = equipment.getId();
		if(equipment.getOutletId() != null)
			this.outletId = equipment.getOutletId();
		this.pduAddress = equipment.getPduAddress();
		this.name = equipment.getName();
		this.location = equipment.getLocation();
		this.contact = equipment.getContact();
		this.address = equipment.getAddress();
		this.available = equipment.isAvailable();
		if(equipment.getType() == PowerEquipGrid.Type.AGENT) {
			this.type = EquipmentType.AGENT;
			this.available = true;
		} else if(equipment.getType() == PowerEquipGrid.Type.CLIENT) {
			this.type = EquipmentType.CLIENT;
		} else if(equipment.getType() == PowerEquipGrid.Type.EQUIPMENT) {
			this.type = EquipmentType.EQUIPMENT;
		} else if(equipment.getType() == PowerEquipGrid.Type.PDU) {
			this.type = EquipmentType.PDU;
		} else if(equipment.getType() == PowerEquipGrid.Type.ATS) {
			this.type = EquipmentType.ATS;
		} else {
			this.type = EquipmentType.EMPTY;
			this.available = false;
		}
		
		if(equipment.getDeviceTabId() != null)
			this.deviceTabId = equipment.getDeviceTabId();
		else
			this.deviceTabId = -1;
		if(equipment.getPduId() != null)
			this.pduId = equipment.getPduId();
		else 
			this.pduId = 0;
		if(equipment.getOutletSize() != null)
			this.outletSize = equipment.getOutletSize();
		else
			this.outletSize = -1;
		if(equipment.getModelName() != null)
			this.modelName = equipment.getModelName();
		else
			this.modelName = "";
		// When the source is null, connectSource stays null.
		if(equipment.getConnectSource() != null)
			this.connectSource = equipment.getConnectSource();
	}
	
	public int getEquipmentId() { return equipmentId; }
	public int getRefId() { return refId; }
	public int getOutletId() { return outletId; }
	public String getName() { return name; }
	public String getLocation() { return location; }
	public String getContact() { return contact; }
	public String getAddress() { return address; }
	public int getPduId() { return pduId; }
	public String getPduAddress() { return pduAddress; }
	public EquipmentType getType() { return type; }
	public boolean isOnline() { return online; }
	public boolean isAvailable() { return available; }
	public int getDeviceTabId() { return deviceTabId; }
	public int getOutletSize() { return outletSize; }
	public String getModelName() { return modelName; }
	public PowerEquipGrid.Source getConnectSource() { return connectSource; }

	public void setEquipmentId(int equipmentId) { this.equipmentId = equipmentId; }
	public void setRefId(int refId) { this.refId = refId; }
	public void setOutletId(int outletId) { this.outletId = outletId; }
	public void setName(String name) { this.name = name; }
	public void setLocation(String location) { this.location = location; }
	public void setContact(String contact) { this.contact = contact; }
	public void setAddress(String address) { this.address = address; }
	public void setPduId(int pduId) { this.pduId = pduId; }
	public void setPduAddress(String pduAddress) { this.pduAddress = pduAddress; }
	public void setDeviceTabId(int deviceTabId) { this.deviceTabId = deviceTabId; }
	public void setOutletSize(int outletSize) { this.outletSize = outletSize; }
	public void setModelName(String modelName) {  this.modelName = modelName; }
	public void setType(EquipmentType type) { this.type = type; }
	public void setOnline(boolean online) { this.online = online; }
	public void setConnectSource(PowerEquipGrid.Source connectSource) { this.connectSource = connectSource; }

	public void copyFrom(PowerEquipment source) {
		copyFrom(source, false);
	}
	
	/**
	 * refId is not taken from an AGENT source. equipmentId is copied only when cpEquipmentId is
	 * true; online, deviceTabId, outletSize, modelName and connectSource are never copied.
	 */
	public void copyFrom(PowerEquipment source, boolean cpEquipmentId) {
		if(source.getType() != EquipmentType.AGENT) {
			this.refId = source.refId;
		}
		this.available = source.available;
		this.outletId  = source.outletId;
		this.name = source.name;
		this.location = source.location;
		this.contact = source.contact;
		this.address = source.address;
		this.pduId = source.pduId;
		this.pduAddress = source.pduAddress;
		this.type = source.type;
		if(cpEquipmentId) {
			this.equipmentId = source.equipmentId;
		} 
	}
	
	public void setFromClient(DbClient client) {
		refId = client.getId();
		// The outlet comes from the protected device when the client names one, either by a
		// non-empty address or by a non-zero id; otherwise the client's own outlet is used.
		// Example: an empty address with device id 3 still takes getProtectedDeviceOutletId().
		if(client.getProtectedDeviceAddress() != null && !client.getProtectedDeviceAddress().isEmpty())
			this.outletId = client.getProtectedDeviceOutletId();
		else if(client.getProtectedDeviceId() != 0)
			this.outletId = client.getProtectedDeviceOutletId();
		else
			this.outletId = client.getOutletId();
		this.name = client.getName();
		this.location = client.getLocation();
		this.contact = client.getContact();
		this.address = client.getAddress();
		this.pduId = client.getProtectedDeviceId();
		this.pduAddress = client.getProtectedDeviceAddress();
		// online is the inverse of the lost flag.
		this.online = !client.isLost();
		this.type = EquipmentType.CLIENT;
		this.available = true;
	}
	
	public void setFromPdu(DbProtectedDevice pduAgent) {
		refId = pduAgent.getId();
		outletId = pduAgent.getOutlet();
		name = pduAgent.getName();
		location = pduAgent.getLocation();
		contact = pduAgent.getContact();
		address = pduAgent.getAddress();
		online = !pduAgent.isLost();
		// Calling equals on the literal means a null device type yields PDU instead of an
		// exception. pduId and pduAddress are left untouched.
		if("Network_ATS".equals(pduAgent.getType())) {
			type = EquipmentType.ATS;
		} else {
			type = EquipmentType.PDU;
		}
		available = true;
	}
	/**
	 * online, deviceTabId, outletSize and modelName are not changed here.
	 */
	public void setFromEquipment(DbEquipment equipment) {
		refId = equipment.getId();
		outletId = equipment.getOutletId();
		pduId = equipment.getProtectedDeviceId();
		pduAddress = equipment.getProtectedDeviceAddress();
		name = equipment.getName();
		location = equipment.getLocation();
		contact = equipment.getContact();
		address = equipment.getAddress();
		type = EquipmentType.EQUIPMENT;
		available = true;
	}
	
	/**
	 * equipmentId, outletId, pduId, deviceTabId, outletSize, modelName and online all survive a
	 * clear.
	 */
	public void clear() {
		this.refId = -1;
		this.name = "";
		this.location = "";
		this.contact = "";
		this.address = "";
		this.pduAddress = "";
		this.type = EquipmentType.EMPTY;
		this.available = false;
	}
	
	/**
	 * Writes ten elements, each filled through an awarer value object. Any DOMException is
	 * swallowed silently, which can leave a partly built node.
	 */
	void save(Node root, Document doc) {
		try {
			Element address = doc.createElement("address");
			Element refId = doc.createElement("refId");
			Element location = doc.createElement("location");
			Element contact = doc.createElement("contact");
			Element name = doc.createElement("name");
			Element portId = doc.createElement("outletId");
			Element pduId = doc.createElement("pduId");
			Element pduAddress = doc.createElement("pduAddress");
			Element type = doc.createElement("type");
			Element available = doc.createElement("available");
			
			root.appendChild(address);
			root.appendChild(refId);
			root.appendChild(location);
			root.appendChild(contact);
			root.appendChild(name);
			root.appendChild(portId);
			root.appendChild(pduId);
			root.appendChild(pduAddress);
			root.appendChild(type);
			root.appendChild(available);
			
			StringValue addressValue = new StringValue();
			StringValue locationValue = new StringValue();
			StringValue contactValue = new StringValue();
			StringValue nameValue = new StringValue();
			StringValue typeValue = new StringValue();
			IntValue portIdValue = new IntValue();
			IntValue pduIdValue = new IntValue();
			StringValue pduAddressValue = new StringValue();
			IntValue refIdValue = new IntValue();
			BoolValue availableValue = new BoolValue();
			
			addressValue.setUnwareValue(this.address);
			refIdValue.setUnwareValue(this.refId);
			locationValue.setUnwareValue(this.location);
			contactValue.setUnwareValue(this.contact);
			nameValue.setUnwareValue(this.name);
			portIdValue.setUnwareValue(this.outletId);
			pduIdValue.setUnwareValue(this.pduId);
			pduAddressValue.setUnwareValue(this.pduAddress);
			// The enum name, such as "PDU", is what load parses back with EquipmentType.valueOf.
			typeValue.setUnwareValue(this.type.name());
			availableValue.setValue(this.available);
			
			addressValue.store(address, doc);
			refIdValue.store(refId, doc);
			locationValue.store(location, doc);
			contactValue.store(contact, doc);
			nameValue.store(name, doc);
			portIdValue.store(portId, doc);
			pduIdValue.store(pduId, doc);
			pduAddressValue.store(pduAddress, doc);
			typeValue.store(type, doc);
			availableValue.store(available, doc);
		} catch(DOMException ex) { }
	}
	/**
	 * Fields whose element is missing keep their current value, and elements with other names are
	 * ignored.
	 */
	void load(Node root) {
		NodeList nodes = root.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String nodeName = node.getNodeName();
			if(nodeName.equals("address")) {
				address = node.getTextContent();
			} else if(nodeName.equals("refId")) {
				// Integer.valueOf throws NumberFormatException on non-numeric text, and it is not
				// caught here.
				refId = Integer.valueOf(node.getTextContent());
			} else if(nodeName.equals("location")) {
				location = node.getTextContent();
			} else if(nodeName.equals("contact")) {
				contact = node.getTextContent();
			} else if(nodeName.equals("name")) {
				name = node.getTextContent();
			} else if(nodeName.equals("outletId")) {
				outletId = Integer.valueOf(node.getTextContent());
			} else if(nodeName.equals("pduId")) {
				pduId = Integer.valueOf(node.getTextContent());
			} else if(nodeName.equals("pduAddress")) {
				pduAddress = node.getTextContent();
			} else if(nodeName.equals("type")) {
				// A name that is not an EquipmentType constant throws IllegalArgumentException.
				type = EquipmentType.valueOf(node.getTextContent());
			} else if(nodeName.equals("available")) {
				// Boolean.valueOf gives true only for "true" in any case; all other text, empty
				// included, gives false.
				available = Boolean.valueOf(node.getTextContent());
			}
		}
	}
}
