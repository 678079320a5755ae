/*
 * Takes control actions, looks up each target node in the facility store, and routes it by device
 * type to UPS, agent, outlet or ATS commands, or to agent and client requests for loads. Work runs
 * on the shared executor: each action becomes one task, and a device action queues a second task.
 * Outcomes reach eventSink through two listeners, and both map failed initiate events to matching
 * finish events. A graceful power-off or cycle first shuts down client computers and ESXi hosts
 * downstream and then cuts power; for UPS and bank targets the cut comes after a timer of whole
 * minutes.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.xml.facility.config.control.ControlAction;
import com.alroza.ppbe.center.core.xml.facility.config.control.NodeCtrlAction;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.core.comm.control.ControlListener;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.enums.PowerSource;
import com.alroza.ppbe.core.event.EventCallback;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.request.AgentControlRequest;
import com.alroza.ppbe.core.control.PowerSourceControl;
import com.alroza.ppbe.core.request.ClientControlRequest;
import com.alroza.ppbe.core.control.OutletControl;
import com.alroza.ppbe.core.control.UpsControl;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.team.KeepaliveFetcher;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Turns configured control actions into commands for RMC, agent, PDU and ATS devices and for their
 * loads, and reports each outcome to eventSink as an EventInfo.
 */
public class NodeControlDispatcher {

	/**
	 * Supplied by the caller and shared by every task; nothing here shuts it down.
	 */
	final ThreadPoolExecutor executor;
	/**
	 * The single inner controller that holds the per-type command logic. It reads the enclosing
	 * settings, commandSender and eventSink.
	 */
	final DeviceController controller;
    /**
     * Used here only for the encryption key sent with each agent and client request.
     */
    private CenterPreference system;
    /**
     * Passed to outlet commands; the other device types do not use it here.
     */
    private ConnectionSettings commandSender;
    /**
     * Receives every success and failure report, including those made by both callback classes.
     */
    private EventCallback eventSink;


	public NodeControlDispatcher(CenterPreference system, ConnectionSettings commandSender, 
			EventCallback eventSink, ThreadPoolExecutor executor) {
        this.system = system;
        this.commandSender = commandSender;
        this.eventSink = eventSink;
		this.executor = executor;
		this.controller = new DeviceController();
	}
	
