/*
 * Builds the string arrays a page uses to list event choices, as event IDs and as translated
 * display names, grouped by severity level, by category or by device type. Each public getter
 * gathers EventDefinition objects from EventManager's event action sets through one of three
 * private collectors, drops hidden events, and turns the result into a String array. An ID getter
 * and its matching name getter each walk the event sets on their own, so their arrays line up
 * index by index only while the event sets stay unchanged between the two calls. Names are looked
 * up in the bean's language, which setLanguage replaces.
 */
package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.ui.web.actions.ActionEvents;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>This class provides raw data for the JSP to display event configuration
 * page.</p>
 *
 */
public class EventOptionsBean implements Serializable
{

	private static final long serialVersionUID = 4850188350551689917L;
	
	/**
	 * Filled from the registry's default language when the bean is created. Every name getter
	 * reads it, so setLanguage must run before those getters for a different language to take
	 * effect; the ID getters ignore it.
	 */
	private String language = LocaleRegistry.getInstance().getDefaultLanguage();
	
    /**
     * Message keys translated by getEventTypeNames. Each key pairs by position with the type value
     * below it, because getEventTypes adds both lists under the same device conditions.
     */
    private static final String SYSTEM_TYPE_KEY = "system__events";
    private static final String UPS_TYPE_KEY = "ups__events";
    private static final String PDU_TYPE_KEY = "pdu__events";
    private static final String ATS_TYPE_KEY = "ats__events";
    /**
     * Type values returned by getEventTypeValues, in the same order as the keys above: system,
     * UPS, PDU, ATS.
     */
    private static final String SYSTEM_TYPE_NAME = "1";
    private static final String UPS_TYPE_NAME = "2";
    private static final String PDU_TYPE_NAME = "3";
    private static final String ATS_TYPE_NAME = "4";
	
    private Vector<EventDefinition> getSevereEvents()
    {
        // Level 2 counts as severe here; getEventsByLevel does the filtering and removes duplicate
        // IDs.
        return getEventsByLevel(2);
    }
    
    private Vector<EventDefinition> getWarningEvents()
    {
        return getEventsByLevel(1);
    }
    
    /**
     * Includes events of both level 0 and level 3.
     * @return A vector collection of EventDefinition objects. 
     */
    private Vector<EventDefinition> getInfoEvents()
    {
    	// Level 0 events come first, then level 3 events, and the page receives them in that
    	// order. Each call removes duplicates only within its own level, not across the two lists.
    	Vector<EventDefinition> events = new Vector<EventDefinition>();
    	events.addAll(getEventsByLevel(0));
    	events.addAll(getEventsByLevel(3));
    	return events;
    }
    
    /**
     * Walks every event action set in EventManager's order and keeps visible events whose level
     * equals the argument. The first occurrence of each ID wins, so the result follows set order
     * and then event order within each set.
     */
    private Vector<EventDefinition> getEventsByLevel(int level)
    {
    	Vector<EventDefinition> vector = new Vector<EventDefinition>();
    	// Holds the IDs already added, so an event that appears in several sets is listed once.
    	// The contains check on a Vector is a linear scan, so the cost grows with the square of
    	// the number of matching events.
    	Vector<Integer> tempEventIds = new Vector<Integer>();
    	for (Iterator<EventActionSetEssential> builtinIter =
    		EventManager.getInstance().getEventSets().getAllEventActionSets().iterator(); 
    		builtinIter.hasNext();) 
    	{
            EventActionSet builtin = builtinIter.next();
            
            // Sets reported as unavailable add nothing, so their events never reach the page.
            if (!builtin.isAvailable()){
            	continue;
            }
            
            // The double cast through the raw Collection retypes the result of all() as
            // EventDefinition elements without a compile-time check. A non-EventDefinition element
            // would fail only at next().
            for (Iterator<EventDefinition> events2 =
                ((Collection<EventDefinition>) (Collection) builtin.getEvents().all()).iterator(); events2.hasNext();)
            {
                EventDefinition event = events2.next();
                if (event.level() == level && !event.isHidden())
                {
                	// For example, if ID 5 is in the first set and again in a later set, the later
                	// copy is skipped. The event kept is the one from the first set.
                	if (tempEventIds.contains(event.id())){
                		continue;
                	}
                    vector.add(event);
                    tempEventIds.add(event.id());
                }
            }
        }
        return vector;
    }
    
