/*
 * Holds the configuration and runtime state of one outlet, identified by a type and a unit number,
 * where unit 1 is treated as the master. Persistent settings live in value objects that writeXml
 * stores as named child elements and readXml restores, with readXml also deriving the connect type
 * from the agent type. reset returns the outlet to master or non-master defaults and also resets
 * the attached team, so setTeam must come first. Two OutletModel clients are built at construction
 * with image directories chosen from type and unit.
 */
package com.alroza.ppbe.slave.core.powersupply;

import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Outlet2 {

	/**
	 * These codes serve both as outlet type and as connect type values; getImagePath and
	 * getConnectTypeName map them to directories and log names.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_UPS = 1;
	public static final int TYPE_PDU_FIRST = 2;
	public static final int TYPE_PDU_SECOND = 3;
	public static final int TYPE_ATS = 4;
	
	/**
	 * Read only through getImagePath during construction, so the clients of an existing outlet
	 * keep the directory chosen when it was built.
	 */
	public static String GENERATE_PS1_MASTER_DIR = "img/outlets/generate/ps1Master/";
	public static String GENERATE_PS2_MASTER_DIR = "img/outlets/generate/ps2Master/";
	public static String GENERATE_PS3_MASTER_DIR = "img/outlets/generate/ps3Master/";
	public static String GENERATE_PS1_SLAVE_DIR = "img/outlets/generate/ps1Slave/";
	public static String GENERATE_PS2_SLAVE_DIR = "img/outlets/generate/ps2Slave/";
	public static String GENERATE_PS3_SLAVE_DIR = "img/outlets/generate/ps3Slave/";
	public static String TEMP_PS1_MASTER_DIR = "img/outlets/temp/ps1Master/";
	public static String TEMP_PS2_MASTER_DIR = "img/outlets/temp/ps2Master/";
	public static String TEMP_PS3_MASTER_DIR = "img/outlets/temp/ps3Master/";
	public static String TEMP_PS1_SLAVE_DIR = "img/outlets/temp/ps1Slave/";
	public static String TEMP_PS2_SLAVE_DIR = "img/outlets/temp/ps2Slave/";
	public static String TEMP_PS3_SLAVE_DIR = "img/outlets/temp/ps3Slave/";
	
	/**
	 * Unit 1 marks the master; it decides default enablement, default connect type and whether
	 * master or slave image directories are used.
	 */
	private final int unit;
	private final int type;
	
	// Agent Connection
	private final BoolValue enabled;
	/**
	 * Empty means no agent; matchesAgentAddress and getAgentAddressValue treat a blank value as
	 * absent.
	 */
	private final StringValue agentAddress;
	private final IntValue agentType;
	/**
	 * Plain int, not written by writeXml; the element named order holds the settings bank index
	 * instead.
	 */
	private int order;	
	
	// Device data
	private final DeviceSettings settings;	
	private final LongValue replacedDate;
	/**
	 * An id of -1 means no identity has been read yet.
	 */
	private final IdSetting outletInfo;
	private final StateFlags stateFlags;
	private final ShutdownState counters;
	
	private final IntValue pduId; // ID of the outlet's PDU
	
	private List<Load> loads;
	
	private TeamMember team;
	private TimerTask sendTask;
	/**
	 * getListeners returns this list itself, so callers see and change the same instance.
	 */
	ArrayList<SynchronizedBoolean> listeners;
	private TimerTask checkTask;
	private final IntValue connectType;
	private OutletModel  clientPlain;
	private OutletModel clientSecure;
	/**
	 * The bank index starts equal to the unit. Enabled starts false even for the master, whereas
	 * reset turns it on for unit 1.
	 */
	Outlet2(final int type, final int unit) {
		listeners = new ArrayList<SynchronizedBoolean>();
		this.type = type;
		this.unit = unit;
		
		enabled = new BoolValue();
		enabled.setValue(false);
		
		agentAddress = new StringValue();
		agentAddress.setValue("");
		
		order = 0;
		
		agentType = new IntValue();
		agentType.setValue(0);
		
		connectType = new IntValue();
		if(unit == 1){ //if it is master	
			connectType.setValue(TYPE_UPS);
		}
		else{ //if not master
			connectType.setValue(TYPE_NONE);
		}
				
		settings = new DeviceSettings();
		settings.getBankIndex().setValue(unit);
		
		replacedDate = new LongValue();
		replacedDate.setValue(0);
		
		outletInfo = new IdSetting();
		outletInfo.getIdValue().setValue(-1);
	
		stateFlags = new StateFlags();
		counters = new ShutdownState();
		// Image paths are fixed here from type and unit; later changes to the directory fields do
		// not reach these models.
		clientPlain = new OutletModel("client", false, getImagePath(false));
		clientSecure = new OutletModel("client", true, getImagePath(true));
		pduId = new IntValue();
		pduId.setValue(0);
	}
	
	/**
	 * Requires setTeam beforehand, as team is dereferenced without a check. The counters,
	 * listeners and timer tasks are left untouched, and loads are emptied in place rather than
	 * replaced.
	 */
	public void reset()
	{
		if(unit == 1){ //if it is master	
			enabled.setValue(true);
			connectType.setUnwareValue(TYPE_UPS);
		}
		else{ //if not master
			enabled.setValue(false);;
			connectType.setUnwareValue(TYPE_NONE);
		}		
		agentAddress.setUnwareValue("");
		order = 0;
		agentType.setValue(0);
		settings.reset();
		replacedDate.setValue(0);
		// The id returns to -1, so after a reset a "pdu" element in readXml is applied.
		outletInfo.getIdValue().setUnwareValue(-1);
		stateFlags.reset();
		team.reset();
		pduId.setUnwareValue(0);
		if (loads != null)
			loads.clear();
	}
	
	public void setEnabled(final boolean value) {
		enabled.setValue(value);
	}
	
	public void setOrder(final int order) {
		this.order = order;
	}
	
	public void setLoads(final List<Load> loads) {
		this.loads = loads;
	}
	
	public void setTeam(final TeamMember team) {
		this.team = team;
	}
	
	public void setSendTask(final TimerTask sendTask) {
		this.sendTask = sendTask;
	}
	
	public void addListener(final SynchronizedBoolean listener) {
		listeners.add(listener);
	}
	
	public void removeListener(final SynchronizedBoolean listener) {
		listeners.remove(listener);
	}
	
	public void setCheckTask(final TimerTask checkTask) {
		this.checkTask = checkTask;
	}
	
	public void setPduId(final int id) {
		this.pduId.setValue(id);
	}
	
	public boolean isEnabled() {
		return enabled.value();
	}
	
	public BoolValue getEnabled() {
		return enabled;
	}
	
	public int getType() {
		return type;
	}
	
	public int getUnit() {
		return unit;
	}
	
	public int getOrder() {
		return order;
	}
	
	public StringValue getAgentAddress() {
		return agentAddress;
	}
	
	public IntValue getAgentType() {
		return agentType;
	}

	/**
	 * Both PDU connect types share one log name, TYPE_NONE gives an empty string and any other
	 * code gives unknown.
	 */
	public String getConnectTypeName() {
		final int connectType = this.connectType.value();
		
		String typeName = null;
		
		switch(connectType) {
			case TYPE_NONE:
				typeName = "";
				break;
			case TYPE_UPS:
				typeName = "ups__logs";
				break;
			case TYPE_PDU_FIRST:
				typeName = "pdu__logs";
				break;
			case TYPE_PDU_SECOND:
				typeName = "pdu__logs";
				break;
			case TYPE_ATS:
				typeName = "ats__logs";
				break;
			default:
				typeName = "unknown";
		}
		return typeName;
	}
	
	public IntValue getConnectType() {
		return connectType;
	}
	
	public DeviceSettings getSettings() {
		return settings;
	}
	
	public LongValue getReplacedDate() {
		return replacedDate;
	}
	
	public IdSetting getOutletInfo() {
		return outletInfo;
	}
	
	public StateFlags getStateFlags() {
		return stateFlags;
	}
	
	public ShutdownState getCounters() {
		return counters;
	}
	
	public List<Load> getLoads() {
		return loads;
	}
	
	public TeamMember getTeam() {
		return team;
	}
	
	public TimerTask getSendTask() {
		return sendTask;
	}
	
	public ArrayList<SynchronizedBoolean> getListeners() {
		return listeners;
	}
	
	public TimerTask getCheckTask() {
		return checkTask;
	}
	
	public IntValue getPduIdValue() {
		return pduId;
	}
	
	/**
	 * forEmail selects the model built from the temp directories; otherwise the one built from the
	 * generate directories is returned.
	 */
	public  OutletModel getClient(boolean forEmail) {
		   if(forEmail) {
			   return clientSecure;
		   }
		   return clientPlain;
	   }
	
	/*
	 * True only when both addresses are non-blank and equal.
	 */
	public boolean matchesAgentAddress(String agentAddress) {
		// The final comparison is exact and case-sensitive on untrimmed values, so a stored " abc"
		// does not match "abc" even though both pass the blank checks.
		if (getAgentAddress().value() == null || getAgentAddress().value().trim().isEmpty()) 
		   return false;
		
		if (agentAddress == null || agentAddress.trim().isEmpty())
			return false;
		
		if (getAgentAddress().value().equals(agentAddress)) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getOutletName() {
		String outletName = "";
		
		// A null or empty name yields an empty string, so callers never receive null.
		if (settings.getName().getValue() != null && !settings.getName().getValue().equals("")) {
			outletName = settings.getName().getValue();
		}
		
		return outletName;
	}
	
	public String getAgentAddressValue() {
		String agentAddress = "";
		
		// Whitespace-only addresses give an empty string; otherwise the stored value is returned
		// untrimmed.
		if (getAgentAddress() != null && getAgentAddress().value() != null && !getAgentAddress().value().trim().isEmpty()) {
			agentAddress = getAgentAddress().value();
		}
		
		return agentAddress;
	}
	
	/**
	 * All eight elements are appended to data before any is filled, with agent_type ahead of
	 * connect_type, so on reading back the stored connect type replaces the one derived from
	 * agent_type. A DOMException is caught and ignored, leaving whatever was already appended.
	 */
	public void writeXml(final Node data, final Document document) {
		try {
			Element replaceDateRoot = document.createElement("replaced_date");			
			Element outletRoot = document.createElement("outlet");			
			Element agentAddressRoot = document.createElement("agent_address");
			Element agentTypeRoot = document.createElement("agent_type");
			Element connectTypeRoot = document.createElement("connect_type");
			Element orderRoot = document.createElement("order");			
			Element availableRoot = document.createElement("available");
			Element pduIdRoot = document.createElement("pdu_id");
			data.appendChild(replaceDateRoot);
			data.appendChild(outletRoot);			
			data.appendChild(agentAddressRoot);
			data.appendChild(agentTypeRoot);
			data.appendChild(connectTypeRoot);
			data.appendChild(orderRoot);
			data.appendChild(availableRoot);
			data.appendChild(pduIdRoot);
			replacedDate.store(replaceDateRoot, document);
			outletInfo.writeXml(outletRoot, document);
			agentAddress.store(agentAddressRoot, document);
			agentType.store(agentTypeRoot, document);
			connectType.store(connectTypeRoot, document);
			settings.getBankIndex().writeXml(orderRoot, document);
			enabled.store(availableRoot, document);
			pduId.store(pduIdRoot, document);
			
		} catch (DOMException e) {
		}
	}
	
	/**
	 * Children are applied in document order and unknown names are ignored. Example: agent_type 3
	 * sets the connect type to TYPE_PDU_FIRST, but a later connect_type element overwrites it;
	 * agent types outside 1 to 5 leave the connect type unchanged.
	 */
	public void readXml(final Node node) {
		final NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			final Node child = children.item(i);
			final String name = child.getNodeName();
			if (name.equals("replaced_date")) {
				replacedDate.restore(child);
			} else if (name.equals("ups")) {
				outletInfo.readXml(child);
			} else if (name.equals("pdu")) {
				// A pdu element fills the identity only while the id is still -1, so an earlier
				// ups or outlet element takes precedence; ups and outlet elements always
				// overwrite.
				if (outletInfo.getIdValue().value() == -1)
					outletInfo.readXml(child);
			} else if (name.equals("outlet")) {
				outletInfo.readXml(child);
			} else if (name.equals("agent_address")) {
				agentAddress.restore(child);
			} else if (name.equals("agent_type")) {
				agentType.restore(child);
				if (agentType.value() == 1 || agentType.value() == 2 || agentType.value() == 4) {
					connectType.setUnwareValue(TYPE_UPS);
				} else if (agentType.value() == 3 || agentType.value() == 5){
					connectType.setUnwareValue(TYPE_PDU_FIRST);
				}
			} else if (name.equals("connect_type")){
				connectType.restore(child);
			} else if (name.equals("available")) {
				enabled.restore(child);
			} else if (name.equals("pdu_id"))
				pduId.restore(child);
		}
	}
	
	/**
	 * Example: type TYPE_PDU_SECOND on unit 2 gives the PS3 slave directory. Types without a case,
	 * such as TYPE_NONE and TYPE_ATS, fall back to the PS1 master directory whatever the unit.
	 */
	private String getImagePath(boolean forEmail) {
		String finalPath = "";
		if(forEmail) {
			switch (type) {
			case TYPE_UPS:
				if(unit == 1)
					finalPath = this.TEMP_PS1_MASTER_DIR;
				else finalPath = this.TEMP_PS1_SLAVE_DIR;
				break;
			case TYPE_PDU_FIRST:
				if(unit == 1)
					finalPath = this.TEMP_PS2_MASTER_DIR;
				else finalPath = this.TEMP_PS2_SLAVE_DIR;
				break;
			case TYPE_PDU_SECOND:
				if(unit == 1)
					finalPath = this.TEMP_PS3_MASTER_DIR;
				else finalPath = this.TEMP_PS3_SLAVE_DIR;
				break;
			default:
				finalPath = this.TEMP_PS1_MASTER_DIR;
				break;
			}
		} else { //generate
			switch (type) {
			case TYPE_UPS:
				if(unit == 1)
					finalPath = this.GENERATE_PS1_MASTER_DIR;
				else finalPath = this.GENERATE_PS1_SLAVE_DIR;
				break;
			case TYPE_PDU_FIRST:
				if(unit == 1)
					finalPath = this.GENERATE_PS2_MASTER_DIR;
				else finalPath = this.GENERATE_PS2_SLAVE_DIR;
				break;
			case TYPE_PDU_SECOND:
				if(unit == 1)
					finalPath = this.GENERATE_PS3_MASTER_DIR;
				else finalPath = this.GENERATE_PS3_SLAVE_DIR;
				break;
			default:
				finalPath = this.GENERATE_PS1_MASTER_DIR;
				break;
			}
		}
		return finalPath;
	}
}
