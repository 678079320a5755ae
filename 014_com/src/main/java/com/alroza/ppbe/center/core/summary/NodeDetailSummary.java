/*
 * Builds the summary shown on a node's detail tab and pushes it to a browser script session.
 * buildDetail chooses, from the query type and the inherited facility view, which parts of a
 * NodeSummary to fill: load, device, group or connector. It reads devices, loads, groups and
 * VMware objects from the inherited store. Warnings are collected as localized messages joined
 * with "<br>", and names and addresses are HTML-escaped before they go into markup. Group counts
 * are added up recursively through child groups, so the counters must start at zero.
 */
package com.alroza.ppbe.center.core.summary;

import com.alroza.ppbe.center.core.cache.NodeDetailTab;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodePushManager.NodeEntry;
import com.alroza.ppbe.center.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.center.core.xml.facility.node.details.ConnectorSummary;
import com.alroza.ppbe.center.core.xml.facility.node.details.DeviceSummary;
import com.alroza.ppbe.center.core.xml.facility.node.details.GroupSummary;
import com.alroza.ppbe.center.core.xml.facility.node.details.LoadSummary;
import com.alroza.ppbe.center.core.xml.facility.node.details.NodeSummary;
import com.alroza.ppbe.center.core.xml.facility.node.details.NodeType;
import com.alroza.ppbe.center.core.xml.facility.node.details.PowerSource;
import com.alroza.ppbe.center.core.xml.facility.node.details.PowerType;
import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;
import com.alroza.ppbe.center.core.xml.facility.node.details.Status;
import com.alroza.ppbe.center.core.xml.facility.node.details.StatusStatistics;
import com.alroza.ppbe.center.core.xml.facility.node.details.TypeStatistics;
import com.alroza.ppbe.center.core.xml.facility.node.details.WaringMsg;
import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.SourceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.ServerState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmState;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;

import org.directwebremoting.ScriptSession;

public class NodeDetailSummary extends DetailTab {
	public final static int SCOPE_NONE = 0;
	public final static int SCOPE_DEVICE = 1;
	public final static int SCOPE_GROUP = 2;
	public final static int SCOPE_LOAD = 3;

	/**
	 * Message keys for VMware server status text, chosen by getServerStatusText.
	 */
	private final String vmwareNormalKey = "vmware_normal__summary";
	private final String vmwareUntouchKey = "vmware_untouch__summary";
	private final String vmwareUnknownKey = "vmware_unknow__summary";

	/**
	 * Message keys for virtual machine power state text, chosen by getVmStateText.
	 */
	private final String vmPowerOnKey = "virtualMachine_poweron__summary";
	private final String vmPowerOffKey = "virtualMachine_poweroff__summary";
	private final String vmSuspendKey = "virtualMachine_suspend__summary";

	public NodeDetailSummary(ManagementView facility, i18nMessages messages) {
		super(facility, messages);
		// Sets the inherited tabType field so this instance is treated as the summary tab.
		this.tabType = NodeDetailTab.SUMMARY;
	} 

	/**
	 * Rebuilds and pushes the summary once for every changed entry whose node id equals the
	 * watched index, so a duplicate id in changedNodes causes a duplicate push. A
	 * RequestException, such as one for a node that no longer exists, is printed and the loop goes
	 * on.
	 */
	@Override
	public void pushUpdate(NodeDetailTabState search, List<NodeEntry> changedNodes, ScriptSession page) {
		for (NodeEntry entry: changedNodes)
			if (entry.getNodeId() == search.getIndex()) {
				try {
				    pushScript(RequestProcessor.marshalReply((NodeSummary) buildDetail(search.getIndex(), search.getQueryType())), "pushDetailSummaryUpdate", page);
				} catch (RequestException e) {
                    e.printStackTrace();
				}
			}
	}

