/*
 * Struts action that builds the event-to-action tables for a vCenter or ESXi node. It looks up the
 * node from the nodeId and nodeType parameters, takes the locale from the session or the registry
 * default, and chooses node-specific or global settings, where a useCustomEvent parameter
 * overrides the node's own flag. For each EventActionSet, visible level-2 events are listed before
 * level-1 events and wrapped in beans numbered from 1, skipping disabled ones. Each list goes into
 * the form under a key derived from the set's category, and the static indexCount is left holding
 * the last set's next free index.
 */
package com.alroza.ppbe.center.ui.web.actions;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMEventAction;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.center.ui.web.models.EventActionBean;
import com.alroza.ppbe.center.ui.web.models.VMServerEventActionBean;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.LocaleRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class VMActionEvents extends Action {
	
	/**
	 * Static and public, so it is shared by every instance and request; each call overwrites it,
	 * and after a call it holds the next unused index of the last set processed.
	 */
	public static int indexCount = 0;
	
	/**
	 * Node type parameters are compared to these case-insensitively.
	 */
	private final String NODE_TYPE_VCENTER = "VCENTER";
    private final String NODE_TYPE_ESX = "ESXI";
    
	/**
	 * Constructor
	 */
	public VMActionEvents() {
		
	}
	
	/**
	 * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request
     * @param request The HTTP Request we are processing
     * @param response The HTTP Response we are processing
     * @throws Exception
     */
    public ActionForward execute( ActionMapping mapping, ActionForm form,  
                                  HttpServletRequest request, 
                                  HttpServletResponse response )
                           throws Exception
    {
        // Extract attributes we will need
        HttpSession session = request.getSession();
        
        String id = request.getParameter("nodeId");
        String type = request.getParameter("nodeType");
        String loc;
        VMServer virtualMachineNode = null;
    
        FacilityStore facApi = CenterContext.getInstance().getFacilityStructure();
        // If either parameter is missing or the type matches neither constant, the node stays null
        // and only the global tables are built.
        if (id != null && type != null)
        {
			// A non-numeric id throws NumberFormatException out of execute.
			int nodeId = Integer.valueOf(id);
            String nodeType = type;
            if (nodeType.equalsIgnoreCase(NODE_TYPE_VCENTER))
            {
            	virtualMachineNode = facApi.getVCenter(nodeId);
            	
            } else if (nodeType.equalsIgnoreCase(NODE_TYPE_ESX))
            {
            	virtualMachineNode = facApi.getEsxiHost(nodeId);
            }
        }
    	
        //getting selected language
    	loc = (String)session.getAttribute("loc");
    	
        // An empty locale string is handled like a missing one.
        if((null == loc)||(loc.equals(""))){
	        // if no selected session attr. use default.
	        loc = LocaleRegistry.getInstance().getDefaultLanguage();
        }
        MapForm mapForm = (MapForm) form;
       
        boolean isSelfConfiguration;
    	String useCustomEvent = request.getParameter("useCustomEvent");
    	if (useCustomEvent != null)
    	{
    		// Boolean.valueOf yields true only for "true" in any letter case; every other value
    		// selects the global tables.
    		isSelfConfiguration = Boolean.valueOf(useCustomEvent);
    	} else
    		isSelfConfiguration = virtualMachineNode != null && virtualMachineNode.isUseCustomActionSettings();
        
        // Node-specific tables need an actual node; a true useCustomEvent with no node still falls
        // back to the global tables.
        if (virtualMachineNode != null && isSelfConfiguration)
        {
        	fetchSelfEventAction(virtualMachineNode, loc, mapForm);
        } else
        {
        	fetchGlobalEventAction(virtualMachineNode, loc, mapForm);
        }
        return mapping.findForward("vACTION_EVENTS");
    }
    
    /**
     * Builds plain EventActionBean lists from each set's global actions; nothing from the node is
     * read here.
     */
    private void fetchGlobalEventAction(VMServer virtualMachineNode, String locale, MapForm mapForm)
	{
    	Vector<EventDefinition> type1Evts;
    	Vector<EventDefinition> type2Evts;
    	Vector<EventActionBean> eventactionbeans;
    	
		ArrayList<EventActionSet>sets = CenterContext.getInstance().getEventActionSets();
		for(EventActionSet actionSet : sets){
		    eventactionbeans = new Vector<EventActionBean>();
			Collection<EventDefinition> coll = actionSet.getEvents().all();
            
			//create type2 and type1 event list
			type2Evts = new Vector<EventDefinition>();
			type1Evts = new Vector<EventDefinition>();
			// Numbering restarts at 1 for each set and advances only when a bean is added, so
			// numbers stay contiguous; e.g. level-2 events A and B with B disabled, then level-1
			// C, gives A=1, C=2 and indexCount 3.
			int i = 1;
			for (EventDefinition eo: coll ){
				//Do not display device event.( including au/vm event )
			    if ((eo.isHidden())||(eo.isForced()))
			    	continue;
			    if(eo.level() == 2)
			    	type2Evts.add(eo);
			    else if(eo.level() == 1)
			    	type1Evts.add(eo);
			}
			//add type2 event id first
			for (EventDefinition eo: type2Evts ){
				EventActionBean eabean = new EventActionBean(eo, i,locale, actionSet.getActions(), actionSet.getCategory());
				if(!eabean.isEventDisable(eo)){
					i++;
					eventactionbeans.add(eabean);
				}
			}
			//append type1 event id
			for (EventDefinition eo: type1Evts ){
				EventActionBean eabean = new EventActionBean(eo, i,locale, actionSet.getActions(), actionSet.getCategory());
				if(!eabean.isEventDisable(eo)){
					i++;
					eventactionbeans.add(eabean);
				}
			}
			indexCount = i ; //save the event index counter to a static variable
			// Sets whose categories map to the same key overwrite each other, so the later set's
			// list wins.
			mapForm.setValue(getTypeString(actionSet.getCategory()), eventactionbeans);
		}
	}
	
	/**
	 * Mirrors fetchGlobalEventAction, but builds VMServerEventActionBean and attaches the node's
	 * own action for each event.
	 */
	private void fetchSelfEventAction(VMServer virtualMachineNode, String locale, MapForm mapForm)
	{
		Vector<EventDefinition> type1Evts;
    	Vector<EventDefinition> type2Evts;
    	Vector<EventActionBean> eventactionbeans;
		ArrayList<EventActionSet>sets = CenterContext.getInstance().getEventActionSets();
		
		for(EventActionSet actionSet : sets){
		    eventactionbeans = new Vector<EventActionBean>();
			Collection<EventDefinition> coll = actionSet.getEvents().all();
            
			//create type2 and type1 event list
			type2Evts = new Vector<EventDefinition>();
			type1Evts = new Vector<EventDefinition>();
			int i = 1;
			for (EventDefinition eo: coll ){
			    if ((eo.isHidden())||(eo.isForced()))
			    	continue;
			    if(eo.level() == 2)
			    	type2Evts.add(eo);
			    else if(eo.level() == 1)
			    	type1Evts.add(eo);
			}
			//add type2 event id first
			for (EventDefinition eo: type2Evts ){
				VMServerEventActionBean eabean = new VMServerEventActionBean(eo, i,locale, actionSet.getActions(), actionSet.getCategory());
				if(!eabean.isEventDisable(eo)){
					// Receives null when the node has no VMEventAction whose event id matches.
					eabean.setVmEventAction(getEventAction(virtualMachineNode, eo));
					i++;
					eventactionbeans.add(eabean);
				}
			}
			//append type1 event id
			for (EventDefinition eo: type1Evts ){
				VMServerEventActionBean eabean = new VMServerEventActionBean(eo, i,locale, actionSet.getActions(), actionSet.getCategory());
				if(!eabean.isEventDisable(eo)){
					eabean.setVmEventAction(getEventAction(virtualMachineNode, eo));
					i++;
					eventactionbeans.add(eabean);
				}
			}
			indexCount = i ; //save the event index counter to a static variable
			mapForm.setValue(getTypeString(actionSet.getCategory()), eventactionbeans);
		}
	}
	
	/**
	 * Categories without their own case share the "upsEvents" key with UPS.
	 */
	private String getTypeString(DeviceType category)
	{
		switch(category){
        case SYSTEM:
        	return "systemEvents";
        case GROUP:
        	return "groupEvents";
        case UPS:
        	return "upsEvents";
        case PDU:
        	return "pduEvents";
        case ATS:
        	return "atsEvents";
        default:
        	return "upsEvents";
		}
	}
	
	/**
	 * Linear scan returning the first action whose event id equals the event's action id, or null
	 * when none matches.
	 */
	private VMEventAction getEventAction(VMServer node, EventDefinition event)
	{
		VMEventAction vmEventAction;
        List<VMEventAction> vmEventActions = node.getVmEventActions();
        
        for (Object obj: vmEventActions)
        {
        	vmEventAction = (VMEventAction)obj;
        	if (vmEventAction.getEventId() == event.getActionId())
        	{
        		return vmEventAction;
        	}
        }
        
        return null;
	}

}
