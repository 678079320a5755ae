/*
 * Builds the live status of a UPS, PDU or ATS and pushes it to the browser. buildDetail reads the
 * device from the store and fills a NodeStatus with a warning message, input and output. It adds
 * outlet and bank data for PDU/ATS, or battery and system data for other devices, and environment
 * data when the device has it. pushUpdate rebuilds this status when the node shown in a tab
 * appears in a list of changed nodes, marshals it to JSON and calls pushDetailStatusUpdate in that
 * browser session.
 */
package com.alroza.ppbe.center.core.summary;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.NodeDetailTab;
import com.alroza.ppbe.center.core.cache.NodeDetailTabState;
import com.alroza.ppbe.center.core.cache.NodePushManager.NodeEntry;
import com.alroza.ppbe.center.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.center.core.xml.facility.node.details.Battery;
import com.alroza.ppbe.center.core.xml.facility.node.details.Contact;
import com.alroza.ppbe.center.core.xml.facility.node.details.Environment;
import com.alroza.ppbe.center.core.xml.facility.node.details.Input;
import com.alroza.ppbe.center.core.xml.facility.node.details.NodeStatus;
import com.alroza.ppbe.center.core.xml.facility.node.details.Output;
import com.alroza.ppbe.center.core.xml.facility.node.details.PduOutlet;
import com.alroza.ppbe.center.core.xml.facility.node.details.QueryType;
import com.alroza.ppbe.center.core.xml.facility.node.details.WaringMsg;
import com.alroza.ppbe.center.core.xml.facility.structure.BankStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.EnvironmentContact;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.SourceStatus;
import com.alroza.ppbe.center.core.xml.management.present.PduBank;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.directwebremoting.ScriptSession;

public class StatusTab extends DetailTab {

	public StatusTab(ManagementView facility, i18nMessages messages) {
		super(facility, messages);
		this.tabType  = NodeDetailTab.STATUS;
	}

