/*
 * Applies add, move, remove and rename operations from the facility tree to devices, groups, loads
 * and VMware servers. handle picks a branch by view: power supply, load, or any other value for
 * VMware. Within it, the node type and operation decide the action. Each branch looks the target
 * up in the facility store, rejects a missing one with error 40, dispatches an event, and only
 * then calls the manager that changes the tree. The dispatch comes first so the event can read the
 * node's current name before a rename or removal changes it. Every path returns an empty
 * Successful; failures surface only as RequestException.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.FacilityLoadManager;
import com.alroza.ppbe.center.core.VmwareFacilityManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.center.core.xml.management.present.NodeType;
import com.alroza.ppbe.center.core.xml.node.operation.NodeOperation;
import com.alroza.ppbe.center.core.xml.node.operation.OperationType;
import com.alroza.ppbe.center.core.xml.node.operation.Successful;
import com.alroza.ppbe.center.core.xml.node.operation.ViewType;
import com.alroza.ppbe.center.core.xml.vm.server.add.VmServerType;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NodeOperationHandler implements RequestHandler {

    /**
     * Lookups of devices, groups, loads and VMware servers by id. Every lookup here happens before
     * the matching event or change.
     */
    FacilityStore facilityStore;
    /**
     * Receives one event per operation, dispatched with the request's messages and session id.
     */
    AlertDispatcher eventRecorder;
    /**
     * Used only to delete rows for a node id after a device or group is removed in the
     * power-supply view.
     */
    EnergyDao operationLogger;
    
    public NodeOperationHandler() {
        facilityStore = CenterContext.getInstance().getFacilityStructure();
        eventRecorder = CenterContext.getInstance().getEventRegistry();
        operationLogger = CenterContext.getInstance().getLogWriter();
    }
    
    @Override
    public Object handle(RequestContext context, Object requestObject)  throws RequestException {
        Locale locale = (Locale)context.getContext().getAttribute(org.apache.struts.Globals.LOCALE_KEY);
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(locale);
        
        com.alroza.ppbe.center.core.xml.node.operation.Successful successful 
            = new com.alroza.ppbe.center.core.xml.node.operation.Successful();
        NodeOperation parameter = (NodeOperation)requestObject;
        // The list must hold at least one id, or get(0) throws. Only the load-view ADD uses the
        // whole list.
        List<Integer> nodeId = parameter.getNodeId();
        // This is the id of the target node for every node type, whether device, group, load or
        // server.
        int currentGroup = nodeId.get(0);
        NodeType nodeType = NodeType.fromValue(parameter.getNodeType());
        OperationType type = parameter.getType();
        ViewType view = parameter.getView();
        String sessionId = (String) context.getContext().getAttribute("dwrSessionId");
        // The name is trimmed, and runs of two or more whitespace characters collapse to one
        // space, so "  Rack   A " becomes "Rack A"; a single tab between words stays. The name
        // must be present even for MOVE and REMOVE, since trim is called unconditionally.
        String name = parameter.getNodeName().trim().replaceAll("\\s{2,}", " ");
        // Both default to -1 when absent, and a MOVE then logs "-1" as its source or destination.
        int groupId = -1;
        int belongGroupId = -1;
        
        if (parameter.getGroupId() != null) {
            groupId = parameter.getGroupId();
        }
        if (parameter.getBelongGroupId() != null) {
            belongGroupId = parameter.getBelongGroupId();
        }
        
        // The power-supply tree, where devices and groups change through DeviceManagement.
        if(view == ViewType.DEVICE){
            
            DeviceManagement manager = CenterContext.getInstance().getStateHolder();
            if(nodeType == NodeType.TYPE_PDU || nodeType == NodeType.TYPE_ATS || nodeType == NodeType.TYPE_UPS) {
                EventInfo.TargetKind source = EventInfo.TargetKind.DEVICE;
                Device target = facilityStore.getDevice(currentGroup);
                EventInfo event = null;
                
                // The lookup comes before the event, so a missing node produces neither an event
                // nor a change.
                if(target == null) {
                    throw new RequestException(40, 
                            messages.getString("facility_node_not_exist"));
                }
                
                // type must be non-null here, since a switch on a null enum throws
                // NullPointerException.
                switch (type) {
                case MOVE:
                    // The event's two strings are the source group (belongGroupId) and the
                    // destination (groupId), in the same order as the moveDevice arguments.
                    event = new EventInfo(EventType.MOVE_DEVICE, currentGroup, source, String.valueOf(belongGroupId), String.valueOf(groupId));
                    eventRecorder.dispatch(messages, sessionId, event);
                    manager.moveDevice(target, belongGroupId, groupId);
                    break;
                    
                case REMOVE:
                    event = new EventInfo(EventType.REMOVE_DEVICE, currentGroup, source); 
                    // The qualifier records the device's formatted name while the device still
                    // exists.
                    event.setQualifier(target.getFormatName(true));
                    eventRecorder.dispatch(messages, sessionId, event);
                    manager.removeDevice(target);
                    
                    // For a PDU, the loads stored under its address are also removed from the load
                    // settings store.
                    if (target.getType() == DeviceType.PDU) {
                        String deviceAddress = target.getAddress();
                        CenterContext.getInstance().getSettingsStore().removeLoadByAddress(deviceAddress);
                    }
                    // Rows kept for this node id are deleted after the device itself is removed.
                    operationLogger.deleteByNodeId(currentGroup);
                    break;
                    
                case RENAME:
                    event = new EventInfo(EventType.RENAME_DEVICE, currentGroup, source, target.getName(), name); 
                    eventRecorder.dispatch(messages, sessionId, event);
                    manager.renameDevice(target, name);
                    break;
                    
                // ADD and any other operation leave a device untouched.
                default:
                    break;
                }
            } else if (nodeType == NodeType.TYPE_GROUP) {
                EventInfo.TargetKind source = EventInfo.TargetKind.GROUP;
                
                // Adding a group needs no existing node: the event carries only the new name, and
                // groupId is passed as given, -1 when absent.
                if(type == OperationType.ADD) {
                    EventInfo event = new EventInfo(EventType.ADD_GROUP_IN_POWER_SUPPLY, EventInfo.TargetKind.GROUP, name); 
                    eventRecorder.dispatch(messages, sessionId, event);
                    manager.addGroup(groupId, name);
                } else {
                    Group target = facilityStore.getGroup(currentGroup);
                    EventInfo event = null;
                    
                    if(target == null) {
                        throw new RequestException(40, 
                                messages.getString("facility_node_not_exist"));
                    }
                    
                    switch (type) {
                    case MOVE:
                        event = new EventInfo(EventType.MOVE_GROUP_IN_POWER_SUPPLY, currentGroup, source, String.valueOf(belongGroupId), String.valueOf(groupId));
                        eventRecorder.dispatch(messages, sessionId, event);
                        manager.moveGroup(target, belongGroupId, groupId);
                        break;
                        
                    case REMOVE:
                        event = new EventInfo(EventType.REMOVE_GROUP_IN_POWER_SUPPLY, currentGroup, source); 
                        event.setQualifier(target.getName());
                        eventRecorder.dispatch(messages, sessionId, event);
                        manager.removeGroup(target);
                        // As for devices, rows for the removed group's id are deleted after the
                        // removal.
                        operationLogger.deleteByNodeId(currentGroup);
                        break;
                        
                    case RENAME:
                        event = new EventInfo(EventType.RENAME_GROUP_IN_POWER_SUPPLY, currentGroup, source, target.getName(), name); 
                        eventRecorder.dispatch(messages, sessionId, event);
                        manager.renameGroup(target, name);
                        break;
                        
                    default:
                        break;
                    }
                }
            } else if(nodeType == NodeType.TYPE_EMPTY || nodeType == NodeType.TYPE_AGENT || nodeType == NodeType.TYPE_CLIENT
                    || nodeType == NodeType.TYPE_EQUIPMENT || nodeType == NodeType.TYPE_PDU_LOAD || nodeType == NodeType.TYPE_ATS_LOAD) {
                if(type == OperationType.RENAME) {
                    Load target = facilityStore.getLoad(currentGroup);
                    
                    if(target == null) {
                        throw new RequestException(40, 
                                messages.getString("facility_node_not_exist"));
                    }
                    
                    // The event carries the old name, read before the rename, and the new cleaned
                    // name.
                    EventInfo event = new EventInfo(EventType.RENAME_COMPUTER_OR_EQUIPMENT, currentGroup, EventInfo.TargetKind.LOAD, target.getName(), name); 
                    eventRecorder.dispatch(messages, sessionId, event);
                    CenterContext.getInstance().getSettingsStore().renameLoad(target, name);
                }
            }
        } else if (view == ViewType.LOAD){
                    // The load tree, where groups and loads change through FacilityLoadManager,
                    // the same store the PDU removal above clears.
                    FacilityLoadManager settingStore = CenterContext.getInstance().getSettingsStore();
            
                    if(nodeType == NodeType.TYPE_GROUP) {
                        EventInfo.TargetKind source = EventInfo.TargetKind.GROUP;
                        
                        if(type == OperationType.ADD) {
                            // As in the power-supply view, a new group is logged by name only.
                            EventInfo event = new EventInfo(EventType.ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, EventInfo.TargetKind.GROUP, name);
                            eventRecorder.dispatch(messages, sessionId, event);
                            settingStore.addGroup(groupId, name);
                        } else {
                            Group group = facilityStore.getGroup(currentGroup);
                            EventInfo event = null;
                            
                            if(group == null) {
                                throw new RequestException(40, 
                                        messages.getString("facility_node_not_exist"));
                            }
                            
                            switch (type) {
                            case MOVE:
                                event = new EventInfo(EventType.MOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, currentGroup, source, String.valueOf(belongGroupId), String.valueOf(groupId));
                                eventRecorder.dispatch(messages, sessionId, event);
                                settingStore.moveGroup(group, belongGroupId, groupId);
                                break;
                                
                            case REMOVE:
                                event = new EventInfo(EventType.REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, currentGroup, source);
                                // Unlike the power-supply view, no rows are deleted through
                                // operationLogger when a load-view group is removed.
                                event.setQualifier(group.getFormatName());
                                eventRecorder.dispatch(messages, sessionId, event);
                                settingStore.removeGroup(group);
                                break;
                                
                            case RENAME:
                                event = new EventInfo(EventType.RENAME_GROUP_IN_COMPUTERS_AND_EQUIPMENTS, currentGroup, source, group.getName(), name); 
                                eventRecorder.dispatch(messages, sessionId, event);
                                settingStore.renameGroup(group, name);
                                break;
                                
                            default:
                                break;
                            }
                        }
                    } else {
                        EventInfo.TargetKind source = EventInfo.TargetKind.LOAD;

                        // Every non-group node type lands here. ADD puts every id in nodeId into
                        // groupId, dispatching the events first and changing the store second.
                        if (type == OperationType.ADD) {
                            addGroupNodes(messages, sessionId, groupId, nodeId);
                            settingStore.addLoadsToGroup(nodeId, groupId);
                        } else {
                            Load target = facilityStore.getLoad(currentGroup);
                            
                            if(target == null) {
                                throw new RequestException(40, 
                                        messages.getString("facility_node_not_exist"));
                            }
                            EventInfo event = null;
                            
                            switch (type) {
                            case MOVE:
                                event = new EventInfo(EventType.MOVE_COMPUTER_OR_EQUIPMENT, currentGroup, source, String.valueOf(belongGroupId), String.valueOf(groupId));
                                eventRecorder.dispatch(messages, sessionId, event);
                                settingStore.moveLoad(target, belongGroupId, groupId);
                                break;
                                 
                            case REMOVE:
                                event = new EventInfo(EventType.REMOVE_COMPUTER_OR_EQUIPMENT, currentGroup, source);
                                event.setQualifier(target.getFormatName(true));
                                eventRecorder.dispatch(messages, sessionId, event);
                                // REMOVE here passes the containing group, belongGroupId, which is
                                // -1 when the request omits it.
                                settingStore.removeLoadFromGroup(target, belongGroupId);
                                break;
                                
                            case RENAME:
                                event = new EventInfo(EventType.RENAME_COMPUTER_OR_EQUIPMENT, currentGroup, source, target.getName(), name); 
                                eventRecorder.dispatch(messages, sessionId, event);
                                settingStore.renameLoad(target, name);
                                break;
                                
                            default:
                                break;
                            }
                        }
                    }
        } else {
            // Any view other than device or load, null included, reaches the VMware branch, and
            // only REMOVE is handled there.
            VmwareFacilityManager target = CenterContext.getInstance().getDeviceService();
            
            if (nodeType == NodeType.TYPE_VCENTER) {
                EventInfo event = null;
                
                switch (type) {
                case REMOVE:
                    // A missing vCenter is rejected with the not-exist error. The event uses the
                    // server's own id, and removal is done by
                    // address.
                    VmvCenter vCenter = facilityStore.getVCenter(currentGroup);
                    if(vCenter == null) {
                        throw new RequestException(40, 
                                messages.getString("facility_node_not_exist"));
                    }
                    event = new EventInfo(EventType.VMSERVER_REMOVE, vCenter.getId(), EventInfo.TargetKind.VMSERVER);
                    event.setQualifier(vCenter.getFormatName(true));
                    eventRecorder.dispatch(messages, sessionId, event);
                    String vCenterAddress = vCenter.getAddress();
                    target.removeServer(vCenterAddress, VmServerType.VIRTUAL_CENTER, true);
                    break;
                    
                default:
                    break;
                }
            } else if (nodeType == NodeType.TYPE_ESX) {
                EventInfo event = null;

                switch (type) {
                case REMOVE:
                    // A missing ESXi host is rejected with the not-exist error.
                    VmEsxiHost esx = facilityStore.getEsxiHost(currentGroup);
                    if(esx == null) {
                        throw new RequestException(40, 
                                messages.getString("facility_node_not_exist"));
                    }
                    // As for a vCenter, the event uses the host's own id, and removal goes by the
                    // host's address with the ESXi server type.
                    event = new EventInfo(EventType.VMSERVER_REMOVE, esx.getId(), EventInfo.TargetKind.VMSERVER);
                    event.setQualifier(esx.getFormatName(true));
                    eventRecorder.dispatch(messages, sessionId, event);
                    String vCenterAddress = esx.getAddress();
                    target.removeServer(vCenterAddress, VmServerType.ESXI_HOST, true);
                    break;
                    
                default:
                    break;
                }
            }
    }
    // Nothing is set on the result. Reaching this line only means no RequestException was thrown.
    return successful;
 }

    /**
     * Dispatches one summary event for the group plus one detail event per load id, in a single
     * call. Ids 7 and 9 added to group 3 give a group event for 3 with load details for 7 and 9,
     * and duplicate ids give duplicate details.
     */
    private void addGroupNodes(i18nMessages messages, String sessionId, int groupId, List<Integer> nodeId) {
        EventInfo event = new EventInfo(EventType.ADD_COMPUTERS_AND_EQUIPMENTS, groupId, EventInfo.TargetKind.GROUP);
        ArrayList<EventInfo> footnotes = new ArrayList<EventInfo>();
        
        for (Integer lid : nodeId) {
            footnotes.add(new EventInfo(EventType.ADD_COMPUTERS_AND_EQUIPMENTS, lid.intValue(), EventInfo.TargetKind.LOAD));
        }
        eventRecorder.dispatchWithDetails(messages, sessionId, event, footnotes);
    }
}
