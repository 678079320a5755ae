/*
 * Builds the event lists shown on the events step of quick configuration. For UPS, PDU and ATS,
 * getAllEvents keeps the visible, available events whose id is one of ten listed values and orders
 * them level 2, then 1, then 0. It wraps each one in an EventActionBean numbered from 1, together
 * with the command script names and the locale. The three vectors and three device-present flags
 * go on the MapForm. The static indexCount and PreferenceProxy are shared by every instance and
 * request, and indexCount holds the count from whichever numbering pass ran last.
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepare for the Quick Configuration.
 */
public class QuickEvents extends Action
{
   /**
    * Overwritten at the end of each numbering pass; after execute returns it holds the ATS count,
    * because getAllEvents for ATS runs last.
    */
   public static int indexCount = 0;
   /**
    * One proxy for the whole class, used by the three device-present checks.
    */
   public static PreferenceProxy pref = new PreferenceProxy();
	
	public QuickEvents()
	{
	}
	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws IOException, ServletException
	{
		// The locale is a language code kept in the session; a missing or empty value falls back
		// to the registry default.
		String loc = (String)request.getSession().getAttribute("loc");
		if( loc == null || loc.equals("")) loc = LocaleRegistry.getInstance().getDefaultLanguage();	
		
		MapForm ef = (MapForm)form;
		for (EventActionSetEssential p : EventManager.getInstance().getEventSets().getAllEventActionSets())
		{
			Vector<EventActionBean> eventActionBeanlist = new Vector<EventActionBean>();

			// Unavailable sets are skipped before any of their events are read.
			if (!p.isAvailable())
				continue;

			// The raw Collection cast lets the result of all() be treated as EventDefinition; an
			// element of another type fails only when the loop assigns it.
			Collection<EventDefinition> eventsets = (Collection<EventDefinition>) (Collection) p.getEvents().all();
			Vector<EventDefinition> eventlevel_2 = new Vector<EventDefinition>();
			Vector<EventDefinition> eventlevel_1 = new Vector<EventDefinition>();
			Vector<EventDefinition> eventlevel_0 = new Vector<EventDefinition>();
			int i = 0;
			for (EventDefinition event : eventsets) {
				// Events that are hidden or not available are skipped. So are events whose level is not 0,
				// 1 or 2.
				if (event.isHidden()||!event.available())
					continue;
				if (event.level() == 2)  eventlevel_2.add(event);
				else if (event.level() == 1) eventlevel_1.add(event);
				else if (event.level() == 0) eventlevel_0.add(event);

			}

			// Script names are listed again for each set, and every bean of that set shares this
			// one array.
			String[] cmdFilenames = getCommandFiles();

			// generate Event Action Set according to Event Level
			for (EventDefinition event : eventlevel_2) {
				// The counter i is not reset between the three loops, so numbering runs on across
				// levels: two level-2 events and one level-1 event get 1, 2 and 3.
				i = i + 1;
				// Each bean receives the vector that is still being filled, which holds only the
				// beans created before it.
				EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, p.getActions(),eventActionBeanlist);
				eventActionBeanlist.add(eventActionBean);
			}
			for (EventDefinition event : eventlevel_1) {
				i = i + 1;
				EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, p.getActions(),eventActionBeanlist);
				eventActionBeanlist.add(eventActionBean);
			}
			for (EventDefinition event : eventlevel_0) {
				i = i + 1;
				EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, p.getActions(),eventActionBeanlist);
				eventActionBeanlist.add(eventActionBean);
			}

			// Records only this set's count; the next set starts again from zero and overwrites
			// it.
			indexCount = i;


		}

		// Each device type gets its own filtered, renumbered list through getAllEvents, built
		// independently of the loop above.
		Vector<EventActionBean> upsEvents = getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.UPS),loc);
		ef.setValue("upsEvents", upsEvents);
		
		Vector<EventActionBean> pduEvents = getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.PDU),loc);
		ef.setValue("pduEvents", pduEvents);
		
		Vector<EventActionBean> atsEvents = getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.ATS),loc);
		ef.setValue("atsEvents", atsEvents);
		
		// These flags come from the shared PreferenceProxy, not from whether the event lists are
		// empty.
		ef.setValue("upsExist",isUpsExist());
		ef.setValue("pduExist",isPduExist());
		ef.setValue("atsExist",isAtsExist());
		
		return mapping.findForward("QUICK_EVENTS");
	}

	
	/**This method returns a list of events of a particular type(ups,pdu,etc.) in the form of event beans, which will be displayed on the page*/
	public Vector<EventActionBean> getAllEvents(EventActionSet set, String loc){

		Vector<EventActionBean> eventActionBeanlist = new Vector<EventActionBean>();
	
		Collection<EventDefinition> eventsets = (Collection<EventDefinition>) (Collection) set.getEvents().all();
		Vector<EventDefinition> eventlevel_2 = new Vector<EventDefinition>();
		Vector<EventDefinition> eventlevel_1 = new Vector<EventDefinition>();
		Vector<EventDefinition> eventlevel_0 = new Vector<EventDefinition>();
		int i = 0;
		for (EventDefinition event : eventsets) {
			if (event.isHidden()||!event.available())
				continue;
			boolean selectEvent = false;
			// Only these ten ids pass; every other visible event of the set is dropped before
			// sorting by level.
			if (event.id() == 14 || event.id() == 81 || event.id() == 23 || event.id() == 44 || event.id() == 41 || event.id() == 5
					|| event.id() == 61 || event.id() == 78 || event.id() == 173 || event.id() == 170
					) { 	
				selectEvent = true;
			
			} 
			
			if (!selectEvent) {
				continue;
			}
			
			// A selected event whose level is outside 0 to 2 matches no branch and is still left
			// out.
			if (event.level() == 2)  eventlevel_2.add(event);
			else if (event.level() == 1) eventlevel_1.add(event);
			else if (event.level() == 0) eventlevel_0.add(event);
		}



		String[] cmdFilenames = getCommandFiles();

		// generate Event Action Set according to Event Level.
		// The event list will display in the following sequence: level 2,level 1,leve 0.
		for (EventDefinition event : eventlevel_2) {
			i = i + 1;
			EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, set.getActions(),eventActionBeanlist);
			eventActionBeanlist.add(eventActionBean);
		}
		for (EventDefinition event : eventlevel_1) {
			i = i + 1;
			EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, set.getActions(),eventActionBeanlist);
			eventActionBeanlist.add(eventActionBean);
		}
		for (EventDefinition event : eventlevel_0) {
			i = i + 1;
			EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, set.getActions(),eventActionBeanlist);
			eventActionBeanlist.add(eventActionBean);
		}

		// Equals the size of the returned vector, since i grows once per added bean.
		indexCount = i;
		return eventActionBeanlist;
	}
	/**
	 * Returns command file names with the part after the last dot removed, behind an empty first
	 * entry. Example: {"a.bat", "run.sh.bak"} gives {"", "a", "run.sh"}. A null array gives {""}.
	 * A name with no dot is kept whole.
	 */
	public String[] getCommandFiles() {
		String[] tempfilename;
		String[] cmdFilenames = SlaveContext.getInstance().getClientInfo().listCommandScripts();
		// A null listing is treated as no scripts, giving the one-element result {""}.
		if (cmdFilenames == null)
			cmdFilenames = new String[0];
		tempfilename = new String[cmdFilenames.length + 1];
		// Index 0 is always the empty string, and each script name sits one place after its
		// position in the listing.
		tempfilename[0] = "";
		for (int j = 0; j < cmdFilenames.length; j++) {
			// A name whose only dot is its first character, such as ".cfg", becomes "".
			int dot = cmdFilenames[j].lastIndexOf(".");
			tempfilename[j + 1] = dot < 0 ? cmdFilenames[j] : cmdFilenames[j].substring(0, dot);
		}
		cmdFilenames = tempfilename;
		return cmdFilenames;
	}
	
	/**
	 * Delegates to the shared proxy, so the answer follows the proxy's current preferences.
	 */
	public boolean isUpsExist(){
		return pref.hasUpsDevice();
	}

	public boolean isPduExist(){	
		return pref.hasPduDevice();
	}
	
	/**Check if ATS exist in controller panel*/
	public boolean isAtsExist(){	
		// Same delegation as the UPS and PDU checks.
		return pref.hasAtsDevice();	
	}
	
	
}
