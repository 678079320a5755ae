/*
 * Turns log-filter settings into lists of event IDs, and maps enum values from the log-list XML
 * model to the integer codes used elsewhere. The two pickers share one algorithm and differ only
 * in where their flags come from: pickEventIdsForUI reads a Filter object, while
 * pickEventIdForExport reads the stored preferences. Each first checks that at least one severity
 * and one category is enabled. It then either gathers one chosen event with its linked events, or
 * scans every event-action set and keeps events whose category and severity match the flags.
 * pickRefEventIds is the shared helper that adds events referring to a given ID.
 */
package com.alroza.ppbe.center.core.xml.loglist.event;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.logging.filter.FilterException;

import java.util.ArrayList;
import java.util.List;

/**
 * Work to make things convenient with filter model.
 */
public class FilterUtil {

	/**
	 * Fetched once when the instance is built; pickEventIdForExport reads all its flags through
	 * this reference.
	 */
	private CenterPreference	preference	= CenterContext.getInstance().getSettings();

	/**
	 * Map column name to integer.
	 * 
	 * @param columnName
	 * @return identifier
	 */
	public int columnNameSort(ColumnName columnName) {
		// NAME has no case and falls through to 0, so it sorts the same as TIME.
		switch (columnName) {
		case TIME:
			return 0;
		case EVENT:
			return 1;
		}
		return 0;
	}

	/**
	 * Map node type to integer.
	 * 
	 * @param nodeType
	 * @return identifier
	 */
	public static int nodeType(NodeType nodeType) {
		// ALL is unmatched and keeps the default 0; the codes run UPS=1, PDU=2, ATS=3, GROUP=4,
		// SYSTEM=5.
		int result = 0;
		switch (nodeType) {
		case UPS:
			result = 1;
			break;
		case PDU:
			result = 2;
			break;
		case ATS:
			result = 3;
			break;
		case GROUP:
			result = 4;
			break;
		case SYSTEM:
			result = 5;
			break;
		}

		return result;
	}

	/**
	 * Uses the same codes as the enum overload, matched by exact, case-sensitive name, so null,
	 * empty, "ALL" or "ups" all give 0.
	 */
	public static int nodeType(String str) {
		if (str == null || str.isEmpty()) {
			return 0;
		}
		if (str.equals("UPS")) {
			return 1;
		} else if (str.equals("PDU")) {
			return 2;
		} else if (str.equals("ATS")) {
			return 3;
		} else if (str.equals("GROUP")) {
			return 4;
		} else if (str.equals("SYSTEM")) {
			return 5;
		} else
			return 0;
	}