	@Override
	public void pushUpdate(NodeDetailTabState tabstate, List<NodeEntry> nodelist, ScriptSession session) {
		// The status is rebuilt for each entry whose id matches the tab's node, so a list that
		// names the node twice pushes twice; entries for other nodes are ignored.
		for(NodeEntry entry : nodelist) {
			if(entry.getNodeId() == tabstate.getIndex()) {
				try {
					// The cast holds because buildDetail here returns either a NodeStatus or null.
					String jsonData = RequestProcessor.marshalReply((NodeStatus) buildDetail(tabstate.getIndex(), tabstate.getQueryType()));
					pushScript(jsonData, "pushDetailStatusUpdate", session);
				} catch (RequestException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public Object buildDetail(int id, QueryType qtype) throws RequestException {
		// Device query types return a NodeStatus; every other type reaches the default case and
		// returns null.
		NodeStatus status = new NodeStatus();
		switch(qtype) {
		case TYPE_UPS: case TYPE_PDU: case TYPE_ATS:
			Device device = store.getDevice(id);
			if(device == null){
				throw new RequestException(40, messages.getString("device_not_exist"));
			}

			WaringMsg msg = new WaringMsg();
			// The message starts empty and is attached to the status only in the two cases below.
			msg.setMsg("");
			// An untouched device takes precedence over a local communication loss, so at most one
			// warning is set.
			if(device.isUntouched()) {
				msg.setMsg(messages.getString("communication_center_device_lost"));
				status.setWaringMsg(msg);
			}else if(device.getState().getEvent().isLocalCommLost()) {
				msg.setMsg(messages.getString("local_communication_fail"));
				status.setWaringMsg(msg);
			}

			Input input = new Input();
			Output output = new Output();

			if(device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS) {
				//Outlet id to the comma-separated names of its available loads
				ConcurrentHashMap<Integer, String> loadMap = new ConcurrentHashMap<Integer, String>();
				// Only available loads are named. Several loads on one outlet are joined in list
				// order, so loads A and B on outlet 3 give "A,B".
				if(!device.getLoads().isEmpty()) {
					for(Load load : device.getLoads()) {
						if(load.isAvailable()) {
							if(loadMap.containsKey(load.getOutletId())) {
								String nameMap = loadMap.get(load.getOutletId());
								nameMap += ",";
								nameMap += load.getPrefixName();
								loadMap.put(load.getOutletId(), nameMap);
							}else {
								loadMap.put(load.getOutletId(), load.getPrefixName());
							}
						}
					}
				}
				for(Outlet outlet : device.getState().getOutlet()) {
					PduOutlet pduOutlet = new PduOutlet();
					pduOutlet.setId(outlet.getId());
					pduOutlet.setOn(outlet.isOn());
					// An outlet with no available load gets a null name.
					pduOutlet.setName(loadMap.get(outlet.getId()));
					status.getPduOutlets().add(pduOutlet);
				}

				if(device.getState().getInput() != null) {
					// An ATS reports the voltages of sources 1 and 2, each 0 when that source is
					// missing; a PDU reports a single input voltage. Input stays empty when the
					// device has no input state.
					if(device.getType() == DeviceType.ATS) {
						SourceStatus source = device.getState().getInput().getAtsSource().getSource(1);
						if(source != null) {
							input.setAtsVolt1(source.getVoltage());
						}else {
							input.setAtsVolt1((float) 0);
						}
						source = device.getState().getInput().getAtsSource().getSource(2);
						if(source != null) {
							input.setAtsVolt2(source.getVoltage());
						}else {
							input.setAtsVolt2((float) 0);
						}		
					}else {
						input.setVolt(device.getState().getInput().getVolt());
					}
				}
				
				if(device.getState().getPduStatus().getLoadCurrent() != null) {
					// The PDU load current is narrowed to a float for the output.
					output.setLoadCurrent(device.getState().getPduStatus().getLoadCurrent().floatValue());
				}
				if(device.getState().getOutput().getLoadCurrent() != null) {
					output.setLoadWatts(device.getState().getOutput().getLoadCurrent().intValue());
				}

				// Each bank status becomes one PduBank, with current and watts copied only when
				// present; watts are truncated to an int.
				for(BankStatus bank : device.getState().getPduStatus().getBankStatus()) {
					PduBank pduBank = new PduBank();
					pduBank.setId(bank.getId());
					if(bank.getLoadCurrent() != null) {
						pduBank.setCurrent(bank.getLoadCurrent());
					}
					if(bank.getLoadWatt() != null) {
						pduBank.setLoadWatts(bank.getLoadWatt().intValue());
					}
					output.getPduBanks().add(pduBank);
				}
			}else {

				if(device.getState().getInput() != null) {
					input.setVolt(device.getState().getInput().getVolt());
					input.setVoltP2(device.getState().getInput().getVoltP2());
					input.setVoltP3(device.getState().getInput().getVoltP3());
					// An input frequency of -1 means there is none and is sent as null; the second
					// and third phase frequencies are copied without that check.
					if(device.getState().getInput().getFreq() == -1){
						input.setFreq(null);}
					else {
						input.setFreq(device.getState().getInput().getFreq());}
					input.setFreqP2(device.getState().getInput().getFreqP2());
					input.setFreqP3(device.getState().getInput().getFreqP3());
					input.setState(device.getState().getInput().getState());
				}
				
				output.setState(device.getState().getOutput().getState());
				if(device.getState().getOutput().getLoadCurrent() != null) {
					output.setLoadCurrent(device.getState().getOutput().getLoadCurrent());
				}
				if(device.getState().getOutput().getLoadCurrentP2() != null) {
					output.setLoadCurrentP2(device.getState().getOutput().getLoadCurrentP2());
				}
				if(device.getState().getOutput().getLoadCurrentP3() != null) {
					output.setLoadCurrentP3(device.getState().getOutput().getLoadCurrentP3());
				}
				if(device.getState().getOutput().getLoadPercentage() != null) {
					output.setLoadPercentage(device.getState().getOutput().getLoadPercentage());
				}
				if(device.getState().getOutput().getLoadPercentageP2() != null) {
					output.setLoadPercentageP2(device.getState().getOutput().getLoadPercentageP2());
				}
				if(device.getState().getOutput().getLoadPercentageP3() != null) {
					output.setLoadPercentageP3(device.getState().getOutput().getLoadPercentageP3());
				}
				if(device.getState().getOutput().getVolt() != null){
					output.setVolt(device.getState().getOutput().getVolt());
				}
				
				Battery battery = new Battery();
				battery.setCapacity(device.getState().getBattery().getCapacity());
				// When the device does not support remaining runtime, -1 is sent instead of the
				// stored runtime.
				if(device.getProperties().getPropertSupport().remainingRuntimeSupport().value() == false){
					battery.setRuntime(-1);
				}else {
					battery.setRuntime(device.getState().getBattery().getRuntime());
				}
				battery.setState(device.getState().getBattery().getState());
				status.setBatt(battery);

				if(device.getState().getSystem() != null) {
					// The type is fully qualified because its simple name would clash with
					// java.lang.System.
					com.alroza.ppbe.center.core.xml.facility.node.details.System sys = new com.alroza.ppbe.center.core.xml.facility.node.details.System();
					sys.setState(device.getState().getSystem().getState());
					sys.setModularUPS(device.isModularUps());
					status.setSys(sys);
				}
			}

			// Environment data is read for all three device types; without it, env is set to null.
			if(device.getState().getEnvironment() != null) {
				Environment env = new Environment();
				// The temperature is truncated to an int.
				env.setTemperature(device.getState().getEnvironment().getTemperature().intValue());
				env.setHighTemperatureExceeded(device.getState().getEnvironment().getHighTemperature());
				env.setLowTemperatureExceeded(device.getState().getEnvironment().getLowTemperature());
				env.setHumidity(device.getState().getEnvironment().getHumidity());
				env.setHighHumidityExceeded(device.getState().getEnvironment().getHighHumidity());
				env.setLowHumidityExceeded(device.getState().getEnvironment().getLowHumidity());
				// The environment shows as disconnected when its link is lost or when the
				// environment install flag is false.
				if(device.getState().getEnvironment().isEnvironmentLost() || !device.getProperties().getEnvironmentInstall()) {
					env.setConnected(false);
				}else {
					env.setConnected(true);
				}

				for(EnvironmentContact envContact : device.getState().getEnvironment().getContacts()) {
					Contact contact = new Contact();
					contact.setName(envContact.getName());
					contact.setStatus(envContact.getStatus());
					env.getContacts().add(contact);
				}
				status.setEnv(env);
			}else {
				status.setEnv(null);
			}
			// Input and output are always set, and they stay empty where the device gave no
			// readings.
			status.setInp(input);
			status.setOut(output);
			return status;
		default:
			break;
		}

		return null;
	}

}
