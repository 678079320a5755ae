/*
 * Turns a device's event summary into localized dashboard text and a node state. evaluateNodeState
 * indexes the severe, warning and info events by id, and each build method then walks its own
 * list. It drops events that other events in the index override and renders the rest in one of two
 * ways: through formatEvent, which fills an i18n template from the event's display parameters, or
 * through a fixed singular or plural key whose %ID is replaced by joined ids. The node state
 * follows from which lists produced text, and getStateLabel and getEventLabel resolve single codes
 * to localized labels through the same message bundle.
 */
package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.center.core.EventSummary;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.web.model.equipmentManagement.NodeState;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * 
 * This class build messages for all status node and build status for each node
 * Also will return status label for each node state based on their event code.
 *
 */
public class DashboardStateFormatter {

	/**
	 * Message keys for the synthetic state codes 9991 to 9999, which getStateLabel handles before
	 * falling back to the event catalog; keyNormal is also used by formatEvent.
	 */
	private final String keyNormal = "normal__dashboard";

	private final String keyPowerOff = "power_off__dashboard";
	private final String keyShutdown = "shutdown__dashboard";
	private final String keyUnknown = "unknown__dashboard";

	private final String keySuspend = "suspend__dashboard";
	private final String keyStarted = "started__dashboard";
	private final String keyStarting = "starting__dashboard";
	private final String keyStopped = "stopped__dashboard";
	private final String keyStopping = "stopping__dashboard";

	private Locale locale;
	/**
	 * Bundle used for the lookups; the rendered text in this class comes from keys resolved here.
	 */
	private i18nMessages i18nMessages;

	/**
	 * Constructor
	 * 
	 * @param locale
	 * @param i18nMessages
	 */
	public DashboardStateFormatter(Locale locale, i18nMessages i18nMessages) {
		this.locale = locale;
		this.i18nMessages = i18nMessages;
	}

	/**
	 * Get state label by event code
	 * 
	 * @param eventCode
	 * 
	 * @return
	 */
	public String getStateLabel(int eventCode) {
		// Codes 9991 to 9999 map to the fixed keys above. Any other code is looked up in a new
		// EventCatalog2 and its displayName is used as the message key, so for example 9994 yields
		// the text for started__dashboard.
		String stateLabel = "";
		String key = "";
		// event code to state tag
		switch (eventCode) {
		case 9999:
			key = keyNormal;
			break;
		case 9998:
			key = keyPowerOff;
			break;
		case 9997:
			key = keyShutdown;
			break;
		case 9996:
			key = keyUnknown;
			break;
		case 9995:
			key = keySuspend;
			break;
		case 9994:
			key = keyStarted;
			break;
		case 9993:
			key = keyStarting;
			break;
		case 9992:
			key = keyStopped;
			break;
		case 9991:
			key = keyStopping;
			break;
		default:
			key = new EventCatalog2().getEvent(eventCode).displayName();
		}
		return i18nMessages.getString(key);
	}

	/**
	 * Build event message to text it's a templated based on i18n
	 * 
	 * @param event
	 * @return
	 */
	private String formatEvent(EventItem event) {
		// Id 9999 gives the normal text. Other ids resolve the catalog display name to a template
		// and, when the event has display parameters, fill placeholders starting at position 1.
		String text = "";
		// if it's normal status event
		if (event.getId() == 9999) {
			text = i18nMessages.getString(this.keyNormal);
		} else {
			EventDefinition sourceEvent = new EventCatalog2().getEvent(event.getId());
			String message = i18nMessages.getString(sourceEvent.displayName());
			if (event.getDisplayParameter().size() != 0) {
				message = translateTemplateToI18nMessage(message, event.getDisplayParameter(), i18nMessages, 1);
			}
			return message;
		}
		return text;

	}