    /**
     * @param type The event type defined in EventType.
     * @return A vector collection of EventDefinition objects of the specific type. 
     */
    private Vector<EventDefinition> getEventsByType(EventCategory type)
    {
    	// Works like getEventsByLevel but matches getRuleType() against the given category by
    	// identity. It skips unavailable sets, excludes hidden events and keeps the first event
    	// for each ID.
    	Vector<EventDefinition> vector = new Vector<EventDefinition>();
    	Vector<Integer> tempEventIds = new Vector<Integer>();
    	for (Iterator<EventActionSetEssential> builtinIter =
    		EventManager.getInstance().getEventSets().getAllEventActionSets().iterator(); 
    		builtinIter.hasNext();) 
    	{
            EventActionSet builtin = builtinIter.next();
            
            if (!builtin.isAvailable()){
            	continue;
            }
            
            for (Iterator<EventDefinition> events2 =
                ((Collection<EventDefinition>) (Collection) builtin.getEvents().all()).iterator(); events2.hasNext();)
            {
                EventDefinition event = events2.next();
                if (event.getRuleType() == type && !event.isHidden())
                {
                	if (tempEventIds.contains(event.id())){
                		continue;
                	}
                    vector.add(event);
                    tempEventIds.add(event.id());
                }
            }
        }
        return vector;
    }
    
    private Vector<String> getEventTypes(boolean isForEventNames)
    {
    	// The system entry is always present and comes first. UPS, PDU and ATS follow only when
    	// the matching device is configured, always in that fixed order. For example, with a UPS
    	// and an ATS but no PDU, the keys are system__events, ups__events, ats__events and the
    	// values are "1", "2", "4".
    	Vector<String> keys = new Vector<String>();
    	if (isForEventNames)
    	{
	    	keys.add(SYSTEM_TYPE_KEY);
	        if (ActionEvents.pref.hasUpsDevice()){
	            keys.add(UPS_TYPE_KEY);
	        }
	        if (ActionEvents.pref.hasPduDevice()){
	        	keys.add(PDU_TYPE_KEY);
	        }
	        if (ActionEvents.pref.hasAtsDevice()){
	        	keys.add(ATS_TYPE_KEY);
	        }
    	}
    	else
    	{
    		keys.add(SYSTEM_TYPE_NAME);
    		if (ActionEvents.pref.hasUpsDevice()){
	            keys.add(UPS_TYPE_NAME);
	        }
	        if (ActionEvents.pref.hasPduDevice()){
	        	keys.add(PDU_TYPE_NAME);
	        }
	        if (ActionEvents.pref.hasAtsDevice()){
	        	keys.add(ATS_TYPE_NAME);
	        }
    	}
    	return keys;
    }
    
