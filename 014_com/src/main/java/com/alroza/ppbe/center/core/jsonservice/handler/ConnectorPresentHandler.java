/*
 * Builds the connector management view. It marks CONNECTOR as the current view in the request
 * context and resolves the session's ViewState. It then has FacilityNodeBuilder fill the node tree
 * and returns it in a Management object together with the counters from buildStats. The ViewState
 * is kept in step between a context attribute and the outlet registry, keyed by the session id.
 * buildNodeTree assembles a fixed tree of sample vCenter, ESXi and VM nodes with localized status
 * texts.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.VmwareFacilityManager;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.dashboard.FacilityNodeBuilder;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.center.core.xml.management.present.AlertLevel;
import com.alroza.ppbe.center.core.xml.management.present.Brief;
import com.alroza.ppbe.center.core.xml.management.present.ContextMenu;
import com.alroza.ppbe.center.core.xml.management.present.Description;
import com.alroza.ppbe.center.core.xml.management.present.Management;
import com.alroza.ppbe.center.core.xml.management.present.MenuItem;
import com.alroza.ppbe.center.core.xml.management.present.Node;
import com.alroza.ppbe.center.core.xml.management.present.NodeType;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.OccurredCondition;
import com.alroza.ppbe.center.core.xml.management.present.Stats;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.List;
import java.util.Locale;

public class ConnectorPresentHandler implements RequestHandler {
	
	/**
	 * Resolved from the CenterContext singleton once per handler instance; buildStats reads the
	 * vCenter and ESXi host lists through it.
	 */
	private VmwareFacilityManager facilityService = CenterContext.getInstance().getDeviceService();
			
	/**
	 * Message keys looked up through i18n to name the status of each sample node in buildNodeTree.
	 */
	private final String normalKey = "normal__dashboard";
	private final String powerOffKey = "power_off__dashboard";
	private final String shutdownKey = "shutdown__dashboard";
	private final String unknownKey = "unknown__dashboard";

    @Override
    public Object handle(RequestContext requestContext, Object input) throws RequestException {
    	// Records the connector view as the current management view in the context, stored as the
    	// enum's name string.
    	requestContext.getContext().setAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW, ManagementView.CONNECTOR.name());
		FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();	
		
        Locale locale = (Locale) requestContext.getContext().getAttribute(
                "org.apache.struts.action.LOCALE");
        i18nMessages i18n = i18nMessagesEssential.createMessages();
        i18n.setLocale(locale);

 	   	String dwrSessionId = (String)requestContext.getContext().getAttribute("dwrSessionId");
        ViewState viewState = null;
        // When the registry already knows this session, its ViewState is used and the context
        // attribute is not touched.
        if (CenterContext.getInstance().getOutletRegistry().findSession(dwrSessionId) != null) {
        	viewState = CenterContext.getInstance().getOutletRegistry().getViewState(dwrSessionId, ManagementView.CONNECTOR);
        } else {
	        viewState = (ViewState) requestContext.getContext().getAttribute(ManagementView.CONNECTOR.name());
	        // Without a registry session, the context copy leads: if absent, one is fetched from
	        // the registry and cached in the context; if present, it is written back into the
	        // registry under this session id.
	        if (viewState == null) {
	            viewState = CenterContext.getInstance().getOutletRegistry().getViewState(dwrSessionId, ManagementView.CONNECTOR);
	            requestContext.getContext().setAttribute(ManagementView.CONNECTOR.name(), viewState);
	        } else {
	            CenterContext.getInstance().getOutletRegistry().setViewState(dwrSessionId, ManagementView.CONNECTOR, viewState);
	        }
        }
        
    	final Nodes nodes = new Nodes();
    	// The builder is called with a null parent and -1 and adds its nodes into this Nodes root,
    	// using the resolved ViewState and the localized messages.
    	new FacilityNodeBuilder(viewState, i18n).addNodes(null, -1, nodes);
        
        Management management = new Management();
        management.setStats(buildStats());
        management.setRoot(nodes);
        management.setView(ManagementView.CONNECTOR);
        
        return management;
    }
    
    /**
     * Counts each vCenter as untouched or normal, then does the same only for ESXi hosts with no
     * vCenter info, so hosts under a vCenter are not counted a second time. For example, 2
     * vCenters (one untouched) and 3 hosts, of which one is standalone and touched, give normal 2
     * and untouched 1.
     */
    private Stats buildStats(){
    	Stats stats = new Stats();
    	
    	for (VmvCenter vCenter : facilityService.getFacilities().getvCenters()){
    		if (vCenter.isUntouched()){
    			stats.setUntouched(stats.getUntouched() + 1);
    			continue;
    		}
    		stats.setNormal(stats.getNormal() + 1);
    	}
    	
    	for (VmEsxiHost esxiHost : facilityService.getFacilities().getEsxiHosts()){
    		if (esxiHost.getvCenterInfo() == null){
    			if (esxiHost.isUntouched()){
    				stats.setUntouched(stats.getUntouched() + 1);
        			continue;
    			}
        		stats.setNormal(stats.getNormal() + 1);
    		}
    	}
    	// Network status comes from the facility view, not from the nodes counted above.
    	stats.setNetok(CenterContext.getInstance().getFacilityView().isNetworkOk());
    	
    	return stats;
    }
    
	/**
	 * Appends a fixed tree to nodes: three top-level vCenter entries with normal, power-off and
	 * shutdown alert levels, the first holding one ESXi host with two VMs. Each node's status text
	 * is a localized key stamped with the current time and stored as the description's
	 * communicationFail condition.
	 */
	private void buildNodeTree(Nodes nodes, i18nMessages i18n) {
		List<Node> nodeList = nodes.getChildren();
		
		// The menu slots below all reuse the one contextMenuUnplug instance, so a change to it
		// shows on every node that holds it.
		MenuItem contextMenuDisabled = new MenuItem();
		MenuItem contextMenuPlug = new MenuItem();
		MenuItem contextMenuUnplug = new MenuItem();
		contextMenuDisabled.setEnabled(false);
		contextMenuPlug.setEnabled(true);
		contextMenuUnplug.setEnabled(true);
		
		// First vCenter, with a normal alert level; it later becomes the parent of the ESXi node.
		Node vCenterNode1 = new Node();
		vCenterNode1.setId(10000);
		vCenterNode1.setIp("192.168.26.200");
		vCenterNode1.setName("Normal vCenter");
		vCenterNode1.setType(NodeType.TYPE_VCENTER);
		vCenterNode1.setParentId(1);
		vCenterNode1.setExpanded(false);
		vCenterNode1.setOutletId(1);
		
		Brief brief1 = new Brief();
		OccurredCondition occNormal = new OccurredCondition();
		occNormal.setName(i18n.getString(normalKey));
		occNormal.setTime(System.currentTimeMillis());
		Description descriptionNormal = new Description();
		descriptionNormal.setCommunicationFail(occNormal);
		brief1.setAlertLevel(AlertLevel.ALERT_NORMAL);
		brief1.setVisible(true);
		brief1.setDescription(descriptionNormal);
		vCenterNode1.setBrief(brief1);
		
		ContextMenu menu1 = new ContextMenu();
		menu1.setPowerSource(contextMenuUnplug);
		menu1.setRemove(contextMenuUnplug);
		menu1.setDetails(contextMenuUnplug);
		vCenterNode1.setContextMenu(menu1);
		vCenterNode1.setOutletId(2);
		nodeList.add(vCenterNode1);
		
/***************************************************/
/********************* next node *******************/
/***************************************************/
		Node vCenterNode2 = new Node();
		vCenterNode2.setId(10001);
		vCenterNode2.setIp("192.168.26.201");
		vCenterNode2.setName("Power-off vCenter");
		vCenterNode2.setType(NodeType.TYPE_VCENTER);
		vCenterNode2.setParentId(-1);
		vCenterNode2.setExpanded(false);
		
		Brief brief2 = new Brief();
		// Second vCenter gets the power-off level and the matching localized text; unlike the
		// first, its brief is not marked visible.
		brief2.setAlertLevel(AlertLevel.ALERT_POWER_OFF);
		OccurredCondition occPowerOff = new OccurredCondition();
		occPowerOff.setName(i18n.getString(powerOffKey));
		occPowerOff.setTime(System.currentTimeMillis());
		Description descriptionPOFF = new Description();
		descriptionPOFF.setCommunicationFail(occPowerOff);
		brief2.setDescription(descriptionPOFF);
		vCenterNode2.setBrief(brief2);
		
		ContextMenu menu2 = new ContextMenu();
		menu2.setPowerSource(contextMenuUnplug);
		menu2.setRemove(contextMenuUnplug);
		menu2.setDetails(contextMenuUnplug);
		vCenterNode2.setContextMenu(menu2);
		vCenterNode2.setOutletId(2);
		nodeList.add(vCenterNode2);
		
/***************************************************/
/********************* next node *******************/
/***************************************************/
		Node vCenterNode3 = new Node();
		vCenterNode3.setId(10002);
		vCenterNode3.setIp("192.168.26.202");
		vCenterNode3.setName("Shutdown vCenter");
		vCenterNode3.setType(NodeType.TYPE_VCENTER);
		vCenterNode3.setParentId(-1);
		vCenterNode3.setExpanded(false);
		
		Brief brief3 = new Brief();
		// Third vCenter gets the shutdown level and the matching localized text.
		brief3.setAlertLevel(AlertLevel.ALERT_SHUTDOWN);
		OccurredCondition occShutdown = new OccurredCondition();
		occShutdown.setName(i18n.getString(shutdownKey));
		occShutdown.setTime(System.currentTimeMillis());
		Description descriptionShutdown = new Description();
		descriptionShutdown.setCommunicationFail(occShutdown);
		brief3.setDescription(descriptionShutdown);
		vCenterNode3.setBrief(brief3);
		
		ContextMenu menu3 = new ContextMenu();
		menu3.setPowerSource(contextMenuUnplug);
		menu3.setRemove(contextMenuUnplug);
		menu3.setDetails(contextMenuUnplug);
		vCenterNode3.setContextMenu(menu3);
		vCenterNode3.setOutletId(1);
		nodeList.add(vCenterNode3);
		
/***************************************************/
/*********************next node*********************/
/***************************************************/
		Node esxiNode = new Node();
		esxiNode.setId(10003);
		esxiNode.setIp("192.168.26.203");
		esxiNode.setName("Normal ESXi");
		esxiNode.setType(NodeType.TYPE_ESX);
		// The ESXi node takes the first vCenter's id 10000 as its parent and is added to that
		// vCenter's children only at the end, after its VMs are attached.
		esxiNode.setParentId(vCenterNode1.getId());
		esxiNode.setExpanded(true);
		
		Brief brief4 = new Brief();
		brief4.setAlertLevel(AlertLevel.ALERT_NORMAL);
		OccurredCondition oc = new OccurredCondition();
		oc.setName(i18n.getString(this.normalKey));
		oc.setTime(System.currentTimeMillis());
		Description description = new Description();
		description.setCommunicationFail(oc);
		brief4.setDescription(description);
		esxiNode.setBrief(brief4);
		
		ContextMenu menu = new ContextMenu();
		menu.setPowerSource(contextMenuUnplug);
		menu.setRemove(contextMenuUnplug);
		menu.setDetails(contextMenuUnplug);
		esxiNode.setContextMenu(menu);
		esxiNode.setOutletId(1);
		
/***************************************************/
/********************* next node *******************/
/***************************************************/
		Node vmNode = new Node();
		vmNode.setId(10004);
		vmNode.setIp("192.168.26.204");
		vmNode.setName("Normal VM");
		vmNode.setType(NodeType.TYPE_VM);
		// Both VMs point to the ESXi id 10003 and are placed in that host's own children list, not
		// in the top-level list.
		vmNode.setParentId(esxiNode.getId());
		vmNode.setExpanded(false);
		
		Brief vmBrief = new Brief();
		vmBrief.setAlertLevel(AlertLevel.ALERT_NORMAL);
		OccurredCondition vmOc = new OccurredCondition();
		vmOc.setName(i18n.getString(normalKey));
		vmOc.setTime(System.currentTimeMillis());
		Description vmDescription = new Description();
		vmDescription.setCommunicationFail(vmOc);
		vmBrief.setDescription(vmDescription);
		vmNode.setBrief(vmBrief);
		
		ContextMenu vmContextMenu = new ContextMenu();
		// VM menus carry only the details entry, with no power source or remove entry.
		vmContextMenu.setDetails(contextMenuUnplug);
		vmNode.setContextMenu(vmContextMenu);
		esxiNode.getChildren().add(vmNode);
/***************************************************/
/**********************next VM**********************/
/***************************************************/
		Node vmNode01 = new Node();
		vmNode01.setId(10005);
		vmNode01.setIp("192.168.26.205");
		vmNode01.setName("Normal VM01");
		vmNode01.setType(NodeType.TYPE_VM);
		vmNode01.setParentId(esxiNode.getId());
		vmNode.setExpanded(false);
		
		Brief vmBrief01 = new Brief();
		vmBrief01.setAlertLevel(AlertLevel.ALERT_NORMAL);
		OccurredCondition vmOc01 = new OccurredCondition();
		vmOc01.setName(i18n.getString(normalKey));
		vmOc01.setTime(System.currentTimeMillis());
		Description vmDescription01 = new Description();
		vmDescription01.setCommunicationFail(vmOc01);
		vmBrief01.setDescription(vmDescription01);
		vmNode01.setBrief(vmBrief01);
		
		ContextMenu vmContextMenu01 = new ContextMenu();
		vmContextMenu01.setDetails(contextMenuUnplug);
		vmNode01.setContextMenu(vmContextMenu01);
		esxiNode.getChildren().add(vmNode01);
		
		// The first vCenter is expanded once it holds its host, so the sample shows vCenter, then
		// ESXi, then VMs nested.
		vCenterNode1.getChildren().add(esxiNode);
		vCenterNode1.setExpanded(true);
		
		
	}
}