	/**
	 * Based on the event source parameter to build event message
	 * 
	 * @param temp
	 * @param parameters
	 * @param i18nMessages
	 * @param parameterPlace
	 * @return
	 */
	private String translateTemplateToI18nMessage(String temp, ArrayList<String> parameters, i18nMessages i18nMessages, int parameterPlace) {
		// Walks parameter positions from parameterPlace up to the list size, one recursive call
		// per position. At position n, %n is replaced by the nth parameter as is; when %n is
		// absent, %-n is replaced by the localized text for that parameter used as a key. Only one
		// form is handled per position. Example: template "%1 at %-2" with parameters
		// ["Rack","room_key"] becomes "Rack at " followed by the translation of room_key.
		if (temp.contains("%" + parameterPlace)) {
			temp = temp.replace("%" + parameterPlace, parameters.get(parameterPlace - 1));
			if (parameterPlace < parameters.size()) {
				return translateTemplateToI18nMessage(temp, parameters, i18nMessages, parameterPlace + 1);
			} else {
				return temp;
			}
		} else if (temp.contains("%-" + parameterPlace)) {
			temp = temp.replace("%-" + parameterPlace, i18nMessages.getString(parameters.get(parameterPlace - 1)));
			if (parameterPlace < parameters.size()) {
				return translateTemplateToI18nMessage(temp, parameters, i18nMessages, parameterPlace + 1);
			} else {
				return temp;
			}
		} else {
			if (parameterPlace < parameters.size()) {
				return translateTemplateToI18nMessage(temp, parameters, i18nMessages, parameterPlace + 1);
			} else {
				return temp;
			}
		}

	}

	/**
	 * based on the node a device add event to its event Summary, format its message
	 * and set the status always will set the max severe status with its message
	 * 
	 * @param dbDevice
	 * @param summary
	 * @param message
	 * @return
	 */
	public NodeState evaluateNodeState(DbDevice dbDevice, EventSummary summary, List<String> message) {
		// The caller's list is cleared and refilled with severe, then warning, then info messages.
		// The id map feeds the override checks in the build methods; because infos are put last,
		// an id that appears in several lists maps to its info item, and a warning item replaces a
		// severe one. State is taken from the first non-empty message list, so suppressed events
		// do not raise the state: a summary whose only severe event is dropped falls through to
		// warning or lower.
		message.clear();
		// map all events by id to a map
		Map<Integer, EventItem> eventsMap = new HashMap<>();
		summary.getSeveres().forEach(item -> eventsMap.put(item.getId(), item));
		summary.getWarnings().forEach(item -> eventsMap.put(item.getId(), item));
		summary.getInfos().forEach(item -> eventsMap.put(item.getId(), item));

		// build messages based on eventMap
		List<String> severeMsgs = buildSevereMessages(eventsMap, summary.getSeveres());
		List<String> warningMsgs = buildWarningMessages(eventsMap, summary.getWarnings());
		List<String> infoMsgs = buildInfoMessages(dbDevice, eventsMap, summary.getInfos());

		// add all messages to the message string
		message.addAll(severeMsgs);
		message.addAll(warningMsgs);
		message.addAll(infoMsgs);

		// find the state of the node
		if (!severeMsgs.isEmpty()) {
			return NodeState.STATE_SEVERE;
		} else if (!warningMsgs.isEmpty()) {
			return NodeState.STATE_WARNING;
		} else if (!infoMsgs.isEmpty()) {
			return NodeState.STATE_NORMAL;
		} else {
			return NodeState.STATE_UNTOUCHED;
		}
	}

	/**
	 * Get Localized event label from i18n message
	 * 
	 * @param event
	 * 
	 * @return label
	 */
	public String getEventLabel(int event) {
		// Unlike getStateLabel, there is no mapping for 9991 to 9999 here; the code always goes to
		// the catalog.
		EventDefinition eventLabel = new EventCatalog2().getEvent(event);
		return i18nMessages.getString(eventLabel.displayName());
	}

	/**
	 * Build severe message for dashboard nodes
	 * 
	 * @param eventMap
	 * @param events
	 * @return
	 */
	protected List<String> buildSevereMessages(Map<Integer, EventItem> eventMap, List<EventItem> events) {
		// Events 83 and 91 are dropped when any of the listed ids occurred strictly later than
		// them in the id map. Every other severe event is rendered through formatEvent in list
		// order.
		List<String> retValue = new ArrayList<>();
		String message;
		if (events.isEmpty()) {
			return retValue;
		}
		for (EventItem event : events) {
			boolean isAccept = true;
			switch (event.getId()) {
			case 83:
			case 91:
				// skipped when one of these events happened later
				if (isEventAfter(eventMap, 36, event.getTime()) || isEventAfter(eventMap, 14, event.getTime()) || isEventAfter(eventMap, 34, event.getTime())
						|| isEventAfter(eventMap, 16, event.getTime()) || isEventAfter(eventMap, 35, event.getTime()) || isEventAfter(eventMap, 18, event.getTime())
						|| isEventAfter(eventMap, 17, event.getTime()) || isEventAfter(eventMap, 37, event.getTime()) || isEventAfter(eventMap, 94, event.getTime())
						|| isEventAfter(eventMap, 93, event.getTime())) {
					isAccept = false;
				}
				break;
			}

			if (isAccept) {
				message = formatEvent(event);
				retValue.add(message);
			}
		}

		return retValue;
	}

