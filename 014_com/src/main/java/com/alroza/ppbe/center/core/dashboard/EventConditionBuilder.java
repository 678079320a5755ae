/*
 * Turns device event records into dashboard conditions, each a timestamp plus a localized message.
 * The add methods walk a list of events and drop those that the shared eventItems cache marks as
 * superseded. A few bank and outlet events are rendered as custom messages with formatted id
 * lists, and every other event goes through conditionForEvent, which resolves its display name and
 * fills its placeholders. Suppression reads only what is already in eventItems, so the relevant
 * events have to be cached before they are added. The map is held by reference, so anyone else
 * holding it shares the same cache.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ViewState;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.management.present.OccurredCondition;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class EventConditionBuilder
{
    /**
     * Message keys for the sentinel codes 9999 down to 9995 in conditionForCode; they are looked
     * up in messages, never shown raw.
     */
    private final String                            normalKey       = "normal__dashboard";
    private final String                            powerOffKey     = "power_off__dashboard";
    private final String                            shutdownKey     = "shutdown__dashboard";
    private final String                            unknownKey      = "unknown__dashboard";
    private final String                            suspendKey      = "suspend__dashboard";
    protected final i18nMessages                    messages;
    protected ViewState                             nodeStates;
    protected FacilityStore                         inventory;
    /**
     * Latest event per id; cacheEvents writes it and every suppression check below reads it.
     */
    protected ConcurrentHashMap<Integer, EventItem> eventItems;

    public EventConditionBuilder(ViewState nodeStates, FacilityStore inventory, i18nMessages messages,
            ConcurrentHashMap<Integer, EventItem> eventItems)
    {
        this.messages = messages;
        this.nodeStates = nodeStates;
        this.inventory = inventory;
        this.eventItems = eventItems;
    }

    /**
     * Stamps the condition with the current time because no event record supplies one. Codes 9995
     * to 9999 map to the fixed keys above, and any other code takes its display name from
     * EventList. Both routes then go through messages.getString, so the name is localized text
     * rather than a key.
     */
    protected OccurredCondition conditionForCode(int code)
    {
        String message = "";
        switch (code)
        {
        case 9999:
            message = normalKey;
            break;
        case 9998:
            message = powerOffKey;
            break;
        case 9997:
            message = shutdownKey;
            break;
        case 9996:
            message = unknownKey;
            break;
        case 9995:
            message = suspendKey;
            break;
        default:
            message = new EventList().getEvent(code).displayName();
            break;
        }
        message = messages.getString(message);
        return createCondition(System.currentTimeMillis(), message);
    }

    /**
     * Uses the event's own time. Id 9999 is the normal state and ignores its parameters, while
     * every other id is looked up in EventList, localized, and then has its placeholders filled.
     */
    private OccurredCondition conditionForEvent(EventItem event)
    {
        String message = "";
        if (event.getId() == 9999)
        {
            message = messages.getString(normalKey);
            return createCondition(event.getTime(), message);
        }
        else
        {
            EventDefinition define = new EventList().getEvent(event.getId());
            message = messages.getString(define.displayName());
            // Skipping an empty parameter list keeps replaceParameters from calling
            // parameters.get(0) on nothing.
            if (event.getDisplayParameter().size() != 0)
            {
                message = replaceParameters(message, event.getDisplayParameter(), messages, 1);
            }
        }
        return createCondition(event.getTime(), message);
    }

    protected OccurredCondition createCondition(long time, String msg)
    {
        OccurredCondition cond = new OccurredCondition();
        cond.setTime(time);
        cond.setName(msg);
        return cond;
    }

    // transfer %number into list's value ,recursive transfer key from message
    // properties file, e.g.: %-1 => messages.getString(parameters.get(0))
    private String replaceParameters(String message, ArrayList<String> parameters, i18nMessages messages, int offset)
    {
        // Handles one offset per call and recurses upward while offset is below the parameter
        // count, so placeholder n is filled from parameters.get(n - 1). Each replace fills every
        // occurrence, and when a message holds both %n and %-n only %n is filled. Example: "Bank
        // %1 at %-2" with ["3", "volt"] becomes "Bank 3 at %-2" at offset 1; offset 2 finds no
        // "%2" but finds "%-2" and inserts messages.getString("volt"). Placeholders past the
        // parameter count stay as written.
        if (message.contains("%" + offset))
        {
            message = message.replace("%" + offset, parameters.get(offset - 1));
            if (offset < parameters.size())
            {
                message = replaceParameters(message, parameters, messages, offset + 1);
            }
            return message;
        }
        else if (message.contains("%-" + offset))
        {
            message = message.replace("%-" + offset, messages.getString(parameters.get(offset - 1)));
            if (offset < parameters.size())
            {
                message = replaceParameters(message, parameters, messages, offset + 1);
            }
            return message;
        }
        else
        {
            if (offset < parameters.size())
            {
                message = replaceParameters(message, parameters, messages, offset + 1);
            }
            return message;
        }
    }

    /**
     * cache events by their id
     */
    protected void cacheEvents(List<EventItem> events)
    {
        if (events.isEmpty())
        {
            return;
        }
        for (EventItem event : events)
        {
            // An event replaces any cached event with the same id, so for repeated ids the last
            // one in the list wins.
            eventItems.put(event.getId(), event);
        }
    }

    /**
     * add events to conditions, skipping events 83 and 91 when a related cached event is newer
     */
    protected void addFilteredEvents(List<EventItem> events, List<OccurredCondition> conditions)
    {
        if (events.isEmpty())
        {
            return;
        }
        boolean take = true;
        for (EventItem event : events)
        {
            // Reset for every event; a suppressed event is simply left out of conditions.
            take = true;
            switch (event.getId())
            {
            case 83:
            case 91:
                // Dropped only when a listed event is cached with a strictly later time. For
                // example, a 91 at time 100 is dropped if a cached 36 has time 150, but kept if
                // that 36 has time 100.
                if (hasLaterEvent(36, event.getTime())
                        || hasLaterEvent(14, event.getTime())
                        || hasLaterEvent(34, event.getTime())
                        || hasLaterEvent(16, event.getTime())
                        || hasLaterEvent(35, event.getTime())
                        || hasLaterEvent(18, event.getTime())
                        || hasLaterEvent(17, event.getTime())
                        || hasLaterEvent(37, event.getTime())
                        || hasLaterEvent(94, event.getTime())
                        || hasLaterEvent(93, event.getTime()))
                {
                    take = false;
                }
                break;
            default:
                break;
            }
            if (take)
            {
                conditions.add(conditionForEvent(event));
            }
        }
    }

    /**
     * add events to conditions, skipping events blocked by cached events and
     * building bank overload messages
     */
    protected void addLoadEvents(List<EventItem> events, List<OccurredCondition> conditions)
    {
        if (events.isEmpty())
        {
            return;
        }
        boolean take = true;
        for (EventItem event : events)
        {
            take = true;
            switch (event.getId())
            {
            case 5:
                // hasLaterEvent ignores cached events that are not newer, unlike the containsKey
                // checks used for 11, 14 and 17, which hide the event whatever the cached time.
                if (hasLaterEvent(80, event.getTime())
                        || hasLaterEvent(16, event.getTime())
                        || hasLaterEvent(35, event.getTime())
                        || hasLaterEvent(18, event.getTime())
                        || hasLaterEvent(17, event.getTime())
                        || hasLaterEvent(37, event.getTime())
                        || hasLaterEvent(36, event.getTime()))
                {
                    take = false;
                }
                break;
            case 11:
                if (eventItems.containsKey(12))
                {
                    take = false;
                }
                break;
            case 14:
                if (eventItems.containsKey(12) || eventItems.containsKey(21))
                {
                    take = false;
                }
                break;
            case 17:
                if (eventItems.containsKey(16))
                {
                    take = false;
                }
                break;
            case 21:
                if (hasLaterEvent(80, event.getTime())
                        || hasLaterEvent(14, event.getTime())
                        || hasLaterEvent(35, event.getTime())
                        || hasLaterEvent(18, event.getTime())
                        || hasLaterEvent(17, event.getTime())
                        || hasLaterEvent(37, event.getTime())
                        || hasLaterEvent(36, event.getTime())
                        || hasLaterEvent(16, event.getTime()))
                {
                    take = false;
                }
                break;
            case 23:
                // Hidden whenever 83 or 91 is cached at all, or when a cached 80 is newer.
                if (eventItems.containsKey(83) || eventItems.containsKey(91)
                        || hasLaterEvent(80, event.getTime()))
                {
                    take = false;
                }
                break;
            case 49:
                // Event 49 never reaches conditionForEvent. Its message comes from the plural key
                // when it has more than one parameter, with %ID replaced by the formatted list;
                // for example, {3,4,5} gives "#3~#5".
                take = false;
            	if (event.getParameter().size() > 1) {
                    String key = "banks_overload";
                    key = messages.getString(key);
                    key = key.replace("%ID", formatBankList(true, event.getParameter()));
                    conditions.add(createCondition(event.getTime(), key));
            	} else {
                    String key = "bank_overload";
                    key = messages.getString(key);
                    key = key.replace("%ID", formatBankList(true, event.getParameter()));
                    conditions.add(createCondition(event.getTime(), key));
            	}
                break;
            default:
                break;
            }
            if (take)
            {
                conditions.add(conditionForEvent(event));
            }
        }
    }

    /**
     * add device node's events, skipping events blocked by cached events and
     * building bank and outlet messages
     */
    protected void addDeviceEvents(Device device, List<EventItem> events, List<OccurredCondition> conditions)
    {
        if (events.isEmpty())
        {
            return;
        }
        boolean take = true;
        String key = "";
        String msg = "";
        for (EventItem event : events)
        {
            take = true;
            switch (event.getId())
            {
            case 16:
            case 35:
                // Any cached 12, 83, 91 or 34 hides these regardless of time, while 80 and 14 hide
                // them only when newer.
                if (eventItems.containsKey(12)
                        || eventItems.containsKey(83)
                        || eventItems.containsKey(91)
                        || eventItems.containsKey(34)
                        || hasLaterEvent(80, event.getTime())
                        || hasLaterEvent(14, event.getTime()))
                {
                    take = false;
                }
                break;
            case 18:
                if (eventItems.containsKey(16))
                {
                    take = false;
                }
                break;
            case 36:
            case 37:
                if (eventItems.containsKey(35))
                {
                    take = false;
                }
                break;
            case 45:
                // This case and the other bank and outlet cases clear take, so each such event
                // yields only the custom message and not a second generic one.
                take = false;
                if (event.getParameter().size() > 1)
                {
                    key = "banks_low_load";
                }
                else
                {
                    key = "bank_low_load";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankList(true, event.getParameter()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            case 47:
                take = false;
                if (event.getParameter().size() > 1)
                {
                    key = "banks_near_overload";
                }
                else
                {
                    key = "bank_near_overload";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankList(true, event.getParameter()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            case 53:
                take = false;
                if (event.getParameter().size() > 1)
                {
                    key = "outlets_turn_on";
                }
                else
                {
                    key = "outlet_turn_on";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankList(true, event.getParameter()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            case 54:
                take = false;
                if (event.getParameter().size() > 1)
                {
                    key = "outlets_turn_off";
                }
                else
                {
                    key = "outlet_turn_off";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankList(true, event.getParameter()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            case 59:
                if (eventItems.containsKey(61))
                {
                    take = false;
                }
                break;
            case 80:
                if (eventItems.containsKey(12)
                        || eventItems.containsKey(5)
                        || eventItems.containsKey(35)
                        || eventItems.containsKey(14))
                {
                    take = false;
                }
                break;
            case 93:
                // Unlike the other bank messages, these ids are formatted without "#" and with the
                // device's bank number as max, which shifts them down by one (see formatBankIds).
                take = false;
                // not shown while both events 83 and 91 are cached
                if (eventItems.containsKey(83)
                        && eventItems.containsKey(91))
                {
                    break;
                }
                if (event.getParameter().size() > 1)
                {
                    key = "ncl_banks_turn_on";
                }
                else
                {
                    key = "ncl_bank_turn_on";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankIds(false, event.getParameter(), device.getBankNumber()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            case 94:
                take = false;
                // not shown while both events 83 and 91 are cached
                if (eventItems.containsKey(83)
                        && eventItems.containsKey(91))
                {
                    break;
                }
                if (event.getParameter().size() > 1)
                {
                    key = "ncl_banks_turn_off";
                }
                else
                {
                    key = "ncl_bank_turn_off";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankIds(false, event.getParameter(), device.getBankNumber()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            case 95:
                take = false;
                if (event.getParameter().size() > 1)
                {
                    key = "banks_no_load";
                }
                else
                {
                    key = "bank_no_load";
                }
                msg = messages.getString(key);
                msg = msg.replace("%ID", formatBankList(true, event.getParameter()));
                conditions.add(createCondition(event.getTime(), msg));
                break;
            default:
                break;
            }
            if (take)
            {
                conditions.add(conditionForEvent(event));
            }
        }
    }

    /**
     * no more filtering,all events save as condition
     */
    protected void addAllEvents(List<EventItem> events, List<OccurredCondition> conditions)
    {
        if (events.isEmpty())
        {
            return;
        }
        for (EventItem event : events)
        {
            conditions.add(conditionForEvent(event));
        }
    }

    /**
     * Check whether a cached event with the given id occurred after the given time
     * 
     * @param eventId
     * @param time
     * @return boolean
     */
    private boolean hasLaterEvent(int eventId, long time)
    {
        // True only when the cached event is strictly newer; an equal timestamp or a missing id
        // gives false.
        if (eventItems.containsKey(eventId))
        {
            if (eventItems.get(eventId).getTime() > time)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * joins the ids, more than 2 consecutive ids become "#3~#6", others "#3,#5"
     */
    private String formatBankList(boolean withHash, TreeSet<String> list)
    {
        // Passes the set's own size as max, which matters only when withHash is false.
        return formatBankIds(withHash, list, list.size());
    }

    /**
     * Sorts ids numerically, splits them into runs of consecutive numbers and joins them. With
     * addPrefix, a run of three or more collapses to a range and shorter runs are listed:
     * {"9","3","4","5","6"} gives "#3~#6,#9", and {"3","4","7"} gives "#3,#4,#7". Without it, each
     * id is listed singly as its value minus one, with id 1 dropped; with max 4, {"1","2","3"}
     * gives "1,2". The final delimiter is cut off, and an empty result is returned as is.
     */
    private String formatBankIds(boolean addPrefix, TreeSet<String> list, int max)
    {
        String output = "";
        String prefix = "";
        String delimiter = ",";
        // The input set orders strings lexically, which puts "10" before "9"; reordering by
        // integer value puts consecutive ids next to each other.
        TreeSet<String> temp = new TreeSet<String>(new NumericStringComparator());
        temp.addAll(list);
        if (addPrefix)
        {
            prefix = "#";
        }
        // toArray yields Object[], so it is copied into a String[] for grouping.
        ArrayList<String[]> groups = groupConsecutiveIds(Arrays.copyOf(temp.toArray(), temp.toArray().length, String[].class));
        for (String[] group : groups)
        {
            if (!addPrefix)
            {
                // ids are shown shifted down by one, id 1 is skipped
                for (String item : group)
                {
                    final int id = Integer.parseInt(item) - 1;
                    if (id == 0)
                    {
                        continue;
                    }
                    String suffix = "";
                    // With max of 2 or less no number is written, and the item contributes only
                    // its comma.
                    if (max - 1 > 1)
                    {
                        suffix = String.valueOf(id);
                    }
                    output += prefix + suffix + ",";
                }
                continue;
            }
            if (group.length > 2)
            {
                output += prefix + group[0] + "~" + prefix + group[group.length - 1] + delimiter;
            }
            else
            {
                for (String item : group)
                {
                    output += prefix + item + delimiter;
                }
            }
        }
        if (output.isEmpty())
        {
            return output;
        }
        return output.substring(0, output.length() - 1);
    }

    /**
     * Scans the remaining array for the first gap and splits there. For example, ["3","4","6"]
     * first yields [3,4] with ["6"] left; ["6"] then reaches its last index and is taken whole,
     * which empties the list. Only neighbours that rise by exactly one join a run, so the caller
     * sorts first. An entry that is not an int makes Integer.valueOf throw NumberFormatException.
     */
    private ArrayList<String[]> groupConsecutiveIds(String[] list)
    {
        // grouping consecutive banks ids
        ArrayList<String[]> groups = new ArrayList<String[]>();
        while (list != null && list.length > 0)
        {
            for (int i = 0; i < list.length; i++)
            {
                final int num = Integer.valueOf(list[i]);
                if (i == list.length - 1)
                {
                    groups.add(list);
                    list = new String[] {};
                    break;
                }
                else if (Integer.valueOf(list[i + 1]) - num != 1)
                {
                    groups.add(Arrays.copyOfRange(list, 0, i + 1));
                    list = Arrays.copyOfRange(list, i + 1, list.length);
                    break;
                }
            }
        }
        return groups;
    }

    /**
     * Orders by the integer value of toString(). It never returns 0, so a TreeSet using it treats
     * no two elements as equal and keeps both "3" and "03".
     */
    class NumericStringComparator implements Comparator<Object>
    {
        @Override
        public int compare(Object number01, Object number02)
        {
            if (Integer.valueOf(number01.toString()) > Integer.valueOf(number02.toString()))
            {
                return 1;
            }
            return -1;
        }
    }
}