	/**
	 * @return The IDs of the events of system type. 
	 */	
	public String[] getSystemEventIds()
    {
        // "System" here means EventCategory.MANAGEMENT, not DeviceType.SYSTEM as used by
        // getSystemTypeEventIds.
        Vector<EventDefinition> vector = getEventsByType(EventCategory.MANAGEMENT);
        // Each element is the decimal text of the event's integer ID, in the order getEventsByType
        // returned the events.
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
	
	/**
	 * @return The IDs of the events of power type. 
	 */	
	public String[] getPowerEventIds()
	{
		Vector<EventDefinition> vector = getEventsByType(EventCategory.POWER);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
	}
	
	/**
	 * @return The IDs of the events of severe level. 
	 */	
    public String[] getSevereEventIds()
    {
        // Uses the same level-2 list as getSevereEventNames, so index i in both arrays refers to
        // the same event.
        Vector<EventDefinition> vector = getSevereEvents();
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
    
	/**
	 * @return The IDs of the events of warning level. 
	 */	
    public String[] getWarningEventIds()
    {
        Vector<EventDefinition> vector = getWarningEvents();
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
    
	/**
	 * @return The IDs of the events of information level. 
	 */	
    public String[] getInfoEventIds()
    {
        // Holds the level 0 events followed by the level 3 events, the same order
        // getInfoEventNames uses.
        Vector<EventDefinition> vector = getInfoEvents();
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
      
    /**
	 * @return The IDs of the system device type events. 
	 */	
    public String[] getSystemTypeEventIds()
    {
        // Unlike the level and category getters, this reads one device type's set directly. It
        // skips the availability check and the ID de-duplication.
        Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.SYSTEM);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
    
    /**
	 * @return The IDs of the UPS device type events. 
	 */	
    public String[] getUpsEventIds()
    {
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.UPS);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
    
    /**
	 * @return The IDs of the PDU device type events. 
	 */	
    public String[] getPduEventIds()
    {
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.PDU);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
    
    /**
	 * @return The IDs of the ATS device type events. 
	 */	
    public String[] getAtsEventIds()
    {
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.ATS);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
            arrays[i] = String.valueOf((vector.elementAt(i)).id());
        return arrays;
    }
    
	/**
	 * @return The IDs of the event types. 
	 */	
    public String[] getEventTypeValues()
    {
    	// Holds the plain type values with no translation. The array has the same length and order
    	// as getEventTypeNames.
    	Vector<String> vector = getEventTypes(false);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = vector.elementAt(i);
        }
        return arrays;
    }
    
	/**
	 * @return The event names of system type. 
	 */	
    public String[] getSystemEventNames()
    {
    	// A message source is created on every call. Each name is then looked up with the event's
    	// displayName as the key in the current language.
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getEventsByType(EventCategory.MANAGEMENT);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            // The event's displayName serves as the message key, not as the text shown on the
            // page.
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
	/**
	 * @return The event names of power type. 
	 */	
    public String[] getPowerEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getEventsByType(EventCategory.POWER);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
	/**
	 * @return The event names of severe level. 
	 */	
    public String[] getSevereEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getSevereEvents();
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
	/**
	 * @return The event names of warning level. 
	 */		
    public String[] getWarningEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getWarningEvents();
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
	/**
	 * @return The event names of information level. 
	 */		
    public String[] getInfoEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getInfoEvents();
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
	/**
	 * @return The names of event types. 
	 */		
    public String[] getEventTypeNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	// Translates the type keys rather than the type values. That keeps this array aligned with
    	// getEventTypeValues.
    	Vector<String> vector = getEventTypes(true);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, vector.elementAt(i));
        }
        return arrays;
    }
    
	/**
	 * @return The names of the system device type events. 
	 */
    public String[] getSystemTypeEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	// Goes through getSpecificTypeEvents, so it keeps the same order and hidden-event
    	// filtering as getSystemTypeEventIds.
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.SYSTEM);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }

    /**
	 * @return The names of the UPS device type events. 
	 */
    public String[] getUpsEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.UPS);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) 
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
    /**
	 * @return The names of the PDU device type events. 
	 */
    public String[] getPduEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.PDU);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
    /**
	 * @return The names of the ATS device type events. 
	 */
    public String[] getAtsEventNames()
    {
    	i18nMessages messages = ClientMessages.create();
    	Vector<EventDefinition> vector = getSpecificTypeEvents(DeviceType.ATS);
        String[] arrays = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++)
        {
            arrays[i] = messages.getString(language, (vector.elementAt(i)).displayName());
        }
        return arrays;
    }
    
    /**
     * Sets the targeted language.
     * 
     * @param language The language to set.
     */
    public void setLanguage(String language)
    {
        // Only name getters called after this use the new value. Arrays that were already returned
        // are not re-translated.
        this.language = language;
    }
    
    /**
     * @param deviceType DeviceType's type.
     * @return A collection of events.
     */
    private Vector<EventDefinition> getSpecificTypeEvents(DeviceType deviceType)
    {
    	// Fetches the single event action set registered for the device type. The cast assumes
    	// that set is an EventActionSet.
    	EventActionSet eventActionSet = (EventActionSet)
    		EventManager.getInstance().getEventActionSet(deviceType);
    	// The same raw double cast as in the collectors above. Any element that isn't an
    	// EventDefinition fails only when iterated.
    	Collection<EventDefinition> collection = (Collection<EventDefinition>) (Collection) eventActionSet.getEvents().all();
    	Vector<EventDefinition> vector = new Vector<EventDefinition>();
    	Iterator<EventDefinition> iterator = collection.iterator();
    	// Keeps the set's own order and drops only hidden events. It doesn't remove duplicate IDs,
    	// because the events come from one set instead of being merged across sets.
    	while(iterator.hasNext()){
    		EventDefinition event = iterator.next();
    		// return non-hidden events only
    		if(event.isHidden()){
    			continue;
    		}
    		vector.add(event);
    	}
    	return vector;
    }
}