	/**
	 * Returns a filled NodeSummary, or null when a device type is asked for outside the DEVICE
	 * view or the query type is not listed. ESX and vCenter queries in other views, and VM queries
	 * outside the CONNECTOR view, return an empty NodeSummary rather than null.
	 */
	@Override
	public Object buildDetail(int scopeId, QueryType scope) throws RequestException {
		NodeSummary summary = new NodeSummary();
		Load load;

		switch (scope) {
		case TYPE_CLIENT:
		case TYPE_AGENT:
		case TYPE_EQUIPMENT:
		case TYPE_PDU_LOAD:
		case TYPE_ATS_LOAD:
		case TYPE_EMPTY:
			// This lookup only provides the hosting device id and fails early with code 40;
			// getLoadSummary looks the load up again by itself.
			load = store.getLoad(scopeId);
			if (load != null) {
				summary.setLoadSummary(
						getLoadSummary(
								scopeId,
								scope,
								this.messages));
				summary.setDeviceSummary(
						getDeviceSummary(
								load.getDeviceId(),
								this.messages));
			} else {
				throw new RequestException(40, this.messages.getString("computer_not_exist"));
			}

			break;
		case TYPE_GROUP:
			summary.setGroupSummary(
					getGroupSummary(
							scopeId,
							this.messages));

			break;
		case TYPE_UPS:
		case TYPE_PDU:
		case TYPE_ATS:
			// UPS, PDU and ATS summaries exist only in the device view; any other view returns
			// null, so no payload is built.
			if (facility == ManagementView.DEVICE) {
				summary.setDeviceSummary(
						getDeviceSummary(
								scopeId,
								this.messages));
			} else
				return null;
			break;
		case TYPE_ESX:
			// In the connector view scopeId is an ESXi host id; in the load and device views the
			// same id is used as a load id.
			if (facility == ManagementView.CONNECTOR) {
				summary.setConnectorSummary(
						getEsxConnectorSummary(
								scopeId,
								this.messages));
			} else if (facility==ManagementView.LOAD || facility==ManagementView.DEVICE) {
				load = store.getLoad(scopeId);
				if (load != null) {
					summary.setLoadSummary(
							getLoadSummary(
									scopeId,
									scope,
									this.messages));
					summary.setDeviceSummary(
							getDeviceSummary(
									load.getDeviceId(),
									this.messages));
				} else {
					throw new RequestException(40, this.messages.getString("computer_not_exist"));
				}
			}
			break;
		case TYPE_VCENTER:
			if (facility == ManagementView.CONNECTOR) {
				summary.setConnectorSummary(
						getVCenterConnectorSummary(
								scopeId,
								this.messages));
			} else if (facility==ManagementView.LOAD || facility==ManagementView.DEVICE) {
				load = store.getLoad(scopeId);
				if (load != null) {
					summary.setLoadSummary(
							getLoadSummary(
									scopeId,
									scope,
									this.messages));
					summary.setDeviceSummary(
							getDeviceSummary(
									load.getDeviceId(),
									this.messages));
				} else {
					throw new RequestException(40, this.messages.getString("computer_not_exist"));
				}
			}
			break;
		case TYPE_VM:
			// Virtual machines are summarized only in the connector view; in other views an empty
			// summary is returned.
			if (facility == ManagementView.CONNECTOR) {
				summary.setConnectorSummary(
						getVmConnectorSummary(
								scopeId,
								this.messages));
			}
			break;
		default: return null;
		}

		return summary;
	}

	/**
	 * Returns "SURGE", "NCL" with an optional bank number, or "CL" for the first outlet on the
	 * bank. It returns null when the device is missing, is a PDU, or has no outlet on that bank.
	 */
	private String getBankLabel(int deviceId, int bankId) {
		Device device;
		boolean onUpsBattery;
		String returnString;

		device = this.store.getDevice(deviceId);
		if (device!=null && device.getType() != DeviceType.PDU) {
			for (Outlet outlet : device.getState().getOutlet()) {
				if (outlet.getBankId() == bankId) {
					if (outlet.isSurge())
						return "SURGE";
					else if (outlet.isNcl()) {
						// By operator precedence this reads (bankNumber - 1) > 1, which is true
						// only above two banks: with 3 banks, bank 3 gives "NCL 2", and with 2
						// banks it gives plain "NCL".
						onUpsBattery = device.getBankNumber() - 1>1;

						returnString = "NCL";
						if (onUpsBattery)
							returnString += " " + (bankId - 1);
						return returnString;
					} else
						return "CL";
				}
			}
		}

		return null;
	}