	/**
	 * Get event IDs that are needed by UI.
	 * 
	 * @return event IDs
	 * @throws FilterException
	 */
	public List<Integer> pickEventIdsForUI(Filter filter) throws FilterException {
		// The getters return Boolean, so a flag left unset unboxes to a NullPointerException here.
		boolean severe = filter.getSeverity().isSevere();
		boolean warning = filter.getSeverity().isWarning();
		boolean information = filter.getSeverity().isInformation();
		boolean power = filter.getCategory().isPower();
		boolean system = filter.getCategory().isSystem();
		// Error code 4 means no severity is enabled and code 5 means no category is enabled; both
		// are checked before any list is built.
		if (!severe && !warning && !information) {
			throw new FilterException(4);
		}
		if (!system && !power) {
			throw new FilterException(5);
		}

		List<Integer> result = new ArrayList<Integer>();
		// A value of 0 or more selects single-event mode; -1 or less means the flags decide.
		int specific = filter.getCategory().getSpecific();
		if (specific > -1) {
			// The chosen ID goes in first, whether or not any set defines it.
			result.add(new Integer(specific));
			for (EventActionSet eventActionSet : CenterContext.getInstance().getEventActionSets()) {
				EventList eventList = eventActionSet.getEvents();
				pickRefEventIds(eventList, result, specific);
				for (EventDefinition eventDefinition : eventList.getItems()) {
					if (eventDefinition.isHidden()) {
						continue;
					}
					// only the first parent ID is considered
					for (Integer parentId : eventDefinition.getParentIds()) {
						if (parentId.intValue() == specific) {
							// The contains check keeps one entry per ID across all sets. Each
							// child found also brings in the events that reference it. For
							// example, with specific=10, an event 12 with parents [10, 7] is added
							// along with any event whose reference ID is 12, while an event with
							// parents [7, 10] is not.
							if (!result.contains(eventDefinition.getId())) {
								result.add(new Integer(eventDefinition.getId()));
								pickRefEventIds(eventList, result, eventDefinition.getId());
							}
						}
						break;
					}
				}
			}
		} else {
			// This branch runs only when some flag is off, so with all five enabled the result
			// stays empty.
			if (!severe || !warning || !information || !power || !system) {
				for (EventActionSet eventActionSet : CenterContext.getInstance().getEventActionSets()) {
					for (EventDefinition eventDefinition : eventActionSet.getEvents().getItems()) {
						// Only events not marked excluded are skipped as duplicates.
						if (!eventDefinition.isExcluded()) {
							if (result.contains(eventDefinition.getId())) {
								continue;
							}
						}
						// MANAGEMENT events follow the system flag and POWER events follow the
						// power flag.
						if (eventDefinition.getCategory() == EventCategory.MANAGEMENT && system
								|| eventDefinition.getCategory() == EventCategory.POWER && power) {
							// Severity 2 needs severe, 1 needs warning, and 0 or 3 needs
							// information, as in levelByEvent. For example, a POWER event of
							// severity 3 is kept when both power and information are on.
							if (eventDefinition.getSeverity() == 2 && severe
									|| eventDefinition.getSeverity() == 1 && warning || (eventDefinition.getSeverity() == 0 || eventDefinition.getSeverity() == 3) && information) {
								result.add(new Integer(eventDefinition.getId()));
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Get an array of IDs of events that match the user's preference.
	 * 
	 * @return event IDs
	 * @throws FilterException
	 */
	public List<Integer> pickEventIdForExport() throws FilterException {
		// Same rules as pickEventIdsForUI, but the flags come from the notification data-source
		// filter levels in the preferences.
		boolean severe = preference.getNotification().getDataSource().getFilter().getLevels().getSeverity().getSevere().value();
		boolean warning = preference.getNotification().getDataSource().getFilter().getLevels().getSeverity().getWarning().value();
		boolean information = preference.getNotification().getDataSource().getFilter().getLevels().getSeverity().getInformation().value();
		boolean power = preference.getNotification().getDataSource().getFilter().getLevels().getCategory().getPower().value();
		boolean system = preference.getNotification().getDataSource().getFilter().getLevels().getCategory().getSystem().value();
		if (!severe && !warning && !information) {
			throw new FilterException(4);
		}
		if (!power && !system) {
			throw new FilterException(5);
		}

		List<Integer> result = new ArrayList<Integer>();
		// The chosen event ID is read from the severity node of the preferences.
		int specific = preference.getNotification().getDataSource().getFilter().getLevels().getSeverity().getSpecific().value();
		if (specific > -1) {
			result.add(new Integer(specific));
			for (EventActionSet eventActionSet : CenterContext.getInstance().getEventActionSets()) {
				EventList eventList = eventActionSet.getEvents();
				pickRefEventIds(eventList, result, specific);
				for (EventDefinition eventDefinition : eventList.getItems()) {
					if (eventDefinition.isHidden()) {
						continue;
					}
					// only the first parent ID is considered
					for (Integer parentId : eventDefinition.getParentIds()) {
						if (parentId.intValue() == specific) {
							if (!result.contains(eventDefinition.getId())) {
								result.add(new Integer(eventDefinition.getId()));
								pickRefEventIds(eventList, result, eventDefinition.getId());
							}
						}
						break;
					}
				}
			}
		} else {
			if (!severe || !warning || !information || !power || !system) {
				for (EventActionSet eventActionSet : CenterContext.getInstance().getEventActionSets()) {
					for (EventDefinition eventDefinition : eventActionSet.getEvents().getItems()) {
						if (!eventDefinition.isExcluded()) {
							if (result.contains(eventDefinition.getId())) {
								continue;
							}
						}
						if (eventDefinition.getCategory() == EventCategory.MANAGEMENT && system
								|| eventDefinition.getCategory() == EventCategory.POWER && power) {
							if (eventDefinition.getSeverity() == 2 && severe
									|| eventDefinition.getSeverity() == 1 && warning || (eventDefinition.getSeverity() == 0 || eventDefinition.getSeverity() == 3) && information) {
								result.add(new Integer(eventDefinition.getId()));
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Pick IDs of events whose reference ID is the ID of a specific event.
	 * 
	 * @param eventList
	 * @param eventIds
	 * @param referenceId
	 *            is ID of a specific event.
	 */
	private void pickRefEventIds(EventList eventList, List<Integer> eventIds, int referenceId) {
		// Scans the whole list once without recursion, adding each event whose reference ID equals
		// referenceId unless it is already present.
		for (EventDefinition eventDefinition : eventList.getItems()) {
			if (eventDefinition.getReferenceId() == referenceId) {
				if (!eventIds.contains(eventDefinition.getId())) {
					eventIds.add(eventDefinition.getId());
				}
			}
		}
	}

	/**
	 * Look up an event definition by its ID.
	 * 
	 * @param eventId
	 * @return event definition
	 */
	public EventDefinition eventById(int eventId) {
		return CenterContext.getInstance().getEventHandler().findById(eventId);
	}

	/**
	 * Map the severity of an event to a level.
	 * 
	 * @param event
	 * @return severity level
	 */
	public Level levelByEvent(EventDefinition event) {
		// Codes 0 and 3 both map to INFO; any code outside 0 to 3 gives NONE.
		switch (event.getSeverity()) {
		case 0:
		case 3:
			return Level.INFO;
		case 1:
			return Level.WARNING;
		case 2:
			return Level.SEVERE;
		}
		return Level.NONE;
	}

	/**
	 * Map ascending or descending to integer.
	 * 
	 * @param direction
	 * @return identifier
	 */
	public int decideDirection(Direction direction) {
		// Anything other than ASC, including null, maps to 1.
		return direction == Direction.ASC ? 0 : 1;
	}

}
