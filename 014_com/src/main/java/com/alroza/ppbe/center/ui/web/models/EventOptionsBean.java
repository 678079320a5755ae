package com.alroza.ppbe.center.ui.web.models;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.m;
import com.alroza.ppbe.core.event.u;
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

	public class EventOption {
        int event;
        String desc;
        int level;

        u category;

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

        public void setCategory(u category) {
            this.category = category;
        }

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

        public String getCategory() {
            if (this.category == u.POWER) {
                return "category_power";
            } else if (this.category == u.MANAGEMENT) {
                return "category_system";
            } else {
                return "category_system";
            }
        }
    }

    private String language = LocaleRegistry.getInstance().getDefaultLanguage();

    public Vector<m> events =
        new Vector<m>();
    private Vector<Integer> availableIds = new Vector<Integer>();
    i18nMessages i18nMessage = i18nMessagesEssential
        .createMessages();

    public EventOptionsBean() {
        /* collection events */
        Iterator sets = CenterContext.getInstance().getEventActionSets().iterator();
        while (sets.hasNext()) {
            EventActionSet set = (EventActionSet) sets.next();
            Iterator<m> evts = ((Collection<m>) (Collection) set.getEvents().a())
                .iterator();
            while (evts.hasNext()) {
                m event = evts.next();
                if (!event.q()
                    && !this.availableIds
                        .contains(new Integer(event.a()))) {
                    this.events.add(event);
                    this.availableIds
                        .add(new Integer(event.a()));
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
        List<Integer> availableIds = new ArrayList<Integer>();
        List<EventOption> eventOptions = new ArrayList<EventOption>();

        i18nMessages i18nMessage = i18nMessagesEssential
            .createMessages();

        /* take events collected from the action sets */
        Iterator<m> evts = this.events
            .iterator();
        while (evts.hasNext()) {
            m event = evts.next();
            if (event.b() == severityLevel
            // check duplicate
                && !availableIds.contains(event.a())
            // check desc only
                && !event.k().isEmpty()
            ) {
                String desc = i18nMessage.getString(this.language,
                	event.k()).replace("%-1", "").trim();
                eventOptions.add(new EventOption(event
                    .a(), desc));
            }
        }
        return eventOptions;
    }

    /**
     * @return system alarm only
     */
    public List<EventOption> getSystemEventOptions() {
        return this
            .eventOptionsByCategory(u.MANAGEMENT);
    }
    
    /**
     * @return power quality alarm only
     */
    public List<EventOption> getPowerEventOptions() {
        return this
            .eventOptionsByCategory(u.POWER);
    }

    /**
     * @return List of event option beans filter with a certain category
     * 
     * @param category
     *            the a certain category
     */
    private List<EventOption> eventOptionsByCategory(
        u category) {
        List<Integer> eventIds = new ArrayList<Integer>();
        List<EventOption> eventOptions = new ArrayList<EventOption>();

        i18nMessages i18nMessage = i18nMessagesEssential
            .createMessages();

        /* take events collected from the action sets */
        Iterator<m> evts = this.events
            .iterator();
        while (evts.hasNext()) {
            m event = evts.next();
            if (event.c() == category
            // check duplicate
                && !eventIds.contains(event.a())
            // check desc only
                && !event.k().isEmpty()
            ) {
                String desc = i18nMessage
                    .getString(this.language,
                            event.k())
                    .replace("%-1", "").replace(".", "")
                    .trim();
                EventOption opt = new EventOption(event
                    .a(), desc);
                opt.setLevel(event.b());
                eventOptions.add(opt);
                eventIds.add(event.a());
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
        Iterator<m> evts = ((Collection<m>) (Collection) CenterContext.getInstance().getEventActionSet(type).getEvents().a())
            .iterator();
        while (evts.hasNext()) {
            m event = evts.next();
            if (!event.q()
                && event.o()
                // check desc only
                && !event.k().isEmpty()) {
                String desc = i18nMessage
                    .getString(this.language,
                            event.k())
                    .replace("%-1", "").replace(".", "")
                    .trim();
                EventOption opt = new EventOption(event
                    .a(), desc);
                opt.setLevel(event.b());
                opt.setCategory(event.c());
                eventOptions.add(opt);

            }
        }
        return eventOptions;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
