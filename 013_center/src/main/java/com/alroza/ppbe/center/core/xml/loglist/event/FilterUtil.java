/*
 * Turns log-list filter choices into the numeric codes and event-id lists the server side expects.
 * The main work is choosing event ids. pickEventIdsForUI reads a Filter passed in, and
 * pickEventIdForExport reads the stored DbActionLogFilter through the service field; both then run
 * the same selection over the event action sets held by the CoreHub singleton. pickRefEventIds
 * adds the events whose action id points at a chosen id. The remaining methods map sort columns,
 * node types, directions and event levels to codes or Level values.
 */
package com.alroza.ppbe.center.core.xml.loglist.event;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.logging.exception.LogFilterException;
import com.alroza.ppbe.database.model.filedb.DbActionLogFilter;
import com.alroza.ppbe.database.service.DbActionLogFilterService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FilterUtil
{

	/**
	 * Fetched from SpringUtilCenter when the instance is built; only pickEventIdForExport uses it.
	 */
	private DbActionLogFilterService dbActionLogFilterService = 
			SpringUtilCenter.getBean(DbActionLogFilterService.class);
	
	/**
	 * nodeType(String) matches these exactly; ALL has no check of its own, so it maps to 0 like an
	 * unknown string.
	 */
	public static final String ALL = "ALL";
	public static final String GROUP = "GROUP";
	public static final String UPS = "UPS";
	public static final String PDU = "PDU";
	public static final String ATS = "ATS";
	public static final String SYSTEM = "SYSTEM";
	
	/**
	 * Only EVENT yields 1; TIME and any other constant leave the default 0.
	 */
	public int columnNameSort(ColumnName sort)
	{
		int sortIndex = 0;
		switch(sort)
		{
		case TIME :
			break;
		case EVENT :
			sortIndex = 1;
			break;
		}
		return sortIndex; //Server side 0 is time and 1 is event
	}
	
	/**
	 * Gives codes 1 to 5 in the order UPS, PDU, ATS, GROUP, SYSTEM; any constant not listed gives
	 * 0.
	 */
	public static int nodeType(NodeType type)
	{
		int nodeType = 0;
		switch(type)
		{
		case UPS :
			nodeType = 1;
			break;
		case PDU : 
			nodeType = 2;
			break;
		case ATS : 
			nodeType = 3;
			break;
		case GROUP : 
			nodeType = 4;
			break;
		case SYSTEM :
			nodeType = 5;
			break;
		}
		return nodeType;
	}
	
	/**
	 * Same codes as the enum overload, keyed by the string constants above; equals is
	 * case-sensitive, so "ups" gives 0, as do null and "".
	 */
	public static int nodeType(String nodeType)
	{
		int result = 0;
		if(null==nodeType || nodeType.isEmpty()) {
			return result;
		}
		if(nodeType.equals(UPS)) {
			return 1;
		}
		if(nodeType.equals(PDU)) {
			return 2;
		}
		if(nodeType.equals(ATS)) {
			return 3;
		}
		if(nodeType.equals(GROUP)) {
			return 4;
		}
		if(nodeType.equals(SYSTEM)) {
			return 5;
		}
		return result;
	}
	
	/** For UI display(not exporting)
	 *  based on the action log filter to pick event Id list. */
	public List<Integer> pickEventIdsForUI(Filter filter) throws LogFilterException
	{
		boolean isSevere       = filter.getSeverity().isSevere();
		boolean isWarning      = filter.getSeverity().isWarning();
		boolean isInformation  = filter.getSeverity().isInformation();
		boolean isPowerType    = filter.getCategory().isPower();
		boolean isSystemType   = filter.getCategory().isSystem();
		// Severity is checked before category, so a filter with neither selected fails with code
		// 4, not 5; both checks run before any catalog is touched.
		if(!isSevere && !isWarning && !isInformation) {
			throw new LogFilterException(4);
		}
		if(!isSystemType && !isPowerType) {
			throw new LogFilterException(5);
		}
		
		/* 
		 * A specific event id is added first, followed by the events referring to it
		 * and the events whose first prerequisite is that id (with their own references).
		 */
		List<Integer> eventIds = new ArrayList<Integer>();
		// A value of -1 or below means no single event was chosen. In that case the severity and
		// category flags select events; otherwise those flags are only checked for being
		// non-empty.
		int specificEventId = filter.getCategory().getSpecific();
		if(specificEventId > -1)
		{
			eventIds.add(new Integer(specificEventId));
			// Example with specific id 10: events whose action id is 10 are added first. An event
			// 12 whose action id is 12 and whose linked ids start with 10 is added next, followed
			// by the events whose action id is 12; an event whose linked ids are [7, 10] is not
			// added.
			List<EventActionSet> eventActionSets = CoreHub.getInstance().getEventActionSets();
			for(EventActionSet eventActionSet : eventActionSets)
			{
				EventCatalog2 events = eventActionSet.getEvents();
				pickRefEventIds(events, eventIds, specificEventId);
				
				Collection<EventDefinition> eventList = events.all();
				for(EventDefinition event : eventList)
				{
					// Only events that act as their own action are checked for a prerequisite.
					if(event.getActionId() != event.id())
						continue;
					
					Iterator prerequ = event.getLinkedIds().iterator();
					// Only the first linked id is compared, and it is cast to Integer from a raw
					// iterator.
					if(prerequ.hasNext() && ((Integer)prerequ.next()).intValue()==specificEventId && !eventIds.contains(event.id()))
					{
						eventIds.add(new Integer(event.id()));
						pickRefEventIds(events, eventIds, event.id());
					}	
				}	
			}
		}
		else 
		{
			// when every severity and type is selected the list stays empty
			if( !(isSevere && isWarning && isInformation && isPowerType 
					&& isSystemType)) 
			{
				List<EventActionSet> eventActionSets = CoreHub.getInstance().getEventActionSets();
				for(EventActionSet eventActionSet : eventActionSets)
				{
					Collection<EventDefinition> eventList = eventActionSet.getEvents().all();
					for(EventDefinition event : eventList)
					{
						// levels: 2 severe, 1 warning, 0 and 3 information
						if((event.available() || (!event.available() && !eventIds.contains(event.id()))) && 
								(((event.getRuleType()==EventCategory.MANAGEMENT && isSystemType) || 
								(event.getRuleType()==EventCategory.POWER && isPowerType)) &&
								((event.level()==2&&isSevere) || 
										(event.level()==1&&isWarning) || 
										(( (event.level()==0) || 
												(event.level() == 3) )&&isInformation)))) {
							// An available event passes the first test whatever the list already
							// holds, so its id can be added once per action set that contains it;
							// an unavailable event is added only if absent. Example: with only
							// severe and power selected, a POWER event at level 2 is added, while
							// a POWER event at level 1 or a MANAGEMENT event at level 2 is not;
							// levels outside 0 to 3 never match.
							eventIds.add(new Integer(event.id()));
						}
					}	
				}
			}
		}
		return eventIds;
	}
	
	/** For exporting
	 * firstly to read parameters from action log filter, and
	 *  based on the action log filter to pick event Id list. */
	public List<Integer> pickEventIdForExport() throws LogFilterException
	{
		// The stored filter is read again on each call, so changes saved in between take effect on
		// the next export.
		DbActionLogFilter logFilter = dbActionLogFilterService.getDbActionLogFilter();
		boolean isSevere       = logFilter.isSeveritySevere();
		boolean isWarning      = logFilter.isSeverityWarning();
		boolean isInformation  = logFilter.isSeverityInfo();
		
		boolean isPowerType    = logFilter.isTypePower();
		boolean isSystemType   = logFilter.isTypeSystem();
		if(!isSevere && !isWarning && !isInformation) {
			throw new LogFilterException(4);
		}
		if(!isSystemType && !isPowerType) {
			throw new LogFilterException(5);
		}
		
		/* 
		 * A specific event id is added first, followed by the events referring to it
		 * and the events whose first prerequisite is that id (with their own references).
		 */
		List<Integer> eventIds = new ArrayList<Integer>();
		// The stored counterpart of the UI filter's category specific id; the selection below
		// mirrors pickEventIdsForUI step for step.
		int specificEventId = logFilter.getSeveritySpecificEventId();
		if(specificEventId > -1)
		{
			eventIds.add(new Integer(specificEventId));
			List<EventActionSet> eventActionSets = CoreHub.getInstance().getEventActionSets();
			for(EventActionSet eventActionSet : eventActionSets)
			{
				EventCatalog2 events = eventActionSet.getEvents();
				pickRefEventIds(events, eventIds, specificEventId);
				
				Collection<EventDefinition> eventList = events.all();
				for(EventDefinition event : eventList)
				{
					if(event.getActionId() != event.id())
						continue;
					
					Iterator prerequ = event.getLinkedIds().iterator();
					if(prerequ.hasNext() && ((Integer)prerequ.next()).intValue()==specificEventId && !eventIds.contains(event.id()))
					{
						eventIds.add(new Integer(event.id()));
						pickRefEventIds(events, eventIds, event.id());
					}	
				}	
			}
		}
		else 
		{
			// when every severity and type is selected the list stays empty
			if( !(isSevere && isWarning && isInformation && isPowerType 
					&& isSystemType)) 
			{
				List<EventActionSet> eventActionSets = CoreHub.getInstance().getEventActionSets();
				for(EventActionSet eventActionSet : eventActionSets)
				{
					Collection<EventDefinition> eventList = eventActionSet.getEvents().all();
					for(EventDefinition event : eventList)
					{
						// levels: 2 severe, 1 warning, 0 and 3 information
						if((event.available() || (!event.available() && !eventIds.contains(event.id()))) && 
								(((event.getRuleType()==EventCategory.MANAGEMENT && isSystemType) || 
								(event.getRuleType()==EventCategory.POWER && isPowerType)) &&
								((event.level()==2&&isSevere) || 
										(event.level()==1&&isWarning) || 
										(( (event.level()==0) || 
												(event.level() == 3) )&&isInformation)))) {
							eventIds.add(new Integer(event.id()));
						}
					}	
				}
			}
		}
		return eventIds;
	}
	
	/**
	 * Appends, in catalog order, each event whose action id equals eventId and whose id is not yet
	 * listed. The event eventId itself is also skipped when it is its own action, because the
	 * callers add it before calling.
	 */
	private void pickRefEventIds(EventCatalog2 events, List<Integer> eventIds, int eventId)
	{
		Collection<EventDefinition> eventList = events.all();
		for(EventDefinition ev : eventList)
		{
			if(!(ev.getActionId()==eventId) || 
					(eventIds.contains(ev.id())))
				continue;
			eventIds.add(Integer.valueOf(ev.id()));
		}
	}
	
	public EventDefinition eventById(int id)
	{
		// Looks the event up in CoreHub's catalog, not in the per-action-set catalogs used by the
		// pickers.
		return CoreHub.getInstance().getEventCatalog().getEvent(id);
	}
	
	public Level levelByEvent(EventDefinition event)
	{
		// Uses the same level scheme as the pickers: 0 and 3 give INFO, 1 gives WARNING, 2 gives
		// SEVERE, and anything else gives NONE.
		switch (event.level()) {
		case 0 : 
		case 3 : return Level.INFO;
		case 1 : return Level.WARNING;
		case 2 : return Level.SEVERE;
		}
		return Level.NONE;
	}
	
	public int decideDirection(Direction dir)
	{
		// Only ASC yields 0; DESC, null or any other value yields 1.
		return dir == Direction.ASC ? 0 : 1;
	}
	
}