	/**
	 * Build warning message
	 * 
	 * @param eventMap
	 * @param events
	 * @return
	 */
	private List<String> buildWarningMessages(Map<Integer, EventItem> eventMap, List<EventItem> events) {
		// Suppression here is of two kinds: some ids are dropped whenever a related id is present
		// at all (containsKey), others only when the related event is strictly later
		// (isEventAfter). The load and power cases build their text themselves and clear isAccept,
		// so formatEvent does not add a second line.
		List<String> retValue = new ArrayList<>();
		String message;
		if (events.isEmpty()) {
			return retValue;
		}
		String eventParam = "";
		String wordKey = "";
		for (EventItem event : events) {
			boolean isAccept = true;

			switch (event.getId()) {
			case 5:
				if (isEventAfter(eventMap, 80, event.getTime()) || isEventAfter(eventMap, 16, event.getTime()) || isEventAfter(eventMap, 35, event.getTime())
						|| isEventAfter(eventMap, 18, event.getTime()) || isEventAfter(eventMap, 17, event.getTime()) || isEventAfter(eventMap, 37, event.getTime())
						|| isEventAfter(eventMap, 36, event.getTime())) {
					isAccept = false;
				}
				break;
			case 11:
				// Presence-only rule: 11 is dropped if 12 is anywhere in the summary, whatever the
				// times.
				if (eventMap.containsKey(12)) {
					isAccept = false;
				}
				break;
			case 14:
				if (eventMap.containsKey(12) || eventMap.containsKey(21)) {
					isAccept = false;
				}
				break;
			case 17:
				if (eventMap.containsKey(16)) {
					isAccept = false;
				}
				break;
			case 21:
				if (isEventAfter(eventMap, 80, event.getTime()) || isEventAfter(eventMap, 14, event.getTime()) || isEventAfter(eventMap, 35, event.getTime())
						|| isEventAfter(eventMap, 18, event.getTime()) || isEventAfter(eventMap, 17, event.getTime()) || isEventAfter(eventMap, 37, event.getTime())
						|| isEventAfter(eventMap, 36, event.getTime()) || isEventAfter(eventMap, 16, event.getTime())) {
					isAccept = false;
				}
				break;
			case 23:
				// 23 is dropped by 83 or 91 at any time, but by 80 only when 80 is later.
				if (eventMap.containsKey(83) || eventMap.containsKey(91) || isEventAfter(eventMap, 80, event.getTime())) {
					isAccept = false;
				}
				break;
			case 49:
				// More than one affected bank selects the plural key. %ID gets the ids joined with
				// # and runs of three or more collapsed, so parameters {2,3,4} give "#2~#4".
				if (event.getParameter().size() > 1) {
					wordKey = "banks_overload";
				} else {
					wordKey = "bank_overload";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				isAccept = false;
				retValue.add(message);
				break;
			case 195:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_overload";
				} else {
					wordKey = "outlet_overload";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				isAccept = false;
				retValue.add(message);
				break;
			case 197:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_high_power_consumption";
				} else {
					wordKey = "outlet_high_power_consumption";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				isAccept = false;
				retValue.add(message);
				break;
			case 198:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_low_power_consumption";
				} else {
					wordKey = "outlet_low_power_consumption";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				isAccept = false;
				retValue.add(message);
				break;
			}

			if (isAccept) {
				message = formatEvent(event);
				retValue.add(message);
			}
		}

		return retValue;
	}

	/**
	 * Build information messages
	 * 
	 * @param dbDevice
	 * @param eventMap
	 * @param events
	 * @return
	 */
	private List<String> buildInfoMessages(DbDevice dbDevice, Map<Integer, EventItem> eventMap, List<EventItem> events) {
		// Follows the same suppress-or-render pattern as the warning builder, with its own
		// override rules and per-key messages for bank and outlet load or switching events.
		List<String> retValue = new ArrayList<>();
		String message;
		if (events.isEmpty()) {
			return retValue;
		}
		String eventParam = "";
		String wordKey = "";
		for (EventItem event : events) {
			boolean isAccept = true;
			switch (event.getId()) {
			case 16:
			case 35:
				if (eventMap.containsKey(12) || eventMap.containsKey(83) || eventMap.containsKey(91) || eventMap.containsKey(34)
						|| isEventAfter(eventMap, 80, event.getTime()) || isEventAfter(eventMap, 14, event.getTime())) {
					isAccept = false;
				}
				break;
			case 18:
				if (eventMap.containsKey(16)) {
					isAccept = false;
				}
				break;
			case 36:
			case 37:
				if (eventMap.containsKey(35)) {
					isAccept = false;
				}
				break;
			case 45:
				if (event.getParameter().size() > 1) {
					wordKey = "banks_low_load";
				} else {
					wordKey = "bank_low_load";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				isAccept = false;
				retValue.add(message);
				break;
			case 47:
				if (event.getParameter().size() > 1) {
					wordKey = "banks_near_overload";
				} else {
					wordKey = "bank_near_overload";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				isAccept = false;
				retValue.add(message);
				break;
			case 53:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_turn_on";
				} else {
					wordKey = "outlet_turn_on";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				retValue.add(message);
				isAccept = false;
				break;
			case 54:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_turn_off";
				} else {
					wordKey = "outlet_turn_off";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				retValue.add(message);
				isAccept = false;
				break;
			case 59:
				if (eventMap.containsKey(61)) {
					isAccept = false;
				}
				break;
			case 80:
				if (eventMap.containsKey(12) || eventMap.containsKey(5) || eventMap.containsKey(35) || eventMap.containsKey(14)) {
					isAccept = false;
				}
				break;
			case 93:
				// Bank switch events 93 and 94 are reported unless both 83 and 91 are in the map.
				// Either way isAccept is cleared, so they never reach formatEvent. Their ids go
				// through joinIdRanges without the icon, with the device's bank number as
				// totalSize.
				if (!(eventMap.containsKey(83) && eventMap.containsKey(91))) {
					if (event.getParameter().size() > 1) {
						wordKey = "ncl_banks_turn_on";
					} else {
						wordKey = "ncl_bank_turn_on";
					}
					message = i18nMessages.getString(wordKey);
					eventParam = joinIdRanges(false, event.getParameter(), dbDevice.getBankNumber().intValue());
					message = message.replace("%ID", eventParam);
					retValue.add(message);
				}
				isAccept = false;
				break;
			case 94:
				if (!(eventMap.containsKey(83) && eventMap.containsKey(91))) {
					if (event.getParameter().size() > 1) {
						wordKey = "ncl_banks_turn_off";
					} else {
						wordKey = "ncl_bank_turn_off";
					}
					message = i18nMessages.getString(wordKey);
					eventParam = joinIdRanges(false, event.getParameter(), dbDevice.getBankNumber().intValue());
					message = message.replace("%ID", eventParam);
					retValue.add(message);
				}
				isAccept = false;
				break;
			case 95:
				if (event.getParameter().size() > 1) {
					wordKey = "banks_no_load";
				} else {
					wordKey = "bank_no_load";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				retValue.add(message);
				isAccept = false;
				break;
			case 191:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_low_load";
				} else {
					wordKey = "outlet_low_load";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				retValue.add(message);
				isAccept = false;
				break;
			case 193:
				if (event.getParameter().size() > 1) {
					wordKey = "outlets_near_overload";
				} else {
					wordKey = "outlet_near_overload";
				}
				message = i18nMessages.getString(wordKey);
				eventParam = joinIds(true, event.getParameter());
				message = message.replace("%ID", eventParam);
				retValue.add(message);
				isAccept = false;
				break;
			}

			if (isAccept) {
				message = formatEvent(event);
				retValue.add(message);
			}
		}

		return retValue;
	}

	/**
	 * Based on array list to create a string
	 * 
	 * @param isShowIcon
	 * @param list
	 * @return
	 */
	private String joinIds(boolean isShowIcon, TreeSet<String> list) {
		// Passes the set's own size as totalSize, which joinIdRanges reads only on the no-icon
		// path; with isShowIcon true it has no effect.
		return joinIdRanges(isShowIcon, list, list.size());
	}

	/**
	 * Sort the ids numerically and join them; without the icon each id is
	 * lowered by one and id 0 is skipped
	 * 
	 * @param isShowIcon
	 * @param list
	 * @param totalSize
	 * @return
	 */
	private String joinIdRanges(boolean isShowIcon, TreeSet<String> list, int totalSize) {
		// Ids are re-sorted numerically, since string order would put "10" before "9", and then
		// split into consecutive runs. With the icon, a run of three or more becomes first~last
		// and shorter runs are listed one by one: {1,3,4,5,7,8} gives "#1,#3~#5,#7,#8". The
		// trailing comma is removed at the end, and an empty input returns the empty string.
		String ids = "", icon = "";
		String temp = "";
		TreeSet<String> intList = new TreeSet<>(new NumericStringComparator());
		intList.addAll(list);
		if (isShowIcon) {
			icon = "#";
		}
		// toArray of the numeric TreeSet keeps its ascending order, which splitConsecutive depends
		// on.
		String[] intArray = Arrays.copyOf(intList.toArray(), intList.toArray().length, String[].class);
		ArrayList<String[]> splitArray = splitConsecutive(intArray);
		for (String[] ranges : splitArray)
			if (!isShowIcon) {
				// Without the icon, runs are not collapsed: each id is written reduced by one, and
				// id 1, which becomes 0, is left out. So {1,2,3} with a totalSize of 4 gives
				// "1,2".
				for (String id : ranges) {
					temp = String.valueOf(Integer.parseInt(id) - 1);
					if (temp.equals("0")) {
						continue;
					}
					if ((totalSize - 1) > 1) {
						temp = String.valueOf(Integer.parseInt(id) - 1);
					} else {
						temp = "";
					}
					ids += icon + temp + ",";
				}
			} else {
				if (ranges.length > 2) {
					ids += icon + ranges[0] + "~" + icon + ranges[ranges.length - 1] + ",";
				} else {
					for (String id : ranges) {
						ids += icon + id + ",";
					}
				}
			}
		if (ids.isEmpty()) {
			return ids;
		} else {
			return ids.substring(0, ids.length() - 1);
		}
	}

	/**
	 * sort by integer
	 *
	 */
	class NumericStringComparator implements Comparator {
		/**
		 * Compares by parsed int value; a non-numeric id makes Integer.valueOf throw
		 * NumberFormatException.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			if (Integer.valueOf(o1.toString()).intValue() > Integer.valueOf(o2.toString()).intValue()) {
				return 1;
			} else {
				return -1;
			}
		}

	}

	/**
	 * Split continuous number to smaller array
	 * 
	 * @param array
	 * @return
	 */
	private ArrayList<String[]> splitConsecutive(String[] array) {
		// Repeatedly scans the remaining array for the first gap, adds the run before it and
		// continues on the rest; when no gap is left, the remainder is added whole. [3,4,7,9,10]
		// yields [3,4], [7], [9,10], and a null or empty array yields an empty list.
		ArrayList<String[]> retValue = new ArrayList<>();
		int currId = 0, nextId = 0;
		while (array != null && array.length > 0) {
			for (int i = 0; i < array.length; i++) {
				currId = Integer.valueOf(array[i]);
				if (i == array.length - 1) {
					retValue.add(array);
					array = new String[0];
					break;
				} else if ((nextId = Integer.valueOf(array[i + 1]).intValue()) - currId != 1) {
					retValue.add(Arrays.copyOfRange(array, 0, i + 1));
					array = Arrays.copyOfRange(array, i + 1, array.length);
					break;
				}
			}
		}
		return retValue;
	}

	/**
	 * return whether the event is in the map and happened after the given time
	 * 
	 * @param eventMap
	 * @param eventId
	 * @param time
	 * @return
	 */
	private boolean isEventAfter(Map<Integer, EventItem> eventMap, int eventId, long time) {
		// True only when the id is present and its time is strictly greater than time; an equal
		// timestamp does not count as later. Because the map keeps one item per id, the item from
		// the last list put in evaluateNodeState is the one compared.
		if (eventMap.containsKey(eventId)) {
			if (eventMap.get(eventId).getTime() > time) {
				return true;
			} else
				return false;
		} else {
			return false;
		}
	}
}
