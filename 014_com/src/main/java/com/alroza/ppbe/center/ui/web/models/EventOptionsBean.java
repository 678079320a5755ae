/*
 * Builds localized event option lists for selection screens. The constructor takes one snapshot of
 * the non-hidden events from every EventActionSet in CenterContext and keeps the first definition
 * seen for each id. The severity and category filters read that snapshot, while the device-type
 * filter reads the chosen set live each time. Each filter turns an event's detail-text message key
 * into a description in the bean's language and wraps it in an EventOption with the id and level,
 * plus the rule type for device-type lists. setLanguage affects only lists built after it is
 * called.
 */
package com.alroza.ppbe.center.ui.web.models;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.team.i18nMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * i18n bean.
 */
public class EventOptionsBean implements Serializable {
	
	/**
	 * Serial Version ID =1;
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Level starts at -1 and category at null, so an option that is never set reports
	 * severity_info and category_system.
	 */
	public class EventOption {
        int event;
        String desc;
        int level;

        EventCategory category;

        public EventOption(int event, String desc) {
            this.event = event;
            this.desc = desc;
            this.level = -1;
        }

        public int getEventId() {
            return this.event;
        }

        public String getDesc() {
            return this.desc;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setCategory(EventCategory category) {
            this.category = category;
        }

        /**
         * Levels 1 and 2 map to the warning and severe keys; 0, 3, the initial -1 and any other
         * value give severity_info.
         */
        public String getLevel() {
            switch (this.level) {
            case 1:
                return "severity_warning";
            case 2:
                return "severity_severe";
            default:
                return "severity_info";
            }
        }

        /**
         * Only POWER has its own key; MANAGEMENT, null and every other category give
         * category_system.
         */
        public String getCategory() {
            if (this.category == EventCategory.POWER) {
                return "category_power";
            } else if (this.category == EventCategory.MANAGEMENT) {
                return "category_system";
            } else {
                return "category_system";
            }
        }
    }

    private String language = LocaleRegistry.getInstance().getDefaultLanguage();

    /**
     * Filled once by the constructor, in the order of the action sets and then of each set's
     * events; later changes to the sets are not reflected.
     */
    public Vector<EventDefinition> events =
        new Vector<EventDefinition>();
    /**
     * Ids already taken into events; Integer equality makes the contains check compare id values.
     */
    private Vector<Integer> availableIds = new Vector<Integer>();
    i18nMessages i18nMessage = i18nMessagesEssential
        .createMessages();

    public EventOptionsBean() {
        /* collection events */
        Iterator sets = CenterContext.getInstance().getEventActionSets().iterator();
        while (sets.hasNext()) {
            EventActionSet set = (EventActionSet) sets.next();
            // The double cast through raw Collection is unchecked, so an element that is not an
            // EventDefinition fails at evts.next() with ClassCastException.
            Iterator<EventDefinition> evts = ((Collection<EventDefinition>) (Collection) set.getEvents().all())
                .iterator();
            while (evts.hasNext()) {
                EventDefinition event = evts.next();
                // When several sets hold the same id, the definition from the earliest set is
                // kept.
                if (!event.isHidden()
                    && !this.availableIds
                        .contains(new Integer(event.id()))) {
                    this.events.add(event);
                    this.availableIds
                        .add(new Integer(event.id()));
                }
            }
        }
    }

    /**
     * @return severe alarm only
     */
    public List<EventOption> getSevereEventOptions() {
        return this
            .eventOptionsBySeverity(2);
    }

    /**
     * @return warning alarm only
     */
    public List<EventOption> getWarningEventOptions() {
        return this
                .eventOptionsBySeverity(1);
    }

    /**
     * @return information alarm only
     */
    public List<EventOption> getInformationEventOptions() {
        // Levels 0 and 3 are both treated as information, with the level 0 entries listed first.
        List<EventOption> eventOptions = new ArrayList<EventOption>();
        eventOptions
            .addAll(this
                .eventOptionsBySeverity(0));
        eventOptions
            .addAll(this
                .eventOptionsBySeverity(3));
        return eventOptions;
    }

    /**
     * @return system alarm only
     */
    public List<EventOption> getSystemTypeEventOptions() {
        return this.eventOptionsByType(DeviceType.SYSTEM);
        
    }
    
    /**
     * @return group alarm
     */
    public List<EventOption> getGroupEventOptions() {
        return this.eventOptionsByType(DeviceType.GROUP);
    }
    
    /**
     * @return ups alarm
     */
    public List<EventOption> getUpsEventOptions() {
        return this.eventOptionsByType(DeviceType.UPS);
    }
    