	/**
	 * Returns at once. Each action becomes its own executor task, so actions may finish in any
	 * order. The store is fetched once and shared by all the tasks.
	 */
	public void dispatchControlActions(List<ControlAction> actions) {
	    final FacilityStore store = CenterContext.getInstance().getFacilityStructure();
		
    	for (final ControlAction control : actions) {
    	    Runnable task = new Runnable() {
				@Override
				public void run() {
					// The node type string decides whether nodeId names a device or a load. The
					// event built below is used only to report a missing node.
					EventInfo.TargetKind source = EventInfo.TargetKind.parse(control.getNodeType());
					int nodeId = control.getNodeId();
					NodeCtrlAction nodeCtrlAction = control.getNodeCtrlAction();
					EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(nodeCtrlAction), nodeId, source);
					
					//Search for Device or Load
					switch (source) {
						// Only DEVICE and LOAD are handled; any other kind ends the task without a
						// report.
						case DEVICE:
			                // A missing device is reported as NOT_EXIST. A found device goes to
			                // dispatchDeviceAction, which queues another executor task.
			                Device device = store.getDevice(nodeId);
	                		if (device == null)
	                			eventSink.onFail(event, FailReason.NOT_EXIST);
	                		else
			                	dispatchDeviceAction(nodeCtrlAction, device);
			                break;
			                
						// Load actions run inside this task, with no further queuing.
						case LOAD:
			                Load load = store.getLoad(nodeId);
	                		if (load == null)
	        					eventSink.onFail(event, FailReason.NOT_EXIST);
	                		else
			                	dispatchLoadAction(nodeCtrlAction, load);
			                break;
				    }
				}
    	    };
    	    
    		this.executor.execute(task);
    	}
    }
    
    /**
     * Routes one bank or outlet of a device by device type. RMC gets the whole load; the other
     * types get the load's prefix name as a label. Any other device type does nothing.
     */
    private void dispatchBankAction(NodeCtrlAction action, Device device, 
    		int bank, Load load) {
    	
        switch (device.getType()) {
			case RMC:
				this.controller.dispatchBankOutletCommand(action, 
						device, bank, load);
				break;
			case AGENT:
				this.controller.dispatchAgentCommand(action, device, bank, load.getPrefixName());
				break;
			case PDU:
				this.controller.dispatchOutletCommand(action, device, bank, 
						load.getPrefixName());
				break;
			case ATS:
				this.controller.dispatchAtsCommand(action, device, bank, 
						load.getPrefixName());
				break;
        }
    }
    
    /**
     * Whole-device form of the same routing. Agents get a null bank and label, while PDU and ATS
     * get outlet -1, which their handlers read as the whole device. The work runs on the executor,
     * so the caller returns before any command is sent.
     */
    public void dispatchDeviceAction(final NodeCtrlAction action, final Device device) {
	    Runnable task = new Runnable() {
			@Override
			public void run() {
		        switch (device.getType()) {
					case RMC:
						controller.dispatchDeviceCommand(action, device);
						break;
					case AGENT:
						controller.dispatchAgentCommand(action, device, null, null);
						break;
					case PDU:
						controller.dispatchOutletCommand(action, device, -1, (String)null);
						break;
					case ATS:
						controller.dispatchAtsCommand(action, device, -1, 
								(String)null);
						break;
		        }
	        }
	    };
	    
	    this.executor.execute(task);
    }
    
    /**
     * Runs on the caller's thread. LOCATE, SHUTDOWN and RESTART go to the load itself; power
     * actions go to the bank or outlet of the device that feeds the load, looked up by the load's
     * device id. Other actions send nothing.
     */
    public void dispatchLoadAction(NodeCtrlAction action, Load load) {
    	EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), 
    			load.getId(), EventInfo.TargetKind.LOAD);
    	// One callback serves every request this call makes, so each outcome reports on the same
    	// LOAD event.
    	ControlCallback callback = new ControlCallback(event);
    	Device device = CenterContext.getInstance().getFacilityStructure().getDevice(load.getDeviceId());

        switch (action) {
	        case LOCATE:
	        case SHUTDOWN:
	        case RESTART:
	        	this.controller.dispatchLoadCommand(action, load, callback);
	        	break;
	        case FORCED_POWER_CYCLE:
	        case FORCED_POWER_OFF:
	            
	        case FORCED_POWER_ON:
	        case POWER_OFF:
	        case POWER_CYCLE:
	        case POWER_ON:
	            // The device is needed only for power actions; a locate or shutdown reaches the
	            // load even when the device is missing.
	            if (device == null) {
	    			this.eventSink.onFail(event, FailReason.NOT_EXIST);
	    			return;
	            }
	            
	            // For a graceful off or cycle, the shutdown request to the load is sent before the
	            // power command. This method does not wait on that request's callback.
	            if (action == NodeCtrlAction.POWER_CYCLE || 
	            		action == NodeCtrlAction.POWER_OFF) {
		        	this.controller.dispatchLoadCommand(NodeCtrlAction.SHUTDOWN, load, callback);
	            }
	            
	            int bankId;
	            // PDU and ATS loads are addressed by outlet and other devices by bank; for
	            // example, a PDU load with outlet 4 and bank 1 targets 4.
	            if (device.getType() == DeviceType.PDU || device.getType() == DeviceType.ATS)
	            	bankId = load.getOutletId();
	            else
	            	bankId = load.getBankId();
	            	
	            dispatchBankAction(action, device, bankId, load);
	            break;            
        }
    }
    
    /**
     * Listener for agent and client requests. It turns their outcome into eventSink reports for
     * the event it was built with.
     */
    private class ControlCallback implements ControlListener {
    	final EventInfo event;

    	ControlCallback(EventInfo event) {
    		this.event = event;
    	}
    	
		@Override
		public void onSuccess() {
	        eventSink.onSuccess(this.event);
		}

		@Override
		public void onFailure() {
	        // A failure of an initiating event is reported twice: first the event itself as
	        // UNKNOWN, then its finish counterpart as NOT_EXECUTE. For example, POWER_OFF_INITIATE
	        // also yields POWER_OFF_FINISH. Other event types get only the first report.
	        eventSink.onFail(this.event, FailReason.UNKNOWN);
	        EventType finishType = null;
			switch (this.event.getType()) {
				case BATTERY_TEST_INITIATE:
		            finishType = EventType.BATTERY_TEST_RESULT;
					break;
				case POWER_CYCLE_INITIATE:
		            finishType = EventType.POWER_CYCLE_FINISH;
					break;
				case POWER_OFF_INITIATE:
		            finishType = EventType.POWER_OFF_FINISH;
					break;
				case POWER_ON_INITIATE:
		            finishType = EventType.POWER_ON_FINISH;
					break;
				case RESTART_COMPUTERS_INITIATE:
		            finishType = EventType.RESTART_COMPUTERS_FINISH;
					break;
				case SHUTDOWN_COMPUTERS_INITITATE:
		            finishType = EventType.SHUTDOWN_COMPUTERS_FINISH;
					break;
	        }
			
	        if (finishType != null) {
	            // The finish event copies index, kind, label, values, detail and qualifier, so it
	            // describes the same target as the initiating event.
	            EventInfo finishEvent = new EventInfo(finishType, 
	            		this.event.getIndex().intValue(), this.event.getKind());
	            finishEvent.setLabel(this.event.getLabel());
	            finishEvent.setValues(this.event.getValues());
	            finishEvent.setDetail(this.event.getDetail());
	            finishEvent.setQualifier(this.event.getQualifier());
	            eventSink.onFail(finishEvent, FailReason.NOT_EXECUTE);
	        }
		}
    }
    
    /**
     * Listener for SNMP requests. It reports the same way as ControlCallback, and on success it
     * also refreshes the team status (its keep-alive, fetched anew). If the team or the response is null,
     * the status update is skipped but success is still reported.
     */
    private class ResultCallback extends DemandListener<Object> {
    	final EventInfo event;
    	final PowerSystem team;
    	
    	ResultCallback(EventInfo event, PowerSystem team) {
    		super(null);
    		this.event = event;
			this.team = team;
    	}

		@Override
		public void demandDone(SnmpRequest response) {
			if (this.team != null && response != null)
				this.team.setKeepalive(new KeepaliveFetcher(CoreServices.getInstance().teamManager).fetchKeepalive(this.team));
			eventSink.onSuccess(this.event);
		}

		@Override
		public void demandFailed(SnmpRequest response) {
	        // Mirrors ControlCallback.onFailure with the same reports and the same
	        // initiate-to-finish mapping. A change to one mapping must be made in both.
	        eventSink.onFail(this.event, FailReason.UNKNOWN);
	        EventType finishType = null;
			switch (this.event.getType()) {
				case BATTERY_TEST_INITIATE:
		            finishType = EventType.BATTERY_TEST_RESULT;
					break;
				case POWER_CYCLE_INITIATE:
		            finishType = EventType.POWER_CYCLE_FINISH;
					break;
				case POWER_OFF_INITIATE:
		            finishType = EventType.POWER_OFF_FINISH;
					break;
				case POWER_ON_INITIATE:
		            finishType = EventType.POWER_ON_FINISH;
					break;
				case RESTART_COMPUTERS_INITIATE:
		            finishType = EventType.RESTART_COMPUTERS_FINISH;
					break;
				case SHUTDOWN_COMPUTERS_INITITATE:
		            finishType = EventType.SHUTDOWN_COMPUTERS_FINISH;
					break;
	        }
			
	        if (finishType != null) {
	            EventInfo finishEvent = new EventInfo(finishType, 
	            		this.event.getIndex().intValue(), this.event.getKind());
	            finishEvent.setLabel(this.event.getLabel());
	            finishEvent.setValues(this.event.getValues());
	            finishEvent.setDetail(this.event.getDetail());
	            finishEvent.setQualifier(this.event.getQualifier());
	            eventSink.onFail(finishEvent, FailReason.NOT_EXECUTE);
	        }
		}
    }
    
    
    /**
     * Issues the actual commands. Each method builds a DEVICE event for the device id and the
     * callbacks that report on it.
     */
    class DeviceController {
    
	    public void dispatchDeviceCommand(NodeCtrlAction action, Device device) {
	    	String address = device.getAddress();
	        // The team member is looked up by device address and handed to UpsControl as is;
	        // ResultCallback skips the keep-alive refresh when it is null.
	        PowerSystem team = CenterContext.getInstance().getStateHolder().getTeamMember(address);
	        UpsControl handler = new UpsControl(team);
	        
	        EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), device.getId(), EventInfo.TargetKind.DEVICE);
	        final ResultCallback resultCallback = new ResultCallback(event, team);
	        final ControlCallback callback = new ControlCallback(event);
	
	        // SHUTDOWN and RESTART go to the device's loads, and the power, alarm and test actions
	        // go to the UPS. Any other action does nothing.
	        switch (action) {
		        case SHUTDOWN:
		        case RESTART:
			        dispatchLoadListCommand(action, device.getLoads(), callback);
			        break;
		            
		        case POWER_OFF:
		        case POWER_CYCLE:
		            
	            	// A graceful off or cycle first shuts down downstream clients and ESXi hosts.
	            	// The timer then gives them mst minutes before the UPS is turned off or
	            	// rebooted; for example, mst 3 gives 3 * 1000 * 60 = 180000.
	            	shutdownDownstream(action, device);
	            	powerOffEsxiHosts(action, device);
		            // wait device.getState().getMst() minutes.
		            int mst = device.getState().getMst();
		        	new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							if (action == NodeCtrlAction.POWER_OFF)
								handler.turnOff(resultCallback);
							else
								handler.reboot(resultCallback);
						}
		        	}, mst * 1000 * 60);
		        	break;
		            
		        // Forced actions and power-on act at once, with no downstream shutdown.
		        case FORCED_POWER_ON:
		        case POWER_ON:
		            handler.turnOn(resultCallback);
		            break;
		            
		        case FORCED_POWER_OFF:
		            handler.turnOff(resultCallback);
		            break;
		            
		        case FORCED_POWER_CYCLE:
		            handler.reboot(resultCallback);
		            break;
		        
		        case MUTE:
		            handler.muteFailAlarm(resultCallback);
		            break;
		        
		        case ALARM_ENABLE:
		            handler.enableFailAlarm(resultCallback);
		            break;
		            
		        case ALARM_DISABLE:
		            handler.disableFailAlarm(resultCallback);
		            break;
		            
		        case BATTERY_TEST:
		            handler.runDiagnostics(resultCallback);
		            break;
		            
		        default: break;
	        }
	    }
	    
	    /**
	     * Only AGENT and CLIENT loads receive a request; other load types are skipped without any
	     * report. Both requests carry the same identity and the device encryption key.
	     */
	    private void dispatchLoadCommand(NodeCtrlAction action, Load load, ControlCallback callback) {
	    	String address = load.getAddress();
	        String identity = ClientIdentity.buildIdentity();
	    	String secret = NodeControlDispatcher.this.system.getDevice().getEncryptionKey().value();
	
	        if (load.getType() == LoadType.AGENT) {
	        	new AgentControlRequest().send(address, identity, secret, 
	        			NodeCtrlAction.getAgentControl(action), callback);
	        } else if (load.getType() == LoadType.CLIENT) {
	        	new ClientControlRequest().send(address, identity, secret, 
	        			NodeCtrlAction.getClientControl(action), callback);
	        }
	    }
	    
	    /**
	     * All loads share one callback, so a device with three loads can produce three reports on
	     * the same event.
	     */
	    private void dispatchLoadListCommand(NodeCtrlAction action, List<Load> loads, ControlCallback callback) {
	    	for (Load load: loads)
	    		this.dispatchLoadCommand(action, load, callback);
	    }
	    
	    
	    /**
	     * Shuts down the client computers under the given device and,
	     * recursively, under the PDUs among its loads.
	     */
	    private void shutdownDownstream(NodeCtrlAction action, Device device) {
	    	if (device == null)
	    		return;
	        // Clients always get SHUTDOWN here whatever the action; the action only chooses the
	        // event id.
	        String identity = ClientIdentity.buildIdentity();
	    	String secret = NodeControlDispatcher.this.system.getDevice().getEncryptionKey().value();
	    	EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), device.getId(), EventInfo.TargetKind.DEVICE);
	        ControlCallback callback = new ControlCallback(event);
	    	
	    	FacilityStore store = CenterContext.getInstance().getFacilityStructure();
	    	for (Load load : device.getLoads()) {
	    		if (load.getType() == LoadType.CLIENT) {
		    		String address = load.getAddress();
		    		
		    		new ClientControlRequest().send(address, identity, secret, 
		    				com.alroza.ppbe.core.xml.client.setting.control.ControlAction.SHUTDOWN, callback);
	    		} else if (load.getType() == LoadType.PDU) {
	    			// A PDU load is resolved to its device by address and walked in turn. The
	    			// recursion ends where the lookup returns null or a device has no PDU loads.
	    			Device device1 = store.findDeviceByAddress(load.getAddress());
	    			shutdownDownstream(action, device1);	// recurrent call.
	    			powerOffEsxiHosts(action, device1);
	    		}
	    	}
	    }
	    
	    /**
	     * Powers off the ESXi hosts among the loads of the given device.
	     */
	    private void powerOffEsxiHosts(NodeCtrlAction action, Device device) {
	    	if (device == null)
	    		return;
	    	
	    	FacilityStore store = CenterContext.getInstance().getFacilityStructure();
	    	for (Load load : device.getLoads()) {
	    		if (load.getType() == LoadType.ESXIHOST) {
	    			VmEsxiHost host = 
	    					store.findEsxiHostByAddress(load.getAddress());
	    			// Hosts not found by address are skipped without a report.
	    			if (host != null)
	    				host.poweroff();
	    		}
	    	}
	    }
	    
	    /**
	     * A null bank means the whole agent: no bank values are set on the event, and null is
	     * passed to sendToBank. With bank 2 and label L, the event values become bank, 2, L and
	     * the label becomes 2.
	     */
	    public void dispatchAgentCommand(NodeCtrlAction action, 
	    	    Device device, Integer bank, String label) {
	    	AgentControlRequest request = new AgentControlRequest();
	    	
	    	String address = device.getAddress();
	        String identity = ClientIdentity.buildIdentity();
	    	String secret = NodeControlDispatcher.this.system.getDevice().getEncryptionKey().value();
	    	
	    	EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), device.getId(), EventInfo.TargetKind.DEVICE);
	    	if (bank != null) {
	    		List<String> messageArgs = new ArrayList<String>();
	    		messageArgs.add("bank");
	    		messageArgs.add(String.valueOf(bank));
	    		messageArgs.add(label);
	    		event.setValues(messageArgs);
	    		event.setLabel(String.valueOf(bank.intValue()));
	    	}
	    	
	        ControlCallback callback = new ControlCallback(event);
	        // LOCATE, SHUTDOWN and RESTART fan out to the agent's loads. Every power, alarm and
	        // test action goes to the agent as one bank request, and other actions send nothing.
	        switch (action) {
	        	case LOCATE:
	        	case SHUTDOWN:
	        	case RESTART:
	        		dispatchLoadListCommand(action, device.getLoads(), callback);
	        		break;
	        	case FORCED_POWER_ON:
	        	case FORCED_POWER_OFF:
	        	case FORCED_POWER_CYCLE:
	        	case MUTE:
	    		case ALARM_ENABLE:
				case ALARM_DISABLE:
				case BATTERY_TEST:
	        	case POWER_OFF:
	        	case POWER_CYCLE:
	        	case POWER_ON:
	        		request.sendToBank(address, identity, secret, 
	        				NodeCtrlAction.getAgentControl(action), bank, callback);
	        		break;
	        }
	    }
	
	    /**
	     * Controls one UPS bank for a load. Power-on is immediate, and power-off, forced or not,
	     * waits a delay in minutes that depends on the load type. Other actions, a cycle included,
	     * do nothing here. The event carries the bank values and the bank as qualifier.
	     */
	    public void dispatchBankOutletCommand(NodeCtrlAction action, 
	    		Device device, int bank, Load load) {
	    	String address = device.getAddress();
	        PowerSystem team = CenterContext.getInstance().getStateHolder().getTeamMember(address);
	        UpsControl handler = new UpsControl(team);
	
	        EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), device.getId(), EventInfo.TargetKind.DEVICE);
	        List<String> messageArgs = new ArrayList<String>();
	        messageArgs.add("bank");
	        messageArgs.add(String.valueOf(bank));
	        messageArgs.add(load.getPrefixName());
	        event.setValues(messageArgs);
	        event.setQualifier(String.valueOf(bank));
	        
	        final ResultCallback resultCallback = new ResultCallback(event, team);
	        
	        switch (action) {
				case FORCED_POWER_ON:
				case POWER_ON:
				    handler.turnOnBank(bank, resultCallback);
				    break;
				    
				case POWER_OFF:
				case FORCED_POWER_OFF:
					// The delay is in whole minutes. For a client load, shut time plus its delay
					// is rounded up to whole minutes: 90 + 45 = 135 gives 3 minutes.
					// FORCED_POWER_OFF waits for this delay too.
					int delay = 0;
					switch (load.getType()) {
						case CLIENT: 
		                    delay = (load.getShutTime() + load.getShutTimeDelay() + 59) / 60;
		                    break;
						// For a PDU load, the PDU's own clients and hosts are told to shut down
						// first, and the delay is that PDU device's mst. If the PDU is not found,
						// or the load is of another type, the delay stays 0.
						case PDU:
							Device device1 = CenterContext.instance.getFacilityStructure().
									findDeviceByAddress(load.getAddress());
							shutdownDownstream(action, device1);
							powerOffEsxiHosts(action, device1);
							if (device1 != null)
								delay = device1.getState().getMst();
		                    break;
					}
					
		        	new Timer().schedule(new TimerTask() {
						@Override public void run() { handler.turnOffBank(bank, resultCallback); }
		        	}, delay * 1000 * 60);
					break;
					
				default: break;
	        }
	    }
	    
	    /**
	     * Outlet -1 addresses the whole device and a positive number addresses one outlet. Only a
	     * positive outlet sets the qualifier, and only a non-null label sets the values.
	     */
	    public void dispatchOutletCommand(NodeCtrlAction action, 
	    		Device device, int outlet, String label) {
	        PowerSystem team = CenterContext.getInstance().getStateHolder().getTeamMember(device.getAddress());
	
	        EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), device.getId(), EventInfo.TargetKind.DEVICE);
	        if (label != null) {
		        List<String> messageArgs = new ArrayList<String>();
		        messageArgs.add("outlet");
		        messageArgs.add(String.valueOf(outlet));
		        messageArgs.add(label);
		        event.setValues(messageArgs);
	        }
	        if (outlet > 0)
		        event.setQualifier(String.valueOf(outlet));
	        
	        final ResultCallback resultCallback = new ResultCallback(event, team);
	        ControlCallback callback = new ControlCallback(event);
	
	        OutletControl.OutletCommand outletMode = null;
	        // Each action maps to one outlet command. SHUTDOWN and RESTART leave outletMode null,
	        // so only the loads are contacted.
	        switch (action) {
	        	case LOCATE:
	                outletMode = OutletControl.OutletCommand.SHOW_OUTLET_LED;
	                break;
	            
	        	case POWER_OFF:
	        	case POWER_CYCLE:
	        		// outlet -1 means the whole device
	        		if (outlet == -1) {
		        		shutdownDownstream(action, device);
		        		powerOffEsxiHosts(action, device);
	        		}
	        		// Graceful actions use the delayed commands DELAY_OFF, DELAY_REBOOT and
	        		// DELAY_ON; forced ones use the immediate OFF, REBOOT and ON.
	        		outletMode = (action == NodeCtrlAction.POWER_OFF)
	        				? OutletControl.OutletCommand.DELAY_OFF
	        						: OutletControl.OutletCommand.DELAY_REBOOT; 
	                break;
	                
	            case FORCED_POWER_CYCLE:
	            	outletMode = OutletControl.OutletCommand.REBOOT;
	                break;
	                
	            case FORCED_POWER_OFF:
	            	outletMode = OutletControl.OutletCommand.OFF;
	                break;
	        
				case FORCED_POWER_ON:
	        	case POWER_ON:
	        	    outletMode = (action == NodeCtrlAction.FORCED_POWER_ON)
	        	            ? OutletControl.OutletCommand.ON
	        	                : OutletControl.OutletCommand.DELAY_ON; 
	        	    break;
	        	        
	            case SHUTDOWN:
	            case RESTART:
		        	dispatchLoadListCommand(action, device.getLoads(), callback);
	                break;
	            
	            default: break;
	        }
	        
	        // Sent through commandSender together with the team; resultCallback reports the
	        // outcome.
	        if (outletMode != null)
	        	new OutletControl().sendOutletCommand(NodeControlDispatcher.this.commandSender, 
	        			team, outlet, outletMode, resultCallback);
	    }
	    
	    /**
	     * Follows the same outlet conventions as dispatchOutletCommand, but commands go through a
	     * PowerSourceControl bound to the team, callback and outlet. Preferred-source actions are
	     * handled here too, while LOCATE is not.
	     */
	    public void dispatchAtsCommand(NodeCtrlAction action, 
	    		Device device, int outlet, String label) {
	        PowerSystem team = CenterContext.getInstance().getStateHolder().getTeamMember(device.getAddress());
	
	        EventInfo event = new EventInfo(NodeCtrlAction.getSysEventId(action), device.getId(), EventInfo.TargetKind.DEVICE);
	        final ResultCallback resultCallback = new ResultCallback(event, team);
	        // The request is built before the event values are set. It reports through
	        // resultCallback, which holds this same event object, so the values set below still
	        // appear in its reports.
	        PowerSourceControl atsRequest = new PowerSourceControl(team, resultCallback, outlet);
	        if (label != null) {
		        List<String> messageArgs = new ArrayList<String>();
		        messageArgs.add("outlet");
		        messageArgs.add(String.valueOf(outlet));
		        messageArgs.add(label);
		        event.setValues(messageArgs);
	        }
	        if (outlet > 0)
		        event.setQualifier(String.valueOf(outlet));

	        ControlCallback callback = new ControlCallback(event);
	        
	        switch (action) {
				case SHUTDOWN:
				case RESTART:
					this.dispatchLoadListCommand(action, device.getLoads(), callback);
					break;
	        	case POWER_OFF:
	        	case POWER_CYCLE:
	        		// outlet -1 means the whole device
	        		if (outlet == -1) {
		        		shutdownDownstream(action, device);
		        		powerOffEsxiHosts(action, device);
	        		}
	        		if (action == NodeCtrlAction.POWER_OFF)
	        			atsRequest.applyControl(OutletControl.OutletCommand.DELAY_OFF);
	        		else
	        			atsRequest.applyControl(OutletControl.OutletCommand.DELAY_REBOOT);
	                break;

				case FORCED_POWER_ON:
	        		atsRequest.applyControl(OutletControl.OutletCommand.ON);
					break;
	        	case POWER_ON:
	        		atsRequest.applyControl(OutletControl.OutletCommand.DELAY_ON);
					break;
	        	case FORCED_POWER_OFF:
	        		atsRequest.applyControl(OutletControl.OutletCommand.OFF);
					break;
					
	            case FORCED_POWER_CYCLE:
            		atsRequest.applyControl(OutletControl.OutletCommand.REBOOT);
	                break;

	        	// The current preferred source is stored on the device state before the new one is
	        	// requested, so the earlier choice is kept.
	        	case SET_PREFER_SOURCE_A:
        			device.getState().getInput().getAtsSource().
        				storeOldATSPreferredSource();
	        		atsRequest.setPrimarySource(PowerSource.SOURCE_A);
					break;
	        	case SET_PREFER_SOURCE_B:
        			device.getState().getInput().getAtsSource().
    					storeOldATSPreferredSource();
	        		atsRequest.setPrimarySource(PowerSource.SOURCE_B);
					break;
	        	case SET_PREFER_SOURCE_NONE:
        			device.getState().getInput().getAtsSource().
    					storeOldATSPreferredSource();
	        		atsRequest.setPrimarySource(PowerSource.NONE);
					break;
				default:
					break;
	        }

	    }
    }
    
    
}
