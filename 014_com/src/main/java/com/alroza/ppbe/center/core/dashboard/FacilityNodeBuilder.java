/*
 * Builds presentation nodes for the management tree of the current view from facility data. When
 * the parent id is ALL it picks a whole facility set by view and hands groups, devices, loads,
 * vCenters and ESXi hosts to specialist builders. Otherwise it turns pushed NodeEntry records into
 * single nodes through toNode, which filters each record by its stored type and by the view. Every
 * builder created here gets the same ViewState, store, messages and eventItems map.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.VmwareFacilityManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.cache.NodePushManager.NodeEntry;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.Facilities;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FacilityNodeBuilder {

	/**
	 * Sentinel parentId that asks addNodes to build the full top level instead of converting
	 * entries.
	 */
	public static final int ALL = -1;
	private ViewState view;
	i18nMessages messages;
	/**
	 * One map per instance, passed to every builder this class creates, so they all receive the
	 * same object.
	 */
	ConcurrentHashMap<Integer,EventItem> eventItems = new ConcurrentHashMap<Integer,EventItem>();
	/**
	 * Both collaborators are taken from the CenterContext singleton once, when the instance is
	 * created.
	 */
	FacilityStore dataSource = CenterContext.getInstance().getFacilityStructure();
	VmwareFacilityManager facilityProvider = CenterContext.getInstance().getDeviceService();
	
	public FacilityNodeBuilder(ViewState view, i18nMessages messages){
		this.view = view;
		this.messages = messages;
	}
	
	public void addNodes(List<NodeEntry> nodeIdsInMenuState, int parentId, Nodes nodes){
		if(parentId == ALL){	
			Facilities all;
			// The facility source depends on the view: LOAD reads the settings store, CONNECTOR
			// the device service, and every other view, DEVICE included, the state holder.
			switch (view.getView()){
			case LOAD:
				all = CenterContext.getInstance().getSettingsStore().getFacilities();
				break;
			case CONNECTOR:
				all = facilityProvider.getFacilities();
				break;
			default:
				all = CenterContext.getInstance().getStateHolder().getFacilities();
				break;
			}
			// Each category reaches its builder only when non-empty, and the builders run in this
			// order: groups, devices, loads, vCenters, hosts.
			List<Group> gs = all.getGroups();
				if(!gs.isEmpty())
					new MenuNodeBuilder(view, dataSource, messages,eventItems).buildGroupNodes(gs, nodes);
				List<Device> ds = all.getDevices();
				if(!ds.isEmpty())
					new NodeTreeBuilder(view, dataSource, messages,eventItems).addDeviceNodes(ds, nodes);
				List<Load> as = all.getLoads();
				if(!as.isEmpty())
					new LoadNodeBuilder(view, dataSource, messages,eventItems).addLoadNodes(as, nodes);
				// A single VmNodeBuilder serves both the vCenter and the ESXi host lists.
				VmNodeBuilder vmb = new VmNodeBuilder(view, dataSource, messages,eventItems);
				List<VmvCenter> vCenters = all.getvCenters();
				if(!vCenters.isEmpty())
					vmb.addVCenterNodes(vCenters, nodes);
				List<VmEsxiHost> esxis = all.getEsxiHosts();
				if(!esxis.isEmpty())
					vmb.addEsxiNodes(esxis, nodes);
		
		}else{
			// Entries are matched on their own node id, not on a parent id; each matching entry,
			// duplicates included, can add one child.
			for(NodeEntry entry : nodeIdsInMenuState){
				if(entry.getNodeId() == parentId){
					Node node = toNode(entry);
					if(null != node)
						nodes.getChildren().add(node);
				}
			}
		}
	}
	
	/**
	 * Unlike addNodes there is no id filter here: every entry is converted and only those toNode
	 * rejects are skipped.
	 */
	public void appendNodes(List<NodeEntry> notPresentedNodes, Nodes nodes) {
		for(NodeEntry m : notPresentedNodes){
			Node n = toNode(m);
			if(n != null){
				nodes.getChildren().add(n);
			}
		}
	}
	
	/**
	 * Returns null whenever the id has no stored type or the type does not belong in the current
	 * view; callers rely on that null to skip the entry.
	 */
	private Node toNode(NodeEntry m){
		
		ManagementView view = this.view.getView();
		// Dirty entries are handled before any store lookup, so they still produce a node carrying
		// only id, parent and the deleted flag.
		if(m.isDirty()){
			Node n = new Node();
			n.setId(m.getNodeId());
			n.setDeleted(m.isDirty());
			n.setParentId(m.getParentId2());
			return n;
		}
		NodeType type = dataSource.getNodeType(m.getNodeId());
		if (type == null) {
			return null;
		}
		switch (type) {
		case DEVICE:
			// Devices appear only in the DEVICE view.
			if (view != ManagementView.DEVICE) {
				return null;
			}
			Device device = dataSource.getDevice(m.getNodeId());			
			Node n = new Node();
			n.setDeleted(m.isDirty());
			// The parent comes from the first group id, where -1 marks the root and becomes a null
			// parent; an empty group list leaves the parent unset.
			if (! device.getBelongGroupIds().isEmpty()) {
				int groupId = device.getBelongGroupIds().get(0);
				if (groupId == -1) {//root
					n.setParentId(null);
				} else {
					n.setParentId(groupId);
				}
			}
			new NodeTreeBuilder(this.view, dataSource, messages,eventItems).populateNode(device, n);
			return n;
		case LOAD:
			// Loads show in every view except CONNECTOR; DEVICE parents them to their device,
			// other views to their first group, and a load with no group is dropped.
			if (ManagementView.CONNECTOR == view) {
				return null;
			}

			Load load = dataSource.getLoad(m.getNodeId());
			Node nod = new Node();
			nod.setDeleted(m.isDirty());
			if (view == ManagementView.DEVICE) {
				nod.setParentId(load.getDeviceId());
			} else {
				if (! load.getBelongGroupIds().isEmpty()) {
					int pid = load.getBelongGroupIds().get(0);
					if (pid == -1) { // root
						nod.setParentId(null);
					} else {
						nod.setParentId(pid);
					}
				} else if (load.getBelongGroupIds().isEmpty()) {
					return null;
				}
			}
			nod.setIndex(load.getOutletId());
			// fillNode also sets name, id, type, menu and brief, and sets parentId again according
			// to the view.
			new LoadNodeBuilder(this.view, dataSource, messages,eventItems).fillNode(load, nod);
			return nod;
		case GROUP:
			if (ManagementView.CONNECTOR == view) {
				return null;
			}
			Group group = dataSource.getGroup(m.getNodeId());
			// A group is shown only in the view it was created for.
			if (group.getBelongView() != view) {
				return null;
			}
			Node nd = new Node();
			nd.setDeleted(m.isDirty());
			nd.setParentId(group.getParentId());
			MenuNodeBuilder builder = new MenuNodeBuilder(this.view, dataSource, messages,eventItems);
			builder.fillGroupNode(group, nd);
			builder.fillBrief(group, nd);
			builder.fillAlertLevel(group, nd);
			return nd;
			
		// vCenters are shown only in the CONNECTOR view, indexed by the value of their power
		// source id.
		case VCENTER:
			if (ManagementView.CONNECTOR == view) {
				VmvCenter vc = dataSource.getVCenter(m.getNodeId());
				Node nv = new Node();
				nv.setDeleted(m.isDirty());
				nv.setIndex(vc.getPowerSourceId().value());
			    new VmNodeBuilder(this.view, dataSource, messages,eventItems).buildServerNode(
			    		vc, nv, com.alroza.ppbe.center.core.xml.management.present.NodeType.TYPE_VCENTER, true);
			    return nv;
			} 
			return null;
		case ESXIHOST:
			if (ManagementView.CONNECTOR == view) {
				VmEsxiHost esx = dataSource.getEsxiHost(m.getNodeId());
				// Hosts attached to a vCenter are skipped, so past this check the vCenter info is
				// null and builderOption always ends up true.
				if (esx.getvCenterInfo() != null) { // host belongs to a vCenter
					return null;
				}
				Node ne = new Node();
				ne.setDeleted(m.isDirty());
				ne.setIndex(esx.getPowerSourceId().value());
				VmNodeBuilder vmBuilder = new VmNodeBuilder(this.view, dataSource, messages,eventItems);
				boolean builderOption = false;
				if (esx.getvCenterInfo() == null) {
					builderOption = true;
				}
				vmBuilder.buildServerNode(esx, ne,
						com.alroza.ppbe.center.core.xml.management.present.NodeType.TYPE_ESX, builderOption);
				return ne;
			} 
			return null;
		
		default:
			return null;
		}
	}
}
