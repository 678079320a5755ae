/*
 * Fills a MapForm with the event rows for the event-actions page and forwards to ACTION_EVENTS.
 * For each device type (system, UPS, PDU, ATS), getAllEvents drops hidden and unavailable events
 * and orders the rest by level: 2, then 1, then 0. It wraps each one in an EventActionBean,
 * numbered from 1, along with the command script names from getCommandFiles. The static indexCount
 * is overwritten by every list build, so afterwards it holds the row count of the last list built.
 * Presence flags for UPS, PDU and ATS come from a shared static PreferenceProxy.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.models.EventActionBean;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionEvents extends Action
{
	/**
	 * Shared by all requests; each list build replaces it with that list's last index, which
	 * equals the number of rows built.
	 */
	public static int indexCount = 0;
	public static PreferenceProxy pref = new PreferenceProxy();
	@Override
	public ActionForward execute(
		ActionMapping mapping, 
		ActionForm form, 
		HttpServletRequest request, 
		HttpServletResponse response) throws Exception
	{
		// Default locale
		String loc = (String)request.getSession().getAttribute("loc");
		// A missing or empty session locale falls back to the registry default, so loc is never
		// null when it reaches the beans.
		if (loc == null || loc.equals("")){
			loc = LocaleRegistry.getInstance().getDefaultLanguage();
		}
		MapForm f = (MapForm)form;
		/**
		 * Events that belong to conditions
		 */
		for (EventActionSetEssential deviceEvent : EventManager.getInstance().getEventSets().getAllEventActionSets())
		{
			Vector<EventActionBean> bl = new Vector<EventActionBean>();
			// Sets whose isAvailable() is false are skipped entirely and leave indexCount
			// unchanged.
			if (!deviceEvent.isAvailable())
			{
				continue;
			}
			Collection<EventDefinition> col = (Collection<EventDefinition>) (Collection) deviceEvent.getEvents().all();
			Vector<EventDefinition> fault = new Vector<EventDefinition>();
			Vector<EventDefinition> warning = new Vector<EventDefinition>();
			Vector<EventDefinition> info = new Vector<EventDefinition>();
			int index = 0;
			for (EventDefinition ev : col)
			{
				if (ev.isHidden() || !ev.available())
				{
					continue;
				}
				if (ev.level() == 2)
				{
					fault.add(ev);
				}
				else if (ev.level() == 1)
				{
					warning.add(ev); 
				}
				else if (ev.level() == 0)
				{
					info.add(ev);
				}
			}
			String[] commandList = getCommandFiles();
			for (EventDefinition ev : fault)
			{
				index++;
				bl.add(new EventActionBean(ev, index, commandList, loc, deviceEvent.getActions(), bl));
			}
			for (EventDefinition ev : warning)
			{
				index++;
				bl.add(new EventActionBean(ev, index, commandList, loc, deviceEvent.getActions(), bl));
			}
			for (EventDefinition ev : info)
			{
				index++;
				bl.add(new EventActionBean(ev, index, commandList, loc, deviceEvent.getActions(), bl));
			}
			indexCount = index;
		}
		/**
		 * Events that doesn't belong to conditions.
		 */
		f.setValue("systemEvents", getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.SYSTEM), loc));
		f.setValue("upsEvents", getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.UPS), loc));
		f.setValue("pduEvents", getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.PDU), loc));
		// Built last, so indexCount is left at the ATS row count when the page renders.
		f.setValue("atsEvents", getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.ATS), loc));
		
		f.setValue("upsExist", isUpsExist());
		f.setValue("pduExist", isPduExist());
		f.setValue("atsExist", isAtsExist());
		return mapping.findForward("ACTION_EVENTS");
	}
	
	/**
	 * Returns the visible rows of one event set. Hidden or unavailable events are dropped, and so
	 * are events whose level is not 0, 1 or 2, since no bucket takes them. Numbering runs across
	 * the buckets: two level-2 events and one level-1 event get indices 1, 2 and 3. Each bean
	 * receives the list it is being added to.
	 */
	public Vector<EventActionBean> getAllEvents(final EventActionSet eventActionSet, String loc){
		Vector<EventActionBean> events = new Vector<EventActionBean>();
		Collection<EventDefinition> col = (Collection<EventDefinition>) (Collection) eventActionSet.getEvents().all();
		Vector<EventDefinition> fault = new Vector<EventDefinition>();
		Vector<EventDefinition> warning = new Vector<EventDefinition>();
		Vector<EventDefinition> info = new Vector<EventDefinition>();
		int index = 0;
		for (EventDefinition ev : col)
		{
			if (ev.isHidden() || !ev.available())
			{
				continue;
			}
			if (ev.level() == 2)
			{
				fault.add(ev);
			}
			else if (ev.level() == 1)
			{
				warning.add(ev); 
			}
			else if (ev.level() == 0)
			{
				info.add(ev);
			}
		}
		// Fetched once per list, so every row in the list shares the same choices.
		String[] commandList = getCommandFiles();
		for (EventDefinition ev : fault)
		{
			index++;
			events.add(new EventActionBean(ev, index, commandList, loc, eventActionSet.getActions(), events));
		}
		for (EventDefinition ev : warning)
		{
			index++;
			events.add(new EventActionBean(ev, index, commandList, loc, eventActionSet.getActions(), events));
		}
		for (EventDefinition ev : info)
		{
			index++;
			events.add(new EventActionBean(ev, index, commandList, loc, eventActionSet.getActions(), events));
		}
		indexCount = index;
		
		return events;
	}
	
	/**
	 * Gets the command file list without extension.
	 * @return The command file list.
	 */
	public String[] getCommandFiles() {
		// A null list from the client info is treated as no scripts, giving a result that holds
		// only the leading empty entry.
		String[] fileList = SlaveContext.getInstance().getClientInfo().listCommandScripts();
		if (fileList == null)
		{
			fileList = new String[0];
		}
		
		String[] formCmdFileList = new String[fileList.length + 1];
		// Slot 0 is an empty entry ahead of the script names, so the names shift up by one and are
		// cut at their last dot; for example {"a.bat","b.x.sh"} becomes {"", "a", "b.x"}.
		formCmdFileList[0] = "";
		for (int j = 0; j < fileList.length; j++){
			formCmdFileList[j+1] = fileList[j].substring(0, fileList[j].lastIndexOf("."));
		}
		
		return formCmdFileList;
	}
	
	/**
	 * The three presence checks delegate to the shared static PreferenceProxy.
	 */
	public boolean isUpsExist(){
		return pref.hasUpsDevice();
	}
	
	public boolean isPduExist(){
		return pref.hasPduDevice();
	}
	
	public boolean isAtsExist(){
		return pref.hasAtsDevice();
	}
	
}
