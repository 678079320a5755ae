/*
 * Handles a control request against facility nodes by turning each requested control action into
 * per-node events and one consolidated list of control actions. handle first resolves the
 * operation node's type and builds the operation event. It then resets three per-request lists,
 * which dispatchControlActions fills by walking devices, loads and groups through the applyTo and
 * addEvents helpers. Finally it queues the action events, and any follow-up events, under the
 * operation event, and hands the consolidated actions to the dispatcher. The lists are instance
 * state, so filling, queuing and dispatching must happen in that order within one call.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.NodeControlDispatcher;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.config.control.ConfigControl;
import com.alroza.ppbe.center.core.xml.facility.config.control.ControlAction;
import com.alroza.ppbe.center.core.xml.facility.config.control.ControlActions;
import com.alroza.ppbe.center.core.xml.facility.config.control.NodeCtrlAction;
import com.alroza.ppbe.center.core.xml.facility.config.control.Successful;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class FacilityConfigControlHandler implements RequestHandler {

	/**
	 * Obtained from the CenterContext singleton when the handler is constructed; it receives the
	 * consolidated control actions at the end of handle.
	 */
	NodeControlDispatcher actionSender = CenterContext.getInstance().getTimerService();
    
    FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();

    AlertDispatcher eventSender = CenterContext.getInstance().getEventRegistry();

    /**
     * Per-node events for the requested action, queued under the operation event.
     */
    private CopyOnWriteArrayList<EventInfo> actionEvents; 
    /**
     * Follow-up events, one for each entry in actionEvents whose action has a next event id,
     * queued under the follow-up operation event.
     */
    private CopyOnWriteArrayList<EventInfo> nextActionEvents; 
    /**
     * One entry per device or load that actually had the action applied; this is what gets
     * dispatched.
     */
    private CopyOnWriteArrayList<ControlAction> controlActions;
    
    @Override
    public Object handle(RequestContext context, Object data) throws RequestException {
        // The locale is read from the request context under the Struts locale key and is used only
        // for error and event message text.
        Locale locale = (Locale) context.getContext().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        ConfigControl input = (ConfigControl) data;
        ControlActions controlActions = input.getControlActions();
        int operationNodeId = input.getOperationNodeId();
        String dwrSessionId = (String) context.getContext().getAttribute("dwrSessionId");
        
        //get the operation node's type
        NodeType operationNodeType = this.facilityStructure.getNodeType(operationNodeId);
        // An unknown operation node aborts the request with code 40 before any list is reset or
        // any event is queued.
        if (operationNodeType == null) {
        	throw new RequestException(40, messages.getString("facility_node_not_exist"));
        }
        
        // TargetKind is parsed from the NodeType constant's name, so both enums must use the same
        // names for the node kinds involved.
        TargetKind operationNodeEventSource = TargetKind.parse(operationNodeType.name());
        
        NodeCtrlAction operationAction = input.getOperationAction();
        
        EventInfo operationEvent = new EventInfo(NodeCtrlAction.getSysEventId(operationAction), operationNodeId, operationNodeEventSource);
        
        // The lists are replaced on every call before dispatchControlActions fills them; without
        // this, events and actions from an earlier request would be queued and dispatched again.
        this.actionEvents = new CopyOnWriteArrayList<EventInfo>();
        this.nextActionEvents = new CopyOnWriteArrayList<EventInfo>();
        this.controlActions = new CopyOnWriteArrayList<ControlAction>();
        this.dispatchControlActions(controlActions.getControlAction());
        
        //queue actions
        eventSender.queueEvents(messages, dwrSessionId, operationEvent, actionEvents);        
        //queue next actions
        EventType nextEventId = NodeCtrlAction.getNextSysEventId(operationAction);
        // A follow-up event is queued only for actions that define a next event id; for other
        // actions nextActionEvents stays empty and is not queued.
        if (nextEventId != null) {
        	EventInfo nextOperationEvent = new EventInfo(nextEventId, operationNodeId, operationNodeEventSource);
        	eventSender.queueEvents(messages, dwrSessionId, nextOperationEvent, this.nextActionEvents);
        }
        //dispatch the consolidated control actions
        actionSender.dispatchControlActions(this.controlActions);        
        
        // The result is Successful even when no node matched and nothing was dispatched.
        Successful result = new Successful();
        return result;
    }

    /*
     * forward the control actions to the target nodes and send the proper events
     * */
    private void dispatchControlActions(List<ControlAction> controlActions) {
    	for (ControlAction toDoAction: controlActions) {
    		// The request's node type string is mapped to a TargetKind. Only DEVICE, LOAD and
    		// GROUP are acted on. Ids missing from the facility store are skipped without error.
    		TargetKind nodeType = com.alroza.ppbe.center.core.xml.management.present.NodeType.getSysTaskParamType(com.alroza.ppbe.center.core.xml.management.present.NodeType.fromValue(toDoAction.getNodeType()));
    		int nodeId = toDoAction.getNodeId();
    		NodeCtrlAction action = toDoAction.getNodeCtrlAction();
    		switch (nodeType) {
    		case DEVICE:
    			Device device = facilityStructure.getDevice(nodeId);
    			if (device != null) {
    				this.applyToDevice(device, action);
    			}
    			break;
    		case LOAD:
    			Load load = facilityStructure.getLoad(nodeId);
    			if (load != null) {
    				this.applyToLoad(load, action);
    			}
    			break;
    		case GROUP:
    			Group group = facilityStructure.getGroup(nodeId); 
    			if (group != null) {
    				this.applyToGroup(group, action);
    			}
    			break;
    		default:
    				//do nothing
    		}
    	}
    }
    
    private void applyToLoad(Load load, NodeCtrlAction action) {
    	boolean hasAppliedAction = false;
    	// The action's target type decides whether the load itself receives the event or the
    	// device that owns it receives the event on the load's behalf.
    	TargetKind targetType = NodeCtrlAction.getTargetType(action);
		if (targetType == TargetKind.LOAD) {
			//Apply to load's agent
			hasAppliedAction = true;
			this.addEvents(action, load.getId(), TargetKind.LOAD);
		} else if (targetType != null) {
			
			// If the load's device is missing from the store, nothing is recorded for this load.
			Device device = facilityStructure.getDevice(load.getDeviceId());
			if (device != null) {
				hasAppliedAction = true;
				// A PDU addresses the load by outlet, any other device by bank; for example, a
				// load with outlet 3 on a PDU produces detail "3" and values outlet, 3 and the
				// load's prefix name.
				int outletNumber = device.getType() == DeviceType.PDU 
					? load.getOutletId() : load.getBankId();
				
				this.addDeviceEvents(action, device.getId(), TargetKind.DEVICE, device.getType(), String.valueOf(outletNumber), load.getPrefixName());
			}					
		} 
		// The consolidated action is keyed to the load even when the events were addressed to its
		// device.
		if (hasAppliedAction) {
			this.addControlAction(action, load.getId(), TargetKind.LOAD);
		}
    }

    private void applyToDevice(Device device, NodeCtrlAction action) {
    	boolean hasAppliedAction = false;
    	TargetKind targetType = NodeCtrlAction.getTargetType(action);
    	// A device-targeted action produces one event on the device; otherwise each attached load
    	// that passes canApplyToLoad gets its own event.
    	if (targetType == TargetKind.DEVICE) {
    		//apply to the device's rmc
    		hasAppliedAction = true;
    		this.addEvents(action, device.getId(), TargetKind.DEVICE);
    	} else if (targetType != null) {
    		//apply to all loads attached to device
    		for (Load load: device.getLoads()) {
    			if (this.canApplyToLoad(action, load)) {
    				hasAppliedAction = true;
    				
    				this.addEvents(action, load.getId(), TargetKind.LOAD);
    			}
    		}
    	}
    	//add action to the consolidated action
    	if (hasAppliedAction) {
    		// At most one consolidated action is added per device, however many loads matched. For
    		// example, RESTART on a device with one CLIENT load and one load of another type
    		// yields one load event and one DEVICE action.
    		this.addControlAction(action, device.getId(), TargetKind.DEVICE);
    	}
    	
    }
    
    private void applyToGroup(Group group, NodeCtrlAction action) {
    	
    	// Device-view groups apply the action to their member devices, and other groups to their
    	// member loads, each filtered by the matching canApply check first.
    	if (group.getBelongView() == ManagementView.DEVICE) {
    		if (!group.getDevices().isEmpty()) {
    			for (Device device: group.getDevices()) {
    				if (this.canApplyToDevice(action, device)) {
    					this.applyToDevice(device, action);
    				}
    			}
    		}
    	} else {
    		if (!group.getLoads().isEmpty()) {
        		for (Load load: group.getLoads()) {
        			if (this.canApplyToLoad(action, load)) {
        				this.applyToLoad(load, action);
        			}
        		}
        	}
    	}
		
    	//process subgroup
    	if (!group.getGroups().isEmpty()) {
    		// Subgroups are always walked recursively, whichever view the parent group belongs to.
    		for (Group childGroup: group.getGroups()) {
    			this.applyToGroup(childGroup, action);
    		}
    	}	
    }
    
    
    /**
     * Decides whether a device reached through a group should receive the action. A PDU is
     * excluded from alarm, mute and battery-test actions, a legacy RMC is excluded from battery
     * test, every power action is allowed, and LOCATE and START are refused.
     */
    private Boolean canApplyToDevice(NodeCtrlAction action, Device device) {
    	switch (action) {
		case ALARM_DISABLE:
		case ALARM_ENABLE:
		case MUTE:
			if (device.getType() == DeviceType.PDU) {
				return false;
			}
			return true;
		case BATTERY_TEST:
			if (device.getType() == DeviceType.PDU) {
				return false;
			} 
			if ((device.getType() == DeviceType.RMC) && (device.isLegacy())) {
				return false;
			}
			return true;
		case FORCED_POWER_CYCLE:
		case FORCED_POWER_OFF:
		case FORCED_POWER_ON:
		case POWER_CYCLE:
		case POWER_OFF:
		case POWER_ON:
		case RESTART:
		case SHUTDOWN:
			return true;
		case LOCATE:
		case START:
			return false;
		default:
			return null;
		}
    }
    
    /**
     * Decides whether a single load should receive the action. Power actions always apply, alarm,
     * mute, battery-test and START never do, and RESTART, SHUTDOWN and LOCATE apply only to CLIENT
     * or AGENT loads.
     */
    private Boolean canApplyToLoad(NodeCtrlAction action, Load load) {
    	switch (action) {
		case ALARM_DISABLE:
		case ALARM_ENABLE:
		case MUTE:
		case BATTERY_TEST:
		case START:
			return false;
		case FORCED_POWER_CYCLE:
		case FORCED_POWER_OFF:
		case FORCED_POWER_ON:
		case POWER_CYCLE:
		case POWER_OFF:
		case POWER_ON:
			return true;
		case RESTART:
		case SHUTDOWN:
		case LOCATE:{
				LoadType loadType = load.getType();
				if ((loadType == LoadType.CLIENT) || (loadType == LoadType.AGENT)) {
					return true;
				}
				return false;
			}
		default:
			return null;
		}
    	
    }
    
    /**
     * Builds a device-addressed event that carries the load's position. The detail is the outlet
     * or bank number, and the values are the position kind, the number and the load name.
     */
    private void addDeviceEvents(NodeCtrlAction action, int nodeId, TargetKind eventSource, DeviceType deviceType, String outletNumber, String loadName) {
    	EventType actionEventType = NodeCtrlAction.getSysEventId(action);
    	EventInfo opEvent = new EventInfo(actionEventType, nodeId, eventSource);
    	opEvent.setDetail(outletNumber);
    	ArrayList<String> params = new ArrayList<String>();
    	if (deviceType == DeviceType.PDU) {
    		params.add("outlet");
    	} else {
    		params.add("bank");
    	}   	
    	params.add(outletNumber);
    	params.add(loadName);
    	opEvent.setValues(params);
    	
    	actionEvents.add(opEvent);
    	
    	EventType nextActionEventType = NodeCtrlAction.getNextSysEventId(action);
    	// The follow-up event gets the same detail and values list as the main event.
    	if (nextActionEventType != null) {
        	EventInfo nextOpEvent = new EventInfo(nextActionEventType, nodeId, eventSource);
        	nextOpEvent.setDetail(outletNumber);
        	nextOpEvent.setValues(params);
        	nextActionEvents.add(nextOpEvent);
        }
    	
    }
    /**
     * Records the action's event for a node and, when the action has a next event id, a matching
     * follow-up event for the same node.
     */
    private void addEvents(NodeCtrlAction action, int nodeId, TargetKind eventSource) {
    	EventType actionEventType = NodeCtrlAction.getSysEventId(action);
        actionEvents.add(new EventInfo(actionEventType, nodeId, eventSource));
        
        EventType nextActionEventType = NodeCtrlAction.getNextSysEventId(action);
        if (nextActionEventType != null) {
        	nextActionEvents.add(new EventInfo(nextActionEventType, nodeId, eventSource));
        }
    }
    
    /**
     * The node type is stored as the TargetKind name: LOAD or DEVICE, whichever node received the
     * action.
     */
    private void addControlAction(NodeCtrlAction action, int nodeId, TargetKind source) {
    	//NodeType is matched name.
    	ControlAction controlAction = new ControlAction();
    	controlAction.setNodeCtrlAction(action);
    	controlAction.setNodeId(nodeId);
    	controlAction.setNodeType(source.name());
    	// Collected here and dispatched in one batch at the end of handle.
    	controlActions.add(controlAction);
    }
}