	/**
	 * Equipment loads always count as NORMAL, even when untouched; any other load is UNTOUCHED
	 * only when flagged untouched.
	 */
	private Status getLoadStatus(Load load) {
		if (load.isUntouched() && load.getType() != LoadType.EQUIPMENT)
			return Status.UNTOUCHED;
		else
			return Status.NORMAL;
	}
	
	private boolean hasSurgeOutlet(Device device) {
		for (Outlet outlet : device.getState().getOutlet()) {
			if (outlet.isSurge())
				return true;
		}
		return false;
	}
		
	/**
	 * Throws code 40 when the device is missing; otherwise fills identity, status, environment
	 * sensor, load count, power-relation warnings, and then either outlet data (PDU/ATS) or
	 * battery data (all other types).
	 */
	private DeviceSummary getDeviceSummary(int scopeId, i18nMessages messages) throws RequestException {
		DeviceSummary summary;
		Device device;
		String result;
		String url;
		PowerType powerType;
		int loads = 0, outlet_off_number = 0;
		WaringMsg msg;
		String outlet_off = "",outlet_on="";

		summary = new DeviceSummary();

		device = this.store.getDevice(scopeId);
		if (device == null)
			throw new RequestException(40, messages.getString("device_not_exist"));

		result = "";
		// The message object is attached before the init check so that the early return still
		// carries a warning.
		msg = new WaringMsg(); 
		msg.setMsg(result);
		summary.setWaringMsg(msg);
		// While the device is still collecting data, only the message and its hide flags are sent;
		// name, status and the other fields stay unset.
		if (device.getState().getEvent().isInit()){
			result = messages.getString("information_still_collected");
			msg.setMsg(result);
			msg.setHidePanel(true);
			msg.setHideOtherTabs(true);
			return summary;
		}
		summary.setName(device.getName());
		summary.setLocation(device.getLocation());
		summary.setContact(device.getContact());
		summary.setType(NodeType.fromValue(device.getType()));
		// An untouched device puts its lost-communication text into result, so the power-relation
		// warnings below are appended after it with "<br>".
		if (device.isUntouched()) {
			summary.setStatus(Status.UNTOUCHED);
			result = messages.getString("communication_center_device_lost");
			msg.setHideOtherTabs(true);
			msg.setMsg(result);
		} else
			summary.setStatus(Status.fromValue(device.getWarningLevel()));

		// Only loads flagged available are counted in the load number.
		if (!device.getLoads().isEmpty())
			for (Load l: device.getLoads()) 
				if (l.isAvailable())
					loads++;
		
		// Environment
		if (device.getProperties().getEnvironmentSupport()){
			// sensorState codes: 1 installed and responding, 2 installed but not responding, 3
			// supported but not installed, 0 no environment support.
			if(device.getProperties().getEnvironmentInstall()){
				if(!device.getState().getEnvironment().isEnvironmentLost()){
					summary.setEnvironmentSensor(this.messages.getString("installed__summary"));
					summary.setSensorState(1);
				}else{
					summary.setEnvironmentSensor(this.messages.getString("installed__summary")+ "(" + this.messages.getString("no_response") + ")");
					summary.setSensorState(2);
				}
			}else{
				summary.setEnvironmentSensor(this.messages.getString("not_installed"));
				summary.setSensorState(3);
			}
		}else{
			summary.setSensorState(0);
		}

		// For an agent, each unstable PDU address that resolves to a PDU adds one line, with
		// %deviceName and %ip replaced by escaped values.
		if (device.getType() == DeviceType.AGENT && device.getUnstablePdus().size()!=0){
			for (String pduIp: device.getUnstablePdus()) {
				Device pdu = this.store.findDeviceByAddress(pduIp);
				if (pdu!=null && pdu.getType() == DeviceType.PDU){
					if (!result.isEmpty())
						result+="<br>";
					result+=messages.getString("edit_correct_power_relation").replace("%deviceName", escapeHtml(pdu.getName())).replace("%ip", escapeHtml(pduIp));
				}
			}
			msg.setMsg(result);
		}else if (device.getType() == DeviceType.PDU && device.getUnstablePowerSource()!=null){
			// A PDU gets the warning only when its unstable power source resolves to an agent that
			// lists this PDU's address back, so the relation is checked from both sides.
			Device agent = this.store.findDeviceByAddress(device.getUnstablePowerSource());
			if (agent!=null && agent.getType() == DeviceType.AGENT && agent.getUnstablePdus().contains(device.getAddress())){
				if (!result.isEmpty())
					result+="<br>";
				msg.setMsg(result+messages.getString("edit_correct_power_relation").replace("%deviceName", escapeHtml(agent.getName())).replace("%ip", escapeHtml(agent.getAddress())));
			}
		}

		summary.setLoadNumber(loads);
		// Agents get ":3052/agent" appended in the battery branch below; the other device types
		// link to the bare address.
		url = "http://" + device.getAddress();
		// Each outlet adds "#id," to the off or on list, and the trailing comma is cut off. With
		// outlets 1 on, 2 off and 3 off, the result is off "#2,#3" and on "#1". With no outlets at
		// all, both lists are empty and the result is "NONE"/"ALL".
		if (device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {
			for (Outlet outlet : device.getState().getOutlet()){
				if(!outlet.isOn()){
					outlet_off_number+=1;
					outlet_off +="#"+outlet.getId()+",";
				}else{
					outlet_on+="#"+outlet.getId()+",";
				}
			}
			// The total comes from the device properties, not from the size of the outlet list
			// counted above.
			summary.setOutletNumber(device.getProperties().getOutletNumber());
			summary.setOutletOffNumber(outlet_off_number);
			if(outlet_off.isEmpty()){
				summary.setOffOutlets("NONE");
				summary.setOnOutlets("ALL");
			}else if (outlet_on.isEmpty()){
				summary.setOffOutlets("ALL");
				summary.setOnOutlets("NONE");
			}else{
				summary.setOffOutlets(outlet_off.substring(0, outlet_off.length() -1));
				summary.setOnOutlets(outlet_on.substring(0, outlet_on.length() -1));
			}
			// The current source is the id of the selected source, and the last selected one wins
			// if there are several. sourcePreferred is set only in prefer mode and is left unset
			// otherwise.
			if (device.getType() == DeviceType.ATS){
				String tempVar;
				boolean temp;
				for (SourceStatus source: device.getState().getInput().getAtsSource().getSources()){
					tempVar = String.valueOf(source.getId());
					if (source.isSelected()) {
						summary.setCurrentSource(tempVar);
						if (device.getState().getInput().getAtsSource().isPreferMode()) {
							temp = source.isPreferred();
							if (temp) {
								summary.setSourcePreferred(true);
							} else
								summary.setSourcePreferred(false);
						}
					}
				}
			}
		} else {
			// Default values apply when the device reports -1: capacity stays 100 and runtime
			// stays 5400. Runtime becomes null when remaining-runtime support is off.
			summary.setCapacity(100);
			summary.setRuntime(5400);
			// UPS: 5400 = 90mins, means if can't get runtime,the default runtime is 90 mins
			if (device.getState().getBattery().getCapacity() != -1)
				summary.setCapacity(device.getState().getBattery().getCapacity());
			if (!device.getProperties().getPropertSupport().remainingRuntimeSupport().value())
				summary.setRuntime(null);
			else if (device.getState().getBattery().getRuntime() != -1 && device.getProperties().getPropertSupport().remainingRuntimeSupport().value())
				summary.setRuntime((Integer)device.getState().getBattery().getRuntime());
			// Battery power is reported when input has failed or the battery is discharging or in
			// test; anything else counts as utility.
			if(device.getState().getInput().getState() == InputState.POWER_FAILURE){
				powerType =  PowerType.BATTERY;
			}else {
				BatteryState state = device.getState().getBattery().getState();
				if(state == BatteryState.DISCHARGING || state == BatteryState.TEST)
					powerType = PowerType.BATTERY;
				else
					powerType = PowerType.UTILITY;
			}
			summary.setPowerType(powerType);
			if (device.getType() == DeviceType.AGENT)
				url += ":3052/agent";
		}
		summary.setIp("<a href='"+escapeHtml(url)+"' target='_blank'>"+escapeHtml(device.getAddress())+"</a>");
		return summary;
	}

	/**
	 * Replaces &, <, >, double quote and apostrophe with entities, so "a<b" becomes "a&lt;b". null
	 * is returned unchanged.
	 */
	private static String escapeHtml(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Throws code 40 for an unknown group. The count methods add to whatever values the statistics
	 * objects already hold, so each counter they use is set to zero first. In views other than
	 * DEVICE and LOAD, only normal and untouched are zeroed and nothing is counted.
	 */
	private GroupSummary getGroupSummary(int groupId, i18nMessages messages) throws RequestException {
		Group group;
		TypeStatistics typeStatistics;
		StatusStatistics statusStatistics;
		GroupSummary gs = new GroupSummary();

		group = this.store.getGroup(groupId);
		if (group == null)
			throw new RequestException(40, messages.getString("group_not_exist__detail"));

		typeStatistics = new TypeStatistics();
		statusStatistics = new StatusStatistics();

		statusStatistics.setNormal(0);
		statusStatistics.setUntouched(0);

		if (this.facility == ManagementView.DEVICE) {
			statusStatistics.setSevere(0);
			statusStatistics.setWarning(0);
			typeStatistics.setPdu(0);
			typeStatistics.setUps(0);
			countDeviceStatistics(typeStatistics, statusStatistics, group);
		} else if (this.facility == ManagementView.LOAD) {
			typeStatistics.setAgent(0);
			typeStatistics.setClient(0);
			typeStatistics.setEquip(0);
			countLoadStatistics(typeStatistics, statusStatistics, group);
		}

		gs.setName(group.getName());
		gs.setType(typeStatistics);
		gs.setStatus(statusStatistics);

		return gs;
	}

	/**
	 * Throws code 40 for an unknown load. Warnings are added in order, each after a "<br>": agent
	 * on a non-CL bank, duplicate IP, outlet off while the client runs, and ESXi or vCenter on a
	 * PDU or ATS.
	 */
	private LoadSummary getLoadSummary(int loadId, QueryType queryType, i18nMessages messages) throws RequestException {
		Load load;
		Device device;
		LoadSummary ls;
		WaringMsg msg;
		String url, result, bankName;

		ls = new LoadSummary();

		load = this.store.getLoad(loadId);
		if (load == null)
			throw new RequestException(40, this.messages.getString("computer_not_exist"));
		result = "";
		// A null label leaves the bank unset and skips the agent warning.
		bankName = getBankLabel(load.getDeviceId(), load.getBankId());
		if (bankName != null) {
			ls.setBank(bankName);
			// Any label other than "CL" (SURGE or NCL) triggers the agent warning. This check runs
			// before the relabeling to "Battery" below, so that relabeling cannot trigger it.
			if(load.getType() == LoadType.AGENT && !bankName.equals("CL")){
				result+=this.messages.getString("agent_connect_ncl_outlet");
			}
		}
		ls.setContact(load.getContact());
		ls.setIp(load.getAddress());
		ls.setLocation(load.getLocation());
		ls.setName(load.getName());
		ls.setOutletId(load.getOutletId());
		ls.setStatus(getLoadStatus(load));
		ls.setType(NodeType.fromValue(load.getType()));
		
		// Runs only for available loads with a non-empty address. The first other available load
		// with the same address adds a single warning, and the loop stops there.
		if (load.getAddress()!=null && !load.getAddress().isEmpty() && load.isAvailable()){
			for (Load stored_load: this.store.findLoadsByAddress(load.getAddress(), false) )
				if(load.getId()!=stored_load.getId() && stored_load.isAvailable())
				{
					if(!result.isEmpty()) 
						result+="<br>";
					result+=this.messages.getString("ip_address_duplicated");
					break;
				}
		}
		url = "";
		// Client and agent loads link to port 3052 with their own path and PDU loads to the bare
		// address. For other types, the plain unescaped address set earlier stays as the IP text.
		if (load.getType() == LoadType.CLIENT)
			url = "http://" + load.getAddress() + ":" + 3052 + "/" + "client";
		else if (load.getType() == LoadType.AGENT)
			url = "http://" + load.getAddress() + ":" + 3052 + "/" + "agent";
		else if (load.getType() == LoadType.PDU)
			url = "http://" + load.getAddress();
		if (!url.isEmpty())
			ls.setIp("<a href='"+escapeHtml(url)+"' target='_blank'>"+escapeHtml(load.getAddress())+"</a>");

		device = this.store.getDevice(load.getDeviceId());

		// On a device that has any surge outlet, a CL bank is shown as "Battery".
		if (device != null && hasSurgeOutlet(device) && ls.getBank() == "CL")
			ls.setBank("Battery");
		
		// For client queries with both device and load reachable, the first outlet that matches
		// the load's outlet id and is off adds the running-computer warning.
		if (device!=null && queryType == QueryType.TYPE_CLIENT){
			List<Outlet> outlets = device.getState().getOutlet();
			if (!device.isUntouched() && !load.isUntouched() && outlets.size()>=0) 
				for (Outlet outlet: outlets)
					if(outlet.getId() == load.getOutletId() && !outlet.isOn()){
						if(!result.isEmpty()) 
							result+="<br>";
						result+=this.messages.getString("outlet_off_computer_running");
						break;
					}
		}
		if (device!=null &&  ( device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS ) && (load.getType() == LoadType.ESXIHOST || load.getType() == LoadType.VCENTER)){
			if(!result.isEmpty())
				result+="<br>";
			if(load.getType() == LoadType.ESXIHOST)
				result+=this.messages.getString("esxi_connect_pdu");
			else if(load.getType() == LoadType.VCENTER)
				result+=this.messages.getString("vcenter_connect_pdu");
		}
		// The message is always attached, as an empty string when no warning applies.
		msg = new WaringMsg();
		msg.setMsg(result);
		ls.setWaringMsg(msg);
		return ls;
	}

	/**
	 * Fills the virtual machine's own fields. Host fields are filled only when the VM has an ESXi
	 * host, and vCenter fields only when that host has a vCenter; the amounts are the sizes of the
	 * linked lists.
	 */
	private ConnectorSummary getVmConnectorSummary(int id, i18nMessages messages) throws RequestException {
		ConnectorSummary conSummary = new ConnectorSummary();

		VmVirtualMachine vm = store.getVirtualMachine(id);
		VmEsxiHost esxi = vm.getVmEsxiHostInfo();

		conSummary.setServerAddress(vm.getAddress());
		conSummary.setServerName(vm.getName());
		conSummary.setServerStatus(getVmStateText(vm.getVmState(), vm.isUntouched(), messages));

		if (esxi != null) {
			VmvCenter vc = esxi.getvCenterInfo();
			conSummary.setEsxName(esxi.getName());
			conSummary.setEsxAddress(esxi.getAddress());
			conSummary.setEsxStatus(getServerStatusText(esxi.getServerState(), esxi.isUntouched(), messages));
			conSummary.setEsxVmAmount(esxi.getVmVirtualMachines().size());
			if (vc != null) {
				conSummary.setVCenterName(vc.getName());
				conSummary.setVCenterAddress(vc.getAddress());
				conSummary.setVCenterStatus(getServerStatusText(vc.getServerState(), vc.isUntouched(), messages));
				conSummary.setVCenterEsxAmount(vc.getEsxiHosts().size());
			}
		}

		return conSummary;
	}

	/**
	 * A power source is attached only for a non-null, non-zero power source id; if that id does
	 * not resolve to a device, an empty PowerSource is still attached. The bank is always "CL".
	 */
	private ConnectorSummary getVCenterConnectorSummary(int id, i18nMessages messages) throws RequestException {
		ConnectorSummary conSummary = new ConnectorSummary();

		VmvCenter vc = store.getVCenter(id);
		conSummary.setVCenterName(vc.getName());
		conSummary.setVCenterAddress(vc.getAddress());
		conSummary.setVCenterStatus(getServerStatusText(vc.getServerState(), vc.isUntouched(), messages));
		conSummary.setVCenterEsxAmount(vc.getEsxiHosts().size());
		if (vc.getPowerSourceId() != null && vc.getPowerSourceId().value() != 0) {		
			PowerSource ps = new PowerSource();
			Device device = store.getDevice(vc.getPowerSourceId().value());
			if (device != null) {
				ps.setPowerSourceName(device.getName());
				ps.setPowerSourceAddress(device.getAddress());
				ps.setPowerSourceOutlet(vc.getPowerSourceOutlet().value());
				ps.setPowerSourceBank("CL");
				if (device.isUntouched())
					ps.setPowerSourceStatus(Status.UNTOUCHED);
				else
					ps.setPowerSourceStatus(Status.fromValue(device.getWarningLevel()));
			}
			conSummary.setVCenterPowerSource(ps);
		}

		return conSummary;
	}

	/**
	 * Same layout as the vCenter case, but seen from the host. The host's own power source is
	 * placed in the vCenterPowerSource slot of the summary.
	 */
	private ConnectorSummary getEsxConnectorSummary(int id, i18nMessages messages) {
		ConnectorSummary conSummary = new ConnectorSummary();

		VmEsxiHost esxi = store.getEsxiHost(id);

		conSummary.setEsxName(esxi.getName());
		conSummary.setEsxStatus(getServerStatusText(esxi.getServerState(), esxi.isUntouched(), messages));
		conSummary.setEsxAddress(esxi.getAddress());
		conSummary.setEsxVmAmount(esxi.getVmVirtualMachines().size());

		VmvCenter vc = esxi.getvCenterInfo();
		if (vc != null) {
			conSummary.setVCenterName(vc.getName());
			conSummary.setVCenterAddress(vc.getAddress());
			conSummary.setVCenterStatus(getServerStatusText(vc.getServerState(), vc.isUntouched(), messages));
			conSummary.setVCenterEsxAmount(vc.getEsxiHosts().size());
		}

		if (esxi.getPowerSourceId() != null && esxi.getPowerSourceId().value() != 0) {		
			PowerSource ps = new PowerSource();
			Device device = store.getDevice(esxi.getPowerSourceId().value());
			if (device != null) {
				ps.setPowerSourceName(device.getName());
				ps.setPowerSourceAddress(device.getAddress());
				ps.setPowerSourceOutlet(esxi.getPowerSourceOutlet().value());
				ps.setPowerSourceBank("CL");

				if (device.isUntouched())
					ps.setPowerSourceStatus(Status.UNTOUCHED);
				else
					ps.setPowerSourceStatus(Status.fromValue(device.getWarningLevel()));
			}

			conSummary.setVCenterPowerSource(ps);
		}

		return conSummary;
	}

	/**
	 * A reachable server always gets the normal text, whatever its state. An untouched server gets
	 * the no-response or disconnect text by state, and an empty string for any other state.
	 */
	private String getServerStatusText(ServerState state, boolean isUntouched, i18nMessages messages) {
		String status = "";

		if (!isUntouched)
			status = messages.getString(this.vmwareNormalKey);
		else {
			if (state == ServerState.NORESPONSE) {
				status = messages.getString(this.vmwareUntouchKey);
			} else if (state == ServerState.DISCONNECT) {
				status = messages.getString(this.vmwareUnknownKey);
			}
		}

		return status;
	}

	/**
	 * Maps ON, OFF and SUSPEND to their message text; any other state yields an empty string.
	 */
	private String getVmStateText(VmState state, boolean isUntouched, i18nMessages messages) {
		String icon = "";

		if (state == VmState.ON) {
			icon = messages.getString(this.vmPowerOnKey);
		} else if (state == VmState.OFF) {
			icon = messages.getString(this.vmPowerOffKey);
		} else if (state == VmState.SUSPEND) {
			icon = messages.getString(this.vmSuspendKey);
		}

		return icon;
	}

	/**
	 * Reads the running totals from the statistics objects, adds this group's devices, writes the
	 * totals back and then recurses into child groups. For example, a group with two devices and a
	 * child group with one device ends at three. Every non-PDU device counts as UPS.
	 */
	private void countDeviceStatistics(TypeStatistics type, StatusStatistics status, Group group) {
		int device_normal, device_severe, device_warning, device_untouched, ups,pdu;

		device_normal = status.getNormal();
		device_severe = status.getSevere();
		device_warning = status.getWarning();
		device_untouched = status.getUntouched();
		ups = type.getUps();
		pdu = type.getPdu();
		if (!group.getDevices().isEmpty())
			for (Device d: group.getDevices()) {
				if(d.getType() == DeviceType.PDU)pdu+=1;else ups+=1;
				// An untouched device counts only as untouched. A warning level other than NORMAL,
				// SEVERE or WARNING is counted in no status bucket.
				if (d.isUntouched())
					device_untouched++;
				else {
					switch (d.getWarningLevel()) {
					case NORMAL:
						device_normal++;
						break;
					case SEVERE:
						device_severe++;
						break;
					case WARNING:
						device_warning++;
				     	break;
					default:
					}
				}
			}
		// The totals must be written back before recursing, because each child call reads its
		// starting values from these objects.
		type.setUps(ups);
		type.setPdu(pdu);
		status.setSevere(device_severe);
		status.setWarning(device_warning);
		status.setNormal(device_normal);
		status.setUntouched(device_untouched);
		if (!group.getGroups().isEmpty())
			for (Group child: group.getGroups())
				countDeviceStatistics(type, status, child);
	}

	/**
	 * Same read-add-write-recurse pattern as countDeviceStatistics. Load types other than agent,
	 * client and equipment add only to the status counts, and the status comes from getLoadStatus.
	 */
	private void countLoadStatistics(TypeStatistics type, StatusStatistics status, Group group) {
		int agent, client, equip,load_normal, load_untouched;
		load_normal = status.getNormal();
		load_untouched = status.getUntouched();
		agent = type.getAgent();
		client = type.getClient();
		equip = type.getEquip();
		if (!group.getLoads().isEmpty())
			for (Load l: group.getLoads()) {
				switch (l.getType()) {
				case AGENT:
					agent++;
					break;
				case CLIENT:
					client++;
					break;
				case EQUIPMENT:
					equip++;
					break;
				default:
				}

				if (getLoadStatus(l) == Status.UNTOUCHED)
					load_untouched++;
				else
					load_normal++;
			}
		type.setAgent(agent);
		type.setClient(client);
		type.setEquip(equip);
		status.setNormal(load_normal);
		status.setUntouched(load_untouched);
		if (!group.getGroups().isEmpty())
			for (Group child: group.getGroups())
				countLoadStatistics(type, status, child);
	}
}