    /**
     * @return pdu alarm
     */
    public List<EventOption> getPduEventOptions() {
        return this.eventOptionsByType(DeviceType.PDU);
    }
    
    /**
     * @return ats alarm
     */
    public List<EventOption> getAtsEventOptions() {
        return this.eventOptionsByType(DeviceType.ATS);   
    }

    /**
     * @return List of event option beans filter with a certain severity from
     *         the collected action set events
     * 
     * @param severityLevel
     *            the severity
     */
    private List<EventOption> eventOptionsBySeverity(
        int severityLevel) {
        // Ids are already unique in events from the constructor, so each id appears at most once
        // in the result.
        List<Integer> availableIds = new ArrayList<Integer>();
        List<EventOption> eventOptions = new ArrayList<EventOption>();

        i18nMessages i18nMessage = i18nMessagesEssential
            .createMessages();

        /* take events collected from the action sets */
        Iterator<EventDefinition> evts = this.events
            .iterator();
        while (evts.hasNext()) {
            EventDefinition event = evts.next();
            if (event.level() == severityLevel
            // check duplicate
                && !availableIds.contains(event.id())
            // check desc only
                && !event.getDetailText().isEmpty()
            ) {
                // The "%-1" placeholder is removed and the ends trimmed. Unlike the category and
                // type filters, periods are kept here.
                String desc = i18nMessage.getString(this.language,
                	event.getDetailText()).replace("%-1", "").trim();
                EventOption opt = new EventOption(event.id(), desc);
                opt.setLevel(event.level());
                eventOptions.add(opt);
            }
        }
        return eventOptions;
    }

    /**
     * @return system alarm only
     */
    public List<EventOption> getSystemEventOptions() {
        return this
            .eventOptionsByCategory(EventCategory.MANAGEMENT);
    }
    
    /**
     * @return power quality alarm only
     */
    public List<EventOption> getPowerEventOptions() {
        return this
            .eventOptionsByCategory(EventCategory.POWER);
    }

    /**
     * @return List of event option beans filter with a certain category
     * 
     * @param category
     *            the a certain category
     */
    private List<EventOption> eventOptionsByCategory(
        EventCategory category) {
        List<Integer> eventIds = new ArrayList<Integer>();
        List<EventOption> eventOptions = new ArrayList<EventOption>();

        i18nMessages i18nMessage = i18nMessagesEssential
            .createMessages();

        /* take events collected from the action sets */
        Iterator<EventDefinition> evts = this.events
            .iterator();
        while (evts.hasNext()) {
            EventDefinition event = evts.next();
            // Category here means the event's rule type. The id check with eventIds keeps the
            // first match per id.
            if (event.getRuleType() == category
            // check duplicate
                && !eventIds.contains(event.id())
            // check desc only
                && !event.getDetailText().isEmpty()
            ) {
                // Every "." is removed as well as "%-1", so a translated "Text %-1." becomes
                // "Text".
                String desc = i18nMessage
                    .getString(this.language,
                            event.getDetailText())
                    .replace("%-1", "").replace(".", "")
                    .trim();
                EventOption opt = new EventOption(event.id(), desc);
                opt.setLevel(event.level());
                eventOptions.add(opt);
                eventIds.add(event.id());
            }
        }
        return eventOptions;
    }
    
    /**
     * @return List of event option beans filter with a certain device type
     * 
     * @param type
     *            device type
     */
    private List<EventOption> eventOptionsByType(
        DeviceType type) {
        List<EventOption> eventOptions = new ArrayList<EventOption>();

        i18nMessages i18nMessage = i18nMessagesEssential
            .createMessages();

        /* take the events of the device type */
        Iterator<EventDefinition> evts = ((Collection<EventDefinition>) (Collection) CenterContext.getInstance().getEventActionSet(type).getEvents().all())
            .iterator();
        while (evts.hasNext()) {
            EventDefinition event = evts.next();
            if (!event.isHidden()
                && event.available()
                // check desc only
                && !event.getDetailText().isEmpty()) {
                String desc = i18nMessage
                    .getString(this.language,
                            event.getDetailText())
                    .replace("%-1", "").replace(".", "")
                    .trim();
                EventOption opt = new EventOption(event.id(), desc);
                opt.setLevel(event.level());
                // Only device-type lists set the category, so options from the other filters
                // report category_system.
                opt.setCategory(event.getRuleType());
                eventOptions.add(opt);

            }
        }
        return eventOptions;
    }

    /**
     * Options already built keep their descriptions; only lists built afterwards use the new
     * language.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
}
